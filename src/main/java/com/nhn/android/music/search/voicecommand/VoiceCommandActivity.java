/*
 * Runs a full-screen voice command screen that starts listening on start and reacts to
 * VoiceRecognitionController through the SpeechResultListener callbacks. Each callback posts its
 * UI work to a Handler created with the activity, and onDestroy nulls that handler so later
 * callbacks return early. The IntensityView is both the record toggle and an animation whose end
 * listeners stop recording, change the status state, or open the recognised URI and finish. A
 * Timer rotates three sets of example phrases every five seconds while the guide is visible. The
 * recording flag, handler, views and controller are shared by every callback and lifecycle method.
 */
package com.nhn.android.music.search.voicecommand;

import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.search.ui.IntensityView;
import com.nhn.android.music.search.ui.OnStateEndListener;
import com.nhn.android.music.urlsheme.UrlSchemeHandler;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.DeviceUtils;
import com.nhn.android.music.utils.LogUtils;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.view.activities.ParentsActivity;
import com.nhn.android.music.view.component.DialogFactory;
import com.nhncorp.nelo2.android.NeloLog;

import java.util.Timer;
import java.util.TimerTask;

public class VoiceCommandActivity extends ParentsActivity implements SpeechResultListener {

    private static final String TAG = VoiceCommandActivity.class.getSimpleName();

    private TextView statusTextView;

    private TextView recogMessage1;
    private TextView recogMessage2;
    private TextView recogMessage3;
    private TextView recogMessage4;

    private View guideLayout;
    private TextView manageResultView;

    /**
     * Index (0 to 2) of the example set last shown by rotateExamples. It starts at 0, so the first
     * rotation shows set 1, unless touch exploration is on.
     */
    private int exampleIndex;

    /**
     * The timer and its task are created together in startGuideTimer and cancelled together in
     * onDestroy.
     */
    private TimerTask guideTask;
    private Timer guideTimer;

    private SoundEffectPlayer soundPlayer;

    /**
     * Serves as the record button and the level animation; it is set to null in onDestroy.
     */
    IntensityView intensityView;

    // 상태메시지 목록
    private int stateMessageIds[] = {
            R.string.voice_command_voice_state_ready,
            R.string.voice_command_voice_state_recording,
            R.string.voice_command_voice_state_failure,
            0
    };

    // 핸들러
    private Handler handler = new Handler();

    // audio manager
    private AudioManager audioManager = null;

    // 음성 버튼 on/off
    boolean recording = false;

