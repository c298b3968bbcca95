/*
 * Full-screen remote controller for playback on the selected media route. It reads state from
 * PlaybackControl and the current PlaybackManager item, and turns buttons, seek bar drags, volume
 * keys and touch gestures into playback, volume and route commands. onCreate captures the route,
 * registers listeners and starts a one-second progress poll. Route callbacks, playback-state
 * broadcasts and onResume feed into refreshCastState, which either closes the screen or redraws
 * the play button, controls and metadata. The adjustMode and seeking fields are shared by the
 * gesture listener, the seek bar listener and updatePlayButton. A back-stack option fragment
 * stores a receiver play mode in preferences and broadcasts it locally.
 */
package com.nhn.android.music.playback.mediacasting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.support.v7.media.MediaRouter.RouteInfo;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nhn.android.music.R;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playback.PlaybackService;
import com.nhn.android.music.playback.PlaybackManager;
import com.nhn.android.music.playback.PlaybackRequestHandler;
import com.nhn.android.music.playback.PlaybackState;
import com.nhn.android.music.playback.PlaybackStateBroadcaster;
import com.nhn.android.music.playback.PlaybackListener;
import com.nhn.android.music.playback.MediaSource;
import com.nhn.android.music.playback.ProgressCalculator;
import com.nhn.android.music.playback.KeyEventConsumer;
import com.nhn.android.music.playback.PlaybackListenerAdapter;
import com.nhn.android.music.playlist.ChannelManager;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.tag.TagSpans;
import com.nhn.android.music.task.IntervalProgressTask;
import com.nhn.android.music.utils.DateTimeUtils;
import com.nhn.android.music.utils.NetworkMonitorFactory;
import com.nhn.android.music.utils.NetworkStateMonitor;
import com.nhn.android.music.utils.NetworkUtils;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.StatSender;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.color.ColorHelper;
import com.nhn.android.music.view.activities.BaseFragment;
import com.nhn.android.music.view.component.MusicPlayerSeekBar.SeekBarUiMode;
import com.nhn.android.music.view.component.MediaControllerSeekBar;
import com.nhn.android.music.view.component.MediaControllerSeekBarBackgroundView;

public class MediaRouteControllerActivity extends FragmentActivity {

    static final String logTag = MediaRouteControllerActivity.class.getSimpleName();

    MediaRouter mediaRouter;

    private NetworkStateMonitor networkMonitor;

    /**
     * Route that was selected when the controller was created.
     */
    RouteInfo selectedRoute;

    /**
     * Added in onAttachedToWindow and removed in onDetachedFromWindow, so route events are
     * delivered only while the window is attached.
     */
    private ControllerRouteCallback routerCallback = new ControllerRouteCallback(this);

    /**
     * Paging touch slop in pixels. A vertical scroll must travel at least this far, with
     * horizontal drift no more than this, before volume mode starts.
     */
    int touchSlop;

    /**
     * 0 = None, 1 = Volume gesture, 2 = Volume key/button
     */
    int adjustMode = 0;

    /**
     * True between the seek bar's start and stop tracking callbacks. While set, progress polling
     * leaves the bar alone and touch gestures are not intercepted.
     */
    boolean seeking;

    private GestureDetectorCompat gestureDetector;

    /**
     * Registered with playbackCallback in onCreate and unregistered in onDestroy.
     */
    private PlaybackStateBroadcaster playbackListener = new PlaybackStateBroadcaster();

    /**
     * Receives the message built by scheduleSeek; pending what 0 messages are also removed when a
     * vertical scroll enters volume mode.
     */
    final ControllerHandler progressHandler = new ControllerHandler(this);

    /**
     * Issues next and previous track requests for the skip buttons, which horizontal flings also
     * reach through performClick.
     */
    final PlaybackRequestHandler trackSkipper = new PlaybackRequestHandler();

    private Vibrator vibrator;

    /**
     * Non-null while a polling task exists; startProgressTimer refuses to start a second one while
     * it is running, and stopProgressTimer clears it.
     */
    private IntervalProgressTask countdownTask;

    /**
     * Height of the visible window frame, measured after the first layout pass. It is 0 until
     * then, which makes volumeToPixels return 0 and changeVolume do nothing.
     */
    private int screenHeight;

    private FragmentManager fragmentManager;

    /**
     * Set at the end of onCreate, so refreshCastState skips the redraw until every view is bound
     * and initialised.
     */
    private boolean ready;

    /**
     * True after showOptionFragment ran its transaction, and cleared on a back stack change or by
     * closeOptionFragment. While true, touches are not fed to the gesture detector, so the
     * fragment gets them undisturbed.
     */
    private boolean backStackPending;

