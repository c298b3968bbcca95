/*
 * Static entry points that other code uses to drive playback. Play requests first check an index
 * against the active list (the radio channel in radio mode, the play list otherwise), write it to
 * PlayListManager, and then ask the service singleton to play without passing an index. State
 * queries, seeking, volume and track stepping forward to PlaybackService.getInstance() on each
 * call and keep no state here. Shuffle and repeat are read from PlayListManager instead.
 */
package com.nhn.android.music.playback;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playback.log.PlaybackLog;
import com.nhn.android.music.playback.multitracker.EqualizerAdapter;
import com.nhn.android.music.playback.multitracker.PlayableType;
import com.nhn.android.music.player.MusicPlayerActivity;
import com.nhn.android.music.playlist.ChannelManager;
import com.nhn.android.music.playlist.PlayListItem;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.playlist.RadioChannel;
import com.nhn.android.music.radio.RadioPlayerActivity;
import com.nhn.android.music.utils.ResourceUtils;

/**
 * This is a static facade over the PlaybackService singleton; most methods only forward to it.
 */
public class PlaybackControl {


    private static final String TAG = "ab";
    /**
     * Plays the current track referenced by the play list.
     */
    public static void playCurrentTrack() {
        playAtIndex(PlayListManager.getCurrentIndex());
    }

    /**
     * Same as playAtIndexWithToken with a null token.
     */
    public static void playAtIndex(int index) {
        playAtIndexWithToken(index, null);
    }

    public static void playAtIndexWithToken(int index, String token) {
        // Example: a list of 5 items accepts indices 0 to 4; index 5, index -1, or any index on an
        // empty list returns without touching the list or the service.
        int maxSize = ChannelManager.isRadioMode() ? RadioChannel.getInstance().getItemCount() : PlayListManager.getItemCount();
        if (maxSize == 0 || index < 0 || maxSize <= index) {
            return;
        }
        // The play call takes no index, so the target has to be set on PlayListManager before it
        // runs.
        PlayListManager.setPlayListIndex(index);
        PlaybackService.getInstance().playWithBitrate(StreamingBitrate.BITRATE_UNDEFINED, false, token);
    }

    /**
     * 특정 채널의 인덱스를 재생
     */
    public static void playChannelAtIndex(String channelId, int index, String token) {
        // The count comes from the requested channel, not the active one, and is checked before
        // chooseChannel, so a bad index leaves the current channel selected.
        int maxSize = PlayListManager.getItemCount(channelId);
        if (maxSize == 0 || index < 0 || maxSize <= index) {
            return;
        }

        ChannelManager.chooseChannel(channelId);
        PlayListManager.setPlayListIndex(index);
        PlaybackService.getInstance().playWithBitrate(StreamingBitrate.BITRATE_UNDEFINED, false, token);
    }

    /**
     * 특정 채널의 아이디를 가진 트랙 재생
     */
    public static void playChannelTrack(String channelId, long id) {
        // The channel switches even when no track with this id is found, in which case nothing
        // plays.
        ChannelManager.chooseChannel(channelId);
        playTrackById(id);
    }

    /**
     * 트랙 아이디를 가진 트랙 재생
     */
    public static void playTrackById(long id) {
        // Resolves the id to a play-list item and uses its order as the index, and an unknown id
        // does nothing. In radio mode playAtIndexWithToken checks that order against the radio
        // channel's count.
        PlayListItem item = PlayListManager.resolvePlayListIndexForId(id);
        if (item != null) {
            playAtIndexWithToken(item.getOrder(), null);
        }
    }

    public static boolean isPrepared() {
        return PlaybackService.getInstance().isPrepared();
    }

    public static boolean isBuffering() {
        return PlaybackService.getInstance().isPreparingState();
    }

    public static boolean isStreamingPlaying() {
        return PlaybackService.getInstance().isPlaying();
    }

    public static boolean isPlayingState() {
        return PlaybackService.getInstance().isPlayingState();
    }

    public static void pausePlayback() {
        PlaybackService.getInstance().pause();
    }

    public static void stopPlayback() {
        PlaybackService.getInstance().stop();
    }

    public static void togglePlayback() {
        PlaybackState curState = PlaybackService.getInstance().getPlaybackState();
        // The guard keeps the message string from being built when logging is off.
        if (com.nhn.android.music.utils.diagnostics.PlaybackLog.isEnabled()) {
            com.nhn.android.music.utils.diagnostics.PlaybackLog.debug(TAG, "curState : " + curState);
        }

        // STARTED pauses. PREPARING, PREPARED and PAUSED call playWithBitrate with true as the
        // second argument, while the completed, stopped, error, released and not-initialized
        // states call it with false. A state not listed here does nothing.
        switch (curState) {
            case PREPARING:
                PlaybackService.getInstance().playWithBitrate(StreamingBitrate.BITRATE_UNDEFINED, true, null);
                break;
            case STARTED:
                PlaybackService.getInstance().pause();
                break;
            case PLAYBACK_COMPLETED:
            case STOPPED:
            case ERROR:
            case RELEASED:
            case NOT_INIT:
                PlaybackService.getInstance().playWithBitrate(StreamingBitrate.BITRATE_UNDEFINED, false, null);
                break;
            case PREPARED:
            case PAUSED:
                PlaybackService.getInstance().playWithBitrate(StreamingBitrate.BITRATE_UNDEFINED, true, null);
                break;
        }
    }

