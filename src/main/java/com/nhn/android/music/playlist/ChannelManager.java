/*
 * Singleton that owns the playlist channels: an insertion-ordered map of at most MAX_CHANNEL_COUNT
 * channels, a sticky radio channel, and the key of the focused channel. init must run exactly
 * once; it loads channels through ChannelPlaylistStore and restores focus from PlaylistPrefs.
 * Later calls add, remove, keep or mark channels offline, write the channel list back through
 * ChannelPlaylistStore and announce changes with app-wide broadcasts. getCurrentPlayList resolves
 * the active playlist from the radio-mode flag and the focused key, and focus changes are saved to
 * PlaylistPrefs so the next init can restore them.
 */
package com.nhn.android.music.playlist;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.popup.SimpleDialogActivity;
import com.nhn.android.music.provider.MusicContentProvider;
import com.nhn.android.music.utils.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

public enum ChannelManager {

    INSTANCE;

    public static final String TAG = ChannelManager.class.getSimpleName();
    /**
     * 채널의 최대 갯수
     */
    private static final int MAX_CHANNEL_COUNT = 5;
    /**
     * 채널.
     */
    private final LinkedHashMap<String, PlayListElement> mChannelMap = new LinkedHashMap<>();
    /**
     * 고정 채널 리스트
     */
    private final LinkedHashMap<String, PlayListElement> mStickyChannelMap = new LinkedHashMap<>();
    /**
     * channelMap의 현재 channelKey.
     */
    private String mIndexChannelKey;
    /**
     * 라디오 모드 세팅여부.
     */
    private boolean mIsRadioMode;
    /**
     * 초기화 여부.
     */
    private boolean mInitialized;

    public static ChannelManager getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    public static int getChannelCount() {
        return INSTANCE.mChannelMap.size();
    }

    /**
     * Must be called once; a second call throws IllegalStateException from initInternal, outside
     * its catch block.
     */
    public void init(Context context) {
        initInternal(context);
    }

    private void initInternal(Context context) {
        if (mInitialized) {
            throw new IllegalStateException("ChannelManager is already initialized");
        }
        try {
            mChannelMap.putAll(ChannelPlaylistStore.loadChannelMap(context.getContentResolver(), MAX_CHANNEL_COUNT));
            // Registered only if loading did not throw, so after a failed load getCurrentPlayList
            // in radio mode returns null.
            mStickyChannelMap.put("GROUP_RADIO", RadioChannel.getInstance());

            // With channels present, the saved focus is kept only if that channel exists and has
            // items; otherwise the newest channel (last key) is focused and its playlist rewound
            // to index 0.
            if (mChannelMap.size() > 0) {
                String channelId = PlaylistPrefs.getFocusedChannelId();
                if (!isValidChannel(channelId)) {
                    channelId = findCandidateChannelId();
                    resetIndexChannel(channelId);
                } else {
                    chooseChannel(channelId);
                }
            }
        } catch (IllegalStateException e) {
            // Database open failures arrive here as IllegalStateException; the alert is skipped
            // when the provider already reports a failed upgrade.
            Logger2.error(TAG, Log.getStackTraceString(e));

            if (!MusicContentProvider.isDbUpgradeFailed()) {
                SimpleDialogActivity.show(context, context.getString(R.string.alert_failed_open_database));
            }
        }
        // The broadcast and the flag are set even after a failed load, so init cannot be run again
        // afterwards.
        sendChannelInitializedIntent();
        mInitialized = true;
    }

    public String getChannelKey() {
        return mIndexChannelKey;
    }

    public void setChannelKey(String channelKey) {
        mIndexChannelKey = channelKey;
    }

    public static boolean isRadioMode() {
        return INSTANCE.mIsRadioMode;
    }

    public static void setRadioMode(boolean radioMode) {
        // Returns early when the mode is unchanged, so listeners hear only real switches.
        if (INSTANCE.mIsRadioMode == radioMode)
            return;

        INSTANCE.mIsRadioMode = radioMode;

        // Broadcast errors are swallowed, and the new mode stays set either way.
        try {
            Intent intent = new Intent(
                    "com.nhn.android.music.intent.action.CHANNEL_TYPE_CHANGED");
            MusicApplication.getAppContext().sendBroadcast(intent);
        } catch (Exception e) {
        }
    }

