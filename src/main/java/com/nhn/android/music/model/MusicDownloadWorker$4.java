package com.nhn.android.music.model;

import com.nhn.android.music.controller.RequestListenerRegistry;
import com.nhn.android.music.request.MusicContentRequest;

/**
 * Runnable that dispatches the start event for one download request to the registered listeners.
 */
class MusicDownloadWorker$4 implements Runnable {

	final MusicDownloadWorker this$0;
	final MusicContentRequest val$request;

	MusicDownloadWorker$4(MusicDownloadWorker musicdownloadworker, MusicContentRequest musiccontentrequest)
	{
		this$0 = musicdownloadworker;
		val$request = musiccontentrequest;
	}

	@Override
	public void run()
	{
		RequestListenerRegistry.getInstance().dispatchOnStart(val$request);
	}

}
