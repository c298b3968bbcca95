/*
 * Drives the full-screen music recognition screen: it checks the recording permission and network,
 * opens a session on the shared MusicRecognizer, and animates the main view while listening. A
 * recognizer result comes in as raw text through parseSearchResult, is parsed into a SongInfo on
 * the main thread, and is copied into searchResultStore. The track id is then looked up through
 * the track API, and the result screen opens once a track comes back. The flags isRecognizing,
 * isPaused, isDestroyed, userCancelled and startAfterResume are shared by the lifecycle callbacks,
 * button handlers and status display, and decide whether recognition may start and whether views
 * may still be touched. A permission grant that arrives while paused is deferred until onResume.
 */
package com.nhn.android.music.search.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhn.android.apptoolkit.parser.HttpParser;
import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.rest.response.TrackListResponse;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.permission.PermissionUtils;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.NetworkServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.search.MusicSearchTrack;
import com.nhn.android.music.search.RecognitionTrackStore;
import com.nhn.android.music.search.TrackListApi;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.CollectionUtils;
import com.nhn.android.music.utils.DeviceUtils;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.utils.intent.IntentHelper;
import com.nhn.android.music.view.activities.ParentsActivity;
import com.nhn.android.music.view.component.TitleView;
import com.nhn.android.music.widget.MusicRecognitionService;
import com.nhn.android.search.music.SoundRecogEffectController;
import com.nhn.android.search.music.recognition.MusicRecognizer;
import com.nhn.android.search.music.musicsearch.MusicSearchResult;
import com.nhn.android.search.music.musicsearch.SongInfo;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

public class MusicSearchRecognitionActivity extends ParentsActivity {

    private static final String TAG = "MusicRecognitionFragment";
    private final SearchRecognitionCallback recognitionListener = new SearchRecognitionCallback(this);

    /**
     * The four arrays below are indexed by the status constants BUTTON_LISTEN..BUTTON_RETRY
     * (0..3), so each must keep at least as many entries as there are status values. For example,
     * status 3 maps to the retry label, grey text, size 25 and the long environment notice.
     */
    static final int[] BUTTON_LABEL_IDS = new int[] {
            R.string.music_search_listen_btn, R.string.music_search_listen_ready,
            R.string.music_search_listen, R.string.music_search_listen_retry,
            R.string.music_search_lisen_result
    };

    static final int[] BUTTON_TEXT_COLORS = new int[] {
            0xffaaaaaa, 0xff2c2c2c, 0xffaaaaaa, 0xffaaaaaa, 0xffaaaaaa
    };

    static final float[] LABEL_TEXT_SIZES = new float[] {
            27, 27, 27, 25, 27
    };

    /**
     * An entry of 0 means no help text, and showStatus hides the help view for that status.
     */
    static final int[] HELP_TEXT_IDS = new int[] {
            0,
            R.string.music_search_notice_env_short,
            0,
            R.string.music_search_notice_env,
            0
    };
    private View layerButton;

    private MusicRecognizer recognizer = null;

    private Timer timer = null;
    private MusicSearchMainView mainView = null;
    private TextView helpText;
    private TextView stateText;
    private View statusView;
    private View retryStatusView;
    private TextView retrySubText;
    MusicSearchResult searchResult = null;
    /**
     * Collects the recognized song fields and the looked-up Track, and hands them to the result
     * screen as one search track.
     */
    final RecognitionTrackStore searchResultStore = new RecognitionTrackStore();

