/*
 * Central playlist controller, kept as a single enum instance, that sends track insertion,
 * removal, navigation, shuffle, repeat, offline, filter and search requests to the PlayListStore
 * of the current or a named channel, obtained from ChannelManager. Most methods are static and
 * look the store up on every call, so results follow whichever channel is current at that moment.
 * When no store exists they return neutral values such as 0, -1, null or an empty list. The
 * instance holds the repeat mode, append direction and filter type; init loads them from
 * PreferenceHelper and the setters write them back. init must run once before addToPlayList or
 * addItems accept tracks, while PlaybackControl runs playback and FilterListStore, FilterSelection
 * and a receiver for playlist-change broadcasts handle filtering.
 */
package com.nhn.android.music.playlist;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playlist.filter.AbsPlayListFilterItem;
import com.nhn.android.music.playlist.filter.FilterListStore;
import com.nhn.android.music.playlist.filter.FilterSelection;
import com.nhn.android.music.playlist.filter.FilterType;
import com.nhn.android.music.playlist.filter.PlayListGroupByFilterReceiver;
import com.nhn.android.music.utils.CollectionUtils;
import com.nhn.android.music.utils.HangulUtils;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.RadioUtils;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.utils.TrackUtils;
import com.nhn.android.music.view.component.list.ItemClickMode;
import com.nhn.android.music.widget.WidgetUpdater;
import com.nhncorp.nelo2.android.NeloLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public enum PlayListManager {
    /**
     * The sole enum constant, so only one manager and one filter receiver ever exist; getInstance
     * simply returns it.
     */
    INSTANCE;

    public static final String TAG = PlayListManager.class.getSimpleName();

    /**
     * Created once in the constructor, registered for the PLAYLIST_CHANGED action in initInternal,
     * and asked to refresh filter results when the filter type or selections change.
     */
    private PlayListGroupByFilterReceiver mPlayListGroupByFilterReceiver;

    /**
     * Repeat mode 0, 1 or 2, as cycled by toggleRepeatMode; initInternal replaces a negative
     * stored value with 0.
     */
    private int mRepeatMode;
    /**
     * Loaded from preferences in initInternal; addItems reads it for every insert into an
     * existing, non-empty channel that is not a listen request.
     */
    private int mAppendDirection;
    /**
     * Set only at the end of initInternal, after the receiver is registered. Until then
     * addToPlayList shows a toast and addItems returns 0, and a second init throws.
     */
    private boolean mInitialized;

    /**
     * Stays NONE until initInternal loads the stored type; in single mode it decides whether
     * group-by filtering shapes the playable list.
     */
    private FilterType mCurrentFilterType = FilterType.NONE;

    private PlayListManager() {
        mPlayListGroupByFilterReceiver = new PlayListGroupByFilterReceiver();
    }

    public static PlayListManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        initInternal(context);
    }

    /**
     * Synchronized so that two concurrent init calls cannot both pass the mInitialized check; the
     * later one throws IllegalStateException.
     */
    private synchronized void initInternal(Context context) {
        if (mInitialized) {
            throw new IllegalStateException("PlayListManager is already initialized");
        }

        // A negative stored repeat mode is reset to 0 both in preferences and in memory, so
        // toggleRepeatMode starts from a value it knows.
        int repeatMode = PreferenceHelper.getInstance().getRepeatInfo();
        if (repeatMode < 0) {
            PreferenceHelper.getInstance().setRepeateInfo(0);
            repeatMode = 0;
        }
        mRepeatMode = repeatMode;
        mAppendDirection = PreferenceHelper.getInstance().getPlaylistOrder();
        mCurrentFilterType = PreferenceHelper.getInstance().getPlaylistType();

        // The receiver is registered before its first refresh, so later PLAYLIST_CHANGED
        // broadcasts, including the one sent by setOfflinePlayerMode, reach it.
        context.registerReceiver(mPlayListGroupByFilterReceiver, new IntentFilter(
                "com.nhn.android.music.intent.action.PLAYLIST_CHANGED"));

        mPlayListGroupByFilterReceiver.refresh(mCurrentFilterType);

        // Marked initialized before the statistics calls, so a failure in the tracker still leaves
        // the manager usable.
        mInitialized = true;

        // Reports the multi or single mode and the click-to-play setting as configuration events;
        // any exception is logged to NeloLog and swallowed.
        try {
            com.nhncorp.nstatlog.ace.AceEventTracker.a()
                    .b("CONFIGURATION", "PLAYLIST", "TYPE", isMultipleModeEnabled() ? "MULTI" : "SINGLE");
            com.nhncorp.nstatlog.ace.AceEventTracker.a()
                    .b("CONFIGURATION", "PLAYLIST", "CLICK_TO_PLAY",
                    PreferenceHelper.getInstance().isPlaylistPlayMode() ? "ENABLED" : "DISABLED");
        } catch (Exception e) {
            NeloLog.error("PLAYLIST_INIT_ERROR", e.getLocalizedMessage());
        }
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    public static boolean isMultipleModeEnabled() {
        return PreferenceHelper.getInstance().isPlaylistMultiMode();
    }

    public static ItemClickMode getItemClickMode() {
        // With click-to-play on, tapping a list item plays it; otherwise the tap selects it.
        return PreferenceHelper.getInstance().isPlaylistPlayMode() ? ItemClickMode.PLAY : ItemClickMode.SELECTION;
    }

    // single source of truth for adding tracks to play queue
    public static void addToPlayList(PlayListSource source, Track track, PlayListEventListener listener) {
        // The single track is wrapped in a mutable ArrayList and sent through the list overload,
        // which uses CMD_TYPE_ADD.
        addToPlayList(source, new ArrayList<>(Collections.singletonList(track)), listener);
    }

    // multi version of above method
    public static void addToPlayList(PlayListSource source, List<Track> tracks, PlayListEventListener listener) {
        addToPlayList(source, tracks, InsertOption.CMD_TYPE_ADD, listener);
    }

    // extended version with insert command type option
    public static void addToPlayList(PlayListSource source, List<Track> tracks, InsertOption option,
            PlayListEventListener listener) {
        // Null or empty input returns before the initialization check, so no toast is shown and
        // the listener is not called on this path.
        if (tracks == null || tracks.size() == 0) {
            Logger2.verbose(TAG, "tracks is empty");
            return;
        }

        PlayListManager m = PlayListManager.getInstance();
        if (!m.isInitialized()) {
            ToastUtils.showResToast(R.string.playlist_initializing_msg);
            return;
        }

        // The insert is delegated to PlayListInsertTask, which gets this manager, the source,
        // tracks, option and listener; nothing in this method calls the listener directly.
        PlayListInsertTask insertTask = new PlayListInsertTask(m, source, tracks, option, listener);
        insertTask.executeCompat();
    }

    public static void listenPlayList(PlayListSource source, Track track, String newChannelId,
            RequestListenListener listener) {
        // Single-track variant: playback begins at index 0 and the LISTEN_ALL option comes from
        // the next overload.
        listenPlayList(source, new ArrayList<>(Collections.singletonList(track)), 0, newChannelId, listener);
    }

    public static void listenPlayList(PlayListSource source, final List<Track> tracks, final int begin,
            final String newChannelId, final RequestListenListener listener) {
        listenPlayList(source, tracks, begin, newChannelId, InsertOption.CMD_TYPE_LISTEN_ALL, listener);
    }

    public static void listenPlayList(PlayListSource source, final List<Track> tracks, InsertOption option, final
    RequestListenListener listener) {
        // Option variant: passes begin 0 and no new channel id.
        listenPlayList(source, tracks, 0, null, option, listener);
    }

    public static void listenPlayList(PlayListSource source, final List<Track> tracks, final int begin,
            final String newChannelId, final InsertOption option, final RequestListenListener listener) {

        // A null source is replaced by the default source for the insert; the radio retry below
        // still passes the original source argument.
        final PlayListSource fSource = source != null ? source : PlayListSource.createDefault();

        // In radio mode nothing is inserted now: the lambda given to exitRadioWithConfirm calls
        // the five-argument listenPlayList overload again, and this call returns at once.
        if (ChannelManager.isRadioMode()) {
            RadioUtils.exitRadioWithConfirm(() -> listenPlayList(source, tracks, begin, newChannelId, listener), null);
            return;
        }

        addToPlayList(fSource, tracks, option, new InsertResultHelper() {
            @Override
            public void onPlayListEvent(int mainCode, int subCode, String modifiedChannelId, int sentCommands,
                    int executedCommands) {
                // Any main code other than -1 starts playback of the modified channel. Example: in
                // single mode with sentCommands 5 and click-to-play on, if countAdjusted(begin,
                // tracks) gives 2 the position is 7; in multi mode with click-to-play off it is 0.
                if (mainCode != -1) {
                    int position = 0;
                    if (!isMultipleModeEnabled())
                        position = sentCommands;

                    if (PreferenceHelper.getInstance().isPlaylistPlayMode()) {
                        position += TrackUtils.countAdjusted(begin, tracks);
                    }

                    PlaybackControl.playChannelAtIndex(modifiedChannelId, position, newChannelId);
                }
                // The listener gets the main code whether or not playback was started.
                if (listener != null) {
                    listener.onRequestListenResult(mainCode);
                }
            }
        });
    }

    public static int getCurrentIndex() {
        return PlayListManager.getInstance().getPlayPosition();
    }

    // returns if index is under offline policy filter
    public static boolean canPlayIfOfflineMode(PlayListItem item) {
        // Offline state is read from the focused channel, not from the item's own channel. Outside
        // offline mode every item passes; inside it, only local tracks or tracks linked to a
        // download file do.
        boolean offlinePlayerMode = isOfflinePlayerMode();
        if (!offlinePlayerMode) {
            return true;
        }

        Track track = item.getTrack();
        if (track.isLocalMusicTrack()) {
            return true;
        }
        return track.hasLinkToDownloadFile();
    }

    public static PlayListItem getTrack(int index) {
        return getItem(index);
    }

    public static boolean isEmptyItems() {
        // Sums the sizes of every channel, so the result is true only when all channels are empty,
        // not just the current one.
        int count = 0;
        for (PlayListElement channel : ChannelManager.getChannels()) {
            count += PlayListManager.getItemCount(channel.getName());
        }

        return count == 0;
    }

    public static int getItemCount() {
        PlayListStore store = ChannelManager.INSTANCE.getCurrentPlayList();
        if (store == null)
            return 0;
        return store.getSize();
    }

    public static void setPlayListIndex(int index) {
        PlayListManager.getInstance().setPlayPosition(index);
    }

    public static int removePlayList(PlayListItem item) {
        return removePlayList(item, true, false);
    }

    public static int removePlayList(PlayListItem item, boolean save, boolean notify) {
        return removePlayLists(new ArrayList<>(Collections.singletonList(item)), save, notify);
    }

    public static int removePlayLists(final List<PlayListItem> removalItems, boolean save, boolean notify) {
        // Removal targets the focused channel; with no focused channel id nothing is removed and 0
        // is returned.
        String channelId = ChannelManager.getFocusedChannelId();
        if (!TextUtils.isEmpty(channelId)) {
            return removePlayList(channelId, removalItems, save, notify);
        }
        return 0;
    }

    public static int removePlayList(String channelId, List<PlayListItem> removalItems) {
        return removePlayList(channelId, removalItems, true, false);
    }

    public static int removePlayList(final String channelId, final List<PlayListItem> removalItems, boolean save, boolean notify) {
        return PlayListManager.getInstance().removeTracks(channelId, removalItems, save, notify);
    }

    public static boolean loadPrevItem() {
        return loadPrevPlayableItem();
    }

    public static List<PlayListItem> getOrderedPlayListItems() {
        // The ordered variant asks for playable-checked items in unshuffled order;
        // getPlayListItems below asks for all items, also unshuffled.
        return PlayListManager.getInstance().getItems(true, false);
    }

    public static List<PlayListItem> getPlayListItems() {
        return PlayListManager.getInstance().getItems(false, false);
    }

    public static List<PlayListItem> getPlayablePlayListItems() {
        return getPlayablePlayListItems(isShuffleMode());
    }

    public static List<PlayListItem> getPlayablePlayListItems(boolean shuffle) {
        // Group-by filtering replaces the source list only for ARTIST, ALBUM and SOURCE_GROUP; any
        // other filter type, and multi mode, fall through to the full current playlist. Either way
        // filterPlayableItems narrows the result.
        if (isGroupFilterMode()) {
            FilterType filterType = getCurrentFilterType();
            switch (filterType) {
                case ARTIST:
                case ALBUM:
                case SOURCE_GROUP:
                    return PlayListItemUtils.filterPlayableItems(PlayListManager.getInstance().getFilteredPlayListItems(shuffle));
            }
        }
        return PlayListItemUtils.filterPlayableItems(PlayListManager.getInstance().getItems(shuffle));
    }

    public static int getPlayableItemCount() {
        return getPlayablePlayListItems().size();
    }

    // get pending playable list
    public static List<PlayListItem> getPendingPlayableListItems() {
        // Makes sure the current item is present by adding it at position 0 when the playable list
        // lacks it. Example: playable [B, C] with current A gives [A, B, C]. With no current item
        // the result is an empty list, even when playable items exist.
        List<PlayListItem> list = getPlayablePlayListItems();
        PlayListItem focusedPlayListItem = getCurrentPlayListItem();

        if (list != null && focusedPlayListItem != null) {
            if (!list.contains(focusedPlayListItem)) {
                list.add(0, focusedPlayListItem);
            }
            return list;
        }

        list = new ArrayList<>();

        if (focusedPlayListItem != null) {
            list.add(focusedPlayListItem);
        }
        return list;
    }

    public static boolean isShuffleMode() {
        // Shuffle state lives on the store; a store that is not a PlayListControl always reports
        // false.
        PlayListStore store = ChannelManager.INSTANCE.getCurrentPlayList();
        if (store != null && store instanceof PlayListControl) {
            return ((PlayListControl) store).isShuffled();
        }

        return false;
    }

    public static void setShuffleMode(boolean enabled) {
        PlayListStore store = ChannelManager.INSTANCE.getCurrentPlayList();
        if (store != null && store instanceof PlayListControl) {
            ((PlayListControl) store).setShuffled(enabled);
            // Preferences and widgets are updated only when the store accepted the change.
            // Enabling shuffle also rebuilds the shuffle list around the playing item; disabling
            // does no reshuffle.
            PreferenceHelper.getInstance().setSequenceInfo(enabled);
            WidgetUpdater.updateControlWidgets();
            if (enabled) {
                PlayListManager.getInstance().updateShuffleList();
            }
        }
    }

    public static void toggleShuffleMode() {
        setShuffleMode(!isShuffleMode());
    }

    public static void toggleRepeatMode() {
        int repeatMode = getRepeatMode();
        // Cycles 0 to 2, 2 to 1 and 1 to 0; any other value leaves the mode unchanged.
        switch (repeatMode) {
            case 0:
                setRepeatMode(2);
                break;
            case 1:
                setRepeatMode(0);
                break;
            case 2:
                setRepeatMode(1);
                break;
        }
    }

    public static int getRepeatMode() {
        return PlayListManager.getInstance().mRepeatMode;
    }

    public static void setRepeatMode(int repeatMode) {
        // Memory, preferences and control widgets are updated together, and any int is stored as
        // given.
        PlayListManager.getInstance().mRepeatMode = repeatMode;
        PreferenceHelper.getInstance().setRepeateInfo(repeatMode);
        WidgetUpdater.updateControlWidgets();
    }

    public static int getDirectionForNewItemsAppended() {
        return PlayListManager.getInstance().mAppendDirection;
    }

    public static void setDirectionForNewItemsAppended(int dir) {
        PlayListManager.getInstance().mAppendDirection = dir;
        PreferenceHelper.getInstance().setPlayListOrder(dir);
    }

    public static boolean isOfflinePlayerMode() {
        return isOfflinePlayerMode(ChannelManager.getFocusedChannelId());
    }

    // check if offline mode is enabled
    public static boolean isOfflinePlayerMode(String channelId) {
        // Radio mode always reports offline as off; an unknown channel id also gives false.
        if (ChannelManager.isRadioMode()) {
            return false;
        }

        PlayListElement element = ChannelManager.getChannel(channelId);
        return element != null ? element.isOffline() : false;
    }

    public static boolean setOfflinePlayerMode(boolean enabled) {
        return setOfflinePlayerMode(ChannelManager.getFocusedChannelId(), enabled);
    }

    public static boolean setOfflinePlayerMode(String channelId, boolean enabled) {
        // Returns false when the state already matches or the channel is unknown. For a channel
        // other than the focused one, the flag is still set but nothing else happens and false is
        // returned.
        boolean offline = isOfflinePlayerMode(channelId);
        if (offline == enabled) {
            return false;
        }

        PlayListElement element = ChannelManager.getChannel(channelId);
        if (element == null) {
            return false;
        }
        ChannelManager.setEnabledOffline(channelId, enabled);

        // do not alter focused channel player if targeted channel is not active channel
        if (!TextUtils.equals(ChannelManager.getFocusedChannelId(), channelId)) {
            return false;
        }

        // simply return with a toast if there's no downloaded files
        if (enabled) {
            // Turning offline on with no offline-playable tracks shows a toast, stops any prepared
            // playback and returns true without the broadcast below; a null store skips this
            // check.
            PlayListStore store = ChannelManager.INSTANCE.getCurrentPlayList();
            if (store != null && (store.getOfflinePlayableCount() > 0) == false) {
                ToastUtils.showResToast(R.string.no_downloaded_music);
                if (PlaybackControl.isPrepared()) {
                    PlaybackControl.stopPlayback();
                }
                return true;
            }
        }

        boolean playing = PlaybackControl.isPrepared();
        PlayListItem focusedPlayListItem = getCurrentPlayListItem();
        // A move is forced only when turning offline on while the current item is not available
        // offline. It tries the next playable item, then the first, and stops playback if neither
        // can be loaded.
        boolean needToStartService = enabled && focusedPlayListItem != null
                                     && focusedPlayListItem.isOfflineAvailable() == false;

        // move to first available track if now offline and playing not-offline-available track
        if (needToStartService) {
            boolean isMove = loadNextItem();
            if (isMove == false) {
                isMove = loadFirstItem();
            }

            if (isMove == false) {
                PlaybackControl.stopPlayback();
                return true;
            }

            // Playback restarts on the new current item, using its order as the index, only if
            // something was prepared before the switch.
            if (playing) {
                PlayListItem newOne = getCurrentPlayListItem();
                if (newOne != null) {
                    PlaybackControl.playAtIndexWithToken(newOne.getOrder(), null);
                } else {
                    PlaybackControl.stopPlayback();
                }
            }
        }
        // Listeners, including the filter receiver registered in initInternal, are told through a
        // PLAYLIST_CHANGED broadcast whose PLAYLIST_EVENT extra is 209.
        Intent intent = new Intent("com.nhn.android.music.intent.action.PLAYLIST_CHANGED");
        intent.putExtra("PLAYLIST_EVENT", 209);
        MusicApplication.getAppContext().sendBroadcast(intent);

        return true;
    }

    public static void changeTrackExtraProperties(String trackId, String propName, String propVal) {
        // Applies the property to every channel whose store is a PlayListControl, so a track
        // present in several channels changes in all of them.
        for (PlayListElement iterator : ChannelManager.getChannels()) {
            PlayListStore store = iterator.getType();
            if (store != null && store instanceof PlayListControl) {
                ((PlayListControl) store).setTrackInfo(trackId, propName, propVal);
            }
        }
    }

    public static long getPlayingItemId() {
        // -1 stands for no store or no current item; findNextElemIndex then matches nothing and
        // returns -1 unless some item's id is -1.
        PlayListStore store = ChannelManager.INSTANCE.getCurrentPlayList();
        if (store == null) {
            return -1;
        }

        PlayListItem item = store.getCurrentItem();
        return item == null ? -1 : item.getItemId();
    }

    public static PlayListItem getCurrentPlayListItem() {
        PlayListStore store = ChannelManager.INSTANCE.getCurrentPlayList();
        if (store == null) {
            return null;
        }

        PlayListItem item = store.getCurrentItem();
        return item == null ? null : item;
    }

    public static int findNextIndex() {
        return findNextIndex(false);
    }

    public static int findNextIndex(boolean checkPlayable) {
        // Searches the current ordered list, which follows shuffle order when shuffle is on.
        return findNextIndex(PlayListManager.getInstance().getOrderedItems(), checkPlayable);
    }

    public static int findNextIndex(List<PlayListItem> orderedList, boolean checkPlayable) {
        return findNextElemIndex(orderedList, getPlayingItemId(), checkPlayable);
    }

    public static PlayListItem resolvePlayListIndexForId(long itemId) {
        return resolvePlayListItemForId(itemId);
    }

    public static int getItemCount(String channelId) {
        PlayListStore store = ChannelManager.INSTANCE.getPlayListWithinChannel(channelId);
        if (store == null)
            return 0;
        return store.getSize();
    }

    public static List<PlayListItem> getPlayListItems(boolean isShuffle) {
        return getPlayListItems(false, isShuffle);
    }

    public static List<PlayListItem> getPlayListItems(boolean checkPlayable, boolean isShuffle) {
        PlayListStore playListStore = ChannelManager.INSTANCE.getCurrentPlayList();
        return playListStore == null ? new ArrayList<>() : playListStore.getItems(isShuffle, checkPlayable);
    }

    public static List<PlayListItem> getPlayListItemsByChannelId(String channelId) {
        return getPlayListItemsByChannelId(channelId, false, false);
    }

    public static List<PlayListItem> getPlayListItemsByChannelId(String channelId, boolean isShuffle, boolean checkPlayable) {
        PlayListElement element = ChannelManager.getChannel(channelId);
        if (element == null) {
            return new ArrayList<>();
        }

        PlayListStore store = element.getType();
        if (store == null) {
            return new ArrayList<>();
        }

        return store.getItems(isShuffle, checkPlayable);
    }

    public static PlayListItem getItem() {
        PlayListStore store = ChannelManager.INSTANCE.getCurrentPlayList();
        if (store == null)
            return null;
        PlayListItem item = store.getCurrentItem();
        return item != null ? new PlayListItem(item) : null;
    }

    public static PlayListItem getItem(int index) {
        PlayListStore store = ChannelManager.INSTANCE.getCurrentPlayList();
        if (store == null)
            return null;
        // An empty store or an index at or beyond its size returns null instead of reaching the
        // store.
        if (store.getSize() == 0 || store.getSize() <= index) {
            return null;
        }
        PlayListItem item = store.getItem(index);
        return item != null ? new PlayListItem(item) : null;
    }

    public static PlayListItem resolvePlayListItemForId(long id) {
        // Negative ids return null at once; the search runs over the unshuffled current list and
        // returns a clone of the first item with that id.
        if (id < 0) {
            return null;
        }

        List<PlayListItem> expanded = PlayListManager.getPlayListItems(false);
        if (CollectionUtils.isEmpty(expanded)) {
            return null;
        }
        for (PlayListItem listitem : expanded) {
            if (listitem.getItemId() == id) {
                return listitem.cloneItem();
            }
        }
        return null;
    }

    public static boolean loadFirstItem() {
        PlayListStore playListStore = ChannelManager.INSTANCE.getCurrentPlayList();
        if (playListStore == null)
            return false;

        // The first element of the ordered list is tried first. If offline mode excludes it or a
        // filter hides it, the next playable item after it is used instead, and -1 from that
        // search means nothing is loaded.
        List<PlayListItem> list = PlayListManager.getInstance().getOrderedItems();
        if (list == null || list.size() == 0)
            return false;
        try {
            PlayListItem first = list.get(0);
            int targetIndex = first.getOrder();
            if ((PlayListManager.isOfflinePlayerMode() && first.isOfflineAvailable() == false)
                || first.getFilterState() != AbsPlayListFilterItem.FilterState.NOT_FILTERED) {
                targetIndex = findNextElemIndex(list, first.getItemId(), true);
            }

            if (targetIndex >= 0) {
                playListStore.setCurrentIndex(targetIndex, true);
                // In shuffle mode the shuffle list is rebuilt around the newly current item.
                if (isShuffleMode()) {
                    PlayListManager.getInstance().updateShuffleList();
                }
                return true;
            }
        } catch (Exception e) {
            // any failure counts as nothing loaded
            return false;
        }
        return false;
    }

    public static boolean loadLastItem() {
        PlayListStore playListStore = ChannelManager.INSTANCE.getCurrentPlayList();
        if (playListStore == null)
            return false;

        List<PlayListItem> list = PlayListManager.getInstance().getOrderedItems();
        if (list == null || list.size() == 0) {
            return false;
        }
        try {
            // Unlike loadFirstItem, the last item is chosen without checking offline availability
            // or filter state.
            int targetIndex = list.get(list.size() - 1).getOrder();

            if (targetIndex >= 0) {
                playListStore.setCurrentIndex(targetIndex, true);
                return true;
            }
        } catch (Exception e) {
            // any failure counts as nothing loaded
            return false;
        }
        return false;
    }

    public static boolean loadNextItem() {
        return loadNextItem(true);
    }

    public static boolean loadNextItem(boolean newPlay) {
        return loadNextItem(null, newPlay);
    }

    public static boolean loadNextItem(List<PlayListItem> recentPlayableItems, boolean newPlay) {
        PlayListStore playListStore = ChannelManager.INSTANCE.getCurrentPlayList();
        if (playListStore == null) {
            return false;
        }

        // A caller-supplied list replaces the current ordered list as the search space; both
        // searches require the candidate to be playable.
        int skipTrackIndex = recentPlayableItems != null ? findNextIndex(recentPlayableItems, true)
                : findNextIndex(true);
        if (skipTrackIndex < 0) {
            return false;
        }

        playListStore.setCurrentIndex(skipTrackIndex, newPlay);

        return true;
    }

    /**
     * Walks forward until the playing id is seen, then returns the order, not the list position,
     * of the first later item that passes the checks. There is no wrap-around. Example: ids [4, 7,
     * 9] with 7 playing and 9 filtered gives -1; with 9 unfiltered it gives 9's order.
     */
    private static int findNextElemIndex(List<PlayListItem> list, long playingId, boolean checkPlayable) {
        if (list == null) {
            return -1;
        }

        int count = list.size();
        boolean skipNext = false;

        for (int i = 0; i < count; i++) {
            PlayListItem sample = list.get(i);
            if (sample == null) {
                continue;
            }

            if (skipNext == false) {
                if (sample.getItemId() == playingId) {
                    skipNext = true;
                }
                continue;
            }

            if (checkPlayable) {
                if (sample.getFilterState() != AbsPlayListFilterItem.FilterState.NOT_FILTERED) {
                    continue;
                }
                if (PlayListManager.isOfflinePlayerMode() && sample.isOfflineAvailable() == false) {
                    continue;
                }
            }
            return sample.getOrder();
        }
        return -1;
    }

    private static boolean loadPrevPlayableItem() {
        PlayListStore playListStore = ChannelManager.INSTANCE.getCurrentPlayList();
        if (playListStore == null)
            return false;

        int skipTrackIndex = findPrevIndex();
        if (skipTrackIndex < 0) {
            return false;
        }

        playListStore.setCurrentIndex(skipTrackIndex, true);

        return true;
    }

    public static int findPrevIndex() {
        return findPrevElemIndex(PlayListManager.getInstance().getOrderedItems(), getPlayingItemId());
    }

    /**
     * Walks backward from the end and returns the order of the item just before the playing one,
     * without checking playability; a playing item at the head, or an unknown id, gives -1.
     */
    private static int findPrevElemIndex(List<PlayListItem> list, long playingId) {
        if (list == null) {
            return -1;
        }

        int count = list.size();
        boolean skipNext = false;
        for (int i = count - 1; i >= 0; i--) {
            PlayListItem sample = list.get(i);
            if (skipNext == false) {
                skipNext = sample.getItemId() == playingId;
                continue;
            }
            return sample.getOrder();
        }
        return -1;
    }

    /**
     * Removes items from a channel's store. When the playing item of the current channel is among
     * them, the play position first moves to a surviving playable item so playback can go on.
     * Returns how many items were removed.
     */
    private int removeTracks(@NonNull String channelId, List<PlayListItem> removalItems, boolean save, boolean notify) {
        PlayListStore store = ChannelManager.INSTANCE.getPlayListWithinChannel(channelId);
        if (store == null) {
            return 0;
        }
        // check requested entries in the play list before process
        List<PlayListItem> list = getOrderedItems();

        // The ordered items come from the current playlist, whichever channel channelId names; if
        // it is empty, the method returns 0 before the store is touched.
        if (list == null || list.size() == 0) {
            return 0;
        }

        int beforeOrderRemove = store.getSize();

        PlayListItem playing = store.getCurrentItem();

        int order;
        boolean needToPlayNew = false;
        boolean playingRemoved = false;

        // do-while(false) works as a block that break can leave early; it only picks a new play
        // position and never loops.
        do {
            // Position handling applies only when the channel is the current one and an item is
            // current.
            if (TextUtils.equals(channelId, ChannelManager.INSTANCE.getChannelKey()) == false
                || playing == null) {
                break;
            }

            for (PlayListItem item : removalItems) {
                if (item == null) {
                    continue;
                }
                if (item.getItemId() == playing.getItemId()) {
                    // Playback is restarted later only if it was prepared when the removal began.
                    needToPlayNew = PlaybackControl.isPrepared();
                    playingRemoved = true;
                    break;
                }
            }

            if (playingRemoved == false) {
                break;
            }

            // at this point, we need to find next source path, so get current position
            try {
                // After ++order, order is the index just past the playing item. The candidates are
                // the tail after it followed by the head before it, minus the removed items.
                // Example: 5 items with playing at 2 gives indices 3, 4, 0, 1. A playing item that
                // is last, or missing from the list, leaves the position unchanged.
                order = list.indexOf(playing);
                if (order >= 0 && ++order < list.size()) {
                    List<PlayListItem> sublist = new ArrayList<>(list.subList(order, list.size()));
                    sublist.addAll(list.subList(0, order - 1));
                    sublist.removeAll(removalItems);
                    PlayListItem theItem = PlayListItemUtils.findPlayableItem(channelId, sublist);
                    // With no playable survivor the position falls back to the first survivor, or
                    // to -1 when none is left, and the restart is cancelled.
                    if (theItem == null) {
                        if (sublist.size() > 0) {
                            setPlayPosition(sublist.get(0).getOrder(), save);
                        } else {
                            setPlayPosition(-1, save);
                        }
                        needToPlayNew = false;
                        break;
                    }
                    setPlayPosition(theItem.getOrder(), save);
                }
            } catch (Exception e) {
                Logger2.error(TAG, Log.getStackTraceString(e));
                break;
            }
        } while (false);

        // Removal happens after the new position is set, so that position points at an item that
        // survives.
        boolean result = store.removeItems(removalItems, save);

        // run playing after playlist change
        if (playingRemoved && notify == false) {
            PlaybackControl.stopPlayback();
            if (needToPlayNew && PlayListManager.getPlayableItemCount() > 0) {
                PlaybackControl.playAtIndex(getPlayPosition());
            }
        }

        // In multi mode a channel left empty is removed entirely.
        if (PlayListManager.isMultipleModeEnabled() && store.getSize() == 0) {
            ChannelManager.INSTANCE.removeChannel(channelId);
        }

        // Returns how many items were removed. Example: 10 before and 7 after gives 3. A
        // failed removal returns 0.
        return result ? beforeOrderRemove - store.getSize() : 0;
    }

    private void setPlayPosition(int index) {
        setPlayPosition(index, true);
    }

    private void setPlayPosition(int index, boolean refresh) {
        // With no current store the position change is silently dropped.
        PlayListStore store = ChannelManager.INSTANCE.getCurrentPlayList();
        if (store == null) {
            return;
        }

        store.setCurrentIndex(index, refresh);
    }

    private int getPlayPosition() {
        // Reports 0, not -1, when there is no current store.
        PlayListStore store = ChannelManager.INSTANCE.getCurrentPlayList();
        if (store == null) {
            return 0;
        }

        return store.getCurrentIndex();
    }

    /**
     * Returns the store index where the new tracks begin. New channels and listen requests return
     * addChannel's result; an empty store, an uninitialized manager or a null store give 0.
     */
    public int addItems(@NonNull String channelId, @NonNull PlayListSource source, InsertOption option, List<Track> tracks) {
        if (mInitialized == false) {
            return 0;
        }

        PlayListElement channelElem = ChannelManager.getChannel(channelId);
        // A missing channel or a listen option sends the whole batch to ChannelManager.addChannel,
        // which builds a new playlist and skips the direction logic below.
        if (channelElem == null || InsertOptionUtils.isListenOptionEnabled(option)) {
            // new channel or listen request - create new playlist set and bail out
            return ChannelManager.INSTANCE.addChannel(channelId, source.getTitle(), source.getId(),
                    PlayListItemUtils.toPlayListItems(tracks, channelId, source));
        }

        PlayListStore store = channelElem.getType();
        if (store == null) {
            return 0;
        }

        // accumulate incoming tracks in playlist item wrapper
        List<PlayListItem> listItems = PlayListItemUtils.toPlayListItems(tracks, channelId, source);

        // if empty list, this could be first call, start it at head
        if (store.getSize() == 0) {
            // Returns 0 because the batch starts at the head of the empty store.
            store.insertItems(0, listItems, true);
            return 0;
        }

        int cmdIdx = 0;
        // Direction 100 inserts at the head, 200 appends at the tail, and 300 inserts at
        // getCurrentIndex() + 1. Any other value inserts nothing.
        int direction = getDirectionForNewItemsAppended();
        // Example with 10 items and current index 3: 100 returns 0, 200 appends and returns 10,
        // 300 inserts at 4 and returns 4.
        switch (direction) {
            case 100: {
                store.insertItems(0, listItems, true);
                break;
            }
            case 200: {
                // add item at tail of current play item set
                cmdIdx = store.getSize();
                store.addItems(listItems, true);
                break;
            }
            case 300: {
                // add item to next position of current playing position
                cmdIdx = store.getCurrentIndex() + 1;
                store.insertItems(store.getCurrentIndex() + 1, listItems, true);
                break;
            }
        }

        // A ChannelInfo channel is also hidden; inserts whose source id equals the channel id
        // leave both flags alone.
        if (TextUtils.equals(source.getId(), channelId) == false) {
            // tracks came from another channel, so mark this channel as modified
            if (channelElem instanceof ChannelInfo) {
                ((ChannelInfo) channelElem).setHidden(true);
            }
            ChannelPlaylistStore.updateChannelField(channelElem, "modified", true);
        }
        return cmdIdx;
    }

    public static void clearItems() {
        clearItems(ChannelManager.INSTANCE.getChannelKey());
    }

    public static void clearItems(String channelId) {
        // playing here only means the channel is the current one; then prepared playback is
        // stopped and togglePlayback is called after the clear.
        boolean playing = TextUtils.equals(channelId, ChannelManager.INSTANCE.getChannelKey());
        PlayListStore store = ChannelManager.INSTANCE.getPlayListWithinChannel(channelId);
        if (store == null) {
            return;
        }

        store.clearItems(true);
        if (playing && PlaybackControl.isPrepared()) {
            PlaybackControl.stopPlayback();
            PlaybackControl.togglePlayback();
        }

        // As in removeTracks, multi mode removes the channel once it is emptied.
        if (PlayListManager.isMultipleModeEnabled()) {
            ChannelManager.INSTANCE.removeChannel(channelId);
        }
    }

    public void updateShuffleList() {
        PlayListStore playlistStore = ChannelManager.INSTANCE.getCurrentPlayList();
        if (playlistStore == null || playlistStore instanceof PlayListControl == false) {
            return;
        }
        PlayListControl player = (PlayListControl) playlistStore;
        // The player is switched into multiple mode before FilterListStore reshuffles, with the
        // playing item's id passed in.
        player.setMultipleMode(true);
        FilterListStore.getInstance().reshuffleKeeping(getPlayingItemId());
    }

    private List<PlayListItem> getOrderedItems() {
        return getItems(false);
    }

    private List<PlayListItem> getItems(boolean returnExposed) {
        // returnExposed becomes the checkPlayable flag of getPlayListItems, and shuffle follows
        // the current store. getOrderedItems therefore returns all items in playback order,
        // shuffled when shuffle is on.
        return getItems(returnExposed, isShuffleMode());
    }

    private List<PlayListItem> getItems(boolean returnExposed, boolean returnShuffled) {
        return PlayListManager.getPlayListItems(returnExposed, returnShuffled);
    }

    public List<AbsPlayListFilterItem> getFilterItems(FilterType filterType) {
        return getFilterItems(filterType, false);
    }

    public List<AbsPlayListFilterItem> getFilterItems(FilterType filterType, boolean refresh) {
        // With refresh, the filter receiver reloads from the full set at once, before the stored
        // items are read.
        if (refresh) {
            runLoaderOnUiThread(filterType, true);
        }

        return FilterListStore.getInstance().getItems(filterType);
    }

    public void runLoaderOnUiThread(FilterType filterType, boolean fromFullSet) {
        if (mPlayListGroupByFilterReceiver != null) {
            mPlayListGroupByFilterReceiver.refreshNow(fromFullSet, filterType);
        }
    }

    public int getActivatedFilterSetCount(FilterType ft) {
        return FilterSelection.getInstance().countSelections(ft);
    }

    public void setFilterType(FilterType filterType) {
        // Stored in memory and in preferences; this setter does not ask the receiver to refresh.
        mCurrentFilterType = filterType;
        PreferenceHelper.getInstance().setPlaylistType(filterType);
    }

    public static FilterType getCurrentFilterType() {
        return PlayListManager.getInstance().mCurrentFilterType;
    }

    public static boolean isGroupFilterMode() {
        // group-by filters apply only in single playlist mode
        return isMultipleModeEnabled() == false && FilterType.isGroupBy(getCurrentFilterType());
    }

    public List<PlayListItem> getFilteredPlayListItems(boolean includeAll) {
        // Copied into a new ArrayList, so callers can change the result without changing
        // FilterListStore's list.
        return new ArrayList<>(FilterListStore.getInstance().getPlayItems(mCurrentFilterType, includeAll));
    }

    public int getCurrentPlayListItemCount() {
        int count = 0;
        // Group filters count groups from FilterListStore and NONE counts every current item; any
        // other type gives 0.
        switch (mCurrentFilterType) {
            case SOURCE_GROUP:
                count = FilterListStore.getInstance().getSourceGroupCount();
                break;
            case ALBUM:
                count = FilterListStore.getInstance().getAlbumCount();
                break;
            case ARTIST:
                count = FilterListStore.getInstance().getArtistCount();
                break;
            case NONE:
                count = getPlayListItems(false).size();
                break;
        }

        return count;
    }

    public static boolean equalCurrentPlayListItem(PlayListItem item) {
        PlayListItem currentPlayItem = PlayListManager.getCurrentPlayListItem();
        // Matches by item id, so a clone of the current item still matches; null on either side
        // gives false.
        return !(item == null || currentPlayItem == null)
               && item.getItemId() == currentPlayItem.getItemId();
    }

    public void clearPlayListFilter(FilterType filterType) {
        FilterSelection.getInstance().clearSelections(filterType);
    }

    public void setPlayListFilter(FilterType filterType, boolean isSelection, String... ids) {
        // Selections change at once, but the receiver refreshes through postRefresh rather than
        // refreshNow.
        FilterSelection.getInstance().setSelections(filterType, isSelection, ids);

        if (mPlayListGroupByFilterReceiver != null) {
            mPlayListGroupByFilterReceiver.postRefresh(filterType);
        }
    }

    public void saveFilterState() {
        FilterSelection.getInstance().saveToCache();
    }

    public static void movePlayListItem(int from, int to) {
        movePlayListItem(from, to, true);
    }

    public static void movePlayListItem(int from, int to, boolean update) {
        PlayListStore store = ChannelManager.INSTANCE.getCurrentPlayList();
        // Reordering applies only to PlayListControl stores; update is passed straight to
        // updateItem.
        if (store != null && store instanceof PlayListControl) {
            ((PlayListControl) store).updateItem(from, to, update);
        }
    }

    public static void movePlayListItem(String channelId, int from, int to, boolean update) {
        PlayListStore store = ChannelManager.INSTANCE.getPlayListWithinChannel(channelId);
        if (store != null && store instanceof PlayListControl) {
            ((PlayListControl) store).updateItem(from, to, update);
        }
    }

    public static void syncPlayListOrder() {
        PlayListStore store = ChannelManager.INSTANCE.getCurrentPlayList();
        if (store != null && store instanceof PlayListControl) {
            ((PlayListControl) store).refresh();
        }
    }

    public static void syncPlayListOrder(String channelId) {
        PlayListStore store = ChannelManager.INSTANCE.getPlayListWithinChannel(channelId);
        if (store != null && store instanceof PlayListControl) {
            ((PlayListControl) store).refresh();
        }
    }

    @NonNull
    public static List<PlayListItemHolder> searchKeyword(String keyword) {
        return searchKeyword(null, keyword);
    }

    @NonNull
    public static List<PlayListItemHolder> searchKeyword(String channelId, String keyword) {
        List<PlayListItem> items;
        // An empty channel id searches the current playlist; otherwise the named channel is
        // searched.
        if (TextUtils.isEmpty(channelId)) {
            items = PlayListManager.getPlayListItems();
        } else {
            items = PlayListManager.getPlayListItemsByChannelId(channelId);
        }

        List<PlayListItemHolder> filteredList = new ArrayList<>();
        if (items == null) {
            return filteredList;
        }

        for (PlayListItem item : items) {
            Track track = item.getTrack();
            if (track == null) {
                continue;
            }

            String title = track.getTrackTitle();
            String artist = track.getArtistsName();

            // The title is tried first and the artist only when the title gives no match, so when
            // both match the label shows the title match.
            String matched = HangulUtils.searchMatch(title, keyword);
            if (TextUtils.isEmpty(matched)) {
                matched = HangulUtils.searchMatch(artist, keyword);
            }

            PlayListItemHolder playListItemHolder = new PlayListItemHolder(item);

            // An empty keyword keeps every item that has a track, with no label set.
            if (TextUtils.isEmpty(keyword)) {
                filteredList.add(playListItemHolder);
                continue;
            }

            if (TextUtils.isEmpty(matched)) {
                continue;
            }

            // The label holds the matched text returned by HangulUtils.searchMatch.
            if (TextUtils.isEmpty(keyword) == false) {
                playListItemHolder.setLabel(matched);
            } else {
                playListItemHolder.setLabel(null);
            }

            filteredList.add(playListItemHolder);
        }

        return filteredList;
    }
}