    /**
     * Updated by the network monitor callback. When false, gestures are not intercepted.
     */
    private boolean wifiConnected;

    @BindView(R.id.btn_volume_up)
    ImageButton mBtnVolumeUp;

    @BindView(R.id.btn_volume_down)
    ImageButton mBtnVolumeDown;

    @BindView(R.id.btn_prev)
    ImageButton mBtnPrev;

    @BindView(R.id.btn_next)
    ImageButton mBtnNext;

    @BindView(R.id.btn_play)
    ImageButton mBtnPlay;

    @BindView(R.id.btn_disconnect)
    ImageButton mBtnDisconnect;

    @BindView(R.id.btn_close)
    ImageButton mBtnClose;

    @BindView(R.id.btn_option)
    TextView mBtnOption;

    @BindView(R.id.metadata_title)
    TextView mMetadataTitle;

    @BindView(R.id.metadata_artist)
    TextView mMetadataArtist;

    @BindView(R.id.seek_bar)
    MediaControllerSeekBar mSeekBar;

    @BindView(R.id.seekbar_bg_view)
    MediaControllerSeekBarBackgroundView mVolumeIndicatorView;

    @BindView(R.id.seek_remain_time)
    TextView mSeekRemainTime;

    @BindView(R.id.media_route_controller_loading_progress)
    ProgressBar mLoadingProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mediaRouter = MediaRouter.getInstance(getApplicationContext());
        // The route is captured once. refreshCastState asks this object whether it is still
        // selected, so selecting any other route also ends this screen.
        selectedRoute = mediaRouter.getSelectedRoute();
        networkMonitor = new NetworkMonitorFactory().createNetworkMonitor(this, (s) -> onNetworkStateChanged(s));
        playbackListener.register(this, playbackCallback);

