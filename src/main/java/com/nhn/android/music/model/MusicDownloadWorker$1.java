package com.nhn.android.music.model;

import com.nhn.android.music.model.database.Callback;
import com.nhn.android.music.model.entry.DownloadTrack.StateDB;
import com.nhn.android.music.request.MusicContentRequest;

/**
 * Download callback for one request; the request is kept in a field so onDone can reach its track.
 */
class MusicDownloadWorker$1 implements Callback {

	final MusicDownloadWorker this$0;
	final MusicContentRequest val$request;

	MusicDownloadWorker$1(MusicDownloadWorker musicdownloadworker, MusicContentRequest musiccontentrequest)
	{
		this$0 = musicdownloadworker;
		val$request = musiccontentrequest;
	}

	@Override
	public void onDone()
	{
		// Finishing the callback marks the request's download track as completed.
		val$request.downloadTrack.setStateDb(StateDB.COMPLETED);
	}

}
