/*
 * Fixes the protocol of the shared task base to DLNA; initialize and release come unchanged from
 * MediacastingTask.
 */
package com.naver.mediacasting.sdk.task;

import com.naver.mediacasting.sdk.constdata.MediaCastingDefine;

/** The task of the DLNA protocol. */
public class MediacastingTaskDLNA extends MediacastingTask {
	public MediacastingTaskDLNA() {
		super(MediaCastingDefine.PROTOCOL.MEDIACAST_PROTOCOL_DLNA);
	}
}