    VoiceRecognitionController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        }

        // Sound player and controller are created before the layout, so if setContentView fails
        // they still exist and are released in onDestroy.
        initSoundPlayer();
        initController();

        // If inflating the layout throws, the error is logged and shown in a toast and the
        // activity finishes. The return skips the window style, views and guide timer.
        try {
            setContentView(R.layout.activity_nspeech_layout);
        } catch (Exception e) {
            // NOTE: 해당 부분을 실제 동작시킨 후 노엘로 레포팅한다.
            NeloLog.error("VOICE_COMMAND_ACTIVITY", Log.getStackTraceString(e));
            ToastUtils.showResToast(R.string.voice_command_activity_not_started);

            finish();
            return;
        }

        setWindowStyle();
        initViews();
        // Must follow initViews, because startGuideTimer reads guideLayout's visibility.
        startGuideTimer();
        // 애니메이션 추가.
        overridePendingTransition(R.anim.setting_fade_in, R.anim.setting_fade_out);
    }

    /**
     * The player is created once, but init runs on every call.
     */
    private void initSoundPlayer() {
        if (soundPlayer == null) {
            soundPlayer = new SoundEffectPlayer();
        }
        soundPlayer.init();
    }

    private void initController() {
        if (controller == null) {
            controller = new VoiceRecognitionController(this);
            controller.setListener(this);
        }
    }

    private void startGuideTimer() {
        // The task fires on the Timer's own thread, so it hops to the UI thread before
        // rotateExamples touches any views.
        guideTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rotateExamples();
                    }
                });
            }
        };

        guideTimer = new Timer();

        // Schedules only if the guide is visible now; initViews has just made it VISIBLE, so on
        // create it runs at once and then every 5000 ms.
        if (guideLayout.getVisibility() == View.VISIBLE) {
            guideTimer.schedule(guideTask, 0, 5 * 1000);
        }
    }

    private void initViews() {
        findViewById(R.id.guide_view_btn).setOnClickListener(guideButtonListener);
        findViewById(R.id.close_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resumes music before closing, as onBackPressed does.
                if (controller != null) {
                    controller.resumeMusic();
                }
                finish();
            }
        });

        intensityView = (IntensityView) findViewById(R.id.intensity);
        intensityView.reset();
        intensityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While recording, a tap plays the cancel animation and only then returns to the
                // ready state and stops. Otherwise the tap starts recording.
                if (recording) {

                    intensityView.cancelRecognition(new OnStateEndListener() {
                        @Override
                        public void onStateEnd() {
                            showState(0);
                            stopRecording();
                            intensityView.setContentDescription(ResourceUtils.getString(R.string.desc_voice_command_on));
                        }
                    });
                } else {
                    startRecording();
                }
            }
        });

        guideLayout = findViewById(R.id.guid_layout);
        recogMessage1 = (TextView) guideLayout.findViewById(R.id.recog_msg1);
        recogMessage2 = (TextView) guideLayout.findViewById(R.id.recog_msg2);
        recogMessage3 = (TextView) guideLayout.findViewById(R.id.recog_msg3);
        recogMessage4 = (TextView) guideLayout.findViewById(R.id.recog_msg4);

        // 작은해상도 예외처리
        if (DeviceUtils.getScreenAspectRatio(this) <= 1.7) {
            if (TextUtils.equals(DeviceUtils.getDensityBucket(), "HDPI")) {
                recogMessage3.setVisibility(View.GONE);
                recogMessage4.setVisibility(View.GONE);
            }
        }

        statusTextView = (TextView) findViewById(R.id.status_text_view);
        manageResultView = (TextView) findViewById(R.id.manage_result);
        statusTextView.setVisibility(View.VISIBLE);
        guideLayout.setVisibility(View.VISIBLE);
        statusTextView.setText(R.string.voice_command_voice_state_ready);
    }


    /**
     * Resets to the ready state, which makes the guide visible, and then advances the examples at
     * once, apart from the timer.
     */
    private final View.OnClickListener guideButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            showState(0);
            rotateExamples();
        }
    };

    final void rotateExamples() {

        // Timer ticks do nothing before the views exist or while states 2 and 3 hide the guide.
        if (guideLayout == null) {
            return;
        }

        if (guideLayout.getVisibility() == View.GONE) {
            return;
        }

        // Wraps from set 2 back to set 0, for example 1 → 2 → 0. With touch exploration on, every
        // call shows set 0.
        if (exampleIndex == 2 || AccessibilityDescriptions.isTouchExplorationOn(VoiceCommandActivity.this)) {
            exampleIndex = -1;
        }

        int nextExamples = exampleIndex + 1;
        switch (nextExamples) {
            case 0:
                recogMessage1.setText(R.string.voice_search_ex0);
                recogMessage2.setText(R.string.voice_search_ex1);
                recogMessage3.setText(R.string.voice_search_ex2);
                // Set 0 clears row 3's drawable, while sets 1 and 2 put ooo_blank at its left.
                recogMessage3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                recogMessage4.setText(R.string.voice_search_ex3);
                break;
            case 1:
                recogMessage1.setText(R.string.voice_search_ex4);
                recogMessage2.setText(R.string.voice_search_ex5);
                recogMessage3.setText(R.string.voice_search_ex6);
                recogMessage3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ooo_blank, 0, 0,
                        0);
                recogMessage4.setText(R.string.voice_search_ex7);
                break;
            case 2:
                recogMessage1.setText(R.string.voice_search_ex8);
                recogMessage2.setText(R.string.voice_search_ex9);
                recogMessage3.setText(R.string.voice_search_ex10);
                recogMessage3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ooo_blank, 0, 0,
                        0);
                recogMessage4.setText(R.string.voice_search_ex11);
                break;
        }

        exampleIndex = nextExamples;

        // Fades the guide in over 300 ms each time the examples change.
        AlphaAnimation messageAnimation = new AlphaAnimation(0.0f, 1.0f);
        messageAnimation.setDuration(300);

        guideLayout.setAnimation(messageAnimation);
    }

    private void showState(int state) {
        showStateMessage(state, "");
    }


    /**
     * State 0 is ready and 1 is recording; both show the guide and status text. State 2 is failure
     * and shows the status text only. State 3 hides both and shows the message in
     * manageResultView. For example, showState(2) sets the status to
     * voice_command_voice_state_failure.
     */
    private void showStateMessage(int state, String message) {
        TextView stateMessageView = null;
        switch (state) {
            case 0:
            case 1:
                guideLayout.setVisibility(View.VISIBLE);
                statusTextView.setVisibility(View.VISIBLE);
                manageResultView.setVisibility(View.GONE);
                stateMessageView = statusTextView;
                break;
            case 2:
                guideLayout.setVisibility(View.GONE);
                statusTextView.setVisibility(View.VISIBLE);
                manageResultView.setVisibility(View.GONE);
                stateMessageView = statusTextView;
                break;
            case 3:
                guideLayout.setVisibility(View.GONE);
                statusTextView.setVisibility(View.GONE);
                manageResultView.setVisibility(View.VISIBLE);
                manageResultView.setText(message);
                break;
        }

        if (stateMessageView != null) {
            stateMessageView.setText(stateMessageIds[state]);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // With touch exploration on, nothing starts automatically; the user must tap the intensity
        // view.
        if (AccessibilityDescriptions.isTouchExplorationOn(VoiceCommandActivity.this)) {
            return;
        }
        // Initialises the controller on every start, which pairs with onStop's stopRecognize.
        if (controller != null) {
            controller.initialize();
        }

        startRecording();
    }

    /**
     * Plays the start sound, shows state 1, starts the animation and recognition, then sets the
     * flag. The button description switches to the 'off' wording, since a tap now stops recording.
     */
    final void startRecording() {
        soundPlayer.playSound(R.raw.voice_start_recording);
        showState(1);
        intensityView.startDelayed(0);
        if (controller != null) {
            controller.startRecognize();
        }
        recording = true;
        AccessibilityDescriptions.setButtonDescription(intensityView, ResourceUtils.getString(R.string.desc_voice_command_off));
    }

    final void stopRecording() {
        setRecordingActive(false);
        AccessibilityDescriptions.setButtonDescription(intensityView, ResourceUtils.getString(R.string.desc_voice_command_on));
    }

    /**
     * Passes its argument through to stopRecognize but always clears recording. stopRecording
     * passes false, while onStop calls stopRecognize(true) directly.
     */
    private void setRecordingActive(boolean recordingActive) {
        if (controller != null) {
            controller.stopRecognize(recordingActive);
        }
        recording = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only stops listening: a released recognizer can't listen again when the screen returns,
        // so it is released in onDestroy.
        if (controller != null) {
            controller.stopRecognize(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the sound player and cancels the guide timer, so no further example rotations
        // run. Then it resets the view and drops pending posts, and nulls the handler so later
        // callbacks return early. The controller is destroyed last.
        if (soundPlayer != null) {
            soundPlayer.release();
            soundPlayer = null;
        }

        if (guideTimer != null) {
            guideTimer.cancel();
            guideTimer = null;
        }

        if (guideTask != null) {
            guideTask.cancel();
            guideTask = null;
        }

        if (intensityView != null) {
            intensityView.reset();
            intensityView = null;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (controller != null) {
            controller.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // 애니메이션 추가.
        overridePendingTransition(R.anim.setting_fade_in, R.anim.setting_fade_out);
    }

    @Override
    public void onBackPressed() {
        // Resumes music before the default back handling finishes the activity.
        if (controller != null) {
            controller.resumeMusic();
        }
        super.onBackPressed();
    }

    @Override
    public void onFinalResult(final String message, final String uri) {

        LogUtils.debug(TAG, "Voice Command Result");

        if (handler == null) {
            return;
        }

        // The completion sound plays even for an empty message, but the posted task then returns
        // and leaves the screen unchanged.
        soundPlayer.playSound(R.raw.voice_search_complete);
        handler.post(new Runnable() {
            @Override
            public void run() {

                if (TextUtils.isEmpty(message)) {
                    return;
                }
                showStateMessage(3, message);

                // The URI opens, and the activity finishes, only after the end-of-search animation
                // completes.
                intensityView.endSearch(new OnStateEndListener() {
                    @Override
                    public void onStateEnd() {
                        openResultAndFinish(uri);
                    }
                });
            }
        });
    }

    private void openResultAndFinish(String uri) {
        // With an empty URI the activity simply finishes.
        if (!TextUtils.isEmpty(uri)) {
            UrlSchemeHandler.executeUriScheme(this, Uri.parse(uri), null);
        }
        finish();
    }

    @Override
    public void onEqualizerChanged() {

        // A no-result callback plays the failure sound and animation, then stops and returns to
        // the ready state (0), with the guide showing.
        LogUtils.debug(TAG, "Voice Command no Result");

        if (handler == null) {
            return;
        }

        soundPlayer.playSound(R.raw.voice_search_failure);
        handler.post(new Runnable() {
            @Override
            public void run() {
                intensityView.failRecognition(new OnStateEndListener() {
                    @Override
                    public void onStateEnd() {
                        stopRecording();
                        showState(0);
                    }
                });

            }
        });
    }

    @Override
    public void showPlaylist() {
        if (handler == null) {
            return;
        }

        // Same failure sound and animation as onEqualizerChanged, but it ends in state 2, which
        // hides the guide.
        soundPlayer.playSound(R.raw.voice_search_failure);
        handler.post(new Runnable() {
            @Override
            public void run() {
                intensityView.failRecognition(new OnStateEndListener() {
                    @Override
                    public void onStateEnd() {
                        showState(2);
                        stopRecording();
                    }
                });

            }
        });
    }

    @Override
    public void hideLoading() {

        // Switches the screen to the recording state (1) on the UI thread.
        LogUtils.debug(TAG, "Voice Command ready");

        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {

                showState(1);
            }
        });
    }

    @Override
    public void onRecord(short[] levels) {
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onPartialResult(final String partialResult) {

        LogUtils.debug(TAG, "Voice Command partialResult");

        if (handler == null) {
            return;
        }

        // Each non-empty partial result replaces the text in manageResultView (state 3). The level
        // passed is a Math.random value in [0, 1) against 1.0f.
        handler.post(new Runnable() {
            @Override
            public void run() {

                if (TextUtils.isEmpty(partialResult)) {
                    return;
                }

                showStateMessage(3, partialResult);
                intensityView.updateLevel((float) Math.random(), 1.0f);
            }
        });
    }

    @Override
    public void onError(final int errorCode) {

        if (handler == null) {
            return;
        }

        // Set to true before the failure animation; stopRecording in its end listener clears it
        // again.
        if (!recording) {
            recording = true;
        }

        soundPlayer.playSound(R.raw.voice_search_failure);
        // Codes 10, 11, 13 and 14 show the network popup, and 62 and 63 show the server error
        // dialog. Any other code gets only the failure animation, which is posted after the popup
        // and ends in state 2.
        switch (errorCode) {
            case 10:
            case 11:
            case 13:
            case 14:
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        PopupDialogHelper.showNetworkNotConnected();
                    }
                });
                break;

            case 62:
            case 63:
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        DialogFactory.createDialog(VoiceCommandActivity.this).content(R.string.voice_command_server_error_popup).positiveText(R.string.confirm).show();
                    }
                });
                break;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {

                intensityView.failSearch(new OnStateEndListener() {
                    @Override
                    public void onStateEnd() {
                        stopRecording();
                        showState(2);
                    }
                });
            }
        });
    }
}
