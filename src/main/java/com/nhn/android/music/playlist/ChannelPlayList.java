/*
 * Holds one channel's play queue: the items in insertion order, a shuffled list, and the current
 * index, all guarded by lock. Most structural changes follow the same path. They change items, fix
 * currentIndex through setCurrentIndex (which also saves it to PlaylistPrefs), rebuild the
 * shuffled list with setMultipleMode so the current item is at its head, and renumber orders with
 * updateOrder. They then write the whole visible list to ChannelPlaylistStore and, on request,
 * broadcast a PLAYLIST_CHANGED intent. Readers get copies from getItems, so callers never hold the
 * live lists.
 */
package com.nhn.android.music.playlist;

import android.content.Intent;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.utils.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Keeps the play list in insertion order plus a parallel shuffled view; every mutation of either
 * list is done while holding lock.
 */
public class ChannelPlayList implements PlayListControl {
    private static final String TAG = "f";

    //Current play list
    protected final ArrayList<PlayListItem> items = new ArrayList<PlayListItem>();
    
    //Suffled data
    private final ArrayList<PlayListItem> shuffledItems = new ArrayList<PlayListItem>();

    /**
     * Guards both lists and currentIndex. Locked methods call other locked methods on this same
     * object, which works because Java monitors are reentrant.
     */
    protected final Object lock = new Object();
    
    /**
     * Read by getPlayList to choose the shuffled list; only setShuffled changes it.
     */
    private boolean shuffled;

    /**
     * -1 means nothing is selected; it stays -1 only while the list is empty or after an explicit
     * deselect.
     */
    private int currentIndex = -1;

    /**
     * Cleare 다음에 로드해야 한다.
     * 새로운 리스트를로드한다.
     */
    public void loadPlayList(List<PlayListItem> newPlaylist, int selectedIndex) {
        synchronized (lock) {
            if (newPlaylist != null) {
                // Appends rather than replaces, so the caller must clear first or the old items
                // stay in front of the new ones.
                items.addAll(newPlaylist);
            }

            // Clamp into range: a negative index on a non-empty list becomes 0, an index past the
            // end becomes the last item, e.g. 7 on 3 items gives 2.
            if (items.size() > 0 && selectedIndex < 0) {
                selectedIndex = 0;
            }

            // On an empty list any index ends here as -1, e.g. 0 on 0 items gives -1.
            if (selectedIndex >= items.size()) {
                selectedIndex = items.size() - 1;
            }

            // Assigned directly, so unlike setCurrentIndex this neither saves the index to
            // PlaylistPrefs nor sends a broadcast.
            currentIndex = selectedIndex;

            // Rebuilds the shuffled list with the new current item at its head, without a
            // broadcast. Nothing is written to ChannelPlaylistStore in this method.
            setMultipleMode(false);

            updateOrder();
        }

        // Sent outside the lock so receivers that call back into this manager cannot block on it.
        Intent intent = new Intent("com.nhn.android.music.intent.action.PLAYLIST_CHANGED");
        intent.putExtra("PLAYLIST_EVENT", 201);
        MusicApplication.getAppContext().sendBroadcast(intent);
    }
    
    public List<PlayListItem> getPlayList() {
        // Returns copies in shuffled order when the shuffled flag is set, so edits to the result
        // never reach the live list.
        return getItems(isShuffled(), false);
    }
    
    @Override
    public List<PlayListItem> getItems(boolean shuffled, boolean withIndex) {
        ArrayList<PlayListItem> list = new ArrayList<PlayListItem>();
        final List<PlayListItem> src;

        if (shuffled) {
            src = shuffledItems;
        } else {
            src = items;
        }
        
        // Only the copy loop is locked; src is chosen before the lock, which is fine because both
        // fields are final.
        synchronized (lock) {
            int count = src.size();
            PlayListItem v;
            for (int i = 0; i < count; i++) {
                v = src.get(i);
                if (v != null) {
                    list.add(new PlayListItem(v));
                }
            }
        }
        
        return list;
    }

    @Override
    public PlayListItem getItem(int position) {
        synchronized (lock) {
            // Returns the live item, not a copy, and returns null for any position outside the
            // list.
            if (position < 0 || position >= items.size()) {
                return null;
            }
            return items.get(position);
        }
    }

    @Override
    public int getSize() {
        return items.size();
    }

    @Override
    public PlayListItem getCurrentItem() {
        synchronized (lock) {

            // Null when nothing is selected (-1) or when the index is past the end.
            if (currentIndex < 0 || currentIndex >= items.size()) {
                return null;
            }

            return items.get(currentIndex);
        }
    }

