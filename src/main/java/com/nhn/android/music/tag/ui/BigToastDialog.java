/*
 * Shows a borderless popup with a title and an optional subtitle that grows in with a bounce when
 * started, then fades out and dismisses itself. Call setContent before the first show, because
 * onCreate copies those fields into the views once. The popup starts collapsed in onCreate, and
 * onStart animates it to full size. show then schedules a 300 ms fade after a delay, and any tap
 * runs the same fadeOut path. Both the end and the cancel of the fade lead to dismiss.
 */
package com.nhn.android.music.tag.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.BounceInterpolator;
import android.widget.TextView;

import com.nhn.android.music.R;

public class BigToastDialog extends Dialog {
    private String title;
    private String subtitle;
    private boolean showArrow;
    /**
     * Called on each tap release, before the fade starts; null means taps only fade.
     */
    ToastClickListener listener;
    /**
     * The one fade-out animator. Non-null means a fade is scheduled or running; dismiss clears it
     * so a later fadeOut builds a new one.
     */
    private ObjectAnimator animator;

    private TextView titleText;
    private TextView subtitleText;
    /**
     * Reset to false in onCreate, so the entrance animation plays once per creation even if
     * onStart runs again.
     */
    private boolean animationStarted;
    private int duration;

    public BigToastDialog(Context context) {
        super(context);
    }

    @Override
    protected void onStart() {
        super.onStart();

        View contentView = getContentView();
        if (contentView == null) {
            return;
        }

        if (!animationStarted) {
            animationStarted = true;
            // Animates from the values onCreate set (scale 0, alpha 0.5) up to full size and
            // opacity.
            ObjectAnimator alphaAnimator = ObjectAnimator.ofPropertyValuesHolder(contentView,
                    PropertyValuesHolder.ofFloat(View.ALPHA, 1f));
            ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(contentView,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1f), PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f));
            AnimatorSet setAnimator = new AnimatorSet();
            // The set runs 400 ms after a 100 ms delay. BounceInterpolator makes the growth settle
            // with a few rebounds.
            setAnimator.setDuration(400);
            setAnimator.setStartDelay(100);

            setAnimator.playTogether(alphaAnimator, scaleAnimator);
            setAnimator.setInterpolator(new BounceInterpolator());
            setAnimator.start();

        }
    }

    /**
     * Returns null while the dialog has no window yet; callers then skip all view work.
     */
    private View getContentView() {
        Window window = getWindow();
        if (window == null) {
            return null;
        }

        return window.getDecorView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set, or Android throws, so this
        // call comes before setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.big_toast_popup_layout);

        View contentView = getContentView();
        if (contentView == null) {
            return;
        }

        getWindow().setBackgroundDrawableResource(R.color.transparent);
        // Starts collapsed and half transparent so the animator in onStart has something to grow
        // from.
        contentView.setScaleX(0f);
        contentView.setScaleY(0f);
        contentView.setAlpha(0.5f);

        animationStarted = false;
        duration = 0;
        titleText = (TextView) findViewById(R.id.title_text);
        subtitleText = (TextView) findViewById(R.id.subtitle_text);

        // Listens on the whole decor view, so a tap anywhere counts. Returning true consumes
        // ACTION_DOWN, which is what lets the later ACTION_UP arrive here.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (listener != null) {
                        listener.onViewClicked();
                    }
                    fadeOut(0);
                }
                return true;
            }
        });

        titleText.setText(title);

        // A null or empty subtitle removes the line from the layout entirely.
        if (TextUtils.isEmpty(subtitle)) {
            subtitleText.setVisibility(View.GONE);
        } else {
            subtitleText.setText(subtitle);
            if (showArrow) {
                // Puts the arrow at the right edge of the subtitle; the other branch clears any
                // compound drawables.
                subtitleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tt_ic_tagpop_arrow, 0);
            } else {
                subtitleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }

    public void setContent(String title, String subtitle, boolean showArrow) {
        this.title = title;
        this.subtitle = subtitle;
        this.showArrow = showArrow;
    }

    public void setListener(ToastClickListener listener) {
        this.listener = listener;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * super.show creates (onCreate) and starts (onStart) the dialog before the fade is scheduled.
     * A duration of 0 gives a 1500 ms wait, anything else 2500 ms; each is followed by the 300 ms
     * fade.
     */
    @Override
    public void show() {
        super.show();

        if (duration == 0) {
            fadeOut(1500);
        } else {
            fadeOut(2500);
        }
    }

    @Override
    public void dismiss() {
        // Detaches the listeners from a fade still running, so its end cannot call dismiss again.
        if (animator != null && animator.isRunning()) {
            animator.removeAllListeners();
        }
        animator = null;

        super.dismiss();
    }

    /**
     * Only one fade ever exists. If the fade is already past its delay and running, the call is
     * ignored. If it is still waiting in its start delay (isRunning is false then), cancel fires
     * onAnimationCancel, which dismisses at once. So a tap during the wait closes the popup
     * immediately.
     */
    private void fadeOut(int startDelay) {
        if (animator != null) {
            if (animator.isRunning()) {
                return;
            }
            animator.cancel();
            return;
        }

        View contentView = getContentView();
        if (contentView == null) {
            return;
        }

        // Fades alpha from 1 to 0 by property name over 300 ms after the given delay.
        animator = ObjectAnimator.ofFloat(contentView, "alpha", 1, 0);
        animator.setDuration(300);
        animator.setStartDelay(startDelay);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }
}
