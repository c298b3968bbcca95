/*
 * Animates a seek bar's progress linearly toward a target over a set duration, while forwarding
 * its change callbacks to an optional listener. Starting a touch ends any running animation, so a
 * drag does not have to fight it.
 */
package com.nhn.android.music.view.component;

import android.animation.ObjectAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.SeekBar;

public class SeekBarAnimator {

    private SeekBar seekBar;
    /**
     * Duration in milliseconds for later animations; changing it leaves a running animation alone.
     */
    private int duration = 1000;
    private ObjectAnimator animator;

    public SeekBarAnimator(SeekBar seekBar, final SeekBar.OnSeekBarChangeListener listener) {
        this.seekBar = seekBar;
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    listener.onProgressChanged(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStartTrackingTouch(seekBar);
                }
                cancelAnimation();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStopTrackingTouch(seekBar);
                }
            }
        });
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void cancelAnimation() {
        if (animator != null && animator.isRunning()) {
            // end() jumps the progress to the animation's final value instead of leaving it
            // midway.
            animator.end();
        }
    }

    public void setProgress(int value) {
        // Still animated from the current progress rather than set at once.
        animateProgress(value, 0);
    }

    public void animateProgress(int value, int offset) {
        cancelAnimation();
        // Animates from the current progress to value + offset; for example, progress 10 with
        // value 50 and offset 5 goes from 10 to 55.
        animator = ObjectAnimator.ofInt(seekBar, "progress", seekBar.getProgress(), value + offset);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }
}
