/*
 * Keeps only the protocol it was built for and an icon path. initialize checks and stores the
 * path, release logs and clears it, and both report through RESULT. Subclasses add nothing but the
 * protocol they pass to this constructor.
 */
package com.naver.mediacasting.sdk.task;

import android.util.Log;

import com.naver.mediacasting.sdk.constdata.MediaCastingDefine;

import java.io.File;

/**
 * Per-protocol task kept by MediaCasting beside the protocol's sender and receiver, released with
 * them. It holds the icon path the protocol advertises (prepared by MediaCasting before
 * initialize); the renderers themselves live in the native library. The factory keeps one
 * instance per protocol for reuse.
 */
public abstract class MediacastingTask {
	private final MediaCastingDefine.PROTOCOL protocol;
	private String iconPath;

	protected MediacastingTask(MediaCastingDefine.PROTOCOL protocol) {
		this.protocol = protocol;
	}

	/** Takes the icon folder (null or missing: no icons); fails when the path names a file. */
	public MediaCastingDefine.RESULT initialize(String iconPath) {
		// Only an existing regular file is refused; a directory, a path that does not exist yet,
		// or null is stored as given.
		if (iconPath != null && new File(iconPath).isFile()) {
			Log.w(MediaCastingDefine.LOG_TAG, "[MediacastingTask] " + protocol + " icon path is a file: " + iconPath);
			return MediaCastingDefine.RESULT.FAILURE;
		}
		// Replaces any path set by an earlier initialize.
		this.iconPath = iconPath;
		return MediaCastingDefine.RESULT.SUCCESS;
	}

	public MediaCastingDefine.RESULT release() {
		Log.d(MediaCastingDefine.LOG_TAG, "[MediacastingTask] release " + protocol + " icon " + iconPath);
		// Always succeeds; a later initialize can set a new path.
		iconPath = null;
		return MediaCastingDefine.RESULT.SUCCESS;
	}
}
