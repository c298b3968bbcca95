/*
 * Drives the mini-player layout. bindViews finds the widgets inside the host
 * BottomRegionPanelContentView and wires their clicks. The refresh methods read PlayListManager
 * and PlaybackControl to fill in track text, button states and the progress bar. bindViews has to
 * run before any refresh, since every refresh writes to the views it looks up. Clicks send
 * playback commands, open the playlist through the host's PanelCallback, or open
 * MusicPlayerActivity.
 */
package com.nhn.android.music.miniplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playback.PlaybackRequestHandler;
import com.nhn.android.music.playback.PlaybackState;
import com.nhn.android.music.playback.ProgressCalculator;
import com.nhn.android.music.player.MusicPlayerActivity;
import com.nhn.android.music.playlist.PlayListItem;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.popup.BottomNotificationHelper;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ViewClickHelper;
import com.nhn.android.music.view.component.PlaybackStateButton;
import com.nhn.android.music.miniplayer.BottomRegionPanelContentView.DisplayMode;

public class MiniPlayerPanel implements BottomPanelContent {
    private View controlMain;

    private ImageButton nextTrackButton;

    private TextView startPlayerLink;

    private ImageButton playListButton;

    private TextView trackTitleView;

    private TextView artistView;

    private PlaybackStateButton playbackButton;

    /**
     * The state seen by the last update outside skip mode. It lets PLAYBACK_COMPLETED keep the
     * button unchanged when it directly follows STARTED.
     */
    private PlaybackState lastState;

    private ProgressBar seekBar;

    BottomRegionPanelContentView panel;

    /**
     * Used only by the next-track button.
     */
    PlaybackRequestHandler playbackController = new PlaybackRequestHandler();

    @Override
    public void bindViews(Context context, BottomRegionPanelContentView panel) {
        this.panel = panel;
        seekBar = (ProgressBar)panel.findViewById(R.id.seek_bar);
        // The range is 0 to 1000. Progress comes from ProgressCalculator, and secondary progress
        // uses the buffered percent scaled by 10.
        seekBar.setMax(1000);
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);

        playListButton = (ImageButton)panel.findViewById(R.id.play_list_btn);
        playListButton.setOnClickListener(clickListener);

        trackTitleView = (TextView)panel.findViewById(R.id.mini_player_track_title);
        artistView = (TextView)panel.findViewById(R.id.mini_player_track_artist);

        playbackButton = (PlaybackStateButton)panel.findViewById(R.id.miniplayer_animation_btn);
        playbackButton.setOnClickListener(clickListener);

        nextTrackButton = (ImageButton)panel.findViewById(R.id.next_track_btn);
        nextTrackButton.setOnClickListener(clickListener);

        controlMain = panel.findViewById(R.id.mini_player_ctrl_main);
        // The lambda captures the context passed here, which openPlayer later uses to start the
        // activity.
        controlMain.setOnClickListener(view -> MiniPlayerPanel.this.onControlClicked(context, view));

