/*
 * Declares the basic playlist operations: reading items by position or as the current item,
 * adding, inserting and removing item lists, clearing, setting the current index and reading the
 * size.
 */
package com.nhn.android.music.playlist;

import java.util.List;

public interface PlayListStore {
    List<PlayListItem> getItems(boolean includeDisable, boolean useGroupFilter);
    PlayListItem getItem(int position);
    PlayListItem getCurrentItem();
    int getOfflinePlayableCount();
    int getCurrentIndex();
    boolean addItems(List<PlayListItem> items, boolean useFallback);
    boolean insertItems(int position, List<PlayListItem> items, boolean useFallback);
    boolean removeItems(List<PlayListItem> items, boolean useFallback);
    void clearItems(boolean selected);
    void setCurrentIndex(int position, boolean selected);
    int getSize();
}
