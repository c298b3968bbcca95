/*
 * Fixes the protocol of the shared task base to Chromecast; initialize and release come unchanged
 * from MediacastingTask.
 */
package com.naver.mediacasting.sdk.task;

import com.naver.mediacasting.sdk.constdata.MediaCastingDefine;

/** The task of the Chromecast protocol. */
public class MediacastingTaskChromecast extends MediacastingTask {
	public MediacastingTaskChromecast() {
		super(MediaCastingDefine.PROTOCOL.MEDIACAST_PROTOCOL_CHROMECAST);
	}
}
