/*
 * Contract for a media collection: its top-level list, the tracks for an id, and adding one track.
 */
package com.nhn.android.music.mymusic.local;

import java.util.List;

public interface MediaItemCollection<T, S> {

    List<T> getList();

    List<S> getTrackList(String id);

    void add(S data);

}
