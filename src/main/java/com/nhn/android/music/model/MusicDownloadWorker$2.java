package com.nhn.android.music.model;

import com.nhn.android.music.controller.RequestListenerRegistry;
import com.nhn.android.music.request.MusicContentRequest;

/**
 * Runnable that writes the final percent and byte count to the download track, then dispatches the
 * end event.
 */
class MusicDownloadWorker$2 implements Runnable {

	final MusicDownloadWorker this$0;
	final MusicContentRequest val$request;
	final int val$percent;
	final long val$downloaded;

	MusicDownloadWorker$2(MusicDownloadWorker musicdownloadworker, MusicContentRequest musiccontentrequest, int i, long l)
	{
		this$0 = musicdownloadworker;
		val$request = musiccontentrequest;
		val$percent = i;
		val$downloaded = l;
	}

	@Override
	public void run()
	{
		// Percent and size are set before dispatchOnEnd so listeners read the final values.
		val$request.downloadTrack.setPercentage(val$percent);
		val$request.downloadTrack.setDownloadedLength(val$downloaded);
		RequestListenerRegistry.getInstance().dispatchOnEnd(val$request);
	}

}
