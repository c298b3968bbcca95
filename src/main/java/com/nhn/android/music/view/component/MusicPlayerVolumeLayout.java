/*
 * Volume panel that slides up from below its own bottom edge in 300 ms and slides away again after
 * 2000 ms without interaction. Its seek bar, scaled 0 to 1000, is driven by a SeekBarAnimator with
 * 500 ms animations. Change events reach the external listener only while the user drags, and each
 * change restarts the hide timer unless a drag is in progress. Touches on the panel stop the timer
 * on down and restart it on up or cancel. A fast downward fling hides the panel at once.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.nhn.android.music.R;

public class MusicPlayerVolumeLayout extends RelativeLayout {

    /**
     * This is set only when an animation ends. As a result, a hide called while the show animation
     * runs is ignored, and so is a show called while the hide animation runs.
     */
    boolean visible;

    /**
     * The delayed hide checks this flag so it does nothing after the view has left the window.
     */
    boolean attached;

    private SeekBarAnimator volumeAnimator;

    /**
     * This is true between the start and stop tracking callbacks, that is, only during a user
     * drag.
     */
    boolean userSeeking;

    SeekBar.OnSeekBarChangeListener progressListener;

    private GestureDetectorCompat gestureDetector;

    public MusicPlayerVolumeLayout(Context context) {
        this(context, null);
    }

    public MusicPlayerVolumeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicPlayerVolumeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.player_volume_layout, this, true);

        AppCompatSeekBar seekBar = (AppCompatSeekBar) findViewById(R.id.volume_seek_bar);
        seekBar.setMax(1000);

        volumeAnimator = new SeekBarAnimator(seekBar, new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress changes made by setProgress or the animator are not forwarded; only
                // changes during a drag are.
                if (userSeeking) {
                    if (progressListener != null) {
                        progressListener.onProgressChanged(seekBar, progress, fromUser);
                    }
                }

                // The pending hide is always removed, and rescheduled only when not dragging, so
                // each programmatic change pushes the hide back by 2000 ms. After a drag,
                // onStopTrackingTouch schedules the hide.
                cancelHide();
                if (!userSeeking) {
                    scheduleHide();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                userSeeking = true;
                cancelHide();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                userSeeking = false;
                scheduleHide();
            }
        });
        volumeAnimator.setDuration(500);

        gestureDetector = new GestureDetectorCompat(getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        // A positive velocityY means a downward movement in pixels per second.
                        // Returning false leaves the events to normal dispatch.
                        if (velocityY > 1000) {
                            hide();
                        }
                        return false;
                    }
                }
        );
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelHide();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                scheduleHide();
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event first. Normal dispatch to children is skipped only when
        // the detector reports the event as handled.
        return gestureDetector.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    public boolean isVolumeShown() {
        return visible;
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        this.progressListener = listener;
    }

    public void setProgress(int progress) {
        setProgress(progress, 0);
    }

    public void setProgress(int currentVolume, int maxVolume) {
        // The value goes to the animator, so it is applied with the animator's 500 ms duration.
        volumeAnimator.setProgress(currentVolume);
    }

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // Posted runnables can fire after detachment, so hide runs only while the view is
            // attached.
            if (attached) {
                hide();
            }
        }
    };

    final void scheduleHide() {
        // Removing first keeps at most one pending hide, so repeated calls restart the 2000 ms
        // countdown instead of stacking.
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, 2000);
    }

    final void cancelHide() {
        removeCallbacks(hideRunnable);
    }

    public void show() {
        if (visible) {
            return;
        }

        cancelHide();
        // The panel starts shifted down by its measured height and animates to 0. Before the first
        // measure, that height is 0 and the panel appears without sliding.
        ViewCompat.setTranslationY(this, getMeasuredHeight());
        ViewPropertyAnimatorCompat animate = ViewCompat.animate(this);
        animate.setDuration(300);
        animate.translationY(0);
        animate.setListener(new ViewPropertyAnimatorListener() {
            public void onAnimationStart(View view) {
                // The view is made VISIBLE at the start, because a previous hide left it GONE.
                view.setVisibility(VISIBLE);
            }

            public void onAnimationEnd(View view) {
                ViewCompat.setTranslationY(view, 0);
                visible = true;
                // The panel counts as shown only once the slide ends; the auto-hide countdown
                // starts then.
                scheduleHide();
            }

            public void onAnimationCancel(View view) {
                // Cancellation is treated as completion so that visible and the hide timer stay
                // consistent.
                onAnimationEnd(view);
            }
        });
        animate.start();
    }

    public void hide() {
        if (!visible) {
            return;
        }

        cancelHide();
        // The panel is reset to its resting position before sliding down by its measured height.
        ViewCompat.setTranslationY(this, 0);

        ViewPropertyAnimatorCompat animate = ViewCompat.animate(this);
        animate.setDuration(300);
        animate.translationY(getMeasuredHeight());
        animate.setListener(new ViewPropertyAnimatorListener() {
            public void onAnimationStart(View view) {

            }

            public void onAnimationEnd(View view) {
                ViewCompat.setTranslationY(view, getMeasuredHeight());
                // Becoming GONE after sliding out removes the panel from layout until the next
                // show.
                setVisibility(GONE);
                visible = false;
            }

            public void onAnimationCancel(View view) {
                onAnimationEnd(view);
            }
        });
        animate.start();
    }
}
