/*
 * Fixes the protocol of the shared task base to Roku; initialize and release come unchanged from
 * MediacastingTask.
 */
package com.naver.mediacasting.sdk.task;

import com.naver.mediacasting.sdk.constdata.MediaCastingDefine;

/** The task of the Roku protocol. */
public class MediacastingTaskRoku extends MediacastingTask {
	public MediacastingTaskRoku() {
		super(MediaCastingDefine.PROTOCOL.MEDIACAST_PROTOCOL_ROKU);
	}
}
