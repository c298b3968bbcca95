/*
 * Plays a single audio stream in a bound service for a mobile web player, driven by a client
 * through the binder stub in a set order: registerListener stores the callback, play creates and
 * wires the MediaPlayer, loadTrack sets its data source, and release starts asynchronous
 * preparation. When preparation finishes, onPrepared starts playback, takes audio focus, shows the
 * notification and reports onTrackStart. Phone calls, headset unplugging, media buttons and audio
 * focus loss all go through pausePlayback, so each pause path gives up focus and notifies the
 * callback the same way. Stub methods are described below by what their code returns; for example,
 * getDuration returns the music stream volume.
 */
package com.nhn.android.music.webplayer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.playback.CoachMarkQueue;
import com.nhn.android.music.playback.AudioFocusHelper;
import com.nhn.android.music.playback.AudioFocusHelper.AudioFocus;
import com.nhn.android.music.utils.ActionListener;
import com.nhn.android.music.utils.DelayedCallStateListener;
import com.nhn.android.music.utils.HeadsetMonitor;
import com.nhn.android.music.utils.HeadsetStateListener;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.MediaButtonHandler;
import com.nhn.android.music.utils.TelephonyHelper;
import com.nhn.android.music.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 모바일 웹플레이어 플레이백 서비스
 */
public class MobileWebPlaybackService extends Service implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, CoachMarkQueue {

    private static final String TAG = "MobileWebPlaybackService";

    /**
     * True while a client is bound. onCompletion releases the player at track end only when this
     * is false, because then no client remains to restart it.
     */
    private boolean bound;

    private AudioFocus audioFocusState = AudioFocus.LOSS;

    /**
     * Shared by the service callbacks and the binder stub. It is null until play() and again after
     * any release, which is why nearly every entry point checks it first.
     */
    MediaPlayer mediaPlayer;
    /**
     * Set by registerListener. Each use is null-checked and wrapped in a try.
     */
    MusicPlayListener callback;
    WebPlaybackNotifier notificationHelper;

    private DelayedCallStateListener phoneStateListener;
    private AudioFocusHelper audioFocusHelper;

    /**
     * The last source accepted by setDataSource. It is also used as both title and text of the
     * notification.
     */
    String streamUrl;
    /**
     * The last buffering percentage reported. loadTrack forces it to 100 for non-http(s) sources.
     */
    int bufferPercent;
    /**
     * prepared is true from onPrepared until a stop, reset or release. looping is set through
     * setShuffle and makes onCompletion restart the track.
     */
    boolean prepared, looping;

    @Override
    public IBinder onBind(Intent intent) {
        Logger2.debug(TAG, "onBind()");
        bound = true;
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger2.debug(TAG, "onUnbind()");
        bound = false;
        // Returning true makes the system call onRebind rather than onBind when a client binds
        // again, which is where bound is set back to true.
        return true;
    }


    @Override
    public void onRebind(Intent intent) {
        Logger2.debug(TAG, "onRebind()");
        bound = true;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        notificationHelper = new WebPlaybackNotifier();
        // The notifier must exist before any playback path calls show or hide on it.
        notificationHelper.attach(this, 3013);

        registerListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger2.debug(TAG, "onDestroy");

        // Listeners are removed first so that no phone, headset or media-button event reaches a
        // player that is being released.
        unregisterListeners();

        if (this.callback != null) {
            callback = null;
        }

        // The player is released directly here, not through releaseMediaPlayer, so audio focus is
        // not abandoned on this path.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (notificationHelper != null) {
            notificationHelper.detach();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The player is discarded on any error, so the client must call play() and load again. The
        // callback's onSeekRequested answer becomes the value returned to MediaPlayer. If there is
        // no callback, or the call throws, false is returned.
        releaseMediaPlayer();
        if (callback != null) {
            try {
                return callback.onSeekRequested(what, extra);
            } catch (Exception e) {
                Logger2.error(TAG, Log.getStackTraceString(e));
            }
        }
        return false;
    }

