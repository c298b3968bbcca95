/*
 * Plays a URL handed in by the launching intent through a bound remote playback service, and shows
 * its title, a play button, a seek bar and a volume panel. onStart starts and binds the service.
 * onServiceConnected stores the IMobileWebPlaybackService proxy, plays the intent's URL once,
 * registers playerListener and starts a once-per-second refresh posted on the seek bar. Every
 * service call goes through the shared player field, which is null before connection and after
 * disconnect, so each helper checks it first. onStop unregisters the listener, unbinds and stops
 * the refresh loop, and playback is stopped on stop or destroy only when nothing is playing.
 */
package com.nhn.android.music.webplayer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playback.ProgressCalculator;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.NetworkStater;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.view.activities.ParentsActivity;
import com.nhn.android.music.view.component.CheckedMarqueeTextView;
import com.nhn.android.music.view.component.ItemSizeProvider;
import com.nhn.android.music.view.component.MusicPlayerSeekBar;
import com.nhn.android.music.view.component.MusicPlayerVolumeLayout;
import com.nhn.android.music.view.component.PlaybackStateButton;

/**
 * Besides driving the screen, it answers ItemSizeProvider queries with values read from the
 * service, falling back to 0 when there is no connection.
 */
public class MobileWebMusicPlayActivity extends ParentsActivity implements ItemSizeProvider {

    private static final String TAG = "MobileWebMusicPlayActivity";

    CheckedMarqueeTextView sourceText;

    MusicPlayerVolumeLayout volumePanel;

    private ImageView volumeButton;

    MusicPlayerSeekBar seekBarPanel;

    private PlaybackStateButton playButton;

    /**
     * Refreshes the seek bar, then reposts itself after 1000 ms; removing pending callbacks first
     * keeps a repeated start from running two chains at once, and the loop ends on its own when
     * the activity is finishing.
     */
    Runnable progressUpdater = new Runnable() {

        @Override
        public void run() {
            if (seekBarPanel == null || isFinishing())
                return;
            updateSeekbar();
            seekBarPanel.removeCallbacks(progressUpdater);
            seekBarPanel.postDelayed(progressUpdater, 1000);
        }
    };

    /**
     * Remote proxy set in onServiceConnected and cleared in onServiceDisconnected; every use
     * checks it for null.
     */
    IMobileWebPlaybackService player = null;

