/*
 * Pulls the Track out of a TagContent's content item, yielding null when that item is absent,
 * which Mapping then drops.
 */
package com.nhn.android.music.a.a;

import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.tag.TagContent;

public class TagContentMapper implements Converter<TagContent, Track> {

	@Override
	public Track next(TagContent item) {
		return toTrack(item);
	}

	public Track toTrack(TagContent item) {
		if (item.getTagContentItem() == null) {
			return null;
		}
		return item.getTagContentItem().getTrack();
	}
}
