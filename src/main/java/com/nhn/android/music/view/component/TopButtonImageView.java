/*
 * Drives an image button that slides in from the bottom and hides itself after three seconds. A
 * main-looper Handler takes messages whose what is a View visibility constant: VISIBLE plays the
 * show animation, and INVISIBLE or GONE plays the hide animation. visibilityState changes when an
 * animation starts, while the real visibility is set when it ends. Each show ends by scheduling a
 * hide stamped with lastScrollTime. If lastScrollTime has grown by the time that hide is
 * delivered, the hide is scheduled again instead of played.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.nhn.android.music.R;

public class TopButtonImageView extends AppCompatImageView {

    Animation showAnimation;
    Animation hideAnimation;

    private Handler handler;
    int visibilityState;
    long lastScrollTime;

    public TopButtonImageView(Context context) {
        this(context, null);
    }

    public TopButtonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        handler = new Handler(getContext().getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                int status = msg.what;
                // Drops requests for the state already reached or underway, such as a second show
                // during the 500 ms show animation.
                if (visibilityState == status) return;

                if (status == View.VISIBLE) {
                    // Clears other queued show requests so one show animation plays.
                    removeMessages(View.VISIBLE);
                    startAnimation(showAnimation);
                } else if (status == View.INVISIBLE || status == View.GONE) {
                    // Only GONE-coded hide messages are removed, even when this message is
                    // INVISIBLE.
                    removeMessages(View.GONE);
                    // Postpone hiding if scrolling happened after this message was queued
                    if (msg.obj != null && lastScrollTime > (Long) msg.obj) {
                        scheduleHide();
                    } else {
                        startAnimation(hideAnimation);
                    }
                }
            }
        };

        // Seeds the state from the current visibility, so a first request matching it is ignored.
        visibilityState = getVisibility();

        initShowAnimation();
        initHideAnimation();
    }

    /**
     * The GONE message is delivered after 3000 ms and carries lastScrollTime, boxed as a Long, for
     * the comparison in handleMessage.
     */
    final void scheduleHide() {
        Message message = Message.obtain(handler);
        message.what = View.GONE;
        message.obj = lastScrollTime;
        handler.sendMessageDelayed(message, 3 * 1000);
    }

    private void initShowAnimation() {
        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom);
        showAnimation.setDuration(500);
        // Keeps the slid-in last frame after the animation ends.
        showAnimation.setFillAfter(true);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Set at start rather than end, so show requests arriving mid-animation are
                // dropped.
                visibilityState = VISIBLE;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(VISIBLE);
                scheduleHide();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void initHideAnimation() {
        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_to_bottom);
        hideAnimation.setDuration(500);
        // The view is set GONE when the animation ends, so its last frame need not be kept.
        hideAnimation.setFillAfter(false);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                visibilityState = GONE;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Drops every pending show and hide message so none runs after detach.
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }
}