        gestureDetector = new GestureDetectorCompat(this, gestureListener);
        // With long-press disabled, a finger held still before dragging still produces scroll
        // events for the volume gesture.
        gestureDetector.setIsLongpressEnabled(false);
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(this));
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        fragmentManager = getSupportFragmentManager();
        fragmentManager.addOnBackStackChangedListener(this::onBackStackChanged);

        Intent intent = getIntent();
        // The slide-in animation is skipped only when the launching intent carries the
        // no-animation flag; a null intent still animates.
        if (intent == null || (intent.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) == 0) {
            overridePendingTransition(R.anim.media_controller_slide_in_anim, R.anim.activity_hold);
        }

        setContentView(R.layout.media_route_controller);
        ButterKnife.bind(this);

        Window window = getWindow();
        if (window != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(ColorHelper.withAlpha(
                        ResourceUtils.getColor(R.color.media_route_controller_background_color), 0.9f));
            }

            View decor = window.getDecorView();
            // Posted so the visible frame is measured after the decor view has been laid out.
            // Until it runs, screenHeight stays 0.
            decor.post(() -> updateScreenHeight(window));
        }

        mVolumeIndicatorView.setOrientation(LinearLayout.VERTICAL);
        mVolumeIndicatorView.setBackgroundColor(getResources().getColor(R.color.media_route_controller_seekbar_bg_color));

        mSeekBar.setUiMode(SeekBarUiMode.PROGRESSIVE_BAR_MODE);
        mSeekBar.setOnSeekBarChangeListener(seekBarListener);
        mSeekBar.setProgress(0);
        mSeekBar.setSecondaryProgress(0);
        mSeekBar.setProgressTime(0);
        mSeekBar.setDurationTime(0);

        mBtnNext.setOnClickListener(clickListener);
        mBtnPrev.setOnClickListener(clickListener);
        mBtnVolumeUp.setOnClickListener(clickListener);
        mBtnVolumeDown.setOnClickListener(clickListener);
        mBtnPlay.setOnClickListener(clickListener);
        mBtnDisconnect.setOnClickListener(clickListener);
        mBtnOption.setOnClickListener(clickListener);
        mBtnClose.setOnClickListener(clickListener);

        // Initial UI pass: play-mode label, seek bar enablement, play button and progress polling.
        // ready is set last, so the refreshCastState call from the following onResume performs a
        // full redraw.
        updatePlayModeText();
        onPlaybackStateChanged(PlaybackControl.getPlaybackState());
        updatePlayButton(PlayButtonType.UNKNOWN);
        startProgressTimer();
        wifiConnected = NetworkUtils.isWifiConnected(this);
        ready = true;

        StatSender.send(getString(R.string.screen_media_route_controller));
    }

    private void onNetworkStateChanged(NetworkStateMonitor.State state) {
        wifiConnected = (state == NetworkStateMonitor.State.CONNECTED_WIFI);
        updateSeekBarEnabled(PlaybackControl.getPlaybackState(), wifiConnected);
    }

    private void onBackStackChanged() {
        // Any back stack change means the option fragment transaction has settled. Gestures may be
        // intercepted again, and the label picks up a newly chosen play mode.
        backStackPending = false;
        updatePlayModeText();
    }

    private void updateScreenHeight(Window window) {
        Rect visibleFrame = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
        screenHeight = visibleFrame.height();
    }

    /**
     * Decides whether the play-mode option button is shown. There must be a playable item and skip
     * mode must be off. The item must be one of the three listed types, and the route must be both
     * a GMS-provided route and a Google Cast route. Every other type falls through to false.
     */
    private boolean isCastablePlayable(MediaSource playable) {
        if (!hasPlayableItem(playable) || PlaybackControl.isSkipEnabled()) {
            return false;
        }

        switch (playable.getPlayableType()) {
            case NAVER_MUSIC_STREAMING:
            case NCF:
            case NAVER_MUSIC_MP3:
                return (CastRouteUtils.isGmsProviderRoute(selectedRoute) && CastRouteUtils.isGoogleCastRoute(selectedRoute));

        }

        return false;
    }

    private void updatePlayModeText() {
        // The stored preference string is mapped through find, so the label follows whatever mode
        // OptionFragment last saved.
        GoogleCastReceiverPlayMode mode = GoogleCastReceiverPlayMode
                .find(PreferenceHelper.getInstance().getCastReceiverPlayMode());
        mBtnOption.setText(mode.getTextResId());
    }

    private void onPlaybackStateChanged(PlaybackState state) {
        // Passes true, so the bar is enabled in every state except NOT_INIT and PREPARING. Only
        // onNetworkStateChanged feeds in the live wifi flag.
        updateSeekBarEnabled(state, true);
    }

    private void updateSeekBarEnabled(PlaybackState state, boolean enabled) {
        // Before initialisation or during preparation the bar is disabled whatever enabled says;
        // other states take the flag as given.
        switch (state) {
            case NOT_INIT:
            case PREPARING:
                mSeekBar.setEnabled(false);
                break;
            default:
                mSeekBar.setEnabled(enabled);
                break;
        }
    }

    /**
     * Gesture detection is skipped while the seek bar is being dragged, while the option fragment
     * transaction is pending, without wifi, or during preparation. In those cases touches reach
     * only the views.
     */
    private boolean shouldInterceptTouch() {
        if (isSeeking()) {
            return false;
        }
        if (backStackPending) {
            return false;
        }
        if (!wifiConnected) {
            return false;
        }
        return (PlaybackControl.getPlaybackState() != PlaybackState.PREPARING);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The gesture detector only observes. super.dispatchTouchEvent still runs for every event,
        // so buttons and the seek bar keep working. ACTION_UP and ACTION_CANCEL are forwarded to
        // onUp by hand because GestureDetector offers no up callback.
        if (shouldInterceptTouch()) {
            gestureDetector.onTouchEvent(ev);

            int action = ev.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                gestureListener.onUp(ev);
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Mode 1 is set only by a vertical scroll gesture; key and button volume changes set mode 2.
     */
    final boolean isVolumeMode() {
        return adjustMode == 1;
    }

    final boolean isSeeking() {
        return seeking;
    }

    /**
     * The player's current volume expressed as indicator pixels. It is the starting point when a
     * scroll first enters volume mode.
     */
    final int getVolumeProgress() {
        return volumeToPixels(-1);
    }

    /**
     * Maps a level to a pixel height proportional to screenHeight. For example, level 5 with max
     * 15 and a screen height of 1500 gives 500. Passing -1 uses the current level. The result is
     * 0 when the height or the max is unknown.
     */
    private int volumeToPixels(int volumeLevel) {
        if (screenHeight == 0) {
            return 0;
        }

        if (volumeLevel == -1) {
            volumeLevel = PlaybackControl.getVolume();
        }

        int max = PlaybackControl.getMaxVolume();
        if (max <= 0) {
            return 0;
        }

        // Float division keeps levels below max from truncating to 0; only the final cast
        // truncates.
        return (int) (((float) volumeLevel / (float) max) * (float) screenHeight);
    }

    final void vibrate() {
        if (vibrator.hasVibrator()) {
            // A 50 ms haptic tick after a control press, skipped on devices without a vibrator.
            vibrator.vibrate(50);
        }
    }

    final void showOptionFragment() {
        // Replaces the container's content with a new OptionFragment and adds it to the back
        // stack, so Back or closeOptionFragment returns to the controller. commitAllowingStateLoss
        // avoids the exception a normal commit throws after state has been saved.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
        transaction.replace(R.id.fragment_container,
                Fragment.instantiate(this, OptionFragment.class.getName()),
                null);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();

        try {
            // Runs the transaction at once and records whether anything was executed. If execution
            // throws IllegalStateException, the error is only logged and the flag keeps its old
            // value.
            backStackPending = fragmentManager.executePendingTransactions();
        } catch (IllegalStateException e) {
            Logger2.error(logTag, Log.getStackTraceString(e));
        }
    }

    final void closeOptionFragment() {
        // popBackStack is asynchronous, but the flag is cleared immediately, so gestures resume
        // without waiting for the back stack callback.
        fragmentManager.popBackStack();
        backStackPending = false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The empty selector with unfiltered events delivers callbacks for every route, not just
        // routes matching a selector.
        mediaRouter.addCallback(MediaRouteSelector.EMPTY, routerCallback,
                MediaRouter.CALLBACK_FLAG_UNFILTERED_EVENTS);
    }

    @Override
    public void onDetachedFromWindow() {
        mediaRouter.removeCallback(routerCallback);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks the route on every resume, so coming back to a screen whose route dropped
        // meanwhile closes it.
        refreshCastState();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The slide-out exit animation runs only when the activity is really finishing, not when
        // another screen covers it.
        if (isFinishing()) {
            overridePendingTransition(R.anim.activity_hold, R.anim.media_controller_slide_out_anim);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Network monitoring runs only between onStart and onStop.
        NetworkUtils.startMonitoring(networkMonitor);
    }

    @Override
    protected void onStop() {
        NetworkUtils.stopMonitoring(networkMonitor);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Polling stops first so no tick touches views during teardown. Seek bar listeners are
        // detached and the broadcaster unregistered before super.
        stopProgressTimer();

        if (mSeekBar != null) {
            mSeekBar.setOnSeekBarChangeListener(null);
            mSeekBar.setOnSeekBarTouchListener(null);
        }

        playbackListener.unregister();

        super.onDestroy();
    }

    public void startProgressTimer() {
        // Prevents a second concurrent polling task; a stopped or finished task is replaced.
        if (countdownTask != null && countdownTask.isRunning()) {
            return;
        }

        try {
            // Each 1000 ms tick pulls a fresh position and buffer state through
            // updateProgressFromPlayer.
            countdownTask = new IntervalProgressTask(1000) {
                @Override
                protected void onTick(Void... values) {
                    updateProgressFromPlayer();
                }
            };
            // The thread pool executor keeps this long-running task out of the serial AsyncTask
            // queue. An IllegalStateException from execution is only logged.
            countdownTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
        } catch (IllegalStateException e) {
            Logger2.error(logTag, Log.getStackTraceString(e));
        }
    }

    public void stopProgressTimer() {
        if (countdownTask != null) {
            countdownTask.stop();
            countdownTask = null;
        }
    }

    /**
     * Hides every secondary control but the play button; showControls re-adds the ones that apply.
     */
    private void hideAllControls() {
        ViewUtils.setVisibility(View.GONE, mBtnNext, mBtnPrev,
                mBtnVolumeDown, mBtnVolumeUp, mBtnDisconnect, mBtnClose, mBtnOption);
    }

    /**
     * Radio mode shows next but not previous, skip mode shows neither, and otherwise both appear.
     * Volume, disconnect and close are always shown, plus the extra views passed in, which
     * updatePlayButton sets to the option button only for castable items.
     */
    private void showControls(View... extra) {
        if (ChannelManager.isRadioMode()) {
            ViewUtils.setVisibility(View.VISIBLE, mBtnNext,
                    mBtnVolumeDown, mBtnVolumeUp,
                    mBtnDisconnect, mBtnClose);
        } else if (PlaybackControl.isSkipEnabled()) {
            ViewUtils.setVisibility(View.VISIBLE, mBtnVolumeDown,
                    mBtnVolumeUp, mBtnDisconnect, mBtnClose);
        } else {
            ViewUtils.setVisibility(View.VISIBLE, mBtnNext, mBtnPrev,
                    mBtnVolumeDown, mBtnVolumeUp, mBtnDisconnect, mBtnClose);
        }

        if (extra != null) {
            ViewUtils.setVisibility(View.VISIBLE, extra);
        }
    }

    /**
     * Redraws the play button face and the visible controls. UNKNOWN is resolved from player
     * state: PREPARING gives LOADING, a current item with a prepared player gives PLAYING, and
     * anything else gives PAUSE. SEEKING and VOLUME leave all secondary controls hidden while the
     * drag lasts.
     */
    void updatePlayButton(PlayButtonType buttonType) {
        MediaSource playable = getCurrentPlayable();
        boolean preparing = PlaybackControl.getPlaybackState() == PlaybackState.PREPARING;

        if (buttonType == PlayButtonType.UNKNOWN) {
            if (preparing) {
                buttonType = PlayButtonType.LOADING;
            } else if (playable != null && PlaybackControl.isPrepared()) {
                buttonType = PlayButtonType.PLAYING;
            } else {
                buttonType = PlayButtonType.PAUSE;
            }
        }

        hideAllControls();
        // Disabled while loading, so play cannot be toggled mid-preparation.
        mBtnPlay.setEnabled(buttonType != PlayButtonType.LOADING);

        switch (buttonType) {
            case PLAYING:
                mBtnPlay.setImageResource(R.drawable.btn_remote_play_pause);
                showControls(isCastablePlayable(playable) ? mBtnOption : null);
                break;

            case LOADING:
                mBtnPlay.setImageResource(R.drawable.btn_remote_play_loading);
                showControls(isCastablePlayable(playable) ? mBtnOption : null);
                break;

            case PAUSE:
                mBtnPlay.setImageResource(R.drawable.btn_remote_play);
                showControls(isCastablePlayable(playable) ? mBtnOption : null);
                break;

            case SEEKING:
                mBtnPlay.setImageResource(R.drawable.btn_remote_play_seeking);
                break;

            case VOLUME:
                mBtnPlay.setImageResource(R.drawable.btn_remote_play_volume);
                break;
        }

        // The spinner follows the PREPARING state directly, independent of the button type. The
        // volume indicator appears only for VOLUME.
        mLoadingProgress.setVisibility(preparing ? View.VISIBLE : View.GONE);
        mVolumeIndicatorView.setVisibility((buttonType == PlayButtonType.VOLUME)
                ? View.VISIBLE : View.GONE);
    }

    /**
     * A null source has nothing to play. A source carrying a track counts only while the playlist
     * is non-empty. A source without a track always counts.
     */
    private boolean hasPlayableItem(MediaSource playable) {
        if (playable == null) {
            return false;
        }

        if (playable.getTrack() != null) {
            return PlayListManager.getItemCount() != 0;
        }

        return true;
    }

    private void updateMetadata(MediaSource playable) {
        // With no item, the title shows the ready string and the artist line shows the route name,
        // both in a thin typeface.
        if (hasPlayableItem(playable)) {
            mMetadataTitle.setText(playable.getTitle());
            mMetadataArtist.setText(playable.getArtistName());
        } else {
            mMetadataTitle.setText(TagSpans.spanTypeface(
                    getString(R.string.cast_ready), "sans-serif-thin"));
            mMetadataArtist.setText(TagSpans.spanTypeface(
                    selectedRoute.getName(), "sans-serif-thin"));
        }
    }

    private MediaSource getCurrentPlayable() {
        // getInstance() is dereferenced directly; only a missing manager or a missing current item
        // yields null.
        PlaybackManager playbackManager = PlaybackService.getInstance().getPlaybackManager();
        if (playbackManager != null && playbackManager.getCurrentItem() != null) {
            return playbackManager.getCurrentItem();
        }

        return null;
    }

    /**
     * Central redraw used by onResume and the playback callback. If the captured route is no
     * longer selected, or it is the default route, the method shows a toast, cancels the cast
     * notifications and finishes; this check runs even before ready. Otherwise the button face
     * follows the interaction in progress: a volume gesture first, then a seek drag, else the
     * player state.
     */
    final void refreshCastState() {
        if (!selectedRoute.isSelected() || selectedRoute.isDefault()) {
            ToastUtils.showResToast(R.string.cast_disconnected_device);
            MediaCastNotifier.cancelAllNotifications(this);
            finish();
            return;
        }

        if (!ready) {
            return;
        }

        if (isVolumeMode()) {
            updatePlayButton(PlayButtonType.VOLUME);
        } else if (isSeeking()) {
            updatePlayButton(PlayButtonType.SEEKING);
        } else {
            updatePlayButton(PlayButtonType.UNKNOWN);
        }

        updateMetadata(getCurrentPlayable());
    }

    private void updateSeekBar(int position, int duration, int bufferPercent) {
        // Guards calls that arrive when the view is not bound.
        if (mSeekBar == null) {
            return;
        }

        // A position below 0 or a buffer value of 0 or less resets the bar and both times to zero.
        if (position >= 0 && bufferPercent > 0) {
            mSeekBar.setProgress(ProgressCalculator.toPermille(position, bufferPercent));
            mSeekBar.setSecondaryProgress(ProgressCalculator.toPercent(duration));
            mSeekBar.setProgressTime(PlaybackControl.getProgress());
            mSeekBar.setDurationTime(PlaybackControl.getDuration());
        } else {
            mSeekBar.setProgress(0);
            mSeekBar.setSecondaryProgress(0);
            mSeekBar.setProgressTime(0);
            mSeekBar.setDurationTime(0);
        }
    }

    final void updateProgressFromPlayer() {
        // Skipped while the user drags the bar, so polling does not move the thumb under the
        // finger.
        if (!isSeeking()) {
            int playTimeMillis = PlaybackControl.getProgress();
            int bufferPercent = PlaybackControl.getBufferedPercent();
            int secondaryPosition = PlaybackControl.getDuration();
            updateSeekBar(playTimeMillis, bufferPercent, secondaryPosition);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Volume keys are handled before normal dispatch. The event counts as consumed if either
        // the superclass or the KeyEventConsumer rule says so.
        boolean handled = handleVolumeKey(event);
        return super.dispatchKeyEvent(event) || handled;
    }

    final void volumeUp() {
        // Mode 2 marks a key or button volume change. onUp resets only mode 1, so this class never
        // clears mode 2.
        adjustMode = 2;
        PlaybackControl.increaseVolume();
    }

    final void volumeDown() {
        adjustMode = 2;
        PlaybackControl.decreaseVolume();
    }

    private boolean handleVolumeKey(KeyEvent event) {
        // Only ACTION_DOWN adjusts the volume. A held key keeps stepping through its repeated down
        // events, and the up event is ignored.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    volumeUp();
                    return KeyEventConsumer.shouldConsumeVolumeKey();
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    volumeDown();
                    return KeyEventConsumer.shouldConsumeVolumeKey();
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume key downs are swallowed so the superclass does not act on them again; the
        // adjustment already happened in dispatchKeyEvent.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    private void scrollVolume(int distance) {
        // -1 makes changeVolume start from the indicator's current pixels.
        changeVolumeAndApply(distance, -1);
    }

    private void changeVolumeAndApply(int distance, int currentPixels) {
        changeVolume(distance, currentPixels, true);
    }

    /**
     * Each scroll pixel moves the indicator 2 pixels, clamped to the range 0..screenHeight, and
     * the level is scaled back against max. For example, 800 of 1600 pixels with max 15 gives
     * level 7.
     */
    void changeVolume(int distance, int currentPixels, boolean applyVolume) {
        // Does nothing until the screen height has been measured, or while the player reports no
        // positive max volume.
        if (screenHeight == 0) {
            return;
        }

        int max = PlaybackControl.getMaxVolume();
        if (max <= 0) {
            return;
        }

        if (currentPixels == -1) {
            currentPixels = mVolumeIndicatorView.getProgress();
        }

        // GestureDetector reports distance as the previous position minus the current one, so
        // moving the finger up gives a positive distance and raises the level.
        int newPixels = Math.min(Math.max(currentPixels + distance * 2, 0), screenHeight);
        int volumeLevel = (int) (((float) newPixels / (float) screenHeight) * (float) max);
        mVolumeIndicatorView.setProgress(newPixels);
        mVolumeIndicatorView.invalidate();

        // With false, the indicator moves without sending a level to the player.
        if (applyVolume) {
            PlaybackControl.setVolume(volumeLevel);
        }
    }

    /**
     * Acts only after a key or button volume change (mode 2). The progress is scaled and passed
     * through volumeToPixels, then sent to progressHandler as arg1 of a what 1 message after
     * pending what 0 messages are removed.
     */
    final void scheduleSeek(int progress, int total) {
        if (adjustMode == 2) {
            progress = (int) (100.f * ((float) progress / (float) total));
            progress = volumeToPixels(progress);

            Message msg = Message.obtain();
            msg.what = 1;
            msg.arg1 = progress;

            progressHandler.removeMessages(0);
            progressHandler.sendMessage(msg);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Play, volume and skip buttons need wifi; disconnect, option and close work without
            // it.
            boolean connected = true;

            switch (v.getId()) {
                case R.id.btn_play:
                case R.id.btn_volume_up:
                case R.id.btn_volume_down:
                case R.id.btn_prev:
                case R.id.btn_next:
                    connected = NetworkUtils.isWifiConnected(getApplicationContext());
                    break;
            }

            if (!connected) {
                ToastUtils.showResToast(R.string.network_not_connect);
                return;
            }

            switch (v.getId()) {
                case R.id.btn_play:
                    // In skip mode, play/pause goes straight to the PlaybackManager instead of
                    // PlaybackControl.
                    if (PlaybackControl.isSkipEnabled()) {
                        PlaybackService.getInstance().getPlaybackManager().togglePlayPause();
                    } else {
                        PlaybackControl.togglePlayback();
                    }
                    vibrate();
                    break;

                case R.id.btn_next:
                    trackSkipper.requestNextTrack();
                    vibrate();
                    break;

                case R.id.btn_prev:
                    trackSkipper.requestPrevTrack();
                    vibrate();
                    break;

                case R.id.btn_volume_up:
                    volumeUp();
                    vibrate();
                    break;

                case R.id.btn_volume_down:
                    volumeDown();
                    vibrate();
                    break;

                case R.id.btn_disconnect:
                    // Unselects only if the route is still selected; the activity finishes either
                    // way.
                    if (selectedRoute.isSelected()) {
                        mediaRouter.unselect(MediaRouter.UNSELECT_REASON_DISCONNECTED);
                    }
                    finish();
                    break;

                case R.id.btn_option:
                    showOptionFragment();
                    break;

                case R.id.btn_close:
                    finish();
                    break;
            }
        }
    };

    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags update the time label; programmatic progress from polling leaves it
            // unchanged. The label shows the position under the thumb, derived from the bar's
            // progress and the duration.
            if (fromUser) {
                long duration = PlaybackControl.getDuration();
                long remain = ProgressCalculator.fromPermille(mSeekBar.getProgress(), duration);

                String text = DateTimeUtils.formatDuration(seekBar.getContext(), (int) remain);
                mSeekRemainTime.setText(TagSpans.spanTypeface(text, "sans-serif-thin"));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // seeking is set before the redraw, which stops polling and gesture interception for
            // the rest of the drag.
            seeking = true;
            mSeekRemainTime.setVisibility(android.view.View.VISIBLE);
            updatePlayButton(PlayButtonType.SEEKING);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The seek is sent only on release, so dragging sends nothing to the player.
            seeking = false;
            mSeekRemainTime.setVisibility(android.view.View.GONE);
            updatePlayButton(PlayButtonType.UNKNOWN);

            int progress = seekBar.getProgress();
            long duration = PlaybackControl.getDuration();
            long seek = ProgressCalculator.fromPermille(progress, duration);
            PlaybackControl.seekTo((int) seek);
        }
    };

    private ActivityGestureListener gestureListener = new ActivityGestureListener() {
        // Scroll accumulated since the last down, used to tell a vertical drag from a horizontal
        // one. Each += truncates the float distance to an int.
        private int scrollY;
        private int scrollX;

        @Override
        public boolean onDown(MotionEvent e) {
            // Fresh accumulators for every new touch sequence.
            scrollY = 0;
            scrollX = 0;
            return false;
        }

        @Override
        public boolean onUp(MotionEvent e) {
            // Ends a volume gesture and leaves mode 2 unchanged. The button is redrawn on every up
            // or cancel, which also restores the controls hidden during volume mode.
            if (isVolumeMode()) {
                adjustMode = 0;
            }
            updatePlayButton(PlayButtonType.UNKNOWN);
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Without a positive max volume no scroll can map to a level, so volume mode never
            // starts.
            if (PlaybackControl.getMaxVolume() <= 0) {
                return false;
            }

            scrollY += distanceY;
            scrollX += distanceX;

            // Volume mode starts once the vertical total reaches the slop while the horizontal
            // total stays within it. For example, with a slop of 24, 30 pixels vertical and 5
            // horizontal start it, but 30 and 40 do not. The first step is measured from the
            // player's current volume in pixels.
            if (!isVolumeMode() && Math.abs(scrollY) >= touchSlop && Math.abs(scrollX) <= touchSlop) {
                progressHandler.removeMessages(0);
                adjustMode = 1;
                updatePlayButton(PlayButtonType.VOLUME);
                changeVolumeAndApply((int) distanceY, getVolumeProgress());
                return false;
            }

            // Later scroll steps continue from the indicator's own position.
            if (isVolumeMode() && Math.abs(distanceY) > 0) {
                scrollVolume((int) distanceY);
            }

            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Horizontal flings faster than 1000 px/s act as track skips: rightward triggers
            // previous and leftward triggers next. Each fires only while its button is visible, so
            // radio and skip modes limit them as the buttons do.
            if (!isVolumeMode() && !isSeeking()) {
                if (velocityX > 1000.0f) {
                    if (mBtnPrev.getVisibility() == View.VISIBLE) {
                        mBtnPrev.performClick();
                    }
                } else if (velocityX < -1000.0f) {
                    if (mBtnNext.getVisibility() == View.VISIBLE) {
                        mBtnNext.performClick();
                    }
                }
            }

            return false;
        }
    };

    private PlaybackListener playbackCallback =
            new PlaybackListenerAdapter() {
                @Override
                public void onPlaybackStateChanged(PlaybackState state,
                                                   int previousState) {
                    // A null state falls back to the player's current state.
                    if (state == null) {
                        state = PlaybackControl.getPlaybackState();
                    }

                    switch (state) {
                        case PLAYBACK_COMPLETED:
                        case RELEASED:
                            // Completed or released playback resets the bar.
                            updateSeekBar(0, 0, 1000);
                            break;

                        case PREPARING:
                        case PAUSED:
                            // Preparing and paused states pull one progress snapshot right away
                            // instead of waiting for the next tick.
                            updateProgressFromPlayer();
                            break;
                    }

                    // Qualified call to the activity's method, because the adapter's own method
                    // has the same name.
                    MediaRouteControllerActivity.this.onPlaybackStateChanged(state);
                    refreshCastState();
                }
            };

    /**
     * Overlay for choosing one of three receiver play modes. A choice that differs from the stored
     * one is saved to preferences, highlighted, broadcast locally through an intent from
     * GoogleCastController, and then the overlay closes. Tapping the current mode leaves the
     * overlay open, and tapping outside the three options closes it.
     */
    public static class OptionFragment extends BaseFragment
            implements View.OnClickListener {

        private MediaRouteControllerActivity activity;

        private View normalView;

        private View photoView;

        private View videoView;

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            // The cast requires the host to be MediaRouteControllerActivity; any other host throws
            // ClassCastException.
            activity = (MediaRouteControllerActivity) context;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.media_route_controller_option, container, false);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            normalView = view.findViewById(R.id.playmode_normal);
            photoView = view.findViewById(R.id.playmode_photo);
            videoView = view.findViewById(R.id.playmode_mv);

            normalView.setOnClickListener(this);
            photoView.setOnClickListener(this);
            videoView.setOnClickListener(this);

            // A tap on the root view reaches onClick's default branch and closes the overlay.
            view.setOnClickListener(this);

            updateSelection(currentPlayMode());
        }

        private void updateSelection(GoogleCastReceiverPlayMode playMode) {
            // All three are cleared first, so only the given mode ends up highlighted.
            normalView.setSelected(false);
            photoView.setSelected(false);
            videoView.setSelected(false);

            switch (playMode) {
            case NORMAL:
                normalView.setSelected(true);
                break;
            case PHOTO:
                photoView.setSelected(true);
                break;
            case VIDEO:
                videoView.setSelected(true);
                break;
            }
        }

        private GoogleCastReceiverPlayMode currentPlayMode() {
            return GoogleCastReceiverPlayMode
                    .find(PreferenceHelper.getInstance().getCastReceiverPlayMode());
        }

        @Override
        public void onDetach() {
            // Cleared so clicks arriving after detach are ignored.
            activity = null;
            super.onDetach();
        }

        @Override
        public void onClick(View view) {
            if (activity == null) {
                return;
            }

            GoogleCastReceiverPlayMode selectedPlayMode = null;

            switch (view.getId()) {
            case R.id.playmode_normal:
                selectedPlayMode = GoogleCastReceiverPlayMode.NORMAL;
                break;
            case R.id.playmode_photo:
                selectedPlayMode = GoogleCastReceiverPlayMode.PHOTO;
                break;
            case R.id.playmode_mv:
                selectedPlayMode = GoogleCastReceiverPlayMode.VIDEO;
                break;
            default:
                activity.closeOptionFragment();
                break;
            }

            // Re-selecting the current mode does nothing and keeps the overlay open.
            if (selectedPlayMode != null && currentPlayMode() != selectedPlayMode) {
                PreferenceHelper.getInstance().setCastReceiverPlayMode(selectedPlayMode.name());
                updateSelection(selectedPlayMode);

                Intent intent = GoogleCastController.createPlayModeIntent(selectedPlayMode);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                activity.closeOptionFragment();
            }
        }

    }

}
