/*
 * Shows a looping frame animation whose playback follows the view's visibility. setAnimationFrames
 * builds a new AnimationDrawable and starts it only if the view is visible. setVisibility starts
 * it when the view becomes visible and stops it otherwise, so hidden frames never keep running.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;

/**
 * Loading frames shown over a CommonPlaybackButton; they play while the view is shown.
 */
class LoadingAnimationView extends AppCompatImageView {

    /**
     * Each frame stays on screen for 100 ms, so ten frames make a one-second loop.
     */
    private static final int FRAME_DURATION = 100;

    private AnimationDrawable animation;

    LoadingAnimationView(CommonPlaybackButton owner, Context context) {
        super(context);
    }

    void setAnimationFrames(int[] drawableIds) {
        // The previous animation is stopped before it is replaced, so it does not keep running
        // after it is dropped.
        stopFrames();
        animation = new AnimationDrawable();
        animation.setOneShot(false);
        if (drawableIds != null) {
            for (int id : drawableIds) {
                Drawable frame = ContextCompat.getDrawable(getContext(), id);
                // Ids that resolve to no drawable are skipped; null or all-missing ids leave an
                // animation with no frames.
                if (frame != null) {
                    animation.addFrame(frame, FRAME_DURATION);
                }
            }
        }
        setImageDrawable(animation);
        if (getVisibility() == VISIBLE) {
            animation.start();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            // Before the first setAnimationFrames call there is nothing to start, so becoming
            // visible does nothing.
            if (animation != null) {
                animation.start();
            }
        } else {
            stopFrames();
        }
    }

    private void stopFrames() {
        if (animation != null) {
            animation.stop();
        }
    }
}
