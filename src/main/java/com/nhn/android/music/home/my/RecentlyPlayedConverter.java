/*
 * Turns each recently played track into a tab item whose id, image, title, artist subtitle and
 * count of one come from the track.
 */
package com.nhn.android.music.home.my;

import com.nhn.android.music.model.entry.Track;

import java.util.List;

public class RecentlyPlayedConverter extends AbstractMyTabItemConverter<Track> {

    @Override
    public List<MyTabItem> convertItems(MyTabItemType type, List<Track> tracks, List<MyTabItem> tabItems) {
        for (Track track : tracks) {
            MyTabItemBuilder builder = new MyTabItemBuilder();
            builder.setTrack(track);
            tabItems.add(builder.build());
        }
        return tabItems;
    }
}
