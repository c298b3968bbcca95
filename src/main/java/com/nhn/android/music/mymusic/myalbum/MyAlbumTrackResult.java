/*
 * Holds counts of saved and duplicated tracks parsed by Simple XML; an element missing from the
 * XML leaves its count at 0.
 */
package com.nhn.android.music.mymusic.myalbum;

import org.simpleframework.xml.Element;

public class MyAlbumTrackResult {
	@Element(required = false)
	public int duplicatedTrackCount;

	@Element(required = false)
	public int savedTrackCount;

	public int getDuplicatedTrackCount() {
		return duplicatedTrackCount;
	}

	public int getSavedTrackCount() {
		return savedTrackCount;
	}
}
