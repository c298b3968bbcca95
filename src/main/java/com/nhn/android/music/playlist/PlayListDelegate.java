/*
 * Wraps a PlayListControl and forwards every call to it unchanged, except getItems, which serves a
 * copy of the manager's group-filtered list when the manager is in group filter mode and the
 * caller asked for no group filter. ChannelInfo holds one of these per channel.
 */
package com.nhn.android.music.playlist;

import java.util.ArrayList;
import java.util.List;

class PlayListDelegate implements PlayListControl {

    /**
     * Set once in the constructor; the store passed in must implement PlayListControl, or the cast
     * throws ClassCastException.
     */
    private PlayListControl delegate;
    /**
     * Serialises the copying in getItems between threads sharing this delegate; the forwarded
     * calls do not take it.
     */
    private final Object lock = new Object();

    PlayListDelegate(PlayListStore playListStore) {
        this.delegate = (PlayListControl)playListStore;
    }

    /*
     * 그룹핑 조회인 경우와 전체목록 조회 인 경우를 나누어서 처리한다.
     */
    @Override
    public List<PlayListItem> getItems(boolean includeDisable, boolean useGroupFilter) {
        // The filtered list comes from the PlayListManager singleton, not from the wrapped store,
        // so every delegate returns the same items in this mode. Example: useGroupFilter false
        // with filter mode on copies the manager list, while useGroupFilter true always goes to
        // the wrapped store.
        if (!useGroupFilter && PlayListManager.isGroupFilterMode()) {
            List<PlayListItem> filterItems = PlayListManager.getInstance().getFilteredPlayListItems(includeDisable);

            List<PlayListItem> items = new ArrayList<PlayListItem>();

            synchronized (lock) {
                int size = filterItems.size();
                for (int i = 0; i < size; i++) {
                    PlayListItem item = filterItems.get(i);
                    if (item == null) {
                        continue;
                    }
                    // Null entries are dropped and each item is passed through the PlayListItem
                    // constructor; the returned list is new, so adding or removing entries leaves
                    // the manager's list as is.
                    items.add(new PlayListItem(item));
                }
                return items;
            }
        }

        return delegate.getItems(includeDisable, useGroupFilter);
    }

    @Override
    public PlayListItem getItem(int position) {
        return delegate.getItem(position);
    }

    @Override
    public int getSize() {
        return delegate.getSize();
    }

    @Override
    public boolean addItems(List<PlayListItem> items, boolean notify) {
        return delegate.addItems(items, notify);
    }

    @Override
    public boolean insertItems(int position, List<PlayListItem> items, boolean notify) {
        return delegate.insertItems(position, items, notify);
    }

    @Override
    public boolean removeItems(List<PlayListItem> items, boolean notify) {
        return delegate.removeItems(items, notify);
    }

    @Override
    public void clearItems(boolean selected) {
        delegate.clearItems(selected);
    }

    @Override
    public void setCurrentIndex(int index, boolean selected) {
        delegate.setCurrentIndex(index, selected);
    }

    @Override
    public int getCurrentIndex() {
        return delegate.getCurrentIndex();
    }

    @Override
    public PlayListItem getCurrentItem() {
        return delegate.getCurrentItem();
    }

    @Override
    public int getOfflinePlayableCount() {
        return delegate.getOfflinePlayableCount();
    }

    @Override
    public void setMultipleMode(boolean isMultipleMode) {
        delegate.setMultipleMode(isMultipleMode);
    }

    @Override
    public void setShuffled(boolean shuffled) {
        delegate.setShuffled(shuffled);
    }

    @Override
    public boolean isShuffled() {
        return delegate.isShuffled();
    }

    @Override
    public void setTrackInfo(String trackId, String property, String value) {
        delegate.setTrackInfo(trackId, property, value);
    }

    @Override
    public void updateItem(int index, int flags, boolean notify) {
        delegate.updateItem(index, flags, notify);
    }

    @Override
    public void refresh() {
        delegate.refresh();
    }

}
