/*
 * Static access to the system TelephonyManager through the application context, used to register
 * call-state listeners, unregister them and read the current call state.
 */
package com.nhn.android.music.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.nhn.android.music.MusicApplication;

/**
 * 전화 상태 모니터링
 */
public class TelephonyHelper {

    static TelephonyManager getTelephonyManager() {
        Context context = MusicApplication.getAppContext();
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Registration is posted to the main looper, so it runs on the main thread whichever thread
     * calls this. The method returns before registration happens.
     */
    public static void listenOnMainThread(final DelayedCallStateListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {
                getTelephonyManager().listen(listener, PhoneStateListener.LISTEN_CALL_STATE);

            }
        });
    }

    public static void listenPhoneState(PhoneStateListener listener) {
        TelephonyManager telephonyManager = getTelephonyManager();

        // Passing LISTEN_NONE unregisters the listener from all events, whatever this method's
        // name suggests.
        telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
    }

    static int getCallState() {
        return getTelephonyManager().getCallState();
    }
}