    @Override
    public int getOfflinePlayableCount() {
        // Counts items that are local or have a download link, not the index of the current item;
        // an empty list gives 0.
        int position = 0;

        synchronized (lock) {

            int size = items.size();
            if (size == 0) {
                return 0;
            }
            for (PlayListItem item : items) {
                Track track = item.getTrack();
                if (track.isLocalMusicTrack() || track.hasLinkToDownloadFile()) {
                    position++;
                }
            }
        }

        return position;
    }

    @Override
    public boolean addItems(List<PlayListItem> items, boolean notifyUpdate) {
        return insertItems(this.items.size(), items, notifyUpdate);
    }

    /**
     * 1. index에서 삽입하거나 뒤에 붙인다.
     * 2. 유니크한 ItemId를 반드시 가져야 한다.
     */
    @Override
    public boolean insertItems(int index, List<PlayListItem> items, boolean notifyUpdate) {
        // A null list is rejected without touching any state. An empty list still runs the
        // rebuild, store and broadcast steps.
        if (items == null) {
            return false;
        }

        synchronized (lock) {
            int size = this.items.size();
            ArrayList<PlayListItem> list = new ArrayList<PlayListItem>();
            // The id check runs against existing plus new items so a generated id cannot clash
            // with either.
            list.addAll(this.items);
            list.addAll(items);
            
            // Seeded from the clock on each call. Because list holds the same objects, an id given
            // to one new item is already seen when drawing the next.
            Random rand = new Random(System.currentTimeMillis());
            for (PlayListItem item : items) {
                // Only ids of 0 or less are replaced; positive ids are kept as given.
                if (item.getItemId() <= 0) {
                    item.setItemId(generateUniqueId(rand, list));
                }
            }
    
            // Throws IndexOutOfBoundsException when index is outside 0..size, after ids were
            // already assigned.
            this.items.addAll(index, items);
            int insertedCount = items.size();
            if (insertedCount > 0) {
                // The first insert into an empty list selects item 0; otherwise the selection
                // shifts by the inserted count, e.g. current 2, insert 3 at 1 gives 5.
                if (size == 0) {
                    resetShuffledItems();
                    setCurrentIndex(0, false);
                } else {
                    // Inserting after the current item, e.g. at 3 with current 2, leaves the index
                    // as it is.
                    if (index <= currentIndex) {
                        setCurrentIndex(currentIndex + insertedCount, false);
                    }
                }
            }
    
            // Rebuilds the shuffled order so the new items are included, with the current item
            // kept at its head.
            setMultipleMode(false);
    
            updateOrder();
    
            // Persists the whole list in its visible order after every change.
            ChannelPlaylistStore.insertPlaylistItems(getPlayList());
    
            if (notifyUpdate) {
                broadcastUpdate();
            }
        }

        return true;
    }

    /**
     * Draws from 0..Integer.MAX_VALUE-1 until no item holds the id; 0 can be drawn, though callers
     * treat ids of 0 or less as unset.
     */
    private int generateUniqueId(Random rand, List<PlayListItem> items) {
        int itemId = 0;
        boolean duplicated = false;
        do {
            duplicated = false;
            itemId = rand.nextInt(Integer.MAX_VALUE);
            for (PlayListItem item : items) {
                if (item.getItemId() == itemId) {
                    duplicated = true;
                    break;
                }
            }
        } while (duplicated);

        return itemId;
    }

    @Override
    public boolean removeItems(List<PlayListItem> removeItems, boolean notifyUpdate) {
        // removeItems itself must not be null. Null entries in it are skipped, and items not found
        // in the list are ignored.
        synchronized (lock) {
            // Each removal before the current index moves the selection back one, so the same item
            // stays selected.
            int newCurrentIndex = currentIndex;
            
            for (PlayListItem removeItem : removeItems) {
                if (removeItem == null) {
                    continue;
                }
    
                // indexOf matches by equals, so the first equal item in the list is removed,
                // whichever object was passed.
                int itemIndex = indexOf(removeItem);
    
                if (itemIndex != -1) {
                    PlayListItem item;
    
                    item = items.remove(itemIndex);
                    if (item != null) {
                        shuffledItems.remove(item);
                    }
    
                    if (itemIndex < newCurrentIndex) {
                        newCurrentIndex--;
                    }
                }
            }
    
            // If the current item itself was removed, the index is kept, so the item after it
            // becomes current. When it was the last item, e.g. current 4 of 5 with item 4 removed,
            // the index 4 is past the new size of 4 and the selection wraps to 0.
            int size = items.size();
            if (size == 0) {
                setCurrentIndex(-1, false);
            } else if (newCurrentIndex >= size) {
                setCurrentIndex(0, false);
            } else {
                setCurrentIndex(newCurrentIndex, false);
            }
    
            // Rebuilt after the index is fixed so that the shuffled head is the new current item.
            setMultipleMode(false);
    
            updateOrder();
    
            // 1. remove item from database.
            ChannelPlaylistStore.deletePlaylistItems(removeItems);
    
            // 2. update database.
            ChannelPlaylistStore.insertPlaylistItems(getPlayList());
    
            if (notifyUpdate) {
                broadcastUpdate();
            }
        }

        return true;
    }

