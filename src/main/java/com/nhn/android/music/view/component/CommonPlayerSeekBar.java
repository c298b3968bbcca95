/*
 * Extends MusicPlayerSeekBar with hooks for subclasses. Resource ids for the thumb and progress
 * drawables are applied once at construction. A source of seek bar values is swapped in on each
 * refreshPlayback. updateProgress is fed after the base bar has shown a new time. The last
 * position and duration are cached, so each update passes the other value unchanged.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.nhn.android.music.R;

/**
 * Player seek bar for other players (web player, cast controller): a MusicPlayerSeekBar whose
 * thumb and progress drawables, value source and height can be changed by subclasses, and which
 * reports each new position and duration to updateProgress.
 */
public abstract class CommonPlayerSeekBar extends MusicPlayerSeekBar {

    private int currentPosition;
    private int duration;
    private SeekbarInfoPlayer defaultInfoPlayer;

    public CommonPlayerSeekBar(Context context) {
        this(context, null);
    }

    public CommonPlayerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        SeekBar seekBar = getSeekBar();
        if (seekBar != null) {
            // Called during construction, before a subclass's own fields are set, so overrides
            // should return constants.
            if (getPlaySeekBarThumbResId() != 0) {
                seekBar.setThumb(ContextCompat.getDrawable(context, getPlaySeekBarThumbResId()));
            }
            if (getUpperProgressDrawableResId() != 0) {
                seekBar.setProgressDrawable(ContextCompat.getDrawable(context, getUpperProgressDrawableResId()));
            }
        }
    }

    private SeekBar getSeekBar() {
        // Null when the layout has no bar with this id; every caller checks for that.
        return (SeekBar) findViewById(R.id.player_seekbar);
    }

    /**
     * 0 keeps the layout's thumb.
     */
    protected int getPlaySeekBarThumbResId() {
        return 0;
    }

    /**
     * 0 keeps the layout's progress drawable.
     */
    protected int getUpperProgressDrawableResId() {
        return 0;
    }

    /**
     * Called with the position and duration each time either changes.
     */
    protected void updateProgress(int currentPos, int duration) {
    }

    protected int getScreenWidth() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Pixel width of the whole display, not of this view.
        return metrics.widthPixels;
    }

    /**
     * The values the bar shows; by default those of the music player.
     */
    public SeekbarInfoPlayer getSeekbarInfoPlayer() {
        // Built once. It captures the provider current at the first call, not the field, so after
        // refreshPlayback stores the wrapper in seekBarInfo the wrapper still forwards to the
        // original provider instead of to itself.
        if (defaultInfoPlayer == null) {
            final ItemSizeProvider provider = seekBarInfo;
            defaultInfoPlayer = new SeekbarInfoPlayer() {
                @Override
                public int onEqualizerChanged() {
                    return provider.onEqualizerChanged();
                }

                @Override
                public int showPlaylist() {
                    return provider.showPlaylist();
                }

                @Override
                public int hideLoading() {
                    return provider.hideLoading();
                }
            };
        }
        return defaultInfoPlayer;
    }

    @Override
    public void refreshPlayback() {
        SeekbarInfoPlayer infoPlayer = getSeekbarInfoPlayer();
        // A null source keeps the current one. The swap happens before super.refreshPlayback runs.
        if (infoPlayer != null) {
            seekBarInfo = infoPlayer;
        }
        super.refreshPlayback();
    }

    @Override
    public void setProgressTime(int progressTime) {
        super.setProgressTime(progressTime);
        // Stored after the base bar updates. updateProgress gets the new position with the last
        // known duration, which is 0 before any duration is set.
        currentPosition = progressTime;
        updateProgress(currentPosition, duration);
    }

    @Override
    public void setDurationTime(int durationTime) {
        super.setDurationTime(durationTime);
        duration = durationTime;
        updateProgress(currentPosition, duration);
    }

    public void setOnSeekBarTouchListener(OnTouchListener listener) {
        SeekBar seekBar = getSeekBar();
        if (seekBar != null) {
            seekBar.setOnTouchListener(listener);
        }
    }

    public void setUiMode(SeekBarUiMode uiMode) {
        // Subclasses change a mode's look by overriding applySeekBarUiMode.
        applySeekBarUiMode(uiMode);
    }

    /**
     * Applies the look of a mode: the elapsed and total times show only in the slim progress mode.
     */
    protected void applySeekBarUiMode(SeekBarUiMode uiMode) {
        setSeekBarTimeVisibility(uiMode == SeekBarUiMode.PROGRESSIVE_BAR_MODE);
    }

    /**
     * Height of the bar itself, animated when the bar expands.
     */
    public void setSeekBarHeight(int height) {
        SeekBar seekBar = getSeekBar();
        if (seekBar == null) {
            return;
        }
        ViewGroup.LayoutParams params = seekBar.getLayoutParams();
        // Writing the params back with setLayoutParams makes the bar lay out again at the new
        // height.
        params.height = height;
        seekBar.setLayoutParams(params);
    }
}
