/*
 * Wraps a file with its modification time, captured once at construction, so that arrays of these
 * sort oldest first.
 */
package com.nhn.android.music.playback.proxyserver;

import java.io.File;

class TimestampedFile implements Comparable {
	public File file;
	long lastModified;

	@Override
	public int compareTo(Object another) {
		return compareTimestamp((TimestampedFile) another);
	}

	TimestampedFile(File f) {
		file = f;
		lastModified = f.lastModified();
	}

	/**
	 * Compares only the captured times, returning -1, 0 or 1.
	 */
	public int compareTimestamp(TimestampedFile otherTimestampedFile) {
		long otherLastModified = otherTimestampedFile.lastModified;
		return (lastModified < otherLastModified) ? -1
				: (lastModified == otherLastModified) ? 0 : 1;
	}
}
