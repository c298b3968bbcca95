/*
 * Image button that mirrors an integer playback state in its selected and activated view states
 * and in its content description; it starts disabled and only its owner can enable it.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;

import com.nhn.android.music.R;

/**
 * 음악 재생 상태 버튼
 */
public class PlaybackStateButton extends AppCompatImageButton {

    public PlaybackStateButton(Context context) {
        this(context, null);
    }

    public PlaybackStateButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaybackStateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // No code here enables the button again, so callers must call setEnabled(true) themselves.
        setEnabled(false);
    }

    /**
     * Rotation is reset on every call. State 0 clears both flags and reads as play; 1 sets
     * selected and reads as pause; 2 sets activated and keeps the previous description; any other
     * value only resets rotation.
     */
    public void setPlaybackState(int state) {
        ViewCompat.setRotation(this, 0);
        switch (state) {
            case 0:
                setSelected(false);
                setActivated(false);
                setContentDescription(getResources().getString(R.string.play_btn));
                break;
            // Activated is left as it was, so a 2 followed by a 1 leaves the button both selected
            // and activated.
            case 1:
                setSelected(true);
                setContentDescription(getResources().getString(R.string.pause_btn));
                break;
            case 2:
                setSelected(false);
                setActivated(true);
                break;
        }
    }

}
