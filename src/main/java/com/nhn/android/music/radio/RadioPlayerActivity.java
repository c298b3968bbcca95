/*
 * Runs the radio player screen. It reads the shared radio state from RadioManager, RadioChannel
 * and PlaybackControl and uses it to draw the title, album art, seek bar, volume panel, lyrics,
 * and the like and rating buttons. Callbacks from the radio controller (playback started or
 * stopped, state change, position change) go to refreshAll, onStateChanged and the per-view update
 * methods, and user taps call back into the controller. A launch intent with a radio type and seed
 * is stored in onCreate or onNewIntent and acted on only in onResume. The listeners, receiver and
 * refresh task set up in onCreate are released in onDestroy.
 */
package com.nhn.android.music.radio;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nhn.android.music.ActivityTrackerFacade;
import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.callback.ResultListener;
import com.nhn.android.music.controller.ContentResult;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.LoginStateListener;
import com.nhn.android.music.controller.LyricCache;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.glide.imageloader.ImageSourceInfo;
import com.nhn.android.music.like.LikeActionType;
import com.nhn.android.music.like.LikeApi;
import com.nhn.android.music.like.LikeInfoCallback;
import com.nhn.android.music.like.LikeKeys;
import com.nhn.android.music.like.LikeManager;
import com.nhn.android.music.like.data.LikeInfo;
import com.nhn.android.music.model.entry.LyricLine;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.mymusic.myalbum.MyAlbumChoiceListActivity;
import com.nhn.android.music.mymusic.myalbum.MyAlbumIntentHelper;
import com.nhn.android.music.playback.KeyEventConsumer;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playback.ProgressCalculator;
import com.nhn.android.music.playback.multitracker.PlayableType;
import com.nhn.android.music.player.LyricsListView;
import com.nhn.android.music.playlist.PlayListItem;
import com.nhn.android.music.playlist.RadioChannel;
import com.nhn.android.music.popup.BottomNotificationHelper;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.radio.IRadioPlayerController.RadioState;
import com.nhn.android.music.radio.response.RadioDefaultRestResponse;
import com.nhn.android.music.sns.ShareDialog;
import com.nhn.android.music.sns.SnsMessageBuilder;
import com.nhn.android.music.sns.SnsMessageType;
import com.nhn.android.music.task.TrackInfoTask;
import com.nhn.android.music.task.TrackListCallback;
import com.nhn.android.music.utils.DateTimeUtils;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.NetworkMonitorFactory;
import com.nhn.android.music.utils.NetworkStateMonitor;
import com.nhn.android.music.utils.NetworkStateMonitor.State;
import com.nhn.android.music.utils.NetworkUtils;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.view.adapter.LyricsAdapter;
import com.nhn.android.music.view.component.moremenu.MoreMenuActionHandler;
import com.nhn.android.music.view.component.moremenu.MoreMenuDialogBuilder;
import com.nhn.android.music.view.component.verticalseekbar.VerticalSeekBar;
import com.nhn.android.music.view.component.verticalseekbar.VerticalSeekBarListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RadioPlayerActivity extends RadioParentsActivity implements RadioPlayerListener {
    protected static final String TAG = "RadioPlayerActivity";

    /**
     * Created together with the activity, so its runnables run on the thread that builds the
     * activity. The next button uses it to delay the skip by 300 ms and to drop skips that are
     * still waiting.
     */
    Handler handler = new Handler();

    /** 메뉴 구성 요소 */
    private TextView defaultTitleText;
    private TextView titleText;
    private TextView similarNotiText;
    private ImageView radioHomeTitleButton;
    private ImageView musicHomeTitleButton;
    private LinearLayout albumSwitcher;

    // 가사 보기 상태일 경우에 보여지는 Container와 ListView
    LinearLayout lyricsContainer;
    LyricsListView lyricsListView;
    LyricsAdapter lyricsAdapter;

    /** 가사 글자 크기 조절 버튼 */
    private ImageButton plusButton;
    private ImageButton minusButton;

    // 재생/일시 중지 버튼
    ImageButton playButton;
    // 다음 트랙으로 넘어가는 버튼
    ImageButton nextButton;
    // 볼륨 레벨 보여지는 버튼
    private ImageButton volumeButton;
    // 평가 이모지 버튼
    ImageButton goodButton;
    ImageButton badButton;
    private TextView playTimeText;
    private TextView totalTimeText;
    SeekBar seekBar;
    /**
     * True from the start to the end of a drag on seekBar. While it is true, updateSeekBar and
     * updateProgress leave the bar's progress alone, so the thumb does not jump back under the
     * finger.
     */
    boolean seeking;
    // Music History 관련 Layout
    LinearLayout latestTrackListLayout;
    private VerticalSeekBar volumeSeekBar;
    View volumeLayout;
    private View lyricsSeekButton;
    /**
     * The last runnable posted by showProgress. It is kept so that a newer call can remove an
     * older one before it runs, and only the latest show value takes effect.
     */
    Runnable pendingProgressUpdate;
    LinearLayout progressBarLayout;

    // 하단 메뉴 - 좋아요 / 담기 / 공유 / RADIO / 최근 들은곡
    ImageView favoriteImage;
    private ImageView addMyListImage;
    private ImageView shareImage;

    // Player
    RadioManager radioController;

    private LoginStateListener loginListener;

    /**
     * The intent waiting for handleIntent in onResume. It is set from the launch intent in
     * onCreate, unless the activity is being restored, and again in onNewIntent.
     */
    private Intent pendingIntent;
    /**
     * Stays true until handleIntent either starts the radio or finds no start request. If a start
     * fails, the flag stays true and the same intent is tried again on the next onResume.
     */
    private boolean needsIntentHandling;
    private AudioManager audioManager;
    /**
     * Read from the handled intent. When it is true, onBackPressed opens the radio home screen
     * instead of simply finishing, if that screen is not already open.
     */
    private boolean startedByScheme = false;

    private RadioPlayerUpdateTask refreshTask;
    TrackInfoTask likeTask;
    ShareDialog shareDialog;

    private Runnable hideVolumeRunnable;
    private View trackInfoView;
    private NetworkStateMonitor networkStateMonitor;
    /**
     * X position of the last ACTION_DOWN on the album image. The ACTION_UP handler compares
     * against it to detect a left swipe.
     */
    float touchStartX;


    /**
     * Receives drags on the main seek bar. The bar runs from 0 to 1000 (set in findViews), so on
     * release the progress is turned back into a playback position with fromPermille against the
     * current duration before seeking.
     */
    private final OnSeekBarChangeListener seekBarListener = new OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            seeking = true;
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            seeking = false;
            int newPosition = ProgressCalculator.fromPermille(seekBar.getProgress(),
                    radioController.getPlaybackDuration());
            radioController.seekTo(newPosition);

            NClickSender.getInstance().requestClick("rpl.seek");
        }
    };

    /**
     * Reloads the current track's lyrics through onEqualizerChanged whenever the LYRICS_CHANGED
     * action is broadcast. It is registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver lyricsChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onEqualizerChanged();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is written in onSaveInstanceState. A recreated activity has already handled its
        // launch intent, so that intent is not queued again; queuing it would start the radio a
        // second time.
        boolean restoredSavedInstance = false;
        if (savedInstanceState != null) {
            restoredSavedInstance = savedInstanceState.getBoolean("OUT_STATE_IS_RESTORED", false);
        }

        setContentView(R.layout.radio_player_main);

        radioController = RadioManager.getInstance();
        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        audioManager.getMode();
        if (!restoredSavedInstance) {
            pendingIntent = getIntent();
            needsIntentHandling = true;
        }

        findViews();
        // Registers this activity for playback, state and position callbacks. The views must
        // already be found before this, because the callbacks write to them.
        if (radioController != null) {
            radioController.addListener(this);
        }

        // On a network change, only the playback-type icon is refreshed. Monitoring runs only
        // between onStart and onStop.
        networkStateMonitor = new NetworkMonitorFactory().createNetworkMonitor(this, this::onNetworkStateChanged);
        // The listener is kept in a field so that onDestroy can remove this same instance from
        // LogInHelper.
        loginListener = this::onLoginStateChanged;
        LogInHelper.getInstance().addLoginStateListener(loginListener);


        registerReceiver(lyricsChangedReceiver, new IntentFilter("com.nhn.android.music.intent.action.LYRICS_CHANGED"));

        // Starts the refresh task for the lifetime of the activity. It is stopped in onDestroy.
        startRefreshTimer();
    }

    private void onNetworkStateChanged(State networkState) {
        isLoaded();
    }

    private void onLoginStateChanged(boolean isLogin) {
        // Only a login triggers a fetch of the current track's like state. A logout is ignored
        // here.
        if (isLogin) fetchLikeInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        NetworkUtils.startMonitoring(networkStateMonitor);

    }

    @Override
    protected void onStop() {
        NetworkUtils.stopMonitoring(networkStateMonitor);

        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The start request in the intent is handled before the views are refreshed, so the
        // refresh reads the controller after any new radio has been requested.
        handleIntent(pendingIntent);
        updateProgressVisibility();
        refreshViews();

        // Lyrics are reloaded on every resume, because the track may have changed while the screen
        // was in the background.
        onEqualizerChanged();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate so that a recreated activity does not replay its launch intent.
        outState.putBoolean("OUT_STATE_IS_RESTORED", true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The refresh task stops first, then the login listener and the radio listener are
        // removed, so no callback reaches this finished activity.
        stopRefreshTimer();


        if (loginListener != null) {
            LogInHelper.getInstance().removeLoginStateListener(loginListener);
            loginListener = null;
        }

        if (radioController != null) {
            radioController.removeListener(this);
        }

        // This must stay paired with registerReceiver in onCreate. Android throws
        // IllegalArgumentException when a receiver that is not registered is unregistered.
        unregisterReceiver(lyricsChangedReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only stores the intent. onResume, which follows onNewIntent when the activity comes back
        // to the front, does the actual handling.
        pendingIntent = intent;
        needsIntentHandling = true;
    }

    /**
     * Starts the radio that pendingIntent asks for. The extras default to type -1 and seed 0,
     * which mean no request. For example, type 0 with seed 12345 calls startRadio(0, 12345). If
     * startRadio returns false, the method returns before the scheme flag is read and
     * needsIntentHandling stays true, so the next resume tries again.
     */
    private void handleIntent(Intent intent) {
        if (intent == null || radioController == null) {
            return;
        }

        if (!needsIntentHandling) {
            return;
        }

        int radioType = intent.getIntExtra("EXTRA_RADIO_TYPE_PARAM", -1);
        int seed = intent.getIntExtra("EXTRA_SEED_PARAM", 0);
        // Type 0 counts as a valid type (startRadioWithSeed sends 0). A seed of 0 is treated as
        // missing.
        if (radioType >= 0 && seed != 0) {
            boolean result = radioController.startRadio(radioType, seed);
            if (!result) {
                needsIntentHandling = true;
                return;
            }
        }

            // Reached both after a successful start and for an intent with no start request.
            // Either way, the intent is marked as handled.
            startedByScheme = intent.getBooleanExtra("EXTRA_RADIO_START_BY_SCHEME", false);
            needsIntentHandling = false;
    }

    /** 버튼 상태 변경 */
    final void refreshSkipButtons() {
        int index = lyricsAdapter.getTextSizeIndex();
        int count = lyricsAdapter.getTextSizeCount();

        if (index <= 0) {
            minusButton.setEnabled(false);
            plusButton.setEnabled(true);
        } else if (index >= count - 1) {
            minusButton.setEnabled(true);
            plusButton.setEnabled(false);
        } else {
            minusButton.setEnabled(true);
            plusButton.setEnabled(true);
        }
    }

    /*
    * Music Player 의 View Id 를 연결하며 OnClickListener를 연결한다.
    */
    private void findViews() {
        // 타이틀
        defaultTitleText = (TextView) findViewById(R.id.text_music_title_default);
        titleText = (TextView) findViewById(R.id.text_music_title);
        similarNotiText = (TextView) findViewById(R.id.text_similar_music_noti);
        // Stays hidden until updateTitle finds an active radio and fills in the subtitle.
        similarNotiText.setVisibility(View.GONE);

        radioHomeTitleButton = (ImageView) findViewById(R.id.btn_radio_home_title);
        radioHomeTitleButton.setOnClickListener(menuClickListener);
        musicHomeTitleButton = (ImageView) findViewById(R.id.btn_music_home_title);
        musicHomeTitleButton.setOnClickListener(menuClickListener);

        // Album Switcher
        albumSwitcher = (LinearLayout) findViewById(R.id.album_switcher);

        // Album Artist Text
        trackInfoView = findViewById(R.id.track_info_text);
        trackInfoView.setVisibility(View.VISIBLE);

        // Lyrics Area
        lyricsContainer = (LinearLayout) findViewById(R.id.layout_progressbar_and_lyric);
        lyricsContainer.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toggleLyrics();
                    }
                });

        plusButton = (ImageButton) findViewById(R.id.button_plus);
        plusButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // After each size change the button states are checked again, so the
                        // button at the end of the range becomes disabled.
                        lyricsAdapter.increaseTextSize();
                        refreshSkipButtons();

                        NClickSender.getInstance().requestClick("rly.zin");
                    }
                });

        minusButton = (ImageButton) findViewById(R.id.button_minus);
        minusButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        lyricsAdapter.decreaseTextSize();
                        refreshSkipButtons();

                        NClickSender.getInstance().requestClick("rly.zou");
                    }
                });

        lyricsListView = (LyricsListView) findViewById(R.id.lyrics_listview);
        lyricsAdapter = new LyricsAdapter(this);
        lyricsAdapter.setLyricsTextColorStateList(R.color.lyrics_item_normal_radio_textcolor);
        lyricsListView.setAdapter(lyricsAdapter);
        // The lyrics start INVISIBLE rather than GONE. toggleLyrics tests for INVISIBLE
        // specifically, so a container hidden with GONE could never be shown by a tap.
        lyricsContainer.setVisibility(View.INVISIBLE);

        lyricsSeekButton = findViewById(R.id.lyrics_seek_btn);
        lyricsSeekButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Flips the saved lyric-seek preference, stores it, and applies the new
                        // tap behaviour straight away.
                        boolean isLyricsSeek = PreferenceHelper.getInstance().isLyricsSeek();
                        isLyricsSeek = !isLyricsSeek;
                        PreferenceHelper.getInstance().setLyricsSeek(isLyricsSeek);
                        updateLyricsMode(isLyricsSeek);

                        NClickSender.getInstance().requestClick("rly.lseek");
                    }
                });
        // Applies the saved mode once at setup, so the list's tap behaviour matches the preference
        // before the first tap.
        updateLyricsMode(PreferenceHelper.getInstance().isLyricsSeek());

        // 재생 버튼
        playButton = (ImageButton) findViewById(R.id.btn_music_play);
        playButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (radioController != null) {
                            // The single button calls pausePlayback whatever the current state.
                            // Its icon and description are switched separately by
                            // updatePlayButton.
                            radioController.pausePlayback();

                            Track currentTrack = radioController.getCurrentTrack();
                            if (currentTrack != null) {
                                NClickSender.getInstance().requestClick("rpl.play");
                            }
                        }
                    }
                });
        // 다음 곡 넘어가는 버튼
        nextButton = (ImageButton) findViewById(R.id.btn_music_next);
        nextButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears every pending message on the shared handler. Repeated taps within
                        // 300 ms therefore lead to one showPlaylist call, which plays the next
                        // track.
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        showPlaylist();
                                    }
                                },
                                300);

                        Track currentTrack = radioController.getCurrentTrack();
                        if (currentTrack != null) {
                            NClickSender.getInstance().requestClick("rpl.skip");
                        }
                    }
                });

        // 음량 설정 버튼
        volumeButton = (ImageButton) findViewById(R.id.btn_volume);
        volumeButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When getPlayerType() returns 2 the volume panel is never offered.
                        // updateVolumeBar also hides the button in that case.
                        if (KeyEventConsumer.getPlayerType() == 2) {
                            return;
                        }

                        if (volumeLayout.getVisibility() == View.GONE) {
                            showVolumeBar();
                            // Opening the panel also schedules it to close after 3 seconds, unless
                            // a touch or a drag restarts or cancels that timer.
                            hideVolumeBar(false);
                        } else {
                            hideVolumeBar(true);
                        }

                        NClickSender.getInstance().requestClick("rpl.vol");
                    }
                });

        playTimeText = (TextView) findViewById(R.id.music_play_time);
        totalTimeText = (TextView) findViewById(R.id.music_total_time);

        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        // A maximum of 1000 makes the bar's progress a per-mille share of the track, which
        // toPermille and fromPermille convert to and from a position.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        seekBar.setOnTouchListener(
                new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (lyricsContainer.getVisibility() == View.VISIBLE) {
                                // The position the seek bar was released at is divided by 1000
                                // and passed to updateScrollPosition as seconds.
                                int position = ProgressCalculator.fromPermille(seekBar.getProgress(),
                                        radioController.getPlaybackDuration()) / 1000;
                                lyricsListView.updateScrollPosition(position);
                            }
                        }
                        // Returning false lets the SeekBar handle the touch as usual, so
                        // onStopTrackingTouch still seeks after the lyrics have been scrolled.
                        return false;
                    }
                });

        ImageButton settingButton = (ImageButton) findViewById(R.id.btn_music_settings);
        settingButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!LogInHelper.getInstance().isLoggedIn()) {
                            // Radio settings are only reachable when logged in. Otherwise a
                            // login-required dialog is shown.
                            PopupDialogHelper.showDialog(R.string.msg_login_require);
                            return;
                        }
                        startActivity(new Intent(RadioPlayerActivity.this, RadioSettingActivity.class));

                        NClickSender.getInstance().requestClick("rpl.setting");
                    }
                });

        progressBarLayout = (LinearLayout) findViewById(R.id.layout_progressbar);


        /** 하단 메뉴 처리 */
        favoriteImage = (ImageView) findViewById(R.id.img_player_menu_favorate);
        // findViewById returns null when the layout lacks an id, so each bottom-menu view is wired
        // only if it exists. All of them go to menuClickListener, which tells them apart by view
        // id.
        if (favoriteImage != null) { favoriteImage.setOnClickListener(menuClickListener); }
        addMyListImage = (ImageView) findViewById(R.id.img_player_menu_addmylist);
        if (addMyListImage != null) { addMyListImage.setOnClickListener(menuClickListener); }
        shareImage = (ImageView) findViewById(R.id.img_player_menu_share);
        if (shareImage != null) { shareImage.setOnClickListener(menuClickListener); }
        ImageView radioImage = (ImageView) findViewById(R.id.img_player_menu_radio);
        if (radioImage != null) { radioImage.setOnClickListener(menuClickListener); }
        ImageView latestTrackOnLyrics = (ImageView) findViewById(R.id.img_player_menu_latest_track_btn);
        if (latestTrackOnLyrics != null) { latestTrackOnLyrics.setOnClickListener(menuClickListener); }
        goodButton = (ImageButton) findViewById(R.id.btn_good);
        badButton = (ImageButton) findViewById(R.id.btn_bad);

        goodButton.setOnClickListener(ratingClickListener);
        badButton.setOnClickListener(ratingClickListener);



        latestTrackListLayout = (LinearLayout) findViewById(R.id.latest_radio_track_list);
        latestTrackListLayout.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap on the open recent-tracks overlay closes it.
                        if (latestTrackListLayout.getVisibility() == View.VISIBLE) {
                            hideRecentTracks();
                        }
                    }
                });

        progressBarLayout.setOnClickListener(null);

        volumeLayout = findViewById(R.id.layout_music_player_volume);
        volumeLayout.setOnTouchListener(
                new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // A touch on the panel restarts the 3-second hide timer and is consumed,
                        // so it does not reach the views underneath.
                        hideVolumeBar(false);
                        return true;
                    }
                });
        volumeSeekBar = (VerticalSeekBar) volumeLayout.findViewById(R.id.player_volume_seekbar);
        volumeSeekBar.setOnSeekBarChangeListener(
                new VerticalSeekBarListener() {
                    @Override
                    public void onStopTrackingTouch(VerticalSeekBar seekBar) {
                        hideVolumeBar(false);
                    }

                    public void onStartTrackingTouch(VerticalSeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(
                            VerticalSeekBar seekBar, int progress, boolean fromUser) {
                        // setProgress calls from updateVolumeBar also fire this callback with
                        // fromUser false. Ignoring them means refreshing the bar never writes the
                        // volume back.
                        if (!fromUser) {
                            return;
                        }
                        // The hide timer is cancelled while dragging. onStopTrackingTouch
                        // schedules it again once the finger lifts.
                        cancelHideVolume();
                        PlaybackControl.setVolume(progress);
                    }
                });
    }


    /**
     * Switches what a tap on a lyric line does and the text colour set. In seek mode, a tap jumps
     * playback to that line's time. Otherwise, a tap closes the lyrics like a tap on the
     * container.
     */
    final void updateLyricsMode(boolean isLyricsSeek) {
        if (isLyricsSeek) {
            lyricsListView.setOnItemClickListener(
                    new OnItemClickListener() {
                        @Override
                        public void onItemClick(
                                AdapterView<?> adapterView, View view, int position, long id) {
                            // Only synced lyrics carry usable line times. For unsynced lyrics a
                            // toast is shown instead of seeking.
                            if (!lyricsAdapter.isSynced()) {
                                ToastUtils.showResToast(R.string.lyrics_seek_unavailable);
                                return;
                            }

                            LyricLine item =
                                    (LyricLine)
                                            lyricsListView.getItemAtPosition(position);
                            if (item == null) {
                                return;
                            }

                            // Line times are in seconds and seekTo takes milliseconds, so a line
                            // at 42 gives 42000.
                            int seekPosition = item.time * 1000;
                            int progress = PlaybackControl.getProgress();

                            // A progress of zero or less means nothing has played yet, so seeking
                            // is refused.
                            if (progress <= 0) {
                                ToastUtils.showResToast(R.string.lyrics_seek_can_moved_after_playing);
                                return;
                            }
                            // Only lines up to the current progress can be reached. With a
                            // progress of 30000, a line at 42000 is refused with a toast, while a
                            // line at 20000 is accepted.
                            if (progress < seekPosition) {
                                ToastUtils.showResToast(R.string.lyrics_can_not_seek_to);
                                return;
                            }

                            PlaybackControl.seekTo(seekPosition);
                        }
                    });
            lyricsAdapter.setLyricsTextColorStateList(R.color.lyrics_item_sync_radio_textcolor);
        } else {
            lyricsListView.setOnItemClickListener(
                    new OnItemClickListener() {
                        @Override
                        public void onItemClick(
                                AdapterView<?> adapterView, View view, int i, long l) {
                            toggleLyrics();
                        }
                    });
            lyricsAdapter.setLyricsTextColorStateList(R.color.lyrics_item_normal_radio_textcolor);
        }
        // Redraws the rows so that the new colour list takes effect at once.
        lyricsAdapter.notifyDataSetChanged();
        lyricsSeekButton.setSelected(isLyricsSeek);
    }

    /**
     * Places the volume panel just above the volume button by setting the panel's margins from the
     * button's visible rectangle. For example, a button top of 1500 and a panel height of 400 give
     * a top margin of 1100, minus the adjustment dimension. The cast requires the panel's parent
     * to lay it out with LinearLayout.LayoutParams.
     */
    final void showVolumeBar() {
        if (KeyEventConsumer.getPlayerType() == 2) {
            return;
        }

        cancelHideVolume();

        Rect rect = new Rect();
        volumeButton.getGlobalVisibleRect(rect);

        LinearLayout.LayoutParams lp =
                (LinearLayout.LayoutParams) volumeLayout.getLayoutParams();
        int marginX = rect.left;
        int marginY = rect.top - lp.height;
        final Resources resources = getResources();
        if (resources != null) {
            marginY -=
                    (int) resources.getDimension(
                            R.dimen.radio_player_volume_bar_adj_padding_top);
        }

        lp.setMargins(marginX, marginY, 0, 0);
        volumeLayout.setLayoutParams(lp);
        volumeLayout.setVisibility(View.VISIBLE);
        // Draws the panel above its siblings, so the other player controls do not cover it.
        volumeLayout.bringToFront();
    }

    /**
     * Removes the pending hide, so a timer left over from an earlier opening cannot close a panel
     * that was just reopened or is being dragged.
     */
    final void cancelHideVolume() {
        if (hideVolumeRunnable != null) {
            volumeLayout.removeCallbacks(hideVolumeRunnable);
            hideVolumeRunnable = null;
        }
    }

    /**
     * Hides the panel at once, or after 3000 ms. The early return means a call on a hidden panel
     * schedules nothing. Any older timer is cancelled first, so at most one hide is pending.
     */
    final void hideVolumeBar(boolean immediately) {
        if (volumeLayout.getVisibility() == View.GONE) {
            return;
        }

        cancelHideVolume();

        if (immediately) {
            volumeLayout.setVisibility(View.GONE);
        } else {
            hideVolumeRunnable =
                    new Runnable() {
                        @Override
                        public void run() {
                            volumeLayout.setVisibility(View.GONE);
                        }
                    };
            volumeLayout.postDelayed(hideVolumeRunnable, 3000);
        }
    }

    final void toggleLyrics() {
        if (lyricsContainer.getVisibility() == View.INVISIBLE) {
            // Before showing the lyrics, the bottom like, add and share buttons and the lyric text
            // are refreshed for the current track, and the track info text is hidden in their
            // place.
            updateLikeStateUi();

            onEqualizerChanged();
            trackInfoView.setVisibility(View.GONE);
            lyricsContainer.setVisibility(View.VISIBLE);

            NClickSender.getInstance().requestClick("rly.lyrics");
        } else {
            hideLyrics();

            NClickSender.getInstance().requestClick("rly.close");
        }
    }

    /**
     * Checks for null because back handling can ask before the views exist.
     */
    private boolean isLyricsShown() {
        return lyricsContainer != null && lyricsContainer.getVisibility() == View.VISIBLE;
    }

    private void hideLyrics() {
        trackInfoView.setVisibility(View.VISIBLE);
        lyricsContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Applies the loading state through a runnable posted to the progress layout, after cancelling
     * any runnable that has not run yet. With true, the loading layout is shown and play and next
     * are disabled. With false, the layout stays hidden, and the buttons are re-enabled only if
     * the radio is active.
     */
    public void showProgress(final boolean show) {
        if (pendingProgressUpdate != null) {
            progressBarLayout.removeCallbacks(pendingProgressUpdate);
            pendingProgressUpdate = null;
        }

        pendingProgressUpdate =
                new Runnable() {
                    @Override
                    public void run() {
                        progressBarLayout.setVisibility(View.GONE);
                        if (show) {
                            progressBarLayout.setVisibility(View.VISIBLE);
                            playButton.setEnabled(false);
                            nextButton.setEnabled(false);
                        } else if (radioController.isActive()) {
                            playButton.setEnabled(true);
                            nextButton.setEnabled(true);
                        }
                        pendingProgressUpdate = null;
                    }
                };
        progressBarLayout.post(pendingProgressUpdate);
    }

    /**
     * Switches the icon and the accessibility description together, so screen readers announce the
     * action the button will perform.
     */
    private void updatePlayButton(boolean isPlaying) {
        if (isPlaying) {
            playButton.setImageResource(R.drawable.radio_player_btn_pause_bg);
            playButton.setContentDescription(getString(R.string.pause_btn));
        } else {
            playButton.setImageResource(R.drawable.radio_player_btn_play_bg);
            playButton.setContentDescription(getString(R.string.play_btn));
        }
    }

    /**
     * 현재 곡의 가사를 캐시에서 가져와 화면에 표시
     */
    public void onEqualizerChanged() {

        RadioChannel radioChannel = RadioChannel.getInstance();
        PlayListItem item = radioChannel.getItem(radioChannel.getPlayPosition());
        if (item == null) {
            return;
        }

        Track currentPlayingTrack = item.getTrack();
        if (currentPlayingTrack == null) {
            return;
        }

        ContentResult result = LyricCache.getInstance().getLyric(currentPlayingTrack);

        // 음원 정보는 남아있으나 가사 캐시에 데이터가 없을 경우
        if (result == null) {
            lyricsAdapter.setPlainLyric(getString(R.string.searching_lyrics));

            lyricsListView.restart();
            LyricCache.getInstance().refreshLyric(currentPlayingTrack);

        } else if (result.getType() == 3) {
            LyricCache.getInstance().removeLyric(currentPlayingTrack);
            lyricsAdapter.setPlainLyric(getString(R.string.no_list_internal_server_failed));

        } else {
            lyricsAdapter.setResult(result);
        }
    }

    /** Player 상태에 따라 로딩 표시 */
    private void updateProgressVisibility() {
        if (radioController == null) {
            return;
        }

        RadioState state = radioController.getState();

        switch (state) {
            case INITIALIZING:
            case LOADING_NEXT_TRACK:
                showProgress(true);
                break;

            default:
                showProgress(false);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (KeyEventConsumer.isRemotePlayer()) {
                    return false;
                }

                showVolumeBar();
                // The panel is shown and refreshed even when the player is not local, so the
                // user sees the level without it being changed.
                if (KeyEventConsumer.isLocalPlayer()) {
                    PlaybackControl.decreaseVolume();
                }
                updateVolumeBar();
                hideVolumeBar(false);
                return true;

            case KeyEvent.KEYCODE_VOLUME_UP:
                if (KeyEventConsumer.isRemotePlayer()) {
                    return false;
                }

                showVolumeBar();
                if (KeyEventConsumer.isLocalPlayer()) {
                    PlaybackControl.increaseVolume();
                }
                updateVolumeBar();
                hideVolumeBar(false);
                return true;

            case KeyEvent.KEYCODE_BACK:
                if (latestTrackListLayout.getVisibility() == View.VISIBLE) {
                    hideRecentTracks();
                    return true;
                }
                if (volumeLayout.getVisibility() == View.VISIBLE) {
                    hideVolumeBar(true);
                    return true;
                }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * With no controller or an inactive radio, only the lighter refreshAll runs. An active radio
     * also gets the seek bar, volume bar and text-size buttons refreshed, and any share dialog is
     * closed.
     */
    private void refreshViews() {
        if (radioController == null || !radioController.isActive()) {
            refreshAll();
            return;
        }

        updateAlbumSwitcher();
        updateControls();
        isLoaded();
        updateTitle();
        updateLikeButtons();
        updateSeekBar();
        updateVolumeBar();
        dismissSnsDialog();
        refreshSkipButtons();
    }

    /*
     * 서비스를 연결시키거나 음악 전환 및 Player 상태가 변경되었을 때 기본적인 Update작업을 진행
     * Player State에 따라 Play/Pause 버튼 설정 및 Seekbar의 활성화 여부를 변경
     */
    private void updateControls() {
        // The seek bar and the play and next buttons are enabled only in PAUSE, PLAYING and
        // LOADING_NEXT_TRACK_DURING_PLAYING. STOP and OFF also reset both time labels and both bar
        // progresses to zero.
        updatePlayButton(radioController.getState() == RadioState.PLAYING);

        final RadioState state = radioController.getState();
        if (state == RadioState.PAUSE
                || state == RadioState.PLAYING
                || state == RadioState.LOADING_NEXT_TRACK_DURING_PLAYING) {
            seekBar.setEnabled(true);
            playButton.setEnabled(true);
            nextButton.setEnabled(true);
        } else {
            seekBar.setEnabled(false);
            playButton.setEnabled(false);
            nextButton.setEnabled(false);
        }

        if ((state == RadioState.STOP) || (state == RadioState.OFF)) {
            playTimeText.setText(DateTimeUtils.formatDuration(this, 0));
            totalTimeText.setText(DateTimeUtils.formatDuration(this, 0));

            seekBar.setSecondaryProgress(0);
            seekBar.setProgress(0);
        }
    }

    /**
     * The good button's selected state follows hasStartFailed(). The bad button is always cleared.
     * Both buttons are enabled only while the radio is active.
     */
    private void updateLikeButtons() {
        if (goodButton != null) {
            if (radioController.hasStartFailed()) {
                goodButton.setSelected(true);
            } else {
                goodButton.setSelected(false);
            }

            if (radioController.isActive()) {
                goodButton.setEnabled(true);
            } else {
                goodButton.setEnabled(false);
            }
        }
        if (badButton != null) {
            badButton.setSelected(false);

            if (radioController.isActive()) {
                badButton.setEnabled(true);
            } else {
                badButton.setEnabled(false);
            }
        }
    }

    /**
     * An active radio shows the seed title in bold, with a subtitle chosen by radio type: 2 and 3
     * each have their own string, and every other type uses the similar-music text. An inactive
     * radio shows only the default title.
     */
    private void updateTitle() {
        titleText.setSelected(true);

        if (radioController.isActive()) {
            titleText.setVisibility(View.VISIBLE);
            defaultTitleText.setVisibility(View.GONE);
            titleText.setText(radioController.getSeedTitle());
            titleText.setTypeface(null, Typeface.BOLD);
            similarNotiText.setVisibility(View.VISIBLE);

            if (radioController.getRadioType() == 2) {
                similarNotiText.setText(getResources().getString(R.string.radio_home_genre_radio));
            } else if  (radioController.getRadioType() == 3) {
                similarNotiText.setText(getResources().getString(R.string.radio_home_daily_radio));
            } else {
                similarNotiText.setText(
                        getResources().getString(R.string.title_radio_player_similar_music));
            }
        } else {
            defaultTitleText.setVisibility(View.VISIBLE);
            defaultTitleText.setText(getString(R.string.radio_player_title_default));
            defaultTitleText.setTypeface(null, Typeface.BOLD);

            titleText.setVisibility(View.GONE);
        }
    }

    private void updateVolumeBar() {
        // The seek bar maximum comes from getMaxVolume, read here since the player may start after
        // onCreate, and its progress from getVolume; both are on the same scale as setVolume.
        volumeSeekBar.setMax(PlaybackControl.getMaxVolume());
        int level = PlaybackControl.getVolume();
        volumeSeekBar.setProgress(level);

        // INVISIBLE, rather than GONE, keeps the button's space in the layout, so the other
        // controls do not move.
        if (KeyEventConsumer.getPlayerType() == 2) {
            volumeButton.setVisibility(View.INVISIBLE);
        } else {
            volumeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the main bar from the controller's position, duration and queue position. A negative
     * position or a duration of zero or less resets both progresses to 0. While the user is
     * dragging, the values are left untouched.
     */
    private void updateSeekBar() {
        int playPosition = radioController.getPlaybackPosition();
        int duration = radioController.getPlaybackDuration();
        int bufferPosition = radioController.getQueuePosition();

        if (playPosition < 0 || duration <= 0) {
            seekBar.setProgress(0);
            seekBar.setSecondaryProgress(0);

        } else {
            if (!seeking) {
                int progress = ProgressCalculator.toPermille(playPosition, duration);
                int secondaryProgress =
                        ProgressCalculator.toPercent(bufferPosition);
                seekBar.setProgress(progress);
                seekBar.setSecondaryProgress(secondaryProgress);
            }
        }
    }

    public void setLikeSelected(boolean like) {
        if (favoriteImage != null) {
            favoriteImage.setSelected(like);
        }
    }

    /*
     * 다음 곡을 재생하고 화면을 갱신
     */
    public void showPlaylist() {
        radioController.playNextTrack();
        dismissSnsDialog();
        refreshAll();
    }

    /**
     * Needs network and a current track. It opens the album picker for that track's id, with mode
     * 1 and request code 9993.
     */
    final void addToMyAlbum() {
        if (!PopupDialogHelper.checkNetworkAvailable()) {
            return;
        }

        Track currentTrack = radioController.getCurrentTrack();
        if (currentTrack == null) {
            return;
        }

        Intent intent = MyAlbumIntentHelper.createIntent(1, currentTrack.getId());
        intent.setComponent(new ComponentName(this, MyAlbumChoiceListActivity.class));
        startActivityForResult(intent, 9993);
    }


    /*
     * 좋아요 선택 해제 부분
     */
    public void hideLoading() {
        if (!PopupDialogHelper.checkNetworkAvailable()) {
            return;
        }

        if (!LogInHelper.getInstance().isLoggedIn()) {
            PopupDialogHelper.showDialog(R.string.msg_login_require);
            return;
        }

        Track track = PlaybackControl.getCurrentTrack();
        if (track == null) {
            return;
        }

        if (favoriteImage != null) {
            // Optimistic update: a track stored as liked shows an empty heart immediately, before
            // LikeManager answers.
            favoriteImage.setSelected(!track.isLikeItContentsYn());
        }

        String key = LikeKeys.toKey(track);
        LikeManager.getInstance().like(this, key, new LikeInfoCallback() {
            @Override
            public void onSuccess(LikeInfo likeInfo) {
                track.setLikeInfo(likeInfo);
                radioController.updateLikeInfo(track);
                setLikeSelected(likeInfo.isLikeItContentsYn());
            }

            @Override
            public void onFailure() {
                if (favoriteImage != null) {
                    favoriteImage.setSelected(track.isLikeItContentsYn());
                }
            }
        }, LikeActionType.Track, false);
    }

    /**
     * 현재 선택된 음원에 대해 좋아요 버튼 상태 needs update.
     */
    private void updateLikeStateUi() {
        final Track track = radioController.getCurrentTrack();
        if (track != null) {
            favoriteImage.setEnabled(true);
            favoriteImage.setSelected(track.isLikeItContentsYn());
            addMyListImage.setEnabled(true);
            shareImage.setEnabled(true);
        } else {
            favoriteImage.setEnabled(false);
            addMyListImage.setEnabled(false);
            shareImage.setEnabled(false);
        }
    }

    /**
     * Shows up to 15 past tracks in reverse of the channel's stored order. A list [A, B, C]
     * appears as C, B, A. From 20 stored tracks, the last 15 are shown. A new adapter and listener
     * are set on every call. With no past tracks, a dialog is shown instead of the overlay.
     */
    final void showRecentTracks() {
        ArrayList<Track> musicList = new ArrayList<>();

        RadioChannel radioChannel = RadioChannel.getInstance();
        List<Track> prevTracks = radioChannel.getPrevTracks();

        if (prevTracks != null && prevTracks.size() > 0) {
            ArrayList<Track> reversedPrevTracks = new ArrayList<>();
            reversedPrevTracks.addAll(prevTracks);
            Collections.reverse(reversedPrevTracks);

            final int COUNT_LIMIT = 15;
            for (int i = 0; i < COUNT_LIMIT && i < reversedPrevTracks.size(); i++) {
                musicList.add(reversedPrevTracks.get(i));
            }

            RadioTrackListAdapter adapter = new RadioTrackListAdapter(this,
                    R.layout.radio_track_list_row, musicList);
            ListView listView = (ListView)latestTrackListLayout.findViewById(R.id.mylistview);
            listView.setAdapter(adapter);

            adapter.setListener(new RadioTrackActionListener() {
                @Override
                public void onMoreMenuClick(Track track) {
                    if (track == null) {
                        return;
                    }

                    showMoreMenu(track);

                    NClickSender.getInstance().requestClick("rlh.more");
                }

                @Override
                public void onPlayFromHistoryClick(Track track) {
                    if (track == null) {
                        return;
                    }

                    // Playing from the history starts a new radio seeded with that track and
                    // closes the overlay.
                    startRadioWithSeed(track);
                    hideRecentTracks();

                    NClickSender.getInstance().requestClick("rlh.radio");
                }
            });

            latestTrackListLayout.setVisibility(View.VISIBLE);
        } else {
            PopupDialogHelper.showDialog(R.string.radio_player_no_played_track);
        }
    }

    /**
     * The hide is posted, so the overlay disappears after the current touch or key event has
     * finished.
     */
    final void hideRecentTracks() {
        if (latestTrackListLayout.getVisibility() != View.VISIBLE) {
            return;
        }

        latestTrackListLayout.post(new Runnable() {
            @Override
            public void run() {
                latestTrackListLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Seeds a new radio with the track at the channel's play position, and does nothing when there
     * is no item there.
     */
    final void startRadioFromPlaylist() {
        RadioChannel radioChannel = RadioChannel.getInstance();
        PlayListItem item = radioChannel.getItem(radioChannel.getPlayPosition());
        if (item == null) {
            return;
        }
        startRadioWithSeed(item.getTrack());
    }

    /**
     * Relaunches this activity with type 0 and the track id as the seed, so handleIntent starts
     * the radio from those extras. A non-numeric id or a null track throws inside the try block,
     * is logged, and nothing starts.
     */
    private void startRadioWithSeed(Track track) {
        try {
            Intent intent = new Intent(this, RadioPlayerActivity.class);
            int seed = Integer.parseInt(track.getId());
            intent.putExtra("EXTRA_RADIO_TYPE_PARAM", 0);
            intent.putExtra("EXTRA_SEED_PARAM", seed);
            startActivity(intent);

        } catch (Exception e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
        }
    }

    /** 재생음원의 네트워크 상태 or CF 처리를 위한 함수 */
    public void isLoaded() {
        if (albumSwitcher == null) {
            return;
        }

        ImageView state = (ImageView) albumSwitcher.findViewById(R.id.image_network_state);
        if (state == null) {
            return;
        }

        if (!radioController.isPlaying()) {
            state.setVisibility(View.GONE);
            return;
        }
        PlayableType type = PlaybackControl.getPlayableType();
        if (type == PlayableType.NAVER_MUSIC_STREAMING && PlaybackControl.isLooping()) {
            state.setImageResource(R.drawable.player_ic_naverpay);
            state.setVisibility(View.VISIBLE);
        } else if (type == PlayableType.NAVER_MUSIC_MP3) {
            state.setImageResource(R.drawable.player_ic_mp3);
            state.setVisibility(View.VISIBLE);
        } else if (type == PlayableType.NCF) {
            state.setImageResource(R.drawable.player_ic_save);
            state.setVisibility(View.VISIBLE);
        } else {
            state.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlaybackStarted() {
        updateTitle();
        refreshAll();
    }

    @Override
    public void onPlaybackStopped() {
        refreshAll();
    }

    /**
     * The lighter refresh used by the controller callbacks and by refreshViews for an inactive
     * radio. It leaves the seek bar, volume bar and lyrics alone, and it re-enables both title
     * buttons.
     */
    public void refreshAll() {
        updateAlbumSwitcher();
        updateTitle();
        updateControls();
        isLoaded();
        updateLikeButtons();

        radioHomeTitleButton.setEnabled(true);
        musicHomeTitleButton.setEnabled(true);
    }

    @Override
    public void onStateChanged(RadioState oldState, RadioState newState) {
        // Every state change updates the loading layout and the controls. INITIALIZING hides the
        // lyrics of the old track. PLAYING refreshes every view tied to the track, including the
        // lyrics. LOADING_NEXT_TRACK clears bottom notifications.
        updateProgressVisibility();
        updateControls();

        if (newState == RadioState.INITIALIZING) {
            hideLyrics();
        } else if (newState == RadioState.PLAYING) {
            updateTitle();
            updateAlbumSwitcher();
            isLoaded();
            updateLikeButtons();
            updateSeekBar();
            onEqualizerChanged();
            updateLikeStateUi();
        } else if (newState == RadioState.LOADING_NEXT_TRACK) {
            BottomNotificationHelper.clearIgnoringAlarmLevel();
        }
    }

    /**
     * Fills the album area from the track at the channel's play position. The touch and click
     * listeners are replaced on every call. With no track, a placeholder image is shown with
     * loading text during INITIALIZING or LOADING_NEXT_TRACK, or default text otherwise, and the
     * adult mark and artist are hidden. With a track, it requests the like state, loads the album
     * art and sets the title, artist and adult mark.
     */
    private void updateAlbumSwitcher() {
        if (albumSwitcher == null) {
            return;
        }

        RadioChannel radioChannel = RadioChannel.getInstance();
        PlayListItem item = radioChannel.getItem(radioChannel.getPlayPosition());
        if (item == null) {
            return;
        }

        final Track track = item.getTrack();

        ImageView albumImageWidget =
                (ImageView) albumSwitcher.findViewById(R.id.thumbnail_image);
        albumImageWidget.setOnTouchListener(
                new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                // Returning false from ACTION_DOWN lets the view go on handling
                                // the touch, so a tap still reaches the click listener.
                                touchStartX = event.getX();
                                break;

                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_OUTSIDE:
                                float touchEndX = event.getX();
                                float distanceX = touchEndX - touchStartX;

                                // A release at least 80 pixels left of the press skips to the next
                                // track and consumes the event. A press at x 300 and release at
                                // 200 (distance -100) skips. A release at 250 (-50), or any
                                // rightward move, falls through so the tap toggles the lyrics.
                                if ((Math.abs(distanceX) > 80) && (distanceX <= 0)) {
                                    showPlaylist();

                                    return true;
                                }
                                break;
                        }
                        return false;
                    }
                });

        albumImageWidget.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps on the art open the lyrics only while the radio is active.
                        if (!radioController.isActive()) {
                            return;
                        }

                        toggleLyrics();
                    }
                });

        if (track == null) {
            albumImageWidget.setImageResource(R.drawable.radio_album_noimg);

            if ((RadioManager.getInstance().getState() == RadioState.INITIALIZING)
                    || (RadioManager.getInstance().getState() == RadioState.LOADING_NEXT_TRACK)) {
                TextView trackTitleWidget =
                        (TextView) albumSwitcher.findViewById(R.id.album_track_title_text);
                if (trackTitleWidget != null) {
                    trackTitleWidget.setText(
                            getString(R.string.radio_player_album_text_loading_track));
                    trackTitleWidget.setTypeface(null, Typeface.BOLD);
                    trackTitleWidget.setVisibility(View.VISIBLE);
                }
            } else {
                TextView trackTitleWidget =
                        (TextView) albumSwitcher.findViewById(R.id.album_track_title_text);
                if (trackTitleWidget != null) {
                    trackTitleWidget.setText(
                            getString(R.string.radio_player_album_text_default));
                    trackTitleWidget.setTypeface(null, Typeface.BOLD);
                    trackTitleWidget.setVisibility(View.VISIBLE);
                }
            }

            ImageView adultMarkWidget =
                    (ImageView) albumSwitcher.findViewById(R.id.album_adult_mark);
            if (adultMarkWidget != null) {
                adultMarkWidget.setVisibility(View.GONE);
            }

            TextView artistWidget =
                    (TextView) albumSwitcher.findViewById(R.id.album_artist_text);
            if (artistWidget != null) {
                artistWidget.setVisibility(View.INVISIBLE);
            }

            return;
        };

        String key = LikeKeys.toKey(track);

        LikeApi.requestInfo(key, new LikeInfoCallback() {
            @Override
            public void onSuccess(LikeInfo likeInfo) {
                // A null result leaves the heart and the track unchanged.
                if (likeInfo == null) {
                    return;
                }
                track.setLikeInfo(likeInfo);
                setLikeSelected(likeInfo.isLikeItContentsYn());
            }

            @Override
            public void onFailure() {
                // nop
            }
        }, false);


        // The Glide signature is built from the plain album URL, while the image is loaded from
        // the variant returned by getAlbumImageUrl(true). DiskCacheStrategy.ALL keeps both the
        // source image and the resized result on disk.
        String urlAsKey = track .getAlbumImageUrl();
        String requestUrl = track.getAlbumImageUrl(true);

        MusicGlide.with(MusicApplication.getAppContext())
                .load(ImageSourceInfo.create(requestUrl).getFetcher())
                .signature(new com.bumptech.glide.signature.ObjectKey(urlAsKey))
                .placeholder(R.drawable.radio_album_noimg)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(albumImageWidget);

        TextView trackTitleWidget =
                (TextView) albumSwitcher.findViewById(R.id.album_track_title_text);
        if (trackTitleWidget != null) {
            trackTitleWidget.setText(track.getTrackTitle());
            trackTitleWidget.setSelected(true);
            trackTitleWidget.setTypeface(null, Typeface.NORMAL);
            trackTitleWidget.setVisibility(View.VISIBLE);
        }

        TextView artistWidget = (TextView) albumSwitcher.findViewById(R.id.album_artist_text);
        if (artistWidget != null) {
            artistWidget.setText(track.getArtistsName());
            artistWidget.setVisibility(View.VISIBLE);
        }

        ImageView adultMarkWidget =
                (ImageView) albumSwitcher.findViewById(R.id.album_adult_mark);
        if (track.isAdult()) {
            adultMarkWidget.setVisibility(View.VISIBLE);
        } else {
            adultMarkWidget.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPositionChanged(RadioPosition position) {
        refreshAll();
    }

    /** Dialog dismiss 설정 */
    private void dismissSnsDialog() {
        if (shareDialog == null) {
            return;
        }

        if(shareDialog.isShowing()) {
            shareDialog.dismiss();
            shareDialog = null;
        }


    }

    /**
     * Besides the seek bar, this also writes both time labels and scrolls the lyrics. An invalid
     * position or duration resets the bar and labels to zero. While the user is dragging, the bar
     * itself is left alone.
     */
    final void updateProgress(int position, int bufferPosition, int duration) {
        if (radioController == null) {
            return;
        }

        // The lyric scroll uses the position passed in, converted to seconds.
        int elapsedSeconds = position / 1000;
        lyricsListView.updateScrollPosition(elapsedSeconds);

        if (position < 0 || duration <= 0) {
            seekBar.setProgress(0);
            seekBar.setSecondaryProgress(0);

            playTimeText.setText(DateTimeUtils.formatDuration(this, 0));
            totalTimeText.setText(DateTimeUtils.formatDuration(this, 0));
        } else {
            if (!seeking) {
                int progress = ProgressCalculator.toPermille(position, duration);
                int secondaryProgress =
                        ProgressCalculator.toPercent(bufferPosition);
                seekBar.setProgress(progress);
                seekBar.setSecondaryProgress(secondaryProgress);
            }

            playTimeText.setText(DateTimeUtils.formatDuration(this, position));
            totalTimeText.setText(DateTimeUtils.formatDuration(this, duration));
        }
    }

    @Override
    public void onBackPressed() {

        if (isLyricsShown()) {
            hideLyrics();
            return;
        }

        if(BottomNotificationHelper.isAnyNotificationShowing()) {
            BottomNotificationHelper.removeNotificationViews();
            return;
        }

        if (!startedByScheme) {
            super.onBackPressed();
            return;
        }

        if (ActivityTrackerFacade.isActivityOpen(RadioHomeActivity.class.getSimpleName())) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent(getApplicationContext(), RadioHomeActivity.class);
            intent.putExtra("EXTRA_RADIO_START", true);
            startActivity(intent);
            radioStart = false;
            finish();
        }
        startedByScheme = false;
    }

    /**
     * Builds the more-menu dialog for one history track, using its thumbnail, title and artist.
     * The chosen action goes to MoreMenuActionHandler.
     */
    private void showMoreMenu(Track item) {
        new MoreMenuDialogBuilder(this)
                .setTarget(item)
                .setImageUrl(item.getThumbnailImageUrl())
                .setTitle(item.getTrackTitle())
                .setSubtitle(item.getArtistsName())
                .setListener(new MoreMenuActionHandler(this, item))
                .build()
                .show();
    }

    /**
     * Fetches the current track's like state. Any earlier TrackInfoTask is cancelled first, so
     * only the newest result is applied. When logged out, the like info and the heart are cleared
     * instead. The callback uses only the first returned track, and only if its id still equals
     * the controller's current track id, since the track may have changed during the request.
     * likeTask is cleared on every exit path.
     */
    private void fetchLikeInfo() {
        final Track track = radioController.getCurrentTrack();
        if (track == null) {
            return;
        }

        if (likeTask != null) {
            likeTask.cancel(true);
            likeTask = null;
        }

        if (!LogInHelper.getInstance().isLoggedIn()) {
            track.setLikeInfo(null);
            setLikeSelected(false);
            return;
        }

        TrackListCallback taskCallback = new TrackListCallback() {
            @Override
            public void onComplete(int status, List<Track> tracks) {
                if (isFinishing() ) {
                    likeTask = null;
                    return;
                }

                if (tracks == null || tracks.size() <= 0) {
                    likeTask = null;
                    return;
                }

                Track t = tracks.get(0);
                if (t == null || radioController == null) {
                    likeTask = null;
                    return;
                }

                Track currentTrack = radioController.getCurrentTrack();
                if (currentTrack != null && TextUtils.equals(t.getId(), currentTrack.getId())) {
                    String key = LikeKeys.toKey(t);

                    LikeApi.requestInfo(key, new LikeInfoCallback() {
                        public void onSuccess(final LikeInfo likeInfo) {
                            t.setLikeInfo(likeInfo);
                            radioController.updateLikeInfo(t);

                            // The heart is updated on the UI thread, and not at all if the
                            // activity is finishing.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isFinishing()) {
                                        return;
                                    }
                                    setLikeSelected(likeInfo.isLikeItContentsYn());
                                }
                            });
                        }

                        @Override
                        public void onFailure() {
                            // nop
                        }
                    }, false);
                }

                likeTask = null;
            }
        };

        String contentsId = track.getId();
        likeTask = new TrackInfoTask(this, contentsId, false, taskCallback);
        likeTask.startTask();
    }

    /**
     * Runs the refresh task with this activity and 1000L. From API 11 it is started on
     * THREAD_POOL_EXECUTOR, so it does not wait behind other AsyncTasks on the default serial
     * executor. An IllegalStateException while starting is only logged.
     */
    public void startRefreshTimer() {
        try {
            refreshTask = new RadioPlayerUpdateTask(this, 1000L);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                refreshTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
            } else {
                refreshTask.execute();
            }
        } catch (IllegalStateException e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * The field is set to null after stop, so a second call does nothing.
     */
    public void stopRefreshTimer() {
        if (refreshTask != null) {
            refreshTask.stop();
            refreshTask = null;
        }
    }

    /** Radio Player Menu Buttons OnClickListener  */
    View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Track track = radioController.getCurrentTrack();

            switch (view.getId()) {
                case R.id.btn_music_home_title:
                    Intent intent = new Intent(RadioPlayerActivity.this, MainHolderActivity.class);
                    // These flags reuse a running main activity and clear the activities above it,
                    // instead of stacking a new copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_slide_in_from_bottom,
                            R.anim.activity_slide_out_to_top);
                    NClickSender.getInstance().requestClick("rpl.home");
                    break;

                case R.id.btn_radio_home_title:
                    // A radio home screen that is not open is started fresh. One that is open is
                    // brought to the front. Both go without a transition animation.
                    if (!ActivityTrackerFacade.isActivityOpen(RadioHomeActivity.class.getName())) {
	                    startActivity(new Intent(RadioPlayerActivity.this, RadioHomeActivity.class));
	                    overridePendingTransition(0, 0);
                    } else {
	                    Intent radioHomeIntent = new Intent(RadioPlayerActivity.this, RadioHomeActivity.class);
                        radioHomeIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(radioHomeIntent);
                        overridePendingTransition(0, 0);
                    }

                    NClickSender.getInstance().requestClick("rpl.radio");
                    break;

                case R.id.img_player_menu_favorate:
                    // The log label is chosen from the like state read after hideLoading returns.
                    // A state of true sends rly.unlike.
                    hideLoading();

                    if (track != null) {
                        NClickSender.getInstance().requestClick(
                                track.isLikeItContentsYn() ? "rly.unlike" : "rly.like");
                    }
                    break;

                case R.id.img_player_menu_addmylist:
                    addToMyAlbum();

                    if (track != null) {
                        NClickSender.getInstance().requestClick("rly.list");
                    }
                    break;

                case R.id.img_player_menu_latest_track_btn:
                    showRecentTracks();

                    if (track != null) {
                        NClickSender.getInstance().requestClick("rly.playlist");
                    }
                    break;

                case R.id.img_player_menu_radio:
                    startRadioFromPlaylist();

                    NClickSender.getInstance().requestClick("rly.radio");
                    break;

                case R.id.img_player_menu_share:
                    // The dialog is kept in a field so that dismissSnsDialog can close it when the
                    // track changes or the views refresh.
                    shareDialog = ShareDialog.show(RadioPlayerActivity.this,
                            SnsMessageBuilder.create(SnsMessageType.TRACK_IN_RADIO)
                            .fromObject(radioController.getCurrentTrack()));

                    if (track != null) {
                        NClickSender.getInstance().requestClick("rly.share");
                    }
                    break;
            }

        }
    };

    /**
     * Rates the current track after a login check. There must be an item at the play position and
     * a seed above 0. Good disables and selects its button, then sends requestTrack with true. Bad
     * clears good, disables and selects bad, sends addTrack, and skips to the next track without
     * waiting for the reply.
     */
    OnClickListener ratingClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!LogInHelper.getInstance().isLoggedIn()) {
                PopupDialogHelper.showDialog(R.string.msg_login_require);
                return;
            }

            int radioType = radioController.getRadioType();
            int seed = radioController.getSeed();
            RadioChannel radioChannel = RadioChannel.getInstance();
            PlayListItem currentItem = radioChannel.getItem(radioChannel.getPlayPosition());
            if (currentItem == null || seed <= 0) {
                return;
            }

            switch (view.getId()) {
                case R.id.btn_good:
                    if (goodButton != null) {
                        goodButton.setEnabled(false);
                        goodButton.setSelected(true);
                    }
                    RadioManager.getInstance().requestTrack(radioType, seed,
                            currentItem.getTrack(), true, likeCallback);

                    NClickSender.getInstance().requestClick("rpl.like");
                    break;

                case R.id.btn_bad:
                    if (goodButton != null) {
                        goodButton.setSelected(false);
                    }
                    if (badButton != null) {
                        badButton.setEnabled(false);
                        badButton.setSelected(true);
                    }
                    RadioManager.getInstance().addTrack(radioType, seed,
                            currentItem.getTrack(), hateCallback);
                    RadioManager.getInstance().playNextTrack();

                    NClickSender.getInstance().requestClick("rpl.hate");
                    break;
            }
        }
    };

    /**
     * On success the good button stays selected. It stays disabled until updateLikeButtons
     * re-enables it on a refresh. On failure it is unselected and enabled again.
     */
    ResultListener likeCallback = new ResultListener<RadioDefaultRestResponse>() {
        public void onSuccess(RadioDefaultRestResponse response) {
            if (radioController != null) {
                goodButton.setSelected(true);
            }
        }

        public void onFailure(RadioDefaultRestResponse response) {
            if (goodButton != null) {
                goodButton.setSelected(false);
                goodButton.setEnabled(true);
            }
        }
    };

    /**
     * A failed bad rating clears the selection on both buttons. The bad button stays disabled
     * until updateLikeButtons re-enables it for an active radio.
     */
    ResultListener hateCallback = new ResultListener<RadioDefaultRestResponse>() {
        public void onSuccess(RadioDefaultRestResponse response) {
            // nop
        }

        public void onFailure(RadioDefaultRestResponse response) {
            if (goodButton != null) {
                goodButton.setSelected(false);
            }
            if (badButton != null) {
                badButton.setSelected(false);
            }
        }
    };
}
