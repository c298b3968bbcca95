/*
 * Provides a single shared radio channel that wraps one PlayListImpl. Advancing the position
 * archives played items and removes them from the queue. Its name and key are fixed to
 * "GROUP_RADIO", and setType does nothing, so the store never changes. The channel is never kept,
 * deletable or offline.
 */
package com.nhn.android.music.playlist;

import com.nhn.android.music.model.entry.Track;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RadioChannel implements PlayListElement {

    private static RadioChannel instance = new RadioChannel();

    public static RadioChannel getInstance() {
        return instance;
    }

    private final PlayListImpl playList = new PlayListImpl();

    public int getItemCount() {
        return playList.getSize();
    }

    public PlayListItem getItem(int order) {
        return playList.getItem(order);
    }

    public int getPlayPosition() {
        return playList.getCurrentIndex();
    }

    public boolean moveToNext() {
        // After any setCurrentIndex the index is 0, so this passes 1: the head is archived and
        // removed, and the next track becomes index 0. From the initial -1 this passes 0, which
        // archives nothing and sets the index to 0.
        int count = playList.getCurrentIndex();
        playList.setCurrentIndex(count + 1, true);
        // Returns true whether or not there was a next item.
        return true;
    }

    public void setPlayPosition(int order) {
        playList.setCurrentIndex(order, true);
    }

    public boolean addTracks(List<Track> tracks) {
        ArrayList<PlayListItem> items = new ArrayList<PlayListItem>();
        // Ids are random values from 0 to Integer.MAX_VALUE-1, drawn from a generator seeded with
        // the current time.
        Random random = new Random(System.currentTimeMillis());
        for (Track track : tracks) {
            PlayListItem item = new PlayListItem(track);
            item.setItemId(random.nextInt(Integer.MAX_VALUE));
            items.add(item);
        }
        // Adding broadcasts the change with event 210.
        return playList.addItems(items, true);
    }

    public void clearPlayList() {
        // clearItems clears every queued item and broadcasts the change.
        playList.clearItems(true);
    }

    public void clearPrevTracks() {
        playList.clearPrevTracks();
    }

    public List<Track> getPrevTracks() {
        // Returns the store's own archive list.
        return playList.getPrevTracks();
    }

    @Override
    public PlayListStore getType() {
        return playList;
    }

    @Override
    public void setType(PlayListStore store) {
        // ignored
    }

    @Override
    public String getName() {
        return "GROUP_RADIO";
    }

    @Override
    public String getSubtitle() {
        return "Radio";
    }

    @Override
    public String getKey() {
        return "GROUP_RADIO";
    }

    @Override
    public boolean isKept() {
        return false;
    }

    @Override
    public boolean isDeletable() {
        return false;
    }

    @Override
    public boolean isOffline() {
        return false;
    }

}
