/*
 * Turns a voice-control URL that carries a command query parameter into a playback action.
 * doProcess first calls isValidParam, which parses the query into the commandType field; an
 * invalid URI throws, and an empty current playlist shows a toast and stops. Otherwise the matched
 * command changes playback, repeat, shuffle or volume, usually with a toast, and then the player
 * screen is opened. commandType is instance state shared by the two methods, so validation has to
 * run before the switch reads it.
 */
package com.nhn.android.music.urlsheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.player.MusicPlayerFragment;
import com.nhn.android.music.playback.PlaybackService;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.utils.intent.IntentHelper;

/**
 * <pre>
 * ?command={command}
 * command : play, playNextTrack, playPrevTrack, repeatOneTrack, repeatAllTrack, shuffleOn, shuffleOff, repeatOff, volumeUp, volumeDown, stop
 * </pre>
 */
public class UrlNSpeechControlProcess extends UrlSchemeBaseProcess {
    private static final String TAG = "UrlNSpeechControlProcess";

    private Context context;
    private Uri uri;
    /**
     * Filled by isValidParam and read by the switch in doProcess; it is null before the first
     * successful parse.
     */
    private CommandType commandType;

    /**
     * Stores the context and URI only; the URI is parsed later, when doProcess runs.
     */
    public UrlNSpeechControlProcess(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public void doProcess() throws Exception {
        Logger2.debug(TAG, ">> doProcess()");

        // Validation comes first because it is also the step that sets commandType; throwing here
        // stops before any playback change.
        if (!isValidParam(uri)) {
            Logger2.error(TAG, "++ !isValidParam(mParam)");
            throw new Exception();
        }

        // With no current playlist item nothing can be controlled, so the method returns after a
        // toast without opening the player screen.
        if (PlayListManager.getCurrentPlayListItem() == null) {
            ToastUtils.showResToast(R.string.voice_search_no_playlist);
            return;
        }

        // Validation fails when the command string matched no CommandType, so commandType is set
        // here.
        switch (commandType) {
            case PLAY:
                PlaybackControl.togglePlayback();
                break;
            case PLAY_NEXT:
                // Any negative index is taken as no next track, so only the last-track toast is
                // shown and playback is not moved.
                int nextIndex = PlayListManager.findNextIndex();
                if (nextIndex >= 0) {
                    PlaybackControl.playAtIndex(nextIndex);
                } else {
                    ToastUtils.showResToast(R.string.voice_search_last_track);
                }
                break;
            case PLAY_PREV:
                // Same rule as the next-track case: a negative index only shows the first-track
                // toast.
                int prevIndex = PlayListManager.findPrevIndex();
                if (prevIndex >= 0) {
                    PlaybackControl.playAtIndex(prevIndex);
                } else {
                    ToastUtils.showResToast(R.string.voice_search_first_track);
                }
                break;
            case REPEAT_ONE:
                // Repeat modes are passed as ints: 1 for one track here, 2 for all tracks and 0
                // for off in the cases below.
                PlayListManager.setRepeatMode(1);
                ToastUtils.showResToast(R.string.voice_search_repeat_on);
                break;
            case REPEAT_ALL:
                PlayListManager.setRepeatMode(2);
                ToastUtils.showResToast(R.string.voice_search_all_repeat_on);
                break;
            case REPEAT_OFF:
                PlayListManager.setRepeatMode(0);
                ToastUtils.showResToast(R.string.voice_search_repeat_off);
                break;
            case SHUFFLE_ON:
                PlayListManager.setShuffleMode(true);
                ToastUtils.showResToast(R.string.voice_search_shuffle_on);
                break;
            case SHUFFLE_OFF:
                PlayListManager.setShuffleMode(false);
                ToastUtils.showResToast(R.string.voice_search_shuffle_off);
                break;
            case VOLUME_UP:
                PlaybackService.getInstance().increaseVolume();
                // Only the volume changes; the play/pause state is kept.
                ToastUtils.showResToast(R.string.voice_search_volume_up);
                break;
            case VOLUME_DOWN:
                PlaybackService.getInstance().decreaseVolume();
                ToastUtils.showResToast(R.string.voice_search_volume_down);
                break;
            case STOP:
                // STOP calls pausePlayback and, unlike the mode cases, shows no toast.
                PlaybackControl.pausePlayback();
                break;
        }
        // Reached after every command, including a next or previous jump that found no track, so
        // the player screen opens whenever the playlist check passes.
        startPlayerActivity();
    }

    private void startPlayerActivity() {
        Intent intent = IntentHelper.createIntent(MusicApplication.getAppContext(),
                MusicPlayerFragment.class, pageStackMaintain);
        context.startActivity(intent);
    }

    /**
     * Returns false when the URI has no "?" or the command parameter is null or empty; an unknown
     * command returns false unless commandType was already set.
     */
    public boolean isValidParam(Uri uri) throws Exception {
        Logger2.debug(TAG, ">> isValidParam()");

        String uriString = uri.toString();
        // A URI without '?' has no query string, so it fails before any parameter is read.
        if (uriString.indexOf("?") < 0) {
            Logger2.error(TAG, "parameter error!!!!");
            return false;
        }

        String commandStr = uri.getQueryParameter("command");
        Logger2.debug(TAG, "command=" + commandStr);
        if (TextUtils.isEmpty(commandStr)) {
            return false;
        }

        // Matching is exact and case-sensitive against the CommandType strings, so "Play" matches
        // nothing; the first match wins and ends the loop.
        for (CommandType type : CommandType.values()) {
            if (type.getType().equals(commandStr)) {
                commandType = type;
                break;
            }
        }

        return commandType != null;
    }

    /**
     * Each constant pairs an accepted command string with one branch of the switch in doProcess;
     * getType returns the string compared with the query value.
     */
    enum CommandType {
        PLAY("play"),
        PLAY_NEXT("playNextTrack"),
        PLAY_PREV("playPrevTrack"),
        REPEAT_ONE("repeatOneTrack"),
        REPEAT_ALL("repeatAllTrack"),
        SHUFFLE_ON("shuffleOn"),
        SHUFFLE_OFF("shuffleOff"),
        REPEAT_OFF("repeatOff"),
        VOLUME_UP("volumeUp"),
        VOLUME_DOWN("volumeDown"),
        STOP("stop");

        public String name;

        CommandType(String name) {
            this.name = name;
        }

        public String getType() {
            return name;
        }
    }
}