    @Override
    public void clearItems(boolean updateDatabase) {
        synchronized (lock) {
            // Copies are taken before clearing so the same rows can be deleted from storage.
            List<PlayListItem> items = getPlayList();
    
            // After this, getCurrentItem is null, so setMultipleMode leaves the shuffled list
            // empty.
            this.items.clear();
    
            setCurrentIndex(-1, false);
    
            setMultipleMode(false);
    
            updateOrder();
    
            ChannelPlaylistStore.deletePlaylistItems(items);
            ChannelPlaylistStore.insertPlaylistItems(getPlayList());
    
            // The flag only decides whether broadcastUpdate runs; storage is written in both
            // cases.
            if (updateDatabase) {
                broadcastUpdate();
            }
        }
    }
    
    @Override
    public void setCurrentIndex(int index, boolean showToast) {
        synchronized (lock) {
            // Only the upper bound is clamped; negative values, including -1 for none, pass
            // through unchanged.
            if (index >= items.size()) {
                // On an empty list any index, e.g. 3, becomes -1.
                index = items.size() - 1;
            }

            this.currentIndex = index;
            Logger2.debug(TAG, "setCurrentIndex_idx_" + index);

            if (showToast) {
                Intent intent = new Intent("com.nhn.android.music.intent.action.PLAYLIST_CHANGED");
                intent.putExtra("PLAYLIST_EVENT", 204);
                MusicApplication.getAppContext().sendBroadcast(intent);
            }
            
            // Saved on every call, including -1, so the stored position follows each move.
            PlaylistPrefs.setPlayingItemIndex(index);
        }
    }

    @Override
    public int getCurrentIndex() {
        // Returns the current index, not a count.
        return currentIndex;
    }

    private int indexOf(PlayListItem item) {
        synchronized (lock) {
            if (items.size() == 0) {
                return -1;
            }
    
            int count = items.size();
            for (int i = 0; i < count; ++i) {
                if (items.get(i).equals(item)) {
                    return i;
                }
            }
    
            return -1;
        }
    }
    
    public void reshuffle() {
        // Shuffles again and broadcasts, keeping the current item first.
        setMultipleMode(true);
    }

    /**
     * 랜덤 재생을 시작한다.
     */
    @Override
    public void setMultipleMode(boolean notifyUpdate) {
        synchronized (lock) {
            boolean shuffledItemsIsEmpty = items.size() == 0;
    
            resetShuffledItems();
            // The current item becomes the head of the shuffled list so playback continues from it
            // after shuffling.
            PlayListItem baseItem = getCurrentItem();
            // With no items or no current item, the flag is true, and the shuffled list is left
            // empty.
            shuffledItemsIsEmpty = (baseItem == null) ? true : shuffledItemsIsEmpty;
            if (shuffledItemsIsEmpty) {
                shuffledItems.clear();
                return;
            }
    
            int shuffledIndex = shuffledIndexOf(baseItem);
            // If the current item is not found, the method returns with the shuffled list still in
            // insertion order from resetShuffledItems.
            if (shuffledIndex < 0 || shuffledItems.size() <= shuffledIndex) {
                return;
            }
            PlayListItem baseTrack = shuffledItems.remove(shuffledIndex);
            if (baseTrack == null) {
                throw new IllegalStateException("baseTrack is null");
            }
            // Only the items after the head are shuffled, and the current item goes back at index
            // 0. For example, with current C in A B C D, the result is C followed by A, B and D in
            // random order.
            Collections.shuffle(shuffledItems, new Random(System.currentTimeMillis()));
            shuffledItems.add(0, baseTrack);
    
            if (notifyUpdate) {
                Intent intent = new Intent("com.nhn.android.music.intent.action.PLAYLIST_CHANGED");
                intent.putExtra("PLAYLIST_EVENT", 206);
                MusicApplication.getAppContext().sendBroadcast(intent);
            }
        }
    }

