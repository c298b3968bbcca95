/*
 * A layout that animates the microphone-listening screen of sound recognition. It inflates its own
 * layout and drives two visuals: an effect controller on the outer circle and an IntensityView.
 * startListening starts a loop on levelHandler that reads the recognizer's audio level every 50 ms
 * and shows it; finishListening stops the loop and plays the end animation for the given end type.
 * setSoundRecongnitionGraph must supply a recognizer before startListening, because the loop reads
 * its audioListener.
 */
package com.nhn.android.music.search.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.nhn.android.log.NLog;
import com.nhn.android.music.R;
import com.nhn.android.search.music.SoundRecogEffectController;
import com.nhn.android.search.music.SoundRecogEffectController.EndType;
import com.nhn.android.search.music.recognition.MusicRecognizer;

public class MusicSearchMainView extends LinearLayout {

    private View circleView;
    private SoundRecogEffectController effectController;

    int levels[] = new int[10];
    int level = 0;
    float levelValue = 0;

    boolean listening = false;
    private IntensityView intensityView;

    MusicRecognizer soundGraph = null;

    Handler handler = new Handler();

    final SearchMainViewHolder viewHolder = new SearchMainViewHolder(this);

    public MusicSearchMainView(Context context) {
        super(context);
        initView();
    }

    public MusicSearchMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.music_search_main, this, true);

        circleView = findViewById(R.id.circle_outer);
        intensityView = (IntensityView) findViewById(R.id.intensity);

        effectController = SoundRecogEffectController.create(circleView);
    }

    public void startListening() {
        // The flag is set before the first message so that the handler's first run polls and
        // re-posts instead of stopping.
        listening = true;
        levelHandler.sendEmptyMessage(0);
        effectController.pulse();
        intensityView.startDelayed(0);

        level = 0;
    }

    public void finishListening(EndType endType, OnStateEndListener onStateEndListener) {
        listening = false;
        // With the flag now false, this message makes the handler clear its queue, dropping any
        // pending 50 ms poll.
        levelHandler.sendEmptyMessage(0);
        effectController.show();
        // An end type other than these three plays no end animation, and the listener is then not
        // passed on.
        switch (endType) {
            case FAIL:
                showFail(onStateEndListener);
                break;
            case CANCEL:
                showCancel(onStateEndListener);
                break;
            case SUCCESS:
                showSuccess(onStateEndListener);
                break;
        }
        level = 0;
    }

    private Handler levelHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Re-posting with a 50 ms delay gives about 20 level updates per second while
            // listening. The level is truncated to int before clamping.
            if (listening) {
                setLevel((int) soundGraph.audioListener.level);
                sendEmptyMessageDelayed(0, 50);
            } else {
                //종료처리는 여기서..
                removeCallbacksAndMessages(null);
            }
        }
    };

    public void showFail(OnStateEndListener onStateEndListener) {
        intensityView.failRecognition(onStateEndListener);
    }

    public void showCancel(OnStateEndListener onStateEndListener) {
        intensityView.cancelRecognition(onStateEndListener);
    }

    public void showSuccess(OnStateEndListener onStateEndListener) {
        intensityView.finishSearch(true, onStateEndListener);

    }

    public void resetEffect() {
        effectController.disable();
        // The intensity view is reset only while it is waiting; otherwise only the circle effect
        // is disabled.
        if ((intensityView != null) && (intensityView.isWaiting())) {
            intensityView.reset();
        }
    }

    public void setSoundRecongnitionGraph(MusicRecognizer graph) {
        soundGraph = graph;
    }

    public void setLevel(int level) {
        NLog.info("IFF_d", "level : " + level);
        // Clamps to 0..3: 5 becomes 3 and -1 becomes 0. Both visuals then get the clamped level
        // against a fixed target of 3.
        if (level > 3) {
            level = 3;
        } else if (level < 0) {
            level = 0;
        }

        int targetLevel = 3;

        effectController.setLevel(level, targetLevel);
        intensityView.updateLevel(level, targetLevel);
        this.level = level;
    }

    public void release() {
        // Clears the plain handler's queue, stops listening and drops the recognizer, so
        // startListening needs a new recognizer before it is called again.
        handler.removeCallbacksAndMessages(null);
        listening = false;

        soundGraph = null;
    }

    public SoundRecogEffectController getEffectController() {
        return effectController;
    }

}