    ServiceConnection serviceConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder service) {
            Logger2.debug(TAG, ">> onServiceConnected()");
            player = MobileWebPlaybackServiceStub.asInterface(service);

            // 외부에서 들어온 URL 정보로 재생
            Uri uri = getIntent().getData();

            if (uri != null) {
                String url = uri.toString();
                sourceText.setText(url);
                Logger2.debug(TAG, ">> mUrl : = " + url);

                // Replacing the intent means a later reconnect, after onStop unbinds and onStart
                // binds again, finds no data and does not replay the same URL.
                setIntent(new Intent());
                try {
                    // The current track is stopped before the new URL is handed to playMusic.
                    stopPlayback();
                    player.play();
                    playMusic(url);
                } catch (RemoteException e) {
                }
            }

            try {
                // The service's track title replaces the URL text set above, also on connections
                // that carried no URL.
                sourceText.setText(player.getCurrentTrackTitle());
                player.registerListener(playerListener);
            } catch (RemoteException e) {
            }

            updatePlayButtonImage();
            startProgressUpdates();
            updateVolumeButton();
        }

        public void onServiceDisconnected(ComponentName className) {
            Logger2.debug(TAG, ">> onServiceDisconnected()");
            // The loop is stopped before player is cleared, so no pending refresh runs against a
            // dropped connection.
            stopProgressUpdates();
            player = null;
        }
    };

    @Override
    public void onCreate(Bundle instanceState) {
        super.onCreate(instanceState);
        Logger2.debug(TAG, ">> onCreate()");
        setContentView(R.layout.activity_web_player);
        setWindowStyle();
        isLoaded();
        bindListeners();
        ToastUtils.showResToast(R.string.mobile_web_music_noti);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = new Intent(this, MobileWebPlaybackService.class);
        // Starting the service as well as binding keeps it running after unbindService in onStop,
        // so music can continue with the screen closed.
        startService(intent);
        try {
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
        }
    }

    @Override
    protected void onStop() {
        Logger2.debug(TAG, ">> onStop()");
        super.onStop();

        // Playback is stopped only when idle, so a playing track survives leaving the screen.
        if (!isPlaying()) {
            stopPlayback();
        }

        // Without a connection there is nothing to unregister, but the binding is still released.
        try {
            if (player != null && playerListener != null) {
                // Registering null replaces this activity's listener, so the service stops calling
                // back into a stopped screen.
                player.registerListener((MusicPlayListener)null);
            }

            unbindService(serviceConnection);
        } catch (Exception e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
        }

        stopProgressUpdates();
    }

    @Override
    protected void onResume() {
        Logger2.debug(TAG, ">> onResume()");
        super.onResume();
        // Refreshes right away instead of waiting for the first loop tick; with no connection yet
        // the seek bar shows zeros.
        updateSeekbar();
        updatePlayButtonImage();
        startProgressUpdates();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isPlaying()) {
            stopPlayback();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open volume panel and only finishes the activity when the panel is
        // hidden.
        if (volumePanel != null && volumePanel.isVolumeShown()) {
            volumePanel.hide();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Looks up the views; must run after setContentView and before bindListeners, which
     * dereferences these fields.
     */
    public void isLoaded() {
        Logger2.debug(TAG, ">> connectViewComponent()");

        sourceText = (CheckedMarqueeTextView)findViewById(R.id.current_playing_source_text);

        volumePanel = (MusicPlayerVolumeLayout)findViewById(R.id.player_volume_panel);
        volumeButton = (ImageView)findViewById(R.id.volume_btn);

        seekBarPanel = (MusicPlayerSeekBar)findViewById(R.id.player_seek_bar_panel);

        playButton = (PlaybackStateButton)findViewById(R.id.player_btn_play);
        playButton.setEnabled(true);
    }

    public void bindListeners() {
        Logger2.debug(TAG, ">> setEventHandler()");
        volumeButton.setOnClickListener(clickListener);
        playButton.setOnClickListener(clickListener);
        seekBarPanel.setOnSeekBarChangeListener(seekBarListener);
        volumePanel.setOnSeekBarChangeListener(volumeListener);
    }

    /**
     * Pauses when playing, otherwise passes the service's current track title to playMusic; the
     * button image is refreshed even if a remote call failed.
     */
    public void togglePlay() {
        Logger2.debug(TAG, ">> onPlayClicked()");

        if (player == null)
            return;

        try {
            if (isPlaying()) {
                player.pause();
            } else {
                playMusic(player.getCurrentTrackTitle());
            }
        } catch (RemoteException e) {
        }
        updatePlayButtonImage();
    }

    /**
     * The volume button is selected while the service's getDuration value, which the volume code
     * uses as the current volume, is above zero.
     */
    final void updateVolumeButton() {
        if (player == null)
            return;

        try {
            volumeButton.setSelected(player.getDuration() > 0);
        } catch (RemoteException e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger2.debug(TAG, ">> onKeyDown(), keyCode = " + keyCode);
        // super runs first, but both volume keys then return true regardless of its result, so
        // they drive the service volume and show the panel instead of the default handling.
        boolean keyEventConsumed = super.onKeyDown(keyCode, event);

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_VOLUME_UP: {
                    increaseVolume();
                    refreshVolumePanel();
                    return true;
                }
                case KeyEvent.KEYCODE_VOLUME_DOWN: {
                    decreaseVolume();
                    refreshVolumePanel();
                    return true;
                }
                default: {
                }
            }
        }
        return keyEventConsumed;
    }

    /**
     * Uses getPosition as the ceiling and getDuration as the current level; for example current
     * 100 and ceiling 102 give step 5 and 105, capped to 102.
     */
    private void increaseVolume() {
        if (player == null)
            return;

        try {
            int maxVolume = player.getPosition();
            int currentVolume = player.getDuration();
            int newVolume = currentVolume + volumeStep(currentVolume);
            player.setVolume(Math.min(newVolume, maxVolume));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Step is one twentieth of the level with a minimum of 1: 100 gives 5, 19 gives 1, 0 is raised
     * to 1 and gives 1.
     */
    private int volumeStep(int volume) {
        int safeVolume = Math.max(volume, 1);
        return safeVolume > 0 ? Math.max(safeVolume / 20, 1) : 1;
    }

    private void decreaseVolume() {
        if (player == null)
            return;

        try {
            int currentVolume = player.getDuration();
            int newVolume = currentVolume - volumeStep(currentVolume);

            // The floor keeps the level at zero or above; a level of 0 minus step 1 gives -1,
            // which is set as 0.
            player.setVolume(Math.max(newVolume, 0));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the panel and syncs its bar to the level just changed.
     */
    private void refreshVolumePanel() {
        volumePanel.show();
        updateProgress();
    }

    /**
     * Maps the current level onto the panel with ProgressCalculator.toPermille against the
     * ceiling; a negative ceiling skips the update, and a negative result sets the panel to 0.
     */
    private void updateProgress() {
        if (player == null)
            return;

        try {
            int maxVolume = player.getPosition();
            if (maxVolume >= 0) {
                int progress = ProgressCalculator.toPermille(player.getDuration(), maxVolume);
                if (progress >= 0) {
                    volumePanel.setProgress(progress, maxVolume);
                } else {
                    volumePanel.setProgress(0);
                }
                updateVolumeButton();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a connection and a network; without a network it shows the error, which also stops
     * playback. Other playback run through PlaybackControl is paused first.
     */
    private void playMusic(String url) {

        Logger2.debug(TAG, ">> playMusic()");
        if (player == null)
            return;

        if (!NetworkStater.getInstance().isNetworkConnected()) {
            showNetworkError();
            return;
        }

        if (PlaybackControl.isPrepared()) {
            PlaybackControl.pausePlayback();
        }

        try {
            // After play(), a prepared but idle player moves on with next(); otherwise the current
            // track is stopped, the URL is loaded, the button is refreshed and release() is
            // called.
            player.play();
            if (isPrepared() && !isPlaying()) {
                player.next();
            } else {
                player.stop();
                player.loadTrack(url);
                updatePlayButtonImage();
                player.release();
            }
        } catch (RemoteException e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Posts rather than runs the updater, so the first refresh happens on the view's message
     * queue.
     */
    final void startProgressUpdates() {
        if (seekBarPanel == null) {
            return;
        }
        seekBarPanel.post(progressUpdater);
    }

    final void stopProgressUpdates() {
        if (seekBarPanel == null) {
            return;
        }
        seekBarPanel.removeCallbacks(progressUpdater);
    }

    /**
     * Feeds getCurrentIndex as position, getVolume as buffering and getPlaylistSize as duration; a
     * remote failure leaves the bar as it was and skips re-enabling it.
     */
    final void updateSeekbar() {
        Logger2.debug(TAG, "updateSeekbar()");
        try {
            if (player == null) {
                applySeekBarState(0, 0, 0);
            } else {
                applySeekBarState(player.getCurrentIndex(), player.getVolume(), player.getPlaylistSize());
            }

            seekBarPanel.setEnabledSeekBar(true);
        } catch (RemoteException e) {
        }
    }

    final void applySeekBarState(final int progressPositionMsec, final int bufferingPositionMsec,
            final int durationMsec) {
        // A zero duration resets every field to 0 rather than scaling against it.
        if (durationMsec == 0) {

            seekBarPanel.setProgress(0);
            seekBarPanel.setProgressTime(0);
            seekBarPanel.setSecondaryProgress(0);
            seekBarPanel.setDurationTime(0);
        } else {
            // Position is scaled against the duration with ProgressCalculator.toPermille, while
            // the labels get the raw millisecond values.
            int progressPercentage = ProgressCalculator.toPermille(progressPositionMsec, durationMsec);

            seekBarPanel.setProgress(progressPercentage);

            seekBarPanel.setProgressTime(progressPositionMsec);

            // 버퍼링 정보를 보조 프로그레스로 표시
            int bufferingPercentage = ProgressCalculator.toPercent(bufferingPositionMsec);
            // The buffering value goes to toPercent on its own, without the duration.
            seekBarPanel.setSecondaryProgress(bufferingPercentage);

            seekBarPanel.setDurationTime(durationMsec);
        }
    }

    /**
     * Stops playback and resets the button along with the toast, so the screen does not show a
     * play state that cannot proceed.
     */
    private void showNetworkError() {
        ToastUtils.showResToast(R.string.network_not_connect);
        stopPlayback();
        updatePlayButtonImage();
    }

    final void stopPlayback() {
        try {
            if (player != null) {
                player.stop();
            }
        } catch (RemoteException e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Button state 0 is used with no connection or when idle, 1 while playing, and 2 when the
     * service reports neither isPrepared nor isBuffering.
     */
    final void updatePlayButtonImage() {
        Logger2.debug(TAG, ">> setPlayBtnImage()");

        if (player == null) {
            playButton.setPlaybackState(0);
            return;
        }

        if (isPrepared() || isPaused()) {
            if (isPlaying()) {
                playButton.setPlaybackState(1);
            } else {
                playButton.setPlaybackState(0);
            }
        } else {
            playButton.setPlaybackState(2);
        }
    }

    private boolean isPrepared() {
        try {
            return player != null && player.isPrepared();
        } catch (RemoteException e) {
            return false;
        }
    }

    /**
     * Reports isBuffering; unlike the other checks, a remote failure returns true, so the button
     * then takes the prepared-or-paused branch.
     */
    private boolean isPaused() {
        try {
            return player != null && player.isBuffering();
        } catch (RemoteException e) {
            return true;
        }
    }

    final boolean isPlaying() {
        try {
            return player != null && player.isPlaying();
        } catch (RemoteException e) {
            return false;
        }
    }

    /**
     * Each click also sends its click-tracking code through NClickSender.
     */
    private android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.player_btn_play:
                    togglePlay();
                    NClickSender.getInstance().requestClick("ext.play");
                    break;
                case R.id.volume_btn:
                    volumePanel.show();
                    NClickSender.getInstance().requestClick("ext.vol");
                    break;
            }
        }
    };

    /**
     * Service callbacks; most return early once the activity is finishing or disconnected.
     */
    MusicPlayListener playerListener = new MusicPlayListener() {

        @Override
        public void onTrackStart() {
            Logger2.debug(TAG, ">> onPrepared()");

            if (isFinishing() || player == null) {
                return;
            }

            updatePlayButtonImage();
        }

        @Override
        public void onTrackEnd() {
            Logger2.debug(TAG, ">> onCompletion()");

            // One final refresh shows the end position before the loop is stopped.
            updatePlayButtonImage();
            updateSeekbar();
            stopProgressUpdates();
        }

        @Override
        public void onStateChanged(int playState, boolean sendNotification) {
            if (isFinishing() || player == null) {
                return;
            }
        }

        @Override
        public boolean onSeekRequested(int seekPos, int playlistSize) {
            if (isFinishing() || player == null) {
                return false;
            }

            // A seek request resets the seek bar to zeros, shows the free-music error toast and
            // declines by returning false.
            updatePlayButtonImage();
            applySeekBarState(0, 0, 0);
            ToastUtils.showResToast(R.string.mobile_web_player_free_music_error);
            return false;
        }

        @Override
        public void onPlaylistEnd() throws RemoteException {
            updatePlayButtonImage();
            updateSeekbar();
            // The loop is restarted only if the service still reports playing, otherwise it is
            // stopped.
            if (isPlaying()) {
                startProgressUpdates();
            } else {
                stopProgressUpdates();
            }

        }

        @Override
        public IBinder asBinder() {
            return null;
        }

    };

    /**
     * Volume panel listener; only progress changes act.
     */
    private SeekBar.OnSeekBarChangeListener volumeListener = new Listener();

    private class Listener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (player == null)
                return;
            try {
                // A ceiling of zero or less ignores the change; otherwise the bar position is
                // mapped back to a level with fromPermille against the ceiling.
                int maxVolume = player.getPosition();
                if (maxVolume <= 0)
                    return;
                player.setVolume(ProgressCalculator.fromPermille(progress, maxVolume));
                updateVolumeButton();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    };

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        // While dragging, only the display follows the thumb; no seek is sent until the touch
        // ends.
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
            if (player == null) {
                return;
            }

            try {
                int durationMsec = player.getPlaylistSize();
                seekBarPanel.setProgress(progress);
                seekBarPanel.setDurationTime(durationMsec);
            } catch (RemoteException e) {
                Logger2.error(TAG, Log.getStackTraceString(e));
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            if (player == null) {
                return;
            }
            try {
                int durationMsec = player.getPlaylistSize();
                // The time label shows the thumb position turned back into milliseconds against
                // the duration.
                int progressPositionMsec = ProgressCalculator.fromPermille(seekBar.getProgress(), durationMsec);
                seekBarPanel.setProgressTime(progressPositionMsec);
                seekBarPanel.setDurationTime(durationMsec);
            } catch (RemoteException e) {
            }
        }

        public void onStopTrackingTouch(SeekBar seekBar) { // 새로운 위치로 이동
            if (player == null) {
                return;
            }
            try {

                // The bar works in thousandths and is scaled to a percent here: a thumb at 750
                // gives 75.
                int selectedProgress = Math.round(seekBarPanel.getProgress() * 100f / 1000f);

                // Seekbar가 이동되면 현재 버퍼 상태에 따라서 이동 버퍼 초과인 경우 이동하지 않도록 한다.
                // 버퍼값 조사
                int bufferingPercentage = player.getVolume();

                // 버퍼값이 이동 시키려는 위치보다 적으면 버퍼 최대값에서 멈추도록 한다.
                if (selectedProgress > bufferingPercentage) {
                    // For example, a target of 75 with a buffered value of 60 becomes 60.
                    selectedProgress = bufferingPercentage;
                }

                // The clamped percent is sent to the service together with the duration from
                // getPlaylistSize.
                player.isPositionValid(player.getPlaylistSize(), selectedProgress);
                seekBarPanel.setProgress(selectedProgress);

                seekBarPanel.setDurationTime(player.getPlaylistSize());
                // A full refresh then resets the bar from the service's own values.
                updateSeekbar();

            } catch (RemoteException e) {
            }

            // The seek click is logged even when a remote call failed, but not when there is no
            // connection.
            NClickSender.getInstance().requestClick("ext.seek");
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The stored intent is only read in onServiceConnected, so a URL arriving while already
        // bound plays on the next connection.
        setIntent(intent);
    }

    @Override
    public int showPlaylist() {
        try {
            // Outside the prepared state this reports 0 instead of the service's index.
            return isPrepared() ? player.getCurrentIndex() : 0;
        } catch (RemoteException e) {
            return 0;
        }
    }

    @Override
    public int hideLoading() {
        try {
            // With no connection this reports 0; otherwise it forwards the service's getVolume
            // value.
            return player != null ? player.getVolume() : 0;
        } catch (RemoteException e) {
            return 0;
        }
    }

    @Override
    public int onEqualizerChanged() {
        try {
            // With no connection this reports 0; otherwise it forwards the service's
            // getPlaylistSize value.
            return player != null ? player.getPlaylistSize() : 0;
        } catch (RemoteException e) {
            return 0;
        }
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_web_player);
    }

}
