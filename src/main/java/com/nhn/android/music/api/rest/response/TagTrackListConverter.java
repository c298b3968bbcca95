/*
 * Turns a source's tag contents into tracks by handing the items and a new TagContentMapper to
 * Mapping.map. The converted list is returned as is, so the mapper decides each resulting track.
 */
package com.nhn.android.music.api.rest.response;

import com.nhn.android.music.a.a.Mapping;
import com.nhn.android.music.a.a.TagContentMapper;
import com.nhn.android.music.a.b.Transform;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.tag.TagContent;

import java.util.List;

public class TagTrackListConverter implements Transform<ItemListSource<TagContent>, List<Track>> {
    @Override
    public List<Track> accept(ItemListSource<TagContent> source) {
        return Mapping.map(new TagContentMapper(), source.getItems());
    }
}
