/*
 * Counts headset-hook clicks that arrive close together, then dispatches one action for the final
 * count: one click toggles pause, two go to next, three go to previous. Each click cancels the
 * pending message and schedules a new one MAX_CLICK_INTERVAL later, so only the last count of a
 * run reaches MediaButtonHandler.dispatchAction.
 */
package com.nhn.android.music.utils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class MediaClickHandler extends Handler {

    // 연속 클릭으로 인정하는 최대 간격
    private static final long MAX_CLICK_INTERVAL = 300;

    /**
     * Event times of the current click run; it holds at most three entries.
     */
    private List<Long> clickTimes = new ArrayList<>();

    @Override
    public void dispatchMessage(Message msg) {
        // msg.obj carries the action name set by registerClick.
        String actionToShow = (String) msg.obj;
        if (TextUtils.isEmpty(actionToShow) == false) {
            MediaButtonHandler.getInstance().dispatchAction(actionToShow);
        }
    }

    private boolean isTimedOut(long now) {
        if (clickTimes.size() <= 0) {
            return false;
        }
        long last = Collections.max(clickTimes);
        // Compares with the latest stored time; for example, with last 1000, now 1301 is timed out
        // but now 1300 is not.
        return (last + MAX_CLICK_INTERVAL < now);
    }

    boolean registerClick(long now) {
        // Cancels the action scheduled by the previous click so it can be replaced by one for the
        // new count.
        removeCallbacksAndMessages(null);

        // 클릭횟수가 3회 미만이고 아직 타임아웃되지 않았으면 클릭카운트를 유지
        if (clickTimes.size() >= 3 || isTimedOut(now)) {
            // A fourth quick click starts a new run: with three stored times, the list is cleared
            // and this click counts as one.
            clickTimes.clear();
        }

        clickTimes.add(now);
        int clickCount = clickTimes.size();
        if (clickCount == 1) {

            Message msg = Message.obtain();
            msg.obj = "toggle_pause";
            sendMessageDelayed(msg, MAX_CLICK_INTERVAL);

            return true;
        } else if (clickCount == 2) {
            Message msg = Message.obtain();
            msg.obj = "next";
            sendMessageDelayed(msg, MAX_CLICK_INTERVAL);

            return true;
        } else if (clickCount == 3) {
            Message msg = Message.obtain();
            msg.obj = "previous";
            sendMessageDelayed(msg, MAX_CLICK_INTERVAL);
            
            return true;
        }

        return false;
    }
}