        startPlayerLink = (TextView)panel.findViewById(R.id.start_player_link);

    }

    private void onControlClicked(Context context, View v) {
        // With an empty playlist the tap does nothing. Otherwise the current track's thumbnail is
        // preloaded into Glide's disk cache, and the player opens 50 ms later through the host
        // view's message queue.
        if (PlayListManager.getItemCount() > 0) {
            PlayListItem playListItem = PlayListManager.getCurrentPlayListItem();
            if (playListItem != null && playListItem.getTrack() != null) {
                MusicGlide.with(ResourceUtils.getAppContext())
                        .load(playListItem.getTrack().getThumbnailImageUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .preload();
            }
            panel.postDelayed(() -> openPlayer(context), 50);
        }
    }

    private static void openPlayer(Context context) {
        Intent intent = new Intent(context, MusicPlayerActivity.class);
        context.startActivity(intent);
        NClickSender.getInstance().requestClick("mpl.player");
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        @SuppressLint("NewApi")
        public void onClick(View v) {
            // ViewClickHelper decides whether this click goes ahead. When it refuses, none of the
            // actions below run.
            if (!ViewClickHelper.isClickAllowed(v, 200, false)) {
                return;
            }

            boolean isStreaming = false;

            PanelCallback panelCallback = panel.getCallBack();

            switch (v.getId()) {
                case R.id.play_list_btn:
                    if (panelCallback != null) {
                        panelCallback.onPlayListClicked();
                        // The host's newly-added counter is reset only when a callback exists to
                        // open the playlist.
                        panel.setPlayListItemNewlyAddedCount(0);
                    }
                    break;
                case R.id.miniplayer_animation_btn:
                    if (PlayListManager.getItemCount() > 0) {
                        // Streaming state is read before the toggle. So a tap while streaming is
                        // logged as mpl.pause and also clears the ignored alarm level; any other
                        // tap is logged as mpl.play.
                        isStreaming = PlaybackControl.isStreamingPlaying();
                        // In skip mode the tap plays the current track instead of toggling
                        // playback.
                        if (PlaybackControl.isSkipEnabled()) {
                            PlaybackControl.playCurrentTrack();
                        } else {
                            PlaybackControl.togglePlayback();
                        }

                        if (isStreaming) {
                            BottomNotificationHelper.clearIgnoringAlarmLevel();
                            NClickSender.getInstance().requestClick("mpl.pause");
                        } else {
                            NClickSender.getInstance().requestClick("mpl.play");
                        }
                    }
                    break;
                case R.id.next_track_btn:
                    // updatePlaybackButton disables this button when the playlist is empty.
                    playbackController.requestNextTrack();
                    NClickSender.getInstance().requestClick("mpl.next");
                    break;
            }
        }
    };

    private void updateTrackInfo() {
        // An empty playlist replaces the title and artist with the empty-list message and disables
        // the playlist button.
        if (PlayListManager.getItemCount() > 0) {
            startPlayerLink.setVisibility(View.GONE);
            trackTitleView.setVisibility(View.VISIBLE);
            artistView.setVisibility(View.VISIBLE);
            playListButton.setEnabled(true);
        } else {
            startPlayerLink.setVisibility(View.VISIBLE);
            startPlayerLink.setText(R.string.miniplayer_empty_list_msg);
            trackTitleView.setVisibility(View.GONE);
            artistView.setVisibility(View.GONE);
            playListButton.setEnabled(false);
        }

        // Text is overwritten only when a current item exists, so with none the previous title and
        // artist stay in the hidden views.
        PlayListItem playListItem = PlayListManager.getCurrentPlayListItem();
        if (playListItem != null) {
            Track track = playListItem.getTrack();
            String name = track.getTrackTitle();
            String artistName = track.getArtistsName();

            trackTitleView.setText(name);
            artistView.setText(artistName);

            AccessibilityDescriptions.setResourceDescription(controlMain, R.string.desc_tmpl_move_to_player, name, artistName);
        }

        // Marquee scrolling needs the TextView to be selected. Titles scroll only when a track is
        // prepared and skip mode is off; otherwise they end in an ellipsis.
        if (PlaybackControl.isPrepared() && !PlaybackControl.isSkipEnabled()) {
            trackTitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            artistView.setEllipsize(TextUtils.TruncateAt.MARQUEE);

            trackTitleView.setSelected(true);
            artistView.setSelected(true);
        } else {
            trackTitleView.setEllipsize(TextUtils.TruncateAt.END);
            artistView.setEllipsize(TextUtils.TruncateAt.END);

            trackTitleView.setSelected(false);
            artistView.setSelected(false);
        }
    }

    private void updatePlaybackButton() {
        int itemCount = PlayListManager.getItemCount();
        if (itemCount > 0) {
            nextTrackButton.setEnabled(true);
            playbackButton.setEnabled(true);
        } else {
            nextTrackButton.setEnabled(false);
            playbackButton.setEnabled(false);
        }

        // In skip mode the button is set to 0 and lastState is left unchanged.
        if (PlaybackControl.isSkipEnabled()) {
            playbackButton.setPlaybackState(0);
        } else {
            PlaybackState state = PlaybackControl.getPlaybackState();
            Logger2.debug("MiniPlayerMode", "updateControllerPanel() : " + state);
            // PREPARING and PREPARED share one button state. RELEASED leaves the button as it was
            // but still updates lastState.
            switch (state) {
                case PLAYBACK_COMPLETED:
                    // Example: STARTED followed by PLAYBACK_COMPLETED keeps the started button,
                    // while PAUSED followed by PLAYBACK_COMPLETED sets 0.
                    if (lastState == PlaybackState.STARTED) {
                        // Do nothing.
                    } else {
                        playbackButton.setPlaybackState(0);
                    }
                    break;
                case PREPARING:
                case PREPARED:
                    playbackButton.setPlaybackState(2);
                    break;
                case STARTED:
                    playbackButton.setPlaybackState(1);
                    break;
                case RELEASED:
                    break;
                default:
                    playbackButton.setPlaybackState(0);
                    break;
            }
            lastState = state;
        }
    }

    @Override
    public void refreshAll() {
        updateTrackInfo();
        updatePlaybackButton();
        refreshProgress();
    }


    @Override
    public void refreshProgress() {
        updateProgress();
    }

    @Override
    public void onPlaybackStateChanged() {
        PlaybackState state = PlaybackControl.getPlaybackState();
        // Active states redraw text, buttons and progress. Idle, error and completion states touch
        // only the buttons. A state with no case here changes nothing.
        switch (state) {
            case NOT_INIT:
            case STOPPED:
            case RELEASED:
            case ERROR:
                updatePlaybackButton();
                break;
            case PREPARING:
            case PREPARED:
            case STARTED:
            case PAUSED:
                refreshAll();
                break;
            case PLAYBACK_COMPLETED:
                updatePlaybackButton();
                break;
        }
    }

    public void updateProgress() {
        int duration = PlaybackControl.getDuration();
        int percent = PlaybackControl.getBufferedPercent();
        int position = PlaybackControl.getProgress();

        // A negative duration or a non-positive position empties both bars. Otherwise progress is
        // ProgressCalculator's permille value, and a buffered percent of 45 becomes 450 of the
        // 1000 maximum.
        if (duration < 0 || position <= 0) {
            seekBar.setProgress(0);
            seekBar.setSecondaryProgress(0);
        } else {
            seekBar.setProgress(ProgressCalculator.toPermille(position, duration));
            seekBar.setSecondaryProgress(percent * 10);
        }
    }

    @Override
    public DisplayMode getDisplayMode() {
        return DisplayMode.MINI_PLAYER_MODE;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.bottom_mini_player_mode;
    }

    @Override
    public void onResume() {
        refreshAll();
    }

    /**
     * Pausing the host leaves this panel's views and lastState as they are.
     */
    @Override
    public void onDetach() {
    }

    @Override
    public void onFocusCleared() {
        if (controlMain != null) {
            controlMain.clearFocus();
        }
    }

    @Override
    public void onPanelRefresh() {
        refreshAll();
    }

    @Override
    public void onStop() {

    }

    /**
     * Only these three view references are dropped. The other fields keep their views until this
     * object is discarded.
     */
    @Override
    public void onRelease() {
        nextTrackButton = null;
        startPlayerLink = null;
        playbackButton = null;
    }

    @Override
    public void onDestroy() {
    }
    
}
