/*
 * Maps one untyped list item object to its Track, one item per call.
 */
package com.nhn.android.music.view.component;

import com.nhn.android.music.model.entry.Track;

/**
 * Turns a checked row item of a CommonTrackListView into the track it stands for.
 */
public interface TrackTransformer {
    Track transform(Object item);
}
