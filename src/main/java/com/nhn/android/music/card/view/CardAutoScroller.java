/*
 * Drives a timed expand cycle over the card views inside one parent ViewGroup. start() posts
 * rotateRunnable on a class-wide Handler; it calls setExpanded on each shown CardCallback child
 * and reposts itself every 6000 ms while the parent is shown. stop() cancels the cycle and posts
 * showCurrentRunnable, which calls onDismiss on those same children.
 */
package com.nhn.android.music.card.view;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

public class CardAutoScroller {

    /**
     * Shared by every instance, so removeCallbacksAndMessages(null) on it drops pending posts of
     * all scrollers, not just this one.
     */
    static Handler handler = new Handler();

    ViewGroup parent;

    boolean animate = true;

    /**
     * Guards start() against double scheduling; cleared by stop() or when a tick finds the parent
     * hidden.
     */
    boolean running;

    public CardAutoScroller(ViewGroup parent) {
        if (parent == null)
            throw new IllegalArgumentException("parent is null");

        this.parent = parent;
    }

    private Runnable showCurrentRunnable = new Runnable() {
        @Override
        public void run() {
            if (parent == null)
                return;

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = parent.getChildAt(i);

                if (childAt == null)
                    continue;

                if (childAt instanceof CardCallback == false)
                    continue;

                if (childAt.isShown() == false)
                    continue;

                ((CardCallback)childAt).onDismiss();
            }
        }
    };

    private Runnable rotateRunnable = new Runnable() {

        @Override
        public void run() {
            if (parent == null)
                return;

            if (running == false)
                return;

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = parent.getChildAt(i);

                if (childAt == null)
                    continue;

                if (childAt instanceof CardCallback == false)
                    continue;

                if (childAt.isShown() == false)
                    continue;

                ((CardCallback)childAt).setExpanded(animate);
            }

            // Only the first tick after start or requestAnimate animates; later 6-second ticks
            // expand without animation until requestAnimate sets the flag again.
            if (animate)
                animate = false;

            if (parent.isShown()) {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(this, 6000L);
            } else {
                // Ends the loop without reposting; clearing running lets a later start() schedule
                // again.
                running = false;
            }
        }
    };

    public void requestAnimate() {
        animate = true;
    }

    public void start(boolean animate) {
        if (running)
            return;

        running = true;
        this.animate = animate;

        handler.removeCallbacksAndMessages(null);
        if (animate) {
            requestAnimate();
            handler.post(rotateRunnable);
        } else {
            handler.postDelayed(rotateRunnable, 6000L);
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacksAndMessages(null);
        handler.post(showCurrentRunnable);
        requestAnimate();
    }
}
