package com.nhn.android.music.playback;

import android.support.annotation.NonNull;

import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playback.log.PlaybackLog;
import com.nhn.android.music.playback.multitracker.EqualizerAdapter;
import com.nhn.android.music.playback.multitracker.PlayableType;
import com.nhn.android.music.playlist.ChannelManager;
import com.nhn.android.music.playlist.PlayListItem;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.playlist.RadioChannel;

/**
 * This is a static facade over the PlaybackController2 singleton; most methods only forward to it.
 */
public class PlaybackControl {


    private static final String TAG = "ab";
    /**
     * Plays the current track referenced by the play list.
     */
    public static void playCurrentTrack() {
        playAtIndex(PlayListManager.getCurrentIndex());
    }

    public static void playAtIndex(int index) {
        playAtIndexWithToken(index, null);
    }

    /**
     * The bound is the radio channel size in radio mode, otherwise the play list size. An empty
     * list or an index outside 0..size-1 is ignored without error.
     */
    public static void playAtIndexWithToken(int index, String token) {
        int maxSize = ChannelManager.isRadioMode() ? RadioChannel.getInstance().getItemCount() : PlayListManager.getItemCount();
        if (maxSize == 0 || index < 0 || maxSize <= index) {
            return;
        }
        PlayListManager.setPlayListIndex(index);
        // BITRATE_UNDEFINED lets the controller choose the bitrate, which becomes AAC when the
        // streaming URL is built.
        PlaybackController2.getInstance().playWithBitrate(StreamingBitrate.BITRATE_UNDEFINED, false, token);
    }

    /**
     * 특정 채널의 인덱스를 재생
     */
    public static void playChannelAtIndex(String channelId, int index, String token) {
        // The bound is checked against the given channel before it is selected, so an invalid
        // index does not switch channels.
        int maxSize = PlayListManager.getItemCount(channelId);
        if (maxSize == 0 || index < 0 || maxSize <= index) {
            return;
        }

        ChannelManager.chooseChannel(channelId);
        PlayListManager.setPlayListIndex(index);
        PlaybackController2.getInstance().playWithBitrate(StreamingBitrate.BITRATE_UNDEFINED, false, token);
    }

    /**
     * 특정 채널의 아이디를 가진 트랙 재생
     */
    public static void playChannelTrack(String channelId, long id) {
        // The channel is chosen before the lookup, so the id is resolved in that channel, and it
        // stays chosen even if the id is not found.
        ChannelManager.chooseChannel(channelId);
        playTrackById(id);
    }

    /**
     * 트랙 아이디를 가진 트랙 재생
     */
    public static void playTrackById(long id) {
        // An unknown id results in no playback.
        PlayListItem item = PlayListManager.resolvePlayListIndexForId(id);
        if (item != null) {
            playAtIndexWithToken(item.getIndex(), null);
        }
    }

    public static boolean isPrepared() {
        return PlaybackController2.getInstance().isPrepared();
    }

    public static boolean isBuffering() {
        return PlaybackController2.getInstance().isBuffering();
    }

    public static boolean isStreamingPlaying() {
        return PlaybackController2.getInstance().isStreamingPlaying();
    }

    public static boolean isPlayingState() {
        return PlaybackController2.getInstance().isPlayingState();
    }

    public static void pausePlayback() {
        PlaybackController2.getInstance().pause();
    }

    public static void resumePlayback() {
        PlaybackController2.getInstance().resume();
    }

    public static void togglePlayback() {
        // Called from the play/pause button; the action depends on the current state.
        PlaybackState curState = PlaybackController2.getInstance().getPlaybackState();
        if (com.nhn.android.music.utils.diagnostics.PlaybackLog.isEnabled()) {
            com.nhn.android.music.utils.diagnostics.PlaybackLog.debug(TAG, "curState : " + curState);
        }

        switch (curState) {
            // Treats a track that is still preparing as a request to play.
            case PREPARING:
                PlaybackController2.getInstance().resume();
                break;
            case STARTED:
                PlaybackController2.getInstance().pause();
                break;
            case PLAYBACK_COMPLETED:
            case STOPPED:
            case ERROR:
            case RELEASED:
            case NOT_INIT:
                // Terminal or uninitialised states restart playback with the second argument set
                // to false.
                PlaybackController2.getInstance().playWithBitrate(StreamingBitrate.BITRATE_UNDEFINED, false, null);
                break;
            case PREPARED:
            case PAUSED:
                // Prepared or paused states call playWithBitrate with true, unlike the restart
                // case above.
                PlaybackController2.getInstance().playWithBitrate(StreamingBitrate.BITRATE_UNDEFINED, true, null);
                break;
        }
    }

    public static Track getCurrentTrack() {
        return PlaybackController2.getInstance().getCurrentTrack();
    }

    public static int getProgress() {
        return PlaybackController2.getInstance().getProgress();
    }

    public static void seekTo(int position) {
        PlaybackController2.getInstance().seekTo(position);
    }

    public static int getDuration() {
        return PlaybackController2.getInstance().getDuration();
    }

    public static int getBufferedPercent() {
        return PlaybackController2.getInstance().getBufferedPercent();
    }

    /**
     * The argument is forwarded to the controller as an audio system volume.
     */
    public static void setVolume(int maxVolume) {
        PlaybackController2.getInstance().setAudioSystemVolume(maxVolume);
    }

    public static boolean isShuffleEnabled() {
        return PlaybackController2.getInstance().isShuffleEnabled();
    }

    public static boolean isOnline() {
        return PlaybackController2.getInstance().isOnline();
    }

    public static int getBitrateLevel() {
        return PlaybackController2.getInstance().getBitrateLevel();
    }

    public static int getBufferPosition() {
        return PlaybackController2.getInstance().getBufferPosition();
    }

    public static PlaybackState getPlaybackState() {
        return PlaybackController2.getInstance().getPlaybackState();
    }

    public static StreamingBitrate getStreamingBitrate() {
        return PlaybackController2.getInstance().getStreamingBitrate();
    }

    public static boolean isLooping() {
        return PlaybackController2.getInstance().isLooping();
    }

    public static void loadNextTrack() {
        PlaybackController2.getInstance().loadNextTrack();
    }

    public static void loadPrevTrack() {
        PlaybackController2.getInstance().loadPrevTrack();
    }

    public static void refreshCurrentTrack() {
        PlaybackController2.getInstance().refreshCurrentTrack();
    }

    public static PlayableType getPlayableType() {
        return PlaybackController2.getInstance().getPlayableType();
    }

    public static @NonNull EqualizerAdapter getMultiTrackerPlayer() {
        return PlaybackController2.getInstance().getMultiTrackerPlayer();
    }

    public static boolean isSeeking() {
        return PlaybackController2.getInstance().isSeeking();
    }

    public static void cancelSeek() {
        PlaybackController2.getInstance().cancelSeek();
    }

    public static void setPlaybackSpeed(float speed) {
        PlaybackController2.getInstance().setPlaybackSpeed(speed);
    }

    public static void setPlaybackSource(String playbackSource) {
        PlaybackController2.getInstance().setPlaybackSource(playbackSource);
    }

    public static boolean isSkipEnabled() {
        return PlaybackController2.getInstance().isSkipEnabled();
    }

    public static int getQueueSize() {
        return PlaybackController2.getInstance().getQueueSize();
    }

    public static void logPlayback(MediaSource mediaSource, PlaybackLog ... playbackLogs){
        PlaybackController2.getInstance().logPlayback(mediaSource, playbackLogs);
    }

    public static boolean isPlaybackActive() {
        return PlaybackController2.getInstance().isPlaybackActive();
    }
}
