/*
 * A CommonPlayerSeekBar for the media route controller. It hides the thumb and the upper progress
 * drawable with transparent resources and shows progress by filling a
 * MediaControllerSeekBarBackgroundView from the left. updateProgress turns the playback position
 * into a pixel width for that view.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.util.AttributeSet;

import com.nhn.android.music.R;

public class MediaControllerSeekBar extends CommonPlayerSeekBar {

    private MediaControllerSeekBarBackgroundView backgroundView;

    public MediaControllerSeekBar(Context context) {
        this(context, null);
    }

    public MediaControllerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundView = (MediaControllerSeekBarBackgroundView) findViewById(R.id.view_main_left);
        // 0 selects the left-to-right fill in the background view.
        backgroundView.setOrientation(0);
        backgroundView.setBackgroundColor(getResources().getColor(R.color.media_route_controller_seekbar_bg_color));
    }

    @Override
    protected void updateProgress(int currentPos, int duration) {
        int progress = 0;
        if(duration > 0){
            // Progress is scaled to the screen width, not to this view's width: 30000 of 120000 on
            // a 1080-pixel screen gives 270. A duration of 0 or less gives 0.
            progress = currentPos * getScreenWidth() / duration;
        }
        backgroundView.setProgress(progress);
        // The background view does not redraw when its progress is set, so the invalidate here is
        // needed.
        backgroundView.invalidate();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.media_route_controller_seekbar_layout;
    }

    @Override
    protected int getPlaySeekBarThumbResId() {
        return R.drawable.transparent;
    }

    @Override
    protected int getUpperProgressDrawableResId() {
        return R.drawable.transparent;
    }
}
