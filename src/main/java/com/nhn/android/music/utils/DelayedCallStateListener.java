/*
 * Debounces call-state callbacks. Each change cancels the CallStateTask still waiting and posts a
 * new one on the main looper 600 ms later, so only the last state of a burst reaches
 * dispatchCallState.
 */
package com.nhn.android.music.utils;

import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class DelayedCallStateListener extends PhoneStateListener {

    private CallStateTask pendingCallState;

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {

        // An idle state that still carries a number arms the media button reset timer at once,
        // ahead of the delay.
        if (!StringUtils.isEmpty(phoneNumber) && state == TelephonyManager.CALL_STATE_IDLE) {
            MediaButtonHandler.getInstance().armResetTimer();
        }

        if (pendingCallState != null) {
            handler.removeCallbacks(pendingCallState);
            pendingCallState = null;
        }

        pendingCallState = new CallStateTask(this, state, phoneNumber);

        handler.postDelayed(pendingCallState, 600);
    }

    /**
     * 지연된 통화 상태를 전달받기 위해 하위 클래스에서 재정의합니다.
     */
    public void dispatchCallState(int state, String phoneNumber) {

    }

}
