/*
 * Rebuilds the grouped playlist views when playlist broadcasts arrive. onReceive maps event codes
 * to postRefresh, which drops queued work on a shared background thread and posts a
 * PlayListGroupByFilterTask; refreshNow runs the same task on the caller's thread. addItemToGroup
 * places each track into a group and marks tracks whose group is selected. applyGroups drops
 * selections whose group disappeared and stores the ordered groups in FilterListStore.
 * pendingRefresh remembers that a selected track was playing, so a later event 204 refreshes
 * again.
 */
package com.nhn.android.music.playlist.filter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.nhn.android.music.playlist.PlayListItem;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.playlist.filter.AbsPlayListFilterItem.FilterState;
import com.nhn.android.music.utils.Logger2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PlayListGroupByFilterReceiver extends BroadcastReceiver {
    private static final String TAG = PlayListGroupByFilterReceiver.class.getSimpleName();

    /**
     * One thread shared by all receiver instances, started in the static block, so posted grouping
     * tasks run one at a time off the caller's thread.
     */
    private static final HandlerThread workerThread;

    private static final Handler workerHandler;

    static {
        workerThread = new HandlerThread("playlist-filter-loader");
        workerThread.start();
        workerThread.setPriority(Thread.NORM_PRIORITY);
        workerHandler = new Handler(workerThread.getLooper());
    }

    /**
     * Set when a selected group holds the playing track; cleared only when event 204 consumes it.
     */
    private boolean pendingRefresh = false;

    public void postRefresh(FilterType... filterTypes) {
        // Outside group filter mode nothing is queued and earlier queued work is kept.
        if (PlayListManager.isGroupFilterMode() == false) {
            return;
        }

        // Clearing every pending callback collapses a burst of events into one refresh; the filter
        // types of dropped tasks are lost with them.
        workerHandler.removeCallbacksAndMessages(null);
        workerHandler.post(new PlayListGroupByFilterTask(this, true, filterTypes));
    }

    public void refresh(FilterType... filterTypes) {
        refreshNow(true, filterTypes);
    }

    public void refreshNow(boolean clear, FilterType... filterTypes) {
        // Runs synchronously on the calling thread, skipping both the queue and the
        // group-filter-mode check.
        new PlayListGroupByFilterTask(this, clear, filterTypes).run();
    }

    private boolean containsFilterItem(List<? extends AbsPlayListFilterItem> filterItems, String target) {
        for (AbsPlayListFilterItem item : filterItems) {
            if (TextUtils.equals(item.getFilterKey(), target)) {
                return true;
            }
        }
        return false;
    }

    void addItemToGroup(FilterType filterType, PlayListItem playListItem, long playingItemId,
            Map<String, AbsPlayListFilterItem> groups) {
        String key = playListItem.getValueByFilterType(filterType);
        String displayValue = playListItem.getDisplayValue(filterType);
        boolean containsKey = groups.containsKey(key);

        // An existing group for the key is reused; otherwise a new group of the matching subclass
        // is built.
        AbsPlayListFilterItem item = containsKey ? groups.get(key) : createFilterItem(filterType, key, displayValue);
        // Null only for types other than album, artist and source group, in which case the track
        // is skipped.
        if (item == null) {
            return;
        }
        // The copy is stored and marked, so state changes do not touch the playlist's own item.
        PlayListItem itemCopy = new PlayListItem(playListItem);

        FilterSelection filterSelection = FilterSelection.getInstance();
        if (filterSelection.isSelected(filterType, key)) {
            // Any selected track that is playing leaves a refresh pending; later tracks do not
            // clear it.
            pendingRefresh |= updateFilterState(item, itemCopy, playListItem.getItemId() == playingItemId);
        }

        item.addItem(itemCopy);

        if (!containsKey) {
            groups.put(key, item);
        }
    }

    void applyGroups(FilterType currSortType, Collection<AbsPlayListFilterItem> groups, String groupKey,
            boolean sorted) {
        // Copied so sorting and reordering leave the caller's collection untouched.
        List<AbsPlayListFilterItem> filterItems = new ArrayList<AbsPlayListFilterItem>(groups);

        FilterSelection filterSelection = FilterSelection.getInstance();
        // Iterates a copy because the loop below edits the live selection set.
        Iterator<String> iterator = new ArrayList<String>(filterSelection.getSelections(currSortType)).iterator();
        List<String> unselectList = new ArrayList<String>();
        while (iterator.hasNext()) {
            String next = iterator.next();
            if (!containsFilterItem(filterItems, next)) {
                unselectList.add(next);
            }
        }

        for (String next : unselectList) {
            filterSelection.setSelections(currSortType, false, next);
        }
        if (sorted) {
            Collections.sort(filterItems);
        }
        // Runs after sorting, so the matching group ends up last regardless of its label.
        moveToFront(filterItems, groupKey);
        FilterListStore.getInstance().setItems(currSortType, filterItems);
    }

    /**
     * Moves the first group whose key equals groupKey to the end of the list; for example [A,B,C]
     * with key B becomes [A,C,B], and no match leaves the order unchanged.
     */
    private void moveToFront(List<AbsPlayListFilterItem> filterItems, String groupKey) {
        int size = filterItems.size();
        for (int i = 0; i < size; i++) {
            AbsPlayListFilterItem next = filterItems.get(i);
            if (TextUtils.equals(next.getFilterKey(), groupKey)) {
                filterItems.add(filterItems.remove(i));
                break;
            }
        }
    }

    /**
     * Example: the playing track in a selected group makes the group and the copy PENDING_FILTERED
     * and returns true. Any other track becomes FILTERED, and its group becomes FILTERED only if
     * it was NOT_FILTERED, so a pending group stays pending.
     */
    public boolean updateFilterState(AbsPlayListFilterItem filterItem, PlayListItem playListItem, boolean onBlur) {
        if (onBlur) {
            filterItem.setFilterState(FilterState.PENDING_FILTERED);
            playListItem.setFilterState(FilterState.PENDING_FILTERED);
            return true;
        }
        if (filterItem.getFilterState() == FilterState.NOT_FILTERED) {
            filterItem.setFilterState(FilterState.FILTERED);
        }
        playListItem.setFilterState(FilterState.FILTERED);
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra gives -1, which falls through to default and does nothing.
        int playlistEvent = intent.getIntExtra("PLAYLIST_EVENT", -1);
        Logger2.debug(TAG, new StringBuilder("PlayListFilterModel_onReceive : ").append(playlistEvent).toString());

        switch (playlistEvent) {
            // Each of these codes queues a refresh of the current filter type, subject to the
            // group-filter-mode check in postRefresh.
            case 201:
            case 202:
            case 203:
            case 205:
            case 208:
            case 209:
            case 210:
                postRefresh(PlayListManager.getCurrentFilterType());
                break;
            case 204:
                // refresh only when an item was left pending by the last grouping
                if (pendingRefresh) {
                    pendingRefresh = false;
                    postRefresh(PlayListManager.getCurrentFilterType());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns null for NONE; addItemToGroup relies on that to skip the track.
     */
    public AbsPlayListFilterItem createFilterItem(FilterType filterType, String key, String displayValue) {
        switch (filterType) {
            case ALBUM:
                return new AlbumFilterItem(key, displayValue);
            case ARTIST:
                return new ArtistFilterItem(key, displayValue);
            case SOURCE_GROUP:
                return new SourceGroupFilterItem(key, displayValue);
            default:
                return null;
        }
    }

    /**
     * Per group type: its FilterType, a default label, whether groups are sorted, and a group-by
     * flag; reshuffleKeeping visits every value.
     */
    enum PlayListGroupType {
        ALBUM(FilterType.ALBUM, "\uc54c \uc218 \uc5c6\ub294 \uc568\ubc94", true, true),
        ARTIST(FilterType.ARTIST, "\uc54c \uc218 \uc5c6\ub294 \uc568\ubc94", true, true),
        SOURCE_GROUP(FilterType.SOURCE_GROUP, "\uae30\ud0c0", false, true);

        FilterType mFilterType;

        String mDefaultValue;

        boolean mSort;

        boolean mGroupBy;

        PlayListGroupType(FilterType filterType, String defaultValue, boolean sort, boolean groupBy) {
            mFilterType = filterType;
            mDefaultValue = defaultValue;
            mSort = sort;
            mGroupBy = groupBy;
        }

        /**
         * Returns null when no value matches, for example NONE.
         */
        public static PlayListGroupType find(FilterType currSortType) {
            for (PlayListGroupType type : PlayListGroupType.values()) {
                if (type.mFilterType == currSortType) {
                    return type;
                }
            }
            return null;
        }

    }

}
