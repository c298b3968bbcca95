/*
 * A PlaybackStateButton that maps three integer states to selected and activated flags and content
 * descriptions, and for state 2 spins itself without end. It starts disabled. The rotation
 * animator is cancelled when state 0 or 1 is set, and it is cancelled and dropped when the view is
 * detached.
 */
package com.nhn.android.music.view.component;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.nhn.android.music.R;

public class MiniPlayerPlaybackStateButton extends PlaybackStateButton {


    private ObjectAnimator rotationAnimator;


    public MiniPlayerPlaybackStateButton(Context context) {
        this(context, null);
    }

    public MiniPlayerPlaybackStateButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MiniPlayerPlaybackStateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setEnabled(false);
    }

    @Override
    public void setPlaybackState(int state) {
        // The rotation is reset on each call so a spin cancelled mid-turn does not leave the
        // button tilted; in state 2 a running animator sets the angle again on its next frame.
        ViewCompat.setRotation(this, 0);
        switch (state) {
            case 0:
                if(rotationAnimator != null) {
                    rotationAnimator.cancel();
                }
                setSelected(false);
                setActivated(false);
                setContentDescription(getResources().getString(R.string.play_btn));
                break;
            // Only the selected flag changes here, so an activated flag left by state 2 stays set.
            case 1:
                if(rotationAnimator != null) {
                    rotationAnimator.cancel();
                }
                setSelected(true);
                setContentDescription(getResources().getString(R.string.pause_btn));
                break;
            case 2:
                // keeps spinning until another state is set
                setSelected(false);
                setActivated(true);
                // A second state 2 call leaves the current spin running instead of starting a new
                // one.
                if(rotationAnimator != null && rotationAnimator.isRunning()) {
                    return;
                }
                // One full turn each 3000 ms at constant speed, restarting from 0 with no repeat
                // limit.
                rotationAnimator = ObjectAnimator.ofFloat(this, "rotation", 0F, 360F);
                rotationAnimator.setInterpolator(new LinearInterpolator());
                rotationAnimator.setDuration(3000L);
                rotationAnimator.setRepeatMode(ObjectAnimator.RESTART);
                rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                rotationAnimator.start();
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(rotationAnimator != null) {
            rotationAnimator.cancel();
            rotationAnimator = null;
        }
    }
}
