/*
 * Frame that holds a playback image button and, once loading frames are given, a loading animation
 * view stacked above it. The button starts disabled with the play-or-pause drawable, and the
 * setters forward images, an edge-effect bitmap and a rotate flag to it.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nhn.android.music.R;

public class CommonPlaybackButton extends FrameLayout {

    private PlaybackImageView button;

    private LoadingAnimationView loadingButton;

    public CommonPlaybackButton(Context context) {
        super(context);
        setupButton(context);
    }

    public CommonPlaybackButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupButton(context);
    }

    public CommonPlaybackButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupButton(context);
    }

    private void setupButton(Context context) {
        button = new PlaybackImageView(this, context);
        // The button takes its drawable state from this frame, so its state-list drawable reacts
        // to presses on the whole frame.
        button.setDuplicateParentStateEnabled(true);
        button.setImageResource(R.drawable.btn_mini_player_play_or_pause);
        button.setEnabled(false);

        addView(button);
    }

    public void setLoadingAnimationSet(int[] ids) {
        // Created on the first call and added after the button, so it draws on top; later calls
        // only replace the frames.
        if (loadingButton == null) {
            loadingButton = new LoadingAnimationView(this, getContext());
            addView(loadingButton);
        }

        loadingButton.setAnimationFrames(ids);
    }

    public void setDefaultButtonImageResource(int resId) {
        button.setImageResource(resId);
    }

    public void setLoadingButtonImageResource(int resId) {
        // Requires setLoadingAnimationSet to have run first, since loadingButton is created only
        // there.
        loadingButton.setBackgroundResource(resId);
    }

    public void setEdgeEffectImageRes(int resId) {
        // Decodes a new bitmap from the resource on every call.
        button.setEdgeEffectBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setRotateAnimationFlag(boolean isRotate) {
        if(button != null) {
            button.setRotateAnimation(isRotate);
        }
    }

    public ImageView getButton() {
        return button;
    }
}
