/*
 * Builds filter groups from the current ordered play list and optionally broadcasts that they
 * changed. The constructor turns the requested filter types into group types, taking all of them
 * when none are given. run() reads the ordered items and the playing item id once. For each group
 * type with mGroupBy set, it feeds every item through receiver.addItemToGroup into a fresh
 * insertion-ordered map, then hands the map values to receiver.applyGroups. An empty play list
 * clears the FilterSelection and FilterListStore singletons instead.
 */
package com.nhn.android.music.playlist.filter;

import android.content.Intent;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.playlist.PlayListItem;
import com.nhn.android.music.playlist.PlayListManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class PlayListGroupByFilterTask implements Runnable {

    final PlayListGroupByFilterReceiver receiver;

    private final boolean notifyChange;

    private final PlayListGroupByFilterReceiver.PlayListGroupType[] groupTypes;

    PlayListGroupByFilterTask(PlayListGroupByFilterReceiver receiver, boolean notifyChange, FilterType... filterTypes) {
        this.receiver = receiver;
        this.notifyChange = notifyChange;

        // A null or empty varargs array means every group type is processed.
        if (filterTypes == null || filterTypes.length == 0) {
            groupTypes = PlayListGroupByFilterReceiver.PlayListGroupType.values();
        } else {
            List<PlayListGroupByFilterReceiver.PlayListGroupType> groupTypeList = new ArrayList<PlayListGroupByFilterReceiver.PlayListGroupType>();

            for (FilterType filterType : filterTypes) {
                // Filter types with no matching group type are dropped, so groupTypes can end up
                // empty and run() then does nothing.
                PlayListGroupByFilterReceiver.PlayListGroupType groupType = PlayListGroupByFilterReceiver.PlayListGroupType.find(filterType);
                if (groupType != null) {
                    groupTypeList.add(groupType);
                }
            }

            groupTypes = groupTypeList.toArray(new PlayListGroupByFilterReceiver.PlayListGroupType[0]);
        }
    }

    private boolean hasGroupTypes() {
        return groupTypes != null && groupTypes.length > 0;
    }

    @Override
    public void run() {
        if (hasGroupTypes() == false) {
            return;
        }

        List<PlayListItem> playListItems = PlayListManager.getOrderedPlayListItems();
        // With no items, both singletons are cleared and the method returns early, so no broadcast
        // is sent even when notifyChange is true.
        if (playListItems == null || playListItems.size() == 0) {
            FilterSelection.getInstance().clearAll();

            FilterListStore.getInstance().clearAll();
            return;
        }

        long playingId = PlayListManager.getPlayingItemId();

        // Each group type is built independently from the same item list and playing id, so their
        // order only decides which applyGroups call runs first.
        for (PlayListGroupByFilterReceiver.PlayListGroupType groupType : groupTypes) {
            if (groupType.mGroupBy == false) {
                continue;
            }

            // LinkedHashMap keeps groups in the order addItemToGroup first inserts them, which is
            // play list order unless applyGroups sorts them.
            Map<String, AbsPlayListFilterItem> map = new LinkedHashMap<String, AbsPlayListFilterItem>();
            for (PlayListItem playListItem : playListItems) {
                receiver.addItemToGroup(groupType.mFilterType, playListItem, playingId, map);
            }

            receiver.applyGroups(groupType.mFilterType, map.values(), groupType.mDefaultValue, groupType.mSort);
        }

        // Sent only after every group type has been applied, so receivers see complete groups.
        if (notifyChange) {
            Intent intent = new Intent("com.nhn.android.music.intent.action.PLAYLIST_FILTER_ITEMS_CHANGE");
            MusicApplication.getAppContext().sendBroadcast(intent);
        }
    }
}