    private void resetShuffledItems() {
        synchronized (lock) {
            // Copies references, so both lists share the same item objects and an order set
            // through one is seen through the other.
            shuffledItems.clear();

            for (PlayListItem item : items) {
                shuffledItems.add(item);
            }
        }
    }

    private int shuffledIndexOf(PlayListItem baseItem) {
        synchronized (lock) {
            int count = shuffledItems.size();
    
            for (int i = 0; i < count; ++i) {
                PlayListItem candidate = shuffledItems.get(i);
                // Matches on order as well as equality, so duplicates of the same track resolve to
                // the right entry.
                if (candidate.equals(baseItem) && candidate.getOrder() == baseItem.getOrder()) {
                    return i;
                }
            }
            return -1;
        }
    }

    @Override
    public void setShuffled(boolean b) {
        // Toggling the flag always reshuffles; setting the same value again does nothing.
        if (shuffled != b) {
            shuffled = b;
            reshuffle();
        }
    }

    @Override
    public boolean isShuffled() {
        return shuffled;
    }

    /**
     * Renumbers orders 0..n-1 by list position, skipping nulls; call it after every structural
     * change.
     */
    private void updateOrder() {
        if (items.size() == 0) {
            return;
        }

        int orderIndex = 0;
        PlayListItem item;
        int max = items.size();
        int i;
        for (i = 0; i < max; ++i) {
            item = items.get(i);
            if (item != null) {
                item.setOrder(orderIndex++);
            }
        }
    }

    @Override
    public void setTrackInfo(String itemId, String key, String value) {
        // itemId must not be null because equals is called on it. Every item with that track id is
        // updated, so a repeated track changes in each place.
        synchronized (lock) {
            for (PlayListItem item : items) {
                if (itemId.equals(item.getTrackId())) {
                    item.setTrackValue(key, value);
                }
            }
    
            // The whole list is stored again after the change, with no broadcast.
            ChannelPlaylistStore.insertPlaylistItems(getPlayList());
        }
    }

    @Override
    public void updateItem(int fromIndex, int toIndex, boolean notifyUpdate) {

        synchronized (lock) {
            // Only a fromIndex past the end is rejected. A negative fromIndex, or a toIndex
            // outside 0..size-1, makes the list calls below throw IndexOutOfBoundsException.
            if (items.size() <= fromIndex) {
                return;
            }

            int currentIndex = getCurrentIndex();

            // Keeps the selection on the same item when moving: moving the current item follows
            // it, and moving another item across it shifts it by one.
            if (fromIndex == currentIndex) {
                setCurrentIndex(toIndex, false);
            } else if ((fromIndex < currentIndex && toIndex >= currentIndex)
                    || (fromIndex > currentIndex && toIndex <= currentIndex)) {
                // Example with current 3: moving 5 to 1 gives 4, moving 1 to 5 gives 2, and moving
                // 3 to 0 gives 0.
                if (fromIndex > toIndex) {
                    setCurrentIndex(currentIndex + 1, false);
                } else if (fromIndex < toIndex) {
                    setCurrentIndex(currentIndex - 1, false);
                }
            }

            // Remove and then add: toIndex refers to positions after removal.
            PlayListItem item = items.remove(fromIndex);
            items.add(toIndex, item);

            // Without notifyUpdate, the orders are not renumbered and nothing is stored. refresh
            // does both but does not rebuild the shuffled list.
            if (notifyUpdate) {
                refresh();
            }
        }
    }

    @Override
    public void refresh() {
        // Renumbers orders only; currentIndex and the shuffled list are left unchanged.
        updateOrder();

        // 1. update database.
        ChannelPlaylistStore.insertPlaylistItems(getPlayList());

        // 2. notify update
        Intent intent = new Intent("com.nhn.android.music.intent.action.PLAYLIST_CHANGED");
        intent.putExtra("PLAYLIST_EVENT", 205);
        MusicApplication.getAppContext().sendBroadcast(intent);
    }
    
    public void broadcastUpdate() {
        // notify update
        Intent intent = new Intent("com.nhn.android.music.intent.action.PLAYLIST_CHANGED");
        // Sends the broadcast only; nothing is stored.
        intent.putExtra("PLAYLIST_EVENT", 210);
        MusicApplication.getAppContext().sendBroadcast(intent);
    }
}
