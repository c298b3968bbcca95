/*
 * Android handler that advances a circular pager by one page for each message whose what code is
 * 0, holding the pager only weakly so queued messages do not keep it from being collected.
 */
package com.nhn.android.music.tag.ui.view;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class AutoScrollHandler extends Handler {
    private final WeakReference<CircularViewPager> pagerRef;

    AutoScrollHandler(CircularViewPager pager) {
        pagerRef = new WeakReference<>(pager);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 0) {
            return;
        }

        CircularViewPager pager = pagerRef.get();

        if (pager != null) {
            pager.scrollToNext();
        }
    }
}
