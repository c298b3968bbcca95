/*
 * Fixes the protocol of the shared task base to Airplay; initialize and release come unchanged
 * from MediacastingTask.
 */
package com.naver.mediacasting.sdk.task;

import com.naver.mediacasting.sdk.constdata.MediaCastingDefine;

/** The task of the Airplay protocol. */
public class MediacastingTaskAirplay extends MediacastingTask {
	public MediacastingTaskAirplay() {
		super(MediaCastingDefine.PROTOCOL.MEDIACAST_PROTOCOL_AIRPLAY);
	}
}
