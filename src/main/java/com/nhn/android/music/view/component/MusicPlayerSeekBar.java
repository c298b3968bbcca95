/*
 * Shows playback progress on a SeekBar scaled 0 to 1000, with one label for elapsed time and one
 * for total time. refreshPlayback pulls the position, buffered percent and duration from an
 * ItemSizeProvider, which by default reads PlaybackControl, and writes them into the bar and
 * labels. SeekBar callbacks are forwarded to an optional listener. Touches anywhere on the layout
 * are sent to the inner SeekBar, but all touch dispatch is refused until setEnabledSeekBar(true).
 * Animated progress goes through a SeekBarAnimator built with this view as its change listener.
 */
package com.nhn.android.music.view.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playback.ProgressCalculator;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.DateTimeUtils;
import com.nhn.android.music.utils.ViewUtils;

public class MusicPlayerSeekBar extends LinearLayout implements OnSeekBarChangeListener {
    private SeekBar seekBar;
    private SeekBarAnimator seekBarAnimator;
    private TextView progressTimeView;
    private TextView remainTimeView;

    private OnSeekBarChangeListener progressListener;

    /**
     * This initializer runs before the constructor body. Subclasses can override
     * getSeekBarInfoPlayer to read values from another source.
     */
    protected ItemSizeProvider seekBarInfo = getSeekBarInfoPlayer();


    /**
     * This defaults to false, so dispatchTouchEvent rejects every touch until
     * setEnabledSeekBar(true) is called.
     */
    private boolean enabled;

    public MusicPlayerSeekBar(Context context) {
        this(context, null);
    }

    @SuppressLint("NewApi")
    public MusicPlayerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(getLayoutResId(), this, true);

        seekBar = (SeekBar) findViewById(R.id.player_seekbar);
        // A max of 1000 makes progress per-mille, matching the ProgressCalculator.toPermille value
        // used in refreshPlayback.
        seekBar.setMax(1000);
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false does not consume the event, so the SeekBar still handles every
                // touch itself.
                return false;
            }
        });
        // The animator must exist before setProgress is called below, because setProgress cancels
        // any running animation through it.
        seekBarAnimator = new SeekBarAnimator(seekBar, this);
        progressTimeView = (TextView) findViewById(R.id.progress_time);
        remainTimeView = (TextView) findViewById(R.id.remain_time);

        setProgress(0);
        setSecondaryProgress(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches on the labels or padding are forwarded as well, so dragging anywhere on the
        // layout moves the bar.
        return seekBar.onTouchEvent(ev);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Each callback is passed through only when a listener has been set; otherwise it is
        // dropped.
        if (progressListener != null) {
            progressListener.onStopTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (progressListener != null) {
            progressListener.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (progressListener != null) {
            progressListener.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    @SuppressLint("NewApi")
    public void refreshPlayback() {
        setSeekBarTimeVisibility(true);

        // The provider methods are mapped by their return values here: showPlaylist supplies the
        // playback position and onEqualizerChanged the duration, matching getSeekBarInfoPlayer.
        int currentTime = seekBarInfo.showPlaylist();
        // hideLoading supplies the buffered percentage in the default provider.
        int buffered = seekBarInfo.hideLoading();
        int duration = seekBarInfo.onEqualizerChanged();

        // A negative position, or a duration of zero or less, resets the bar and both labels to 0.
        // This also keeps a zero duration from reaching toPermille.
        if (currentTime >= 0 && duration > 0) {
            setProgress(ProgressCalculator.toPermille(currentTime, duration));
            setSecondaryProgress(ProgressCalculator.toPercent(buffered));
            setProgressTime(currentTime);
            setDurationTime(duration);
        } else {
            setProgress(0);
            setSecondaryProgress(0);
            setProgressTime(0);
            setDurationTime(0);
        }
    }

    public void setProgress(int progress) {
        // Cancelling first stops a running animation from overwriting the value set directly here.
        if (seekBarAnimator != null) {
            seekBarAnimator.cancelAnimation();
        }
        seekBar.setProgress(progress);
    }

    public void setProgressAnimate(final int to, final int duration) {

        // This scales the animation length inversely with duration; for example, a max of 1000 and
        // a duration of 2000 give (1000 / 2000) * 1000 = 500.
        int targetDuration = (int) (((float) seekBar.getMax() / (float) duration) * 1000F);
        if (seekBarAnimator != null) {
            seekBarAnimator.animateProgress(to, targetDuration);
        }
    }

    public int getProgress() {
        return seekBar.getProgress();
    }

    public void setSecondaryProgress(int secondaryProgress) {
        seekBar.setSecondaryProgress(secondaryProgress);
    }

    public int getSecondaryProgress() {
        return seekBar.getSecondaryProgress();
    }

    public void setProgressTime(int progressTime) {
        Context context = getContext();
        // Without a context nothing can be formatted, so the label keeps its old text.
        if (context == null) {
            return;
        }

        String progressTimeString = DateTimeUtils.formatDuration(context, progressTime);
        progressTimeView.setText(progressTimeString);
        // The content description repeats the formatted time in a form read aloud by accessibility
        // services.
        progressTimeView.setContentDescription(AccessibilityDescriptions.formatDurationDescription(context, progressTimeString));
    }

    public void setDurationTime(int totalTime) {
        Context context = getContext();
        if (context == null) {
            return;
        }

        String durationTimeString = DateTimeUtils.formatDuration(context, totalTime);
        // Despite the field name, this label shows the total duration as given, not the time
        // remaining.
        remainTimeView.setText(durationTimeString);
        remainTimeView.setContentDescription(AccessibilityDescriptions.formatDurationDescription(context, durationTimeString));
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.progressListener = listener;
    }

    public void setSeekBarTimeVisibility(boolean visibility) {
        ViewUtils.setVisible(progressTimeView, visibility);
        ViewUtils.setVisible(remainTimeView, visibility);
    }

    public void setEnabledSeekBar(boolean isAdServePlaying) {
        // true allows touches and false blocks them, whatever the parameter name suggests.
        enabled = isAdServePlaying;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!enabled) {
            // Returning false refuses the whole gesture, so neither the SeekBar nor the labels
            // receive any event.
            return false;
        }
        return super.dispatchTouchEvent(ev);

    }

    /**
     * Each call reads the current static playback state; the provider's method names do not
     * describe the values they return.
     */
    protected ItemSizeProvider getSeekBarInfoPlayer() {
        return new ItemSizeProvider() {
            @Override
            public int onEqualizerChanged() {
                return PlaybackControl.getDuration();
            }

            @Override
            public int showPlaylist() {
                return PlaybackControl.getProgress();
            }

            @Override
            public int hideLoading() {
                return PlaybackControl.getBufferedPercent();
            }
        };
    }

    protected int getLayoutResId() {
        return R.layout.player_new_seekbar_layout;
    }

    public enum SeekBarUiMode {

        NOT_INIT, PROGRESSIVE_BAR_MODE, EXPANDED_SEEK_TO_MODE, EXPANDED_VOLUME_CTRL_MODE

    }
}
