/*
 * A base for play list fragments that turns a chosen item into a playback request. playItem first
 * calls onBeforePlay, then either plays at once or, in offline mode for a track with no download
 * link that is not local music, asks the user to confirm. Confirming turns offline mode off for
 * the channel and then plays. playById toggles play and pause if the item is already playing,
 * refreshes the shuffle list in shuffle mode, then plays in this fragment's channel or on the
 * focused list, and calls onPlaybackStarted 100 ms later.
 */
package com.nhn.android.music.playlist.ui.single;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playlist.ChannelManager;
import com.nhn.android.music.playlist.PlayListItem;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.playlist.ui.PlayListUiMode;
import com.nhn.android.music.view.activities.BaseFragment;
import com.nhn.android.music.view.component.DialogFactory;

public abstract class BasePlayListFragment extends BaseFragment {

    /**
     * Created in onCreate with the looper of the thread running it, so playById can only post
     * after onCreate.
     */
    private Handler handler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    //
    // Playable
    //

    private void playById(final long trackId) {

        final long playNowId = PlayListManager.getPlayingItemId();
        // If the requested id is already playing, playback is only paused or resumed, and
        // onPlaybackStarted is not called.
        if (playNowId == trackId) {
            PlaybackControl.togglePlayback();
            return;
        }

        if (PlayListManager.isShuffleMode()) {
            // The shuffle order is refreshed before a new track starts.
            PlayListManager.getInstance().updateShuffleList();
        }

        // should be played in the channel
        if (!TextUtils.equals(getChannelId(), ChannelManager.getFocusedChannelId())) {
            // The ids differ, so the track is played inside this fragment's channel rather than on
            // the focused list.
            PlaybackControl.playChannelTrack(getChannelId(), trackId);
        } else {
            PlaybackControl.playTrackById(trackId);
        }

        // onPlaybackStarted runs on the handler's looper 100 ms after the request, not inside this
        // call.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onPlaybackStarted();
            }
        }, 100);
    }

    protected void playItem(PlayListItem item) {
        final long trackId = item.getItemId();
        onBeforePlay();

        // Offline player mode is checked for this fragment's channel, not for the focused one.
        if (!PlayListManager.isOfflinePlayerMode(getChannelId())) {
            playById(trackId);
            return;
        }

        // offline mode
        Track t = item.getTrack();
        // Tracks with a download link or a local music source play offline without a prompt.
        if (t.hasLinkToDownloadFile() || t.isLocalMusicTrack()) {
            playById(trackId);
        } else {
            DialogFactory.createDialog(getActivity())
                    .content(R.string.popup_saveplay_release_text)
                    .positiveText(getString(R.string.play_text))
                    .onPositive((dialog, which) -> onOfflineConfirmed(trackId, dialog, which))
                    .negativeText(getString(R.string.btn_cancel))
                    .cancelable(true)
                    .show();
        }
    }

    private void onOfflineConfirmed(long trackId, final MaterialDialog dlg, final DialogAction which) {
        // Offline mode is turned off for the channel before playing; cancelling the dialog leaves
        // it unchanged and plays nothing.
        PlayListManager.setOfflinePlayerMode(getChannelId(), false);
        playById(trackId);
    }

    /**
     * Player 에게 도달하기 이전의 동작
     */
    public abstract void onBeforePlay();

    public abstract void setUiMode(PlayListUiMode mode);

    /**
     * @return Channel ID
     */
    public abstract String getChannelId();

    /**
     * Called shortly after playback of an item was requested.
     */
    public abstract void onPlaybackStarted();


}
