/*
 * Builds a track list by wrapping the source's items in a StreamingFilter and returning only the
 * tracks that filter accepts.
 */
package com.nhn.android.music.api.rest.response;

import com.nhn.android.music.a.b.StreamingFilter;
import com.nhn.android.music.a.b.Transform;
import com.nhn.android.music.model.entry.Track;

import java.util.List;

public class TrackListConverter implements Transform<ItemListSource<Track>, List<Track>> {

    @Override
    public List<Track> accept(ItemListSource<Track> source) {
        return new StreamingFilter(source.getItems()).getAccepted();
    }
}