    /**
     * Returns at once when no player exists. Otherwise it releases the player, clears prepared and
     * nulls the field. It then hides the notification and abandons focus even if release threw.
     */
    public void releaseMediaPlayer() {
        if (mediaPlayer == null) {
            return;
        }

        try {
            Logger2.debug(TAG, "MediaPlayer.release()");

            mediaPlayer.release();
            prepared = false;
            mediaPlayer = null;
        } catch (Exception e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
        }

        notificationHelper.hideNotification();
        releaseAudioFocus();
    }

    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    /**
     * Stores the percentage and forwards it to the callback via onStateChanged, with false as the
     * second argument.
     */
    public void onBufferingUpdate(MediaPlayer mediaplayer, int percent) {
        bufferPercent = percent;
        if (callback != null) {
            try {
                callback.onStateChanged((bufferPercent), false);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs after the stub's release() has called prepareAsync. Playback starts immediately, and
     * focus is requested only after start.
     */
    public void onPrepared(MediaPlayer mediaplayer) {
        Logger2.warn(TAG, "onPrepared()");

        setPrepared(true);
        mediaplayer.start();
        requestAudioFocus();

        notificationHelper.showNotification(streamUrl, streamUrl, null, true);

        if (callback != null) {
            try {
                callback.onTrackStart();
            } catch (Exception e) {

                Logger2.error(TAG, Log.getStackTraceString(e));
            }
        }

    }

    public void onCompletion(MediaPlayer mediaplayer) {
        Logger2.warn(TAG, "onCompletion()");
        try {
            // Rewinding first means any later start, whether from looping or from the stub, plays
            // from the beginning.
            mediaplayer.seekTo(0);
            if (looping) {
                mediaplayer.start();
                return;
            }

            if (callback != null) {
                callback.onTrackEnd();
            }

            notificationHelper.hideNotification();
            releaseAudioFocus();

            // An unbound service has no client to restart playback, so the player is freed at
            // track end.
            if (bound == false) {
                releaseMediaPlayer();
            }

        } catch (Exception e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
        }
    }

    private void registerListeners() {
        // The null guard keeps a single phone listener across repeated registration.
        // unregisterListeners nulls it so a new one can be created.
        if (phoneStateListener == null) {
            phoneStateListener = createPhoneStateListener();
            TelephonyHelper.listenOnMainThread(phoneStateListener);
        }

        HeadsetMonitor.getInstance().addListener(headsetListener);
        MediaButtonHandler.getInstance().addListener(playerEventListener);

        // The service is passed both as context and as the focus callback that receives the gained
        // and lost events below.
        audioFocusHelper = new AudioFocusHelper(this, this);
    }

    private void unregisterListeners() {
        if (phoneStateListener != null) {
            TelephonyHelper.listenPhoneState((PhoneStateListener) phoneStateListener);
        }

        phoneStateListener = null;

        HeadsetMonitor.getInstance().removeListener(headsetListener);
        MediaButtonHandler.getInstance().removeListener(playerEventListener);
    }


    private DelayedCallStateListener createPhoneStateListener() {
        return new DelayedCallStateListener() {
            @Override
            public void dispatchCallState(int state, String phoneNumber) {
                // Offhook and ringing pause a playing track. Idle does nothing, so playback does
                // not resume after the call.
                switch (state) {
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                    case TelephonyManager.CALL_STATE_RINGING:
                        if (isPlaying()) {
                            pausePlayback();
                        }
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        break;
                }
            }
        };
    }


    private HeadsetStateListener headsetListener = new HeadsetStateListener() {
        @Override
        public void onHeadsetStateChanged(boolean headsetConnected) {
            // 이어셋이 회수되면 플레이어를 pause 시킨다.
            if (headsetConnected == false && isPlaying()) {
                pausePlayback();
            }
        }
    };


    private ActionListener playerEventListener = new ActionListener() {
        @Override
        public void onAction(String action) {

            // Empty actions are ignored. Exceptions thrown by the playback calls are swallowed in
            // the catch below.
            if (TextUtils.isEmpty(action)) {
                return;
            }

            try {
                // toggle_pause resumes or pauses. pause and stop both only pause, which leaves the
                // player prepared.
                if ("toggle_pause".equals(action)) {
                    if (isPlaying()) {
                        pausePlayback();
                    } else {
                        startPlayback();
                    }
                } else if ("pause".equals(action)
                        || "stop".equals(action)) {

                    if (isPlaying()) {
                        pausePlayback();
                    }
                }
            } catch (Exception e) {
            }
        }
    };


    @Override
    public void onAudioFocusGained(AudioFocus focus) {
        if (isPlaying()) {
            return;
        }

        startPlayback();
    }

    @Override
    public void onAudioFocusLost(boolean canDuck) {

        if (isPlaying()) {
            pausePlayback();
            ToastUtils.showResToast(R.string.mobile_web_player_pause_msg);
        }
    }


    @Override
    public void onAudioFocusLostTransient() {
        if (isPlaying()) {
            pausePlayback();
        }
    }

    /**
     * Resumes the existing player, then shows the notification and requests focus on every start.
     * Start, pause and stop all report through onPlaylistEnd and drop a RemoteException.
     */
    final void startPlayback() {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.start();

        notificationHelper.showNotification(streamUrl, streamUrl, null, true);
        requestAudioFocus();
        try {
            if (callback != null) {
                callback.onPlaylistEnd();
            }
        } catch (RemoteException e) {
        }
    }


    final boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }


    /**
     * Pausing keeps the notification shown but abandons audio focus.
     */
    final void pausePlayback() {
        if (mediaPlayer == null) {
            return;
        }

        mediaPlayer.pause();
        releaseAudioFocus();
        try {
            if (callback != null) {
                callback.onPlaylistEnd();
            }
        } catch (RemoteException e) {
        }
    }

    /**
     * After stop the MediaPlayer must be prepared again, so prepared is cleared. Unlike the stub's
     * stop, the player is not reset here.
     */
    final void stopPlayback() {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.stop();
        prepared = false;
        notificationHelper.hideNotification();
        releaseAudioFocus();
        try {
            if (callback != null) {
                callback.onPlaylistEnd();
            }
        } catch (RemoteException e) {
        }
    }

    /**
     * audioFocusState changes only when the helper reports success.
     */
    void releaseAudioFocus() {
        if (audioFocusHelper != null && audioFocusHelper.abandonFocus()) {
            audioFocusState = AudioFocus.LOSS;
        }
    }


    void requestAudioFocus() {
        if (audioFocusHelper != null && audioFocusHelper.requestFocus()) {
            audioFocusState = AudioFocus.GAIN;
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // With START_NOT_STICKY the system does not recreate the service after killing it, so the
        // service lives through binding.
        return Service.START_NOT_STICKY;
    }

    MobileWebPlaybackServiceStub binder = new MobileWebPlaybackServiceStub() {

        @Override
        public void registerListener(MusicPlayListener wrapper) throws RemoteException {
            callback = wrapper;
        }

        @Override
        public void play() throws RemoteException {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnErrorListener(MobileWebPlaybackService.this);
                mediaPlayer.setOnCompletionListener(MobileWebPlaybackService.this);
                mediaPlayer.setOnPreparedListener(MobileWebPlaybackService.this);
                mediaPlayer.setOnBufferingUpdateListener(MobileWebPlaybackService.this);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
        }

        @Override
        public boolean isPlaying() throws RemoteException {
            if (mediaPlayer == null) {
                return false;
            }

            return mediaPlayer.isPlaying();
        }

        @Override
        public void pause() throws RemoteException {
            if (mediaPlayer == null) {
                return;
            }

            pausePlayback();
        }

        @Override
        public boolean isPrepared() throws RemoteException {
            return prepared;
        }

        @Override
        public boolean isBuffering() throws RemoteException {
            // Reports true exactly when no player exists.
            return mediaPlayer == null;
        }

        @Override
        public void next() throws RemoteException {
            if (mediaPlayer == null) {
                return;
            }

            // Resumes only a prepared player that is paused. Calls made before preparation
            // finishes do nothing.
            if (isPrepared() && !isPlaying()) {
                startPlayback();
            }
        }

        @Override
        public void stop() throws RemoteException {
            if (mediaPlayer == null) {
                return;
            }

            // reset leaves the player idle but keeps the object; prepared, the notification and
            // audio focus are cleared, as the player must be loaded and prepared again.
            mediaPlayer.reset();
            prepared = false;
            notificationHelper.hideNotification();
            releaseAudioFocus();
        }

        @Override
        public void loadTrack(String streamUrl) throws RemoteException {
            // The parameter shadows the field. The field is assigned only after setDataSource
            // succeeds.
            if (mediaPlayer == null || TextUtils.isEmpty(streamUrl)) {
                return;
            }

            try {
                // Example: a path such as %2Fsdcard%2Fa.mp3 is decoded to /sdcard/a.mp3 before
                // use, while http and https URLs are passed unchanged.
                if (!streamUrl.startsWith("http://") && !streamUrl.startsWith("https://")) {
                    // http(s)가 아닌 경로는 decode
                    try {
                        streamUrl = URLDecoder.decode(streamUrl, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        Logger2.verbose(TAG, Log.getStackTraceString(e));
                    }
                    bufferPercent = 100; // http(s)가 아닌 경로는 버퍼링 100%로 처리
                }

                mediaPlayer.setDataSource(streamUrl);
                Logger2.debug(TAG, "setDataSource : " + streamUrl);
                MobileWebPlaybackService.this.streamUrl = streamUrl;
            } catch (Exception e) {
                Logger2.error(TAG, Log.getStackTraceString(e));
                // Any failure releases the player through clearPlaylist, so play() must be called
                // again before the next load.
                clearPlaylist();
            }

        }

        @Override
        public void release() throws RemoteException {
            try {
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                Logger2.error(TAG, Log.getStackTraceString(e));
                clearPlaylist();
            }
        }

        @Override
        public boolean isPositionValid(int startPosition, int streamPosition) throws RemoteException {
            if (mediaPlayer == null) {
                return false;
            }
            // The product and division run in integer arithmetic before conversion to float, so
            // the remainder is truncated. For example, 25 and 180000 give a seek to 45000 ms, and
            // 33 and 1001 give 330 rather than 330.33.
            float floatPosition = (startPosition * streamPosition / 100);
            int intPosition = (Math.round(floatPosition));
            mediaPlayer.seekTo(intPosition);
            return true;
        }

        @Override
        public void clearPlaylist() throws RemoteException {
            if (mediaPlayer == null) {
                return;
            }

            try {
                Logger2.debug(TAG, "IMobileWebPlaybackService.release()");

                if (mediaPlayer.isPlaying()) {
                    stopPlayback();
                }
                prepared = false;
                notificationHelper.hideNotification();
                releaseAudioFocus();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void previous() throws RemoteException {

            if (mediaPlayer == null) {
                return;
            }

            try {
                // Stops without resetting, so the player must be prepared again through release()
                // before it can restart.
                stopPlayback();
            } catch (Exception e) {
                Logger2.error(TAG, Log.getStackTraceString(e));
            }
        }

        @Override
        public void setVolume(int volume) throws RemoteException {
            if (mediaPlayer == null) {
                return;
            }

            AudioManager audioManager = (AudioManager) MusicApplication.getAppContext()
                    .getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null)
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_VIBRATE);

        }

        @Override
        public int getDuration() throws RemoteException {
            if (mediaPlayer == null) {
                return 0;
            }

            AudioManager audioManager = (AudioManager) MusicApplication.getAppContext()
                    .getSystemService(Context.AUDIO_SERVICE);

            if (audioManager != null) {
                return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }

            return 0;
        }

        @Override
        public int getPosition() throws RemoteException {
            if (mediaPlayer == null) {
                return 0;
            }

            AudioManager audioManager = (AudioManager) MusicApplication.getAppContext()
                    .getSystemService(Context.AUDIO_SERVICE);

            if (audioManager != null) {
                return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            }

            return 0;
        }


        @Override
        public int getVolume() throws RemoteException {
            return bufferPercent;
        }

        @Override
        public int getCurrentIndex() throws RemoteException {
            if (mediaPlayer == null || !isPrepared()) {
                return 0;
            }

            // Returns the playback position in milliseconds, and getPlaylistSize returns the track
            // duration.
            return mediaPlayer.getCurrentPosition();
        }

        @Override
        public int getPlaylistSize() throws RemoteException {
            if (mediaPlayer == null || !isPrepared()) {
                return 0;
            }

            return mediaPlayer.getDuration();
        }

        @Override
        public void setShuffle(boolean shuffle) throws RemoteException {
            // Sets looping, which onCompletion uses to restart the track. isRepeating reads the
            // same value back.
            looping = shuffle;
        }

        @Override
        public boolean isRepeating() throws RemoteException {
            return looping;
        }

        @Override
        public String getCurrentTrackTitle() throws RemoteException {
            // Returns the last source accepted by setDataSource, or null before any successful
            // load.
            return streamUrl;
        }

    };

}