    public static Track getCurrentTrack() {
        return PlaybackService.getInstance().getCurrentTrack();
    }

    public static int getProgress() {
        return PlaybackService.getInstance().getCurrentPosition();
    }

    public static void seekTo(int position) {
        PlaybackService.getInstance().seekTo(position);
    }

    public static int getDuration() {
        return PlaybackService.getInstance().getDuration();
    }

    public static int getBufferedPercent() {
        return PlaybackService.getInstance().getBufferedPercent();
    }

    /**
     * The argument is passed on unchanged as the system volume level.
     */
    public static void setVolume(int maxVolume) {
        PlaybackService.getInstance().setAudioSystemVolume(maxVolume);
    }

    public static int getVolume() {
        return PlaybackService.getInstance().getVolume();
    }

    public static int getMaxVolume() {
        return PlaybackService.getInstance().getPlaybackManager().getMaxVolume();
    }

    public static boolean increaseVolume() {
        return PlaybackService.getInstance().increaseVolume();
    }

    public static boolean decreaseVolume() {
        return PlaybackService.getInstance().decreaseVolume();
    }

    public static boolean isShuffleEnabled() {
        return PlayListManager.isShuffleMode();
    }

    public static boolean isOnline() {
        return PlaybackService.getInstance().isOnline();
    }

    /**
     * Returns the numeric id of the current StreamingBitrate; getStreamingBitrate returns the
     * value itself.
     */
    public static int getBitrateLevel() {
        return PlaybackService.getInstance().getBitrate().getId();
    }

    /**
     * Reads the same value as getBufferedPercent.
     */
    public static int getBufferPosition() {
        return PlaybackService.getInstance().getBufferedPercent();
    }

    public static PlaybackState getPlaybackState() {
        return PlaybackService.getInstance().getPlaybackState();
    }

    public static StreamingBitrate getStreamingBitrate() {
        return PlaybackService.getInstance().getBitrate();
    }

    /**
     * Repeat mode 1 counts as looping; every other mode value returns false.
     */
    public static boolean isLooping() {
        return PlayListManager.getRepeatMode() == 1;
    }

    /**
     * Next and previous go straight to the service's onAction with a string command, without
     * PlaybackRequestHandler's delays.
     */
    public static void loadNextTrack() {
        PlaybackService.getInstance().onAction("next");
    }

    public static void loadPrevTrack() {
        PlaybackService.getInstance().onAction("previous");
    }

    public static void refreshCurrentTrack() {
        PlaybackService.getInstance().playCurrent();
    }

    public static PlayableType getPlayableType() {
        return PlaybackService.getInstance().getPlayableType();
    }

    public static @NonNull EqualizerAdapter getMultiTrackerPlayer() {
        return PlaybackService.getInstance().getMultiTracker();
    }

    public static boolean isSeeking() {
        return PlaybackService.getInstance().isSeeking();
    }

    public static void cancelSeek() {
        PlaybackService.getInstance().cancelSeek();
    }

    public static void setPlayerVolume(float volume) {
        PlaybackService.getInstance().setPlayerVolume(volume);
    }

    /**
     * The string is passed unchanged to onAction, the same entry point that loadNextTrack and
     * loadPrevTrack use with their commands.
     */
    public static void setPlaybackSource(String playbackSource) {
        PlaybackService.getInstance().onAction(playbackSource);
    }

    public static boolean isSkipEnabled() {
        return PlaybackService.getInstance().isVideoMode();
    }

    public static int getQueueSize() {
        return PlaybackService.getInstance().getPlayerType();
    }

    /**
     * Forwards the media source and any number of log records, including none, to startPlayback.
     */
    public static void logPlayback(MediaSource mediaSource, PlaybackLog ... playbackLogs){
        PlaybackService.getInstance().startPlayback(mediaSource, playbackLogs);
    }

    /**
     * Same service query as isStreamingPlaying.
     */
    public static boolean isPlaybackActive() {
        return PlaybackService.getInstance().isPlaying();
    }

    /**
     * Opens the radio player in radio mode, otherwise the music player.
     */
    public static void showPlayer() {
        Context context = ResourceUtils.getAppContext();
        // FLAG_ACTIVITY_NEW_TASK is required because the launch uses the application context
        // rather than an activity.
        Intent intent = new Intent(context, ChannelManager.isRadioMode() ? RadioPlayerActivity.class : MusicPlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