    //메인 스레드로 작업을 넘길 때 쓰는 핸들러
    private final Handler handler = new Handler();
    /**
     * True only between a successful startAll and the next stopRecognition; it gates both starting
     * and stopping.
     */
    boolean isRecognizing = false;
    boolean isPaused = false;
    boolean isDestroyed = false;
    /**
     * Set when the user stops recognition with the layer button; it suppresses the delayed switch
     * from ready to restart text.
     */
    boolean userCancelled = false;
    /**
     * Set when permission is granted while paused; onResume consumes it and starts recognition.
     */
    boolean startAfterResume = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_music_recognition);

        setWindowStyle();

        TitleView titleView = (TitleView) findViewById(R.id.layout_titleview);
        // Only the HISTORY and CLOSE title icons are handled; other icon types fall through and
        // return false.
        titleView.setOnIconClickListener(this::onTitleItemClick);
        mainView = (MusicSearchMainView) findViewById(R.id.search_main_view);

        layerButton = findViewById(R.id.layer_button);
        layerButton.setOnClickListener(clickListener);

        statusView = mainView.findViewById(R.id.status_text);
        statusView.setVisibility(View.VISIBLE);

        retryStatusView = mainView.findViewById(R.id.status_retry_text);
        retrySubText = (TextView) retryStatusView.findViewById(R.id.retry_sub_text);
        retryStatusView.setVisibility(View.GONE);

        helpText = (TextView) statusView.findViewById(R.id.recog_music_help);
        stateText = (TextView) statusView.findViewById(R.id.recog_music_state);

        Logger2.debug(TAG, "current focus view : " + getCurrentFocus());

        // With touch exploration on, an initial prompt is shown and auto-start is skipped, so the
        // user must press the button.
        if (AccessibilityDescriptions.isTouchExplorationOn(this)) {
            stateText.setText(getString(R.string.music_search_init));
        }

        //접근성이 꺼져 있으면 바로 음악 인식을 시작한다.
        handler.post(this::startRecognitionOnLaunch);

        overridePendingTransition(R.anim.setting_fade_in, R.anim.setting_fade_out);

    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_music_search_recognition_fragment);
    }

    /**
     * 타이틀 버튼 눌렀을 때 이벤트
     */
    private boolean onTitleItemClick(TitleView.ItemType type) {
        switch (type) {
            case HISTORY:
                onHistoryClick();
                break;
            case CLOSE:
                finish();
                break;
        }
        return false;
    }

    /**
     * 음악검색 Activity가 시작되면 음악검색이 바로 시작되도록 함. accessibility가 켜져 있으면 스킵
     */
    private void startRecognitionOnLaunch() {
        if (AccessibilityDescriptions.isTouchExplorationOn(this)) {
            return;
        }
        startRecognition();
    }

    /**
     * 음악검색을 위한 런타임 권한 요청 결과 처리.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 9996 must match the request code passed in startRecognition. Permission is rechecked
        // here instead of reading grantResults.
        if (requestCode == 9996) {
            //리턴 온 시점에서 권한을 획득했는지 확인하고 진행.
            boolean granted = PermissionUtils.hasPermissions(this, getRequiredPermissions());
            if (granted) {

                // Starting while paused would be cancelled at once by onResume's
                // stopRecognitionOnResume, so the start is deferred through startAfterResume.
                if (isPaused) {
                    startAfterResume = true;
                } else {
                    startRecognition();
                }
            } else {
                String permissionLabel = PermissionUtils.getPermissionLabel(Manifest.permission.RECORD_AUDIO);

                ToastUtils.showToast(getString(R.string.permissions_refused,
                        permissionLabel));
            }
        }
    }

    public static String[] getRequiredPermissions() {
        return new String[]{
                Manifest.permission.RECORD_AUDIO
        };
    }

    private void onHistoryClick() {
        // Any running session is cancelled before leaving for history, whether or not the user is
        // logged in.
        if (isRecognizing) {
            stopRecognition(SoundRecogEffectController.EndType.CANCEL, null);
        }

        if(!LogInHelper.getInstance().isLoggedIn()) {
            PopupDialogHelper.showDialog(R.string.msg_login_require);
        } else {
            startActivity(IntentHelper.createIntent(this, MusicSearchHistoryFragment.class));
        }
        // Analytics
        NClickSender.getInstance().requestClick("msc.history");
    }


    private View.OnClickListener clickListener = v -> onLayerButtonClick(v);

    private void onLayerButtonClick(View view) {
        if (view.getId() != R.id.layer_button) {
            return;
        }

        // The button toggles: a running session is cancelled and shown as ready; otherwise a new
        // one starts unless the activity is paused.
        if (isRecognizing) {
            userCancelled = true;
            stopRecognition(SoundRecogEffectController.EndType.CANCEL, null);
            showStatus(BUTTON_READY);
        } else if (!isPaused) {
            userCancelled = false;
            startRecognition();
        }
    }


    void adjustIntensityMargin() {
        try {
            RelativeLayout relativeLayout = (RelativeLayout) mainView.findViewById(R.id.music_intesity);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
            // Halves the current top margin, so each further call halves it again; failures such
            // as a non-RelativeLayout parent are only logged.
            lp.topMargin /= 2;
            relativeLayout.setLayoutParams(lp);
        } catch (Exception e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * 액티비티가 종료 중이 아니면 0.5초간 진동한다.
     */
    void vibrate() {
        if (isFinishing()) {
            return;
        }
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(500);
    }

    /**
     * Resets the level graph to 0 whatever the flag says, and does nothing once destroyed.
     */
    void refreshRecognitionView(boolean isRecognitionRequest) {
        if (isDestroyed) return;
        mainView.setLevel(0);
    }

    /**
     * 음악검색을 수행함.
     */
    private void startRecognition() {

        boolean hasPermissions = PermissionUtils.hasPermissions(this, getRequiredPermissions());
        // Without RECORD_AUDIO the status falls back to the listen label and the system prompt is
        // shown; the flow continues in onRequestPermissionsResult.
        if (!hasPermissions) {

            //음악검색 스테이트를 초기 상태로 전환.
            showStatus(BUTTON_LISTEN);

            //녹음 권한을 요청
            PermissionUtils.requestPermissionsIfNeeded(this, 9996, getRequiredPermissions());

            return;
        }

        if (!PopupDialogHelper.checkNetworkAvailable()) {
            // With nothing running this only resets the button's accessibility description; no
            // session is opened.
            stopRecognition(SoundRecogEffectController.EndType.CANCEL, null);
            return;
        }

        // The description now tells accessibility users that pressing the button turns recognition
        // off.
        AccessibilityDescriptions.setButtonDescription(layerButton, ResourceUtils.getString(R.string.desc_recognition_off));

        // A second call while already recognizing changes nothing beyond the description above.
        if (!isRecognizing) {
            //음악 검색을 시작한다.
            String loginId = LogInHelper.getInstance().getLoginId();
            recognizer = MusicRecognizer.getInstance();

            if (recognizer == null) { return; }

            showStatus(BUTTON_LISTEN);
            mainView.setSoundRecongnitionGraph(this.recognizer);
            this.recognizer.setListener(recognitionListener);

            // The user id is attached only for a non-empty login id, so anonymous searches keep
            // whatever id the recognizer already has.
            if ((loginId != null) && (loginId.length() > 0)) {
                this.recognizer.userId = loginId;
            }

            if (recognizer.openSession()) {
                // startAll returning -1 is treated as a start failure: the session is released, a
                // toast is shown and the retry status is displayed.
                if (recognizer.startAll() != -1) {
                    // Recorder Start
                    isRecognizing = true;

                    refreshRecognitionView(isRecognizing);

                    startListening();

                } else {
                    recognizer.release();
                    ToastUtils.showResToast(R.string.music_search_no_attach_lib);
                    stopRecognition(SoundRecogEffectController.EndType.CANCEL, null);
                    showStatus(BUTTON_RETRY);
                }
            } else {
                recognizer.release();
                stopRecognition(SoundRecogEffectController.EndType.CANCEL, null);
                //에러 발생을 알려주고 다시 시작 버튼을 누를 수 있게 함
                showStatus(BUTTON_RETRY);
            }
        }
    }

    /**
     * 음악검색을 중지시킨다. callback은 null이면 무시하며, 종료 효과가 끝난 뒤 호출된다.
     *
     * @param type 음악검색을 중지할 때 의미하는 이벤트 타입.
     *
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    void stopRecognition(SoundRecogEffectController.EndType type, Runnable callback) {
        // Acts only on a live session, so repeated calls from onPause, onResume, back press or
        // history are harmless apart from resetting the description.
        if (isRecognizing && recognizer != null) {
            this.recognizer.stopAll();
            // The listener is detached before release so that the released recognizer no longer
            // reports to this activity.
            this.recognizer.setListener(null);
            this.recognizer.release();

            isRecognizing = false;

            // CANCEL shows the ready status and FAIL shows the retry status; any other end type
            // leaves the current status text as it is.
            if (type == SoundRecogEffectController.EndType.CANCEL) {
                showStatus(BUTTON_READY);
            }
            else if (type == SoundRecogEffectController.EndType.FAIL) {
                showStatus(BUTTON_RETRY);
            }
            // The button stays disabled while the end effect plays, and enableButtonThen turns it
            // back on after running the caller's callback.
            layerButton.setEnabled(false);
            finishRecognition(type, () -> enableButtonThen(callback));

            this.recognizer = null;
        }

        //접근성 스트링 설정
        AccessibilityDescriptions.setButtonDescription(layerButton, ResourceUtils.getString(R.string.desc_recognition_on));
    }

    private void enableButtonThen(Runnable callback) {
        if (callback != null) {
            callback.run();
        }
        layerButton.setEnabled(true);
    }

    void startListening() {
        mainView.startListening();
    }

    /**
     * Once destroyed, the view's finish effect is skipped, so the listener passed here is not
     * invoked.
     */
    void finishRecognition(SoundRecogEffectController.EndType type, OnStateEndListener listener) {
        if (!isDestroyed) {
            mainView.finishListening(type, listener);
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void parseSearchResult(String rawData) {

        try {
            HttpParser parser = new HttpParser(0);
            parser.getRequest().fromStream = true;
            // The raw text is encoded with the platform default charset and fed to the parser as a
            // stream, with a fresh SongInfo as the object it fills.
            parser.execute(new ByteArrayInputStream(rawData.getBytes()),
                    new SongInfo(),
                    this::onSearchResponse);
        } catch (Exception e) {
            // Parse failures are reported with a generic server-error toast; recognition state is
            // left unchanged.
            Logger2.error("NaverMusic", "music search Result error try again : " + e.getMessage());
            ToastUtils.showResToast(R.string.error_cause_internal_server_error);
        }
    }

    private void onSearchResponse(int resultCode, HttpParser responseParser) {
        // Handling is posted to the main-thread handler, so the UI and the store are updated on
        // the main thread whatever thread the parser calls back on.
        handler.post(() -> handleSearchResponse(responseParser));
    }

    private void handleSearchResponse(HttpParser responseParser) {
        SongInfo songInfo = (SongInfo)responseParser.getContext();
        songInfo.normalizeFields();

        // searchResult must be assigned before requestTrackLookup, because the lookup reads
        // searchResult.trackId.
        searchResult = new MusicSearchResult(songInfo);
        searchResultStore.setTrackName(searchResult.trackName);
        searchResultStore.setAlbumName(searchResult.albumName);
        searchResultStore.setArtistName(searchResult.artistName);
        // The result page shows the release date and lyric, as the widget's service stores them.
        searchResultStore.setReleaseDate(searchResult.relDate);
        searchResultStore.setLyric(searchResult.lyrics);

        // Produces a 14-digit timestamp running from the four-digit year to seconds; Locale.US
        // keeps the digits ASCII whatever the device locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        String dateTime =  simpleDateFormat.format(new Date());
        searchResultStore.setSearchDate(dateTime);

        // 트랙 정보를 Music API로 조회
        requestTrackLookup();

        AccessibilityDescriptions.setButtonDescription(layerButton, searchResult.title + getString(R.string.desc_track_result));


        if (mainView != null) {
            mainView.getEffectController().disable();
        }
    }

    private void requestTrackLookup() {
        new NetworkServiceRequest<TrackListResponse, TrackListApi>(RestfulApiType.LISTEN, TrackListApi.class) {

            @Override
            protected void requestWith(TrackListApi api, RequestResultHandler callback) {
                api.getTracks(searchResult.trackId).enqueue(new RetrofitCallback<>(callback));
            }

            @Override
            public void onRequestSuccess(TrackListResponse trackListResponse) {
                // A response with a null result is dropped silently, with no toast and no
                // navigation.
                if (trackListResponse.getResult() == null) {
                    return;
                }

                // Only the first returned track is used; when none comes back, an error toast is
                // shown instead of the result screen.
                Track track = CollectionUtils.first(trackListResponse.getItems());
                if(track != null) {
                    searchResultStore.setTrack(track);

                    openSearchResult();
                } else {
                    ToastUtils.showResToast(R.string.error_cause_internal_server_error);
                }

            }

            @Override
            public void onRequestError(RequestError error) {
                ToastUtils.showResToast(R.string.error_cause_internal_server_error);
            }
        }.execute();
    }

    /**
     * 음악검색 결과를 엽니다.
     */
    final void openSearchResult() {
        MusicSearchTrack recognitionResult = searchResultStore.getSearchTrack();
        Bundle args = new Bundle();
        // The result screen reads these two extras; the history flag is always true from this
        // screen.
        args.putParcelable("MUSIC_SEARCH_RESULT", recognitionResult);
        args.putBoolean("MUSIC_SEARCH_HISTORY", true);
        Intent intent = IntentHelper.createIntent(this, MusicSearchResultFragment.class);
        intent.putExtras(args);
        startActivity(intent);
    }


    final static int BUTTON_LISTEN = 0;
    final static int BUTTON_READY = 1;
    final static int BUTTON_RESTART = 2;
    final static int BUTTON_RETRY = 3;

    private final Runnable resetRunnable = this::onRetryTimeout;

    /**
     * Every call first removes any pending reset, so only the most recent READY call can still
     * trigger the delayed switch to restart text.
     */
    void showStatus(int status) {
        if (isDestroyed) {
            return;
        }
        stateText.removeCallbacks(resetRunnable);
        if (status == BUTTON_READY) {
            if (!userCancelled) {
                // The 2000 ms timer calls onRetryTimeout, which changes the label to the restart
                // text unless another status arrives first.
                stateText.postDelayed(resetRunnable, 2000);
            }
        }

        //하단 마이크 버튼 text 및 config 설정.
        if (status == BUTTON_RETRY) {
            statusView.setVisibility(View.GONE);
            retryStatusView.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.VISIBLE);
            retryStatusView.setVisibility(View.GONE);
        }
        int index = status;
        int labelId = BUTTON_LABEL_IDS[index];
        int helpTextId = HELP_TEXT_IDS[index];
        if (labelId == 0) {
            stateText.setVisibility(View.GONE);
        } else {
            stateText.setText(labelId);
            stateText.setVisibility(View.VISIBLE);
        }
        if (helpTextId == 0) {
            helpText.setVisibility(View.GONE);
        } else {
            helpText.setText(helpTextId);
            helpText.setVisibility(View.VISIBLE);
        }

        // On HDPI screens with an aspect ratio of 1.7 or less, such as 1.6, the help and retry
        // sub-text are hidden whatever the status chose, and retrySubText is not made visible
        // again here.
        if (DeviceUtils.getScreenAspectRatio(this) <= 1.7
                && TextUtils.equals(DeviceUtils.getDensityBucket(), "HDPI")) {
            helpText.setVisibility(View.GONE);
            retrySubText.setVisibility(View.GONE);
        }
        // Color and size come from the same index as the label, so each status keeps its own look.
        stateText.setTextColor(BUTTON_TEXT_COLORS[index]);
        stateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, LABEL_TEXT_SIZES[index]);
    }

    /**
     * 준비 상태로 바뀐 뒤 2초가 지나면 듣는 중 문구로 바꾼다.
     */
    private void onRetryTimeout() {
        showStatus(BUTTON_RESTART);
    }

    @Override
    public void onResume() {
        // The widget's recognition service is stopped when its state is 1, before this screen
        // resumes.
        stopWidgetService();
        isPaused = false;
        super.onResume();
        // Resuming lands in a stopped state; recognition starts again only when the recording
        // permission was granted while paused.
        stopRecognitionOnResume();
        if (startAfterResume) {
            startAfterResume = false;
            startRecognition();
        }
    }

    /**
     * 음악 검색 위젯 서비스를 중단시킨다.
     */
    private void stopWidgetService() {
        Logger2.debug(TAG, "sendMessageWidgetviews widget recoding type : " + MusicRecognitionService.state);
        if (MusicRecognitionService.state == 1) {
            final Intent intent = new Intent(this, MusicRecognitionService.class);
            stopService(intent);
        }
    }

    /**
     * 음악 검색을 중단시킨다.
     */
    private void stopRecognitionOnResume() {
        stopRecognition(SoundRecogEffectController.EndType.CANCEL, null);
    }

    @Override
    public void onPause() {
        // Stopping comes before isPaused is set, and while paused the layer button will not start
        // a new session.
        stopRecognition(SoundRecogEffectController.EndType.CANCEL, null);
        isPaused = true;
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mainView != null) {
            // Each start resets the effect and shows the ready status, which after 2 s becomes
            // restart text unless the user cancelled.
            if (!AccessibilityDescriptions.isTouchExplorationOn(this)) {
                mainView.resetEffect();
                showStatus(BUTTON_READY);
            }

        }
    }

    @Override
    public void onDestroy() {
        // Set first so that showStatus, refreshRecognitionView and finishRecognition stop touching
        // views during and after teardown.
        isDestroyed = true;
        if (recognizer != null) {
            recognizer.stopAll();
        }
        if (mainView != null) {
            mainView.removeAllViews();
            mainView.release();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Uses the same fade pair as onCreate, so both opening and closing the screen fade.
        overridePendingTransition(R.anim.setting_fade_in, R.anim.setting_fade_out);
    }


    /**
     * 백키눌렀을 때도 음악 검색을 종료한다.
     */
    @Override
    public void onBackPressed() {
        stopRecognition(SoundRecogEffectController.EndType.CANCEL, null);
        super.onBackPressed();
    }
}
