/*
 * Passes a source's tracks through unchanged as the result, with no filtering or mapping.
 */
package com.nhn.android.music.api.rest.response;

import com.nhn.android.music.a.b.Transform;
import com.nhn.android.music.model.entry.Track;

import java.util.List;

public class DirectTrackListConverter implements Transform<ItemListSource<Track>, List<Track>> {
    @Override
    public List<Track> accept(ItemListSource<Track> source) {
        return source.getItems();
    }
}
