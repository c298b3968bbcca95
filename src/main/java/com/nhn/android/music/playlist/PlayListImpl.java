/*
 * Holds an ordered list of playlist items, a current index, and an archive of tracks that have
 * already been played. Reads and mutations of the list run under one lock. After each mutation the
 * items are renumbered so that each order matches its position. A PLAYLIST_CHANGED broadcast with
 * event 210 is sent after the lock is released, when the caller asks for it. setCurrentIndex moves
 * earlier items into the archive and removes them, so the current item is always at index 0
 * afterwards.
 */
package com.nhn.android.music.playlist;

import android.content.Intent;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

public class PlayListImpl implements PlayListStore {

    private static final String TAG = "z";

    private final ArrayList<PlayListItem> items;
    private final ArrayList<Track> prevTracks;
    protected final Object lock;
    private int currentIndex;

    public PlayListImpl() {
        this.lock = new Object();
        this.currentIndex = -1;
        this.items = new ArrayList<PlayListItem>();
        this.prevTracks = new ArrayList<Track>();
    }

    @Override
    public List<PlayListItem> getItems(boolean unfiltered, boolean notify) {
        // Each non-null item is returned as a new PlayListItem built from the stored one, so
        // changing the returned list leaves the store untouched.
        ArrayList<PlayListItem> playlist = new ArrayList<PlayListItem>();
        List<PlayListItem> playListItems = items;
        synchronized (lock) {
            int itemCount = playListItems.size();
            for (int i = 0; i < itemCount; i++) {
                PlayListItem item = playListItems.get(i);
                if (item != null) {
                    PlayListItem copy = new PlayListItem(item);
                    playlist.add(copy);
                }
            }
            return playlist;
        }
    }

    @Override
    public PlayListItem getCurrentItem() {
        synchronized (lock) {
            // Returns null while the index is still -1 and when the index points past the list,
            // for example after clearItems has emptied it.
            if (currentIndex >= 0 && currentIndex < items.size()) {
                return items.get(currentIndex);
            }
            return null;
        }
    }

    @Override
    public PlayListItem getItem(int order) {
        synchronized (lock) {
            if (items.isEmpty()) {
                return null;
            }
            if (order < 0 || order >= items.size()) {
                return null;
            }
            // order is a position in the list; anything outside 0 to size-1 gives null.
            return items.get(order);
        }
    }

    @Override
    public int getSize() {
        return items.size();
    }

    @Override
    public boolean addItems(List<PlayListItem> playListItems, boolean notify) {
        boolean result;
        synchronized (lock) {
            result = items.addAll(playListItems);
            updateOrder();
        }

        if (notify) {
            sendChangedBroadcast();
        }
        return result;
    }

    @Override
    public boolean insertItems(int index, List<PlayListItem> playListItems, boolean notify) {
        boolean result;
        synchronized (lock) {
            // ArrayList.addAll throws IndexOutOfBoundsException when index is below 0 or above the
            // size.
            result = items.addAll(index, playListItems);
            updateOrder();
        }
        if (notify) {
            sendChangedBroadcast();
        }
        return result;
    }

    @Override
    public boolean removeItems(List<PlayListItem> playListItems, boolean notify) {
        boolean result;
        synchronized (lock) {
            // Items are matched through equals, and all survivors are renumbered.
            result = items.removeAll(playListItems);
            updateOrder();
        }
        if (notify) {
            sendChangedBroadcast();
        }
        return result;
    }

    /* Inclusive From, To */
    public boolean removeRange(int from, int to, boolean notify) {
        synchronized (lock) {
            // Indices are removed from to down to from, so the lower indices stay valid while
            // removing. For example, from=2 and to=4 on six items removes indices 4, 3 and 2 and
            // leaves three items.
            if (from > to) {
                return false;
            }
            if (items.size() <= to || to < 0) {
                return false;
            }
            for (int i = to; i >= from; i--) {
                items.remove(i);
            }
            updateOrder();
        }
        if (notify) {
            sendChangedBroadcast();
        }
        return true;
    }

    @Override
    public void clearItems(boolean notify) {
        // Leaves currentIndex unchanged.
        synchronized (lock) {
            items.clear();
        }
        if (notify) {
            sendChangedBroadcast();
        }
    }

    @Override
    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public void setCurrentIndex(int order, boolean archiveDepending) {
        synchronized (lock) {
            // With an empty list nothing changes and no broadcast is sent.
            if (items.isEmpty()) {
                return;
            }
            if (order >= 1) {
                // For example, order=3 on five items archives and removes items 0 to 2, so the
                // former item 3 becomes item 0. order 0 archives nothing.
                archiveRange(0, order - 1);
            }
            currentIndex = 0;
        }

        dumpState();

        // A second broadcast with event 204 is sent only on request.
        if (archiveDepending) {
            Intent intent = new Intent("com.nhn.android.music.intent.action.PLAYLIST_CHANGED");
            intent.putExtra("PLAYLIST_EVENT", 204);
            MusicApplication.getAppContext().sendBroadcast(intent);
        }
    }

    @Override
    public int getOfflinePlayableCount() {
        return 0;
    }

    private void archiveRange(int from, int to) {
        // A track is archived only once; contains compares tracks with equals. getItem and
        // removeRange lock again on the same lock, which works because Java monitors are
        // reentrant.
        for (int i = from; i <= to; i++) {
            PlayListItem item = getItem(i);
            if (item != null && !prevTracks.contains(item.getTrack())) {
                prevTracks.add(item.getTrack());
            }
        }
        // Removal sends its own change broadcast. setCurrentIndex may then send a second broadcast
        // with event 204.
        removeRange(from, to, true);
        updateOrder();
    }

    public void sendChangedBroadcast() {
        Intent intent = new Intent("com.nhn.android.music.intent.action.PLAYLIST_CHANGED");
        intent.putExtra("PLAYLIST_EVENT", 210);
        MusicApplication.getAppContext().sendBroadcast(intent);
    }

    public void clearPrevTracks() {
        prevTracks.clear();
    }

    public List<Track> getPrevTracks() {
        return prevTracks;
    }

    private void updateOrder() {
        // Orders count only non-null items: [a, null, b] gives a order 0 and b order 1.
        if (items.isEmpty()) {
            return;
        }
        int count = items.size();
        int order = 0;
        for (int i = 0; i < count; i++) {
            PlayListItem item = items.get(i);
            if (item != null) {
                item.setOrder(order);
                order++;
            }
        }
    }

    /**
     * Logs the current index, every queued item and every archived track, all under the lock.
     */
    public void dumpState() {
        Logger2.b(TAG, "++ dumpState()");
        synchronized (lock) {
            Logger2.b(TAG, " + Current playlist index : " + currentIndex);
            int count = items.size();
            Logger2.b(TAG, " + mPlayList.getItemCount() : " + count);
            for (int i = 0; i < count; i++) {
                PlayListItem item = items.get(i);
                if (item != null) {
                    String id = item.getTrackId();
                    String title = item.getTrackTitle();
                    Logger2.b(TAG, "[id : " + id + "][title : " + title + "]");
                }
            }

            Logger2.b(TAG, " + mPrevPlayedTrackList.size() : " + prevTracks.size());
            for (Track track : prevTracks) {
                if (track != null) {
                    String id = track.getId();
                    String title = track.getTrackTitle();
                    Logger2.b(TAG, "[id : " + id + "][title : " + title + "]");
                }
            }
        }
    }
}
