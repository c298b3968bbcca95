/*
 * Runnable that carries one call state and phone number and, when run, hands them to the
 * listener's dispatchCallState while holding that listener's monitor.
 */
package com.nhn.android.music.utils;

class CallStateTask implements Runnable {

    final DelayedCallStateListener listener;

    private int state;

    private String phoneNumber;

    CallStateTask(DelayedCallStateListener listener, int state, String phoneNumber) {
        this.listener = listener;
        this.state = state;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void run() {
        synchronized (listener) {
            listener.dispatchCallState(state, phoneNumber);
        }
    }
}
