/*
 * Runs the view's state machine on the handler's thread. Public calls on IntensityView and the
 * animator end listeners post numbered messages, and each case starts or stops animations and
 * moves owner.phase. Several cases post message 6 and then set the phase; message 6 runs only
 * after the current message returns, so it acts on the new phase. Cases 7 and 4 fall through into
 * 8 unless the search-done state must be kept.
 */
package com.nhn.android.music.search.ui;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;

import java.util.Arrays;

class StateHandler extends Handler {
    final IntensityView owner;

    StateHandler(IntensityView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Message 0 comes from startDelayed: the icon fades out as the bars appear, and the
            // fade-out end posts message 1.
            case 0:
                owner.animateFadeOut();
                owner.phase = Phase.RECOG_PREPARE_ANIM;
                return;
            // After the fade-out, levels are reset and the infinite waves start for recognition;
            // in the failure state only the fade animator is forgotten.
            case 1:
                if (owner.phase == Phase.RECOG_PREPARE_ANIM) {
                    owner.fadeAnimator = null;
                    Arrays.fill(owner.levels, 0.0f);
                    owner.startRecogWave();
                    owner.phase = Phase.ON_RECOG;
                } else if (owner.phase == Phase.RECOG_FAIL_ANIM) {
                    owner.fadeAnimator = null;
                }
                return;
            // Stops the waves at their next cycle boundary and enters ON_SEARCH, so the message 6
            // that follows starts the pulse.
            case 2:
                owner.waitForWaves();
                owner.phase = Phase.ON_SEARCH;
                return;
            // Message 3 is the cancel: while still preparing, message 6 runs against
            // RECOG_CANCEL_ANIM and fades in at once; while pulsing, the fade-in starts directly;
            // otherwise the waves finish first.
            case 3:
                if (owner.phase == Phase.RECOG_PREPARE_ANIM) {
                    sendEmptyMessage(6);
                } else if (owner.phase == Phase.ON_SEARCH_SCALING) {
                    // 확대 중에는 즉시 해제하고
                    owner.stopSearchPulse();
                    owner.animateFadeIn();
                } else {
                    // 다른 상태에서는 WAVE 의 완성을 기다린다
                    owner.waitForWaves();
                }
                owner.phase = Phase.RECOG_CANCEL_ANIM;
                return;
            // Message 7 comes from the progress end and message 4 from the fade-in end; both run
            // the listener before leaving the state.
            case 7:
            case 4:
                // finish listener
                if (owner.listener != null) {
                    owner.listener.onStateEnd();
                }
                // 특정 상태인 경우 IDLE로 가지 않게 함
                if (owner.phase == Phase.SEARCH_DONE_ANIM_KEEP_STATE) {
                    owner.phase = Phase.WAIT_IDLE;
                    return;
                }
                // no break statement. it's intended
            case 8:
                // The reset path, reached from reset() directly or by falling through from 4 or 7.
                // cancelAllAnimations strips all listeners, so nothing more is posted, and the
                // invalidate redraws the idle icon.
                owner.phase = Phase.IDLE;
                owner.cancelAllAnimations();
                owner.currentColor = owner.defaultColor;
                ViewCompat.postInvalidateOnAnimation(owner);
                return;
            // Message 5 is the finish: a pulse stops and the progress starts at once, and
            // recognition waves are waited on first. In ON_SEARCH neither branch runs here.
            case 5:
                if (owner.phase == Phase.ON_SEARCH_SCALING) {
                    // 확대 중에는 즉시 해제하고 바로 스케일 애니메이션 작동함
                    owner.stopSearchPulse();
                    owner.startSearchProgress();
                } else if (owner.phase == Phase.ON_RECOG) {
                    // 다른 상태에서는 WAVE 의 완성을 기다린다
                    owner.waitForWaves();
                }
                // Only a Boolean true keeps the state; null or any other object gives
                // SEARCH_DONE_ANIM.
                if (msg.obj != null && (msg.obj instanceof Boolean) && (Boolean) msg.obj) {
                    owner.phase = Phase.SEARCH_DONE_ANIM_KEEP_STATE;
                } else {
                    owner.phase = Phase.SEARCH_DONE_ANIM;
                }
                return;
            // Posted once the waves have stopped, or directly, and chooses the next animation from
            // the phase set by the message that caused it.
            case 6:
                // 대기 되고 있던 wave 애니메이션 이후의 처리
                if (owner.phase == Phase.RECOG_CANCEL_ANIM) {
                    owner.animateFadeIn();
                } else if (owner.phase == Phase.RECOG_FAIL_ANIM) {
                    owner.startFailAnimation();
                } else if (owner.phase == Phase.SEARCH_DONE_ANIM || owner.phase == Phase.SEARCH_DONE_ANIM_KEEP_STATE) {
                    owner.startSearchProgress();
                } else if (owner.phase == Phase.ON_SEARCH) {
                    owner.startSearchPulse();
                    owner.phase = Phase.ON_SEARCH_SCALING;
                }
                return;
            // From updateLevel: arg1 is the bar index and obj the boxed Float ratio.
            case 9:
                int idx = msg.arg1;
                float ratio = (Float) msg.obj;
                owner.animateLevel(idx, ratio);
                return;
            // Message 10 is the failure: while preparing, message 6 sees RECOG_FAIL_ANIM and
            // starts the shake; while pulsing, the shake starts directly; otherwise the waves
            // finish first.
            case 10:
                if (owner.phase == Phase.RECOG_PREPARE_ANIM) {
                    sendEmptyMessage(6);
                } else if (owner.phase == Phase.ON_SEARCH_SCALING) {
                    // 확대 중에는 즉시 해제하고
                    owner.stopSearchPulse();
                    owner.startFailAnimation();
                } else {
                    // 다른 상태에서는 WAVE 의 완성을 기다린다
                    owner.waitForWaves();
                }
                owner.phase = Phase.RECOG_FAIL_ANIM;
                return;
            // Posted after the last shake ends; the message 6 queued here sees RECOG_CANCEL_ANIM
            // and fades the icon back in.
            case 11:
                sendEmptyMessage(6);
                owner.phase = Phase.RECOG_CANCEL_ANIM;
                return;
            default:
                return;
        }
    }
}