    /**
     * A taken id gets one random suffix from 0 to 999 appended, e.g. an existing "mix" becomes
     * something like "mix_417"; a free id is returned unchanged.
     */
    public static String generateChannelId(String channelId) {
        if (containsChannel(channelId)) {
            return channelId + "_" + new Random().nextInt(1000);
        }
        return channelId;
    }

    public static PlayListElement getChannel(String channelId) {
        // Null or empty ids return null without touching the map.
        if (TextUtils.isEmpty(channelId))
            return null;

        return INSTANCE.mChannelMap.get(channelId);
    }

    public static PlayListElement getFocusedChannel() {
        return getChannel(getFocusedChannelId());
    }

    public static boolean containsChannel(String channelId) {
        return getChannel(channelId) != null;
    }

    public static List<PlayListElement> getChannels() {
        // Copies the values and reverses them, so the newest channel comes first; callers may
        // change the list without affecting the map.
        List<PlayListElement> channels = new ArrayList<PlayListElement>(INSTANCE.mChannelMap.values());
        Collections.reverse(channels);
        return channels;
    }

    public static String getFocusedChannelId() {
        try {
            // An unknown or null focus key makes get return null, and the resulting
            // NullPointerException is caught so the method returns null.
            return INSTANCE.mChannelMap.get(INSTANCE.mIndexChannelKey).getName();
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * A channel counts as valid only when it exists and its playlist store is non-null and holds
     * at least one item.
     */
    private boolean isValidChannel(String channelId) {
        if (channelId == null)
            return false;
        PlayListElement element = mChannelMap.get(channelId);
        if (element != null) {
            PlayListStore playlistStore = element.getType();
            return playlistStore != null && playlistStore.getSize() > 0;
        }
        return false;
    }

    private String findCandidateChannelId() {
        String channelId = null;
        try {
            // Keys keep insertion order, so the last one is the most recently added channel; on an
            // empty map the index is -1, the exception is caught, and null is returned.
            channelId = (String) mChannelMap.keySet().toArray()[mChannelMap.size() - 1];
            Logger2.debug(TAG, "find candidate Channel Id : " + channelId);
        } catch (Exception e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
        }
        return channelId;
    }

    public PlayListStore getCurrentPlayList() {
        // In radio mode the sticky radio entry is used and the focused key is ignored.
        if (mIsRadioMode) {
            PlayListElement element = mStickyChannelMap.get("GROUP_RADIO");
            if (element == null)
                return null;

            return element.getType();
        } else {
            PlayListElement channel = mChannelMap.get(mIndexChannelKey);
            if (channel == null) {
                Logger2.verbose(TAG, "## getCurrentPlayList() - Could not find current channel : " + mIndexChannelKey);
                return null;
            }

            return channel.getType();
        }
    }

    /**
     * 주어진 채널 아이디에 해당하는 플레이리스트를 반환 합니다.
     */
    public PlayListStore getPlayListWithinChannel(String channelId) {
        Logger2.debug(TAG, "### getPlayListWithinChannel() : " + channelId);

        PlayListElement channel = mChannelMap.get(channelId);
        if (channel == null) {
            Logger2.verbose(TAG, "Could not find the channel : " + channelId);
            return null;
        }
        return channel.getType();
    }

    /**
     * 채널의 저장/저장안함 상태를 바꿀 수 있는지 체크한다.
     */
    public static int getKeepState(PlayListElement channel, boolean isKeep) {
        // Result codes, traced over getChannels() (newest first): 0 when the channel is null,
        // already in the requested state, or not a ChannelInfo; 3 when unkeeping and the channel
        // itself is reached before any other kept channel; 1 when another kept channel is reached
        // first; 2 when no other channel is kept. Example: keeping C while B is kept gives 1.
        if (channel == null) {
            return 0;
        }

        if (channel.isKept() == isKeep) {
            return 0;
        }

        if (!(channel instanceof ChannelInfo)) {
            return 0;
        }

        for (PlayListElement playListElement : getChannels()) {
            if (TextUtils.equals(playListElement.getName(), channel.getName())) {
                if (playListElement.isKept() && !isKeep) {
                    return 3;
                }

                continue;
            }
            if (playListElement.isKept()) {
                return 1;
            }
        }

        return 2;
    }

    public static boolean setKeep(String channelId, boolean isKeep) {
        return setKeep(channelId, isKeep, false);
    }

    public static boolean setKeep(String channelId, boolean isKeep, boolean forceSave) {
        return INSTANCE.setKeepChannel(channelId, isKeep, forceSave);
    }

    private boolean setKeepChannel(String channelId, boolean isKeep, boolean forceSave) {
        PlayListElement channel = mChannelMap.get(channelId);
        // A 0 result also covers non-ChannelInfo channels, so the cast further down only runs on a
        // ChannelInfo.
        int keepState = getKeepState(channel, isKeep);

        if (keepState == 0) {
            return false;
        }

        // Code 1 means another channel is already kept; that is overridden only with forceSave.
        if (keepState == 1 && !forceSave) {
            return false;
        }

        // Clears the kept flag on every ChannelInfo first, so afterwards the target's new state is
        // the only kept flag left.
        if (forceSave) {
            for (PlayListElement each : getChannels()) {
                if (each instanceof ChannelInfo) {
                    ChannelInfo channelInfo = (ChannelInfo) each;
                    channelInfo.setKept(false);
                }
            }
        }

        ChannelInfo channelInfo = (ChannelInfo) channel;
        channelInfo.setKept(isKeep);

        // The whole map is rewritten to the store, not just the changed channel.
        ChannelPlaylistStore.insertChannels(new ArrayList<>(mChannelMap.values()));

        return true;
    }

    public static boolean setEnabledOffline(String channelId, boolean offline) {
        return INSTANCE.setEnabledOfflineByChannel(channelId, offline);
    }

    /**
     * Returns false only for an unknown, null or empty id; otherwise the flag is set and every
     * channel is written back to the store.
     */
    private boolean setEnabledOfflineByChannel(String channelId, boolean offline) {
        PlayListElement channel = ChannelManager.getChannel(channelId);
        if (channel == null) {
            return false;
        }

        ChannelInfo channelInfo = (ChannelInfo) channel;
        channelInfo.setOffline(offline);

        ChannelPlaylistStore.insertChannels(new ArrayList<>(mChannelMap.values()));

        return true;
    }

    /**
     * Walks keys in insertion order and returns the first non-empty key that is not kept, which is
     * the oldest channel that may be evicted; returns null when every key is empty or kept.
     */
    private String getOldestChannelId(List<String> channelKeyList) {
        String deleteChannelKey = null;
        for (String channelKey : channelKeyList) {
            if (TextUtils.isEmpty(channelKey)) {
                continue;
            }

            if (!isKeepChannel(channelKey)) {
                deleteChannelKey = channelKey;
                break;
            }
        }

        return deleteChannelKey;
    }

    public static boolean isKeepChannel(String channelId) {
        if (TextUtils.isEmpty(channelId))
            return false;
        PlayListElement element = INSTANCE.mChannelMap.get(channelId);
        return element != null && element.isKept();
    }

    /**
     * Unknown ids and the already-focused id are ignored, so the focus broadcast fires only on a
     * real change; the new choice is also saved for the next init.
     */
    public static void chooseChannel(String channelId) {
        if (!INSTANCE.mChannelMap.containsKey(channelId))
            return;

        if (TextUtils.equals(INSTANCE.getChannelKey(), channelId)) {
            return;
        }

        INSTANCE.setChannelKey(channelId);

        PlaylistPrefs.setFocusedChannelId(channelId);

        INSTANCE.sendChannelFocusChangedIntent();
    }

    public void removeChannelsExceptId(String exceptId) {
        // Entries are removed through the iterator so the map can shrink during the loop; the
        // focused key is left as it was.
        for (Iterator<String> channelIterator = mChannelMap.keySet().iterator(); channelIterator.hasNext(); ) {
            String channelKey = channelIterator.next();
            if (TextUtils.equals(channelKey, exceptId))
                continue;

            PlayListElement element = mChannelMap.get(channelKey);
            if (element != null) {
                deleteChannelWithPlayList(element);
                channelIterator.remove();
            }
        }
    }

    /**
     * Clears the in-memory items, then deletes the channel row and its playlist rows from the
     * store.
     */
    private void deleteChannelWithPlayList(PlayListElement channel) {
        if (channel != null) {
            PlayListStore playlistStore = channel.getType();
            if (playlistStore != null) {
                playlistStore.clearItems(false);
            }

            String channelId = channel.getName();
            ChannelPlaylistStore.deleteChannel(channelId);
            ChannelPlaylistStore.deletePlaylistsByChannel(channelId);
        }
    }

    public int addChannel(String channelKey, String channelId, String name, List<PlayListItem> list) {
        int result = 0;
        // Re-adding an existing key deletes the old channel first, so the new one goes to the end
        // instead of being duplicated. Example: with five unkept channels A to E, adding F evicts
        // A, while re-adding C drops the old C, leaves four, and evicts nothing.
        PlayListElement exist = mChannelMap.remove(channelKey);
        if (exist != null) {
            deleteChannelWithPlayList(exist);
        }

        // At capacity the oldest unkept channel is evicted; when all are kept, remove(null) finds
        // nothing and no channel is dropped.
        if (mChannelMap.size() >= MAX_CHANNEL_COUNT) {
            String deleteChannelKey = getOldestChannelId(new ArrayList<>(mChannelMap.keySet()));
            Logger2.debug(TAG, "## remove oldest channel : " + deleteChannelKey);
            exist = mChannelMap.remove(deleteChannelKey);
            if (exist != null) {
                deleteChannelWithPlayList(exist);
            }
        }

        ChannelPlayList playlistStore = new ChannelPlayList();
        playlistStore.insertItems(0, list, false);
        // The shuffle state comes from the sequence preference, not from the removed channel.
        playlistStore.setShuffled(PreferenceHelper.getInstance().isSequenceInfo());

        mChannelMap.put(channelKey, new ChannelInfo(channelKey, channelId, name, false, false, false, playlistStore));

        // DB에 반영
        ChannelPlaylistStore.insertChannels(new ArrayList<>(mChannelMap.values()));

        // The new channel takes focus directly, without the focus-changed broadcast that
        // chooseChannel sends; the count-changed broadcast follows instead.
        mIndexChannelKey = channelKey;

        PlaylistPrefs.setFocusedChannelId(channelKey);

        playlistStore.broadcastUpdate();

        sendChannelCountChangedIntent();

        return result;
    }

    public void removeChannel(String channelKey) {
        Logger2.debug(TAG, "## remove channel : " + channelKey);

        PlayListElement channel = mChannelMap.remove(channelKey);
        boolean resetIndex = false;

        if (channel != null) {
            deleteChannelWithPlayList(channel);

            // Removing the focused channel moves focus to the newest remaining channel, or to null
            // when none remain.
            if (TextUtils.equals(channel.getName(), mIndexChannelKey)) {
                resetIndex = true;
                String channelId = null;
                if (!mChannelMap.isEmpty()) {
                    channelId = (String) mChannelMap.keySet().toArray()[mChannelMap.size() - 1];
                }
                resetIndexChannel(channelId);
            }
        }

        sendChannelCountChangedIntent();

        // 현재 채널을 삭제한 경우
        if (resetIndex && PlaybackControl.isPrepared()) {
            // Runs after the count broadcast, so listeners see the new channel list before
            // playback is stopped and toggled.
            PlaybackControl.stopPlayback();
            PlaybackControl.togglePlayback();
        }
    }

    private void resetIndexChannel(String indexChannelKey) {
        Logger2.debug(TAG, "### resetIndexChannel() : " + indexChannelKey);

        // Rewinds the playlist to index 0 only for a valid channel, but the key and the saved
        // focus are set in every case, null included.
        if (isValidChannel(indexChannelKey)) {
            PlayListElement channelInfo = mChannelMap.get(indexChannelKey);
            if (channelInfo != null) {
                PlayListStore playListStore = channelInfo.getType();
                if (playListStore != null) {
                    playListStore.setCurrentIndex(0, true);
                    PlaylistPrefs.setPlayingItemIndex(0);
                }
            }
        }
        this.mIndexChannelKey = indexChannelKey;
        PlaylistPrefs.setFocusedChannelId(this.mIndexChannelKey);
    }

    private void sendChannelCountChangedIntent() {
        Intent intent = new Intent("com.nhn.android.music.intent.action.PLAYLIST_CHANGED");
        intent.putExtra("PLAYLIST_EVENT", 211);
        MusicApplication.getAppContext().sendBroadcast(intent);
    }

    private void sendChannelFocusChangedIntent() {
        Intent intent = new Intent("com.nhn.android.music.intent.action.CHANNEL_FOCUS_CHANGED");
        MusicApplication.getAppContext().sendBroadcast(intent);
    }

    private void sendChannelInitializedIntent() {
        Intent intent = new Intent("com.nhn.android.music.intent.action.CHANNEL_INITIALIZED");
        MusicApplication.getAppContext().sendBroadcast(intent);
    }
}
