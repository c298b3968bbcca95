/*
 * Callback taking a count; cancelTimer sends it 0.
 */
package com.nhn.android.music.notice;

public interface NoticeCountdownListener {

    public void onCountdown(int count);
}
