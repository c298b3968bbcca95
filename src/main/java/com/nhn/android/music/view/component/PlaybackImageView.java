/*
 * Draws a play or pause image that can carry a centered edge image on top and can spin without
 * end. The edge image is drawn inside onDraw, so it turns with the view when the rotation
 * animation runs. setRotateAnimation only acts on a change of state, so repeated calls neither
 * restart nor stack animations.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * Play/pause image of a CommonPlaybackButton. It can draw an edge image over itself and spin
 * while its rotation flag is on.
 */
class PlaybackImageView extends AppCompatImageView {

    private Bitmap edgeEffectBitmap;
    private boolean rotating;

    PlaybackImageView(CommonPlaybackButton owner, Context context) {
        super(context);
    }

    /**
     * invalidate makes the new bitmap show, or a null one disappear, on the next draw.
     */
    void setEdgeEffectBitmap(Bitmap bitmap) {
        this.edgeEffectBitmap = bitmap;
        invalidate();
    }

    void setRotateAnimation(boolean rotate) {
        // Without this check a repeated true would restart the spin from 0°, which shows as a
        // visible jump.
        if (rotating == rotate) {
            return;
        }
        rotating = rotate;
        if (rotate) {
            // The pivot is the view's center, and the image turns once every 1000 ms at constant
            // speed, repeating forever.
            RotateAnimation animation = new RotateAnimation(0f, 360f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(1000);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(Animation.INFINITE);
            startAnimation(animation);
        } else {
            // clearAnimation drops the transform, so the image snaps back to its unrotated angle.
            clearAnimation();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super draws first so the edge bitmap lands on top of the image.
        super.onDraw(canvas);
        if (edgeEffectBitmap != null) {
            // Example: a 100 px view and a 60 px bitmap give an offset of 20; a bitmap larger than
            // the view gets a negative offset and is clipped evenly on both sides.
            float left = (getWidth() - edgeEffectBitmap.getWidth()) / 2f;
            float top = (getHeight() - edgeEffectBitmap.getHeight()) / 2f;
            canvas.drawBitmap(edgeEffectBitmap, left, top, null);
        }
    }
}
