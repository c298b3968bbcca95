/*
 * Shows a seek bar that switches among a thin progress mode, an expanded seek mode and an expanded
 * volume mode, animating its height between a default size and 1.5 times that size. Touching the
 * bar expands it, and resetModeRunnable returns it to progress mode shortly after the touch ends
 * or two seconds after the volume controls appear. Progress and time updates from outside are
 * applied only in progress mode, so playback updates do not overwrite a drag in progress. Callers
 * register their own seek listener, and the internal listener forwards to it while handling the
 * mode changes.
 */
package com.nhn.android.music.webplayer;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.CommonPlayerSeekBar;
import com.nhn.android.music.view.component.MusicPlayerSeekBar.SeekBarUiMode;
import com.nhn.android.music.view.component.SeekbarInfoPlayer;

@Deprecated
public class MobileWebPlayerSeekBarLayout extends CommonPlayerSeekBar {

    private ObjectAnimator animator;
    private TextView progressTimeView;
    private TextView remainTimeView;
    private View indicatorLayout;
    View volumeButton;

    /**
     * The outer listener, set through setOnSeekBarChangeListener and called by the internal
     * listener.
     */
    SeekBar.OnSeekBarChangeListener seekBarChangeListener;
    private SeekBarUiModeListener modeChangedListener;

    /**
     * Stays NOT_INIT until the first setUiMode, so the first switch to progress mode skips the
     * shrink animation.
     */
    SeekBarUiMode uiMode = SeekBarUiMode.NOT_INIT;
    private SeekbarInfoPlayer seekbarInfoPlayer;
    private final int defaultHeight, expandedHeight;

    /**
     * Installed on the superclass in the constructor, so it receives each event before the outer
     * listener does.
     */
    private final SeekBar.OnSeekBarChangeListener internalSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (seekBarChangeListener != null) {
                seekBarChangeListener.onStopTrackingTouch(seekBar);
            }
            // Removing before posting keeps a single pending reset. The bar collapses 100 ms after
            // the finger lifts.
            removeCallbacks(resetModeRunnable);
            postDelayed(resetModeRunnable, 100);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // A touch on the thin bar expands it for seeking. In volume mode, the touch hides the
            // volume button and its parent instead.
            if (uiMode == SeekBarUiMode.PROGRESSIVE_BAR_MODE) {
                setUiMode(SeekBarUiMode.EXPANDED_SEEK_TO_MODE);
            } else if (uiMode == SeekBarUiMode.EXPANDED_VOLUME_CTRL_MODE) {
                volumeButton.setVisibility(View.GONE);
                ((View) volumeButton.getParent()).setVisibility(View.GONE);
            }
            if (seekBarChangeListener != null) {
                seekBarChangeListener.onStartTrackingTouch(seekBar);
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Each progress change cancels a pending reset, but only when an outer listener is
            // set.
            if (seekBarChangeListener != null) {
                seekBarChangeListener.onProgressChanged(seekBar, progress, fromUser);
                removeCallbacks(resetModeRunnable);
            }
        }
    };

    public void setSeekbarInfoPlayer(SeekbarInfoPlayer seekbarInfoPlayer) {
        this.seekbarInfoPlayer = seekbarInfoPlayer;
    }

    @Override
    public SeekbarInfoPlayer getSeekbarInfoPlayer() {
        return seekbarInfoPlayer;
    }

    /**
     *
     * Changes the Ui mode for current seek bar.
     *
     * @param uiMode
     */
    public void setUiMode(SeekBarUiMode uiMode) {
        // Asking for volume mode again restarts its two-second timer instead of repeating the
        // switch.
        if (this.uiMode == uiMode) {
            if (uiMode == SeekBarUiMode.EXPANDED_VOLUME_CTRL_MODE) {
                showVolumeControlTemporarily();
            }
            return;
        }

        // Read before uiMode is overwritten, so it is true only on the switch away from NOT_INIT.
        boolean firstTime = this.uiMode == SeekBarUiMode.NOT_INIT;
        this.uiMode = uiMode;
        switch (uiMode) {
            case PROGRESSIVE_BAR_MODE:
                applySeekBarUiMode(uiMode);
                if (!firstTime) {
                    animateToProgressive(uiMode);
                }
                indicatorLayout.setVisibility(View.GONE);
                volumeButton.setVisibility(View.GONE);
                ((View) volumeButton.getParent()).setVisibility(View.GONE);
                setSeekBarTimeVisibility(true);
                break;
            case EXPANDED_SEEK_TO_MODE:
                animateToExpanded(uiMode);
                indicatorLayout.setVisibility(View.VISIBLE);
                setSeekBarTimeVisibility(false);
                break;
            case EXPANDED_VOLUME_CTRL_MODE:
                applySeekBarUiMode(uiMode);
                animateToExpanded(uiMode);
                showVolumeControlTemporarily();
                volumeButton.setVisibility(View.VISIBLE);
                ((View) volumeButton.getParent()).setVisibility(View.VISIBLE);
                setSeekBarTimeVisibility(false);
                break;
            default:
                break;
        }

        // Notified only on real mode changes, after the views have been updated.
        if (modeChangedListener != null) {
            modeChangedListener.onSeekBarUiModeChanged(this.uiMode);
        }
    }

    /**
     *
     * Show the volume control UI temperarily.
     */
    private void showVolumeControlTemporarily() {
        // The volume UI mode is applied 200 ms later. The bar resets to progress mode after 2000
        // ms unless the reset is cancelled.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                applySeekBarUiMode(SeekBarUiMode.EXPANDED_VOLUME_CTRL_MODE);
            }
        }, 200);
        removeCallbacks(resetModeRunnable);
        postDelayed(resetModeRunnable, 2000);
    }

    final Runnable resetModeRunnable = new Runnable() {
        @Override
        public void run() {
            setUiMode(SeekBarUiMode.PROGRESSIVE_BAR_MODE);
        }
    };

    public SeekBarUiMode getSeekBarUiMode() {
        return uiMode;
    }

    @Override
    public void setProgress(int progress) {
        // Applied only in progress mode, and a null mode is ignored as well, so the drag position
        // is kept while the bar is expanded.
        if (!(uiMode == null || uiMode != SeekBarUiMode.PROGRESSIVE_BAR_MODE)) {
            super.setProgress(progress);
        }
    }

    @Override
    public void setSecondaryProgress(int secondaryProgress) {
        if (!(uiMode == null || uiMode != SeekBarUiMode.PROGRESSIVE_BAR_MODE)) {
            super.setSecondaryProgress(secondaryProgress);
        } else {
            // Outside progress mode the secondary progress is pinned at 1000.
            super.setSecondaryProgress(1000);
        }
    }

    @Override
    public void setProgressTime(int progressTime) {
        // Time labels change only in progress mode, the same rule as setProgress.
        if (uiMode == SeekBarUiMode.PROGRESSIVE_BAR_MODE) {
            super.setProgressTime(progressTime);
        }
    }

    @Override
    public void setDurationTime(int durationTime) {
        if (uiMode == SeekBarUiMode.PROGRESSIVE_BAR_MODE) {
            super.setDurationTime(durationTime);
        }
    }

    public MobileWebPlayerSeekBarLayout(Context context) {
        this(context, null);
    }

    public MobileWebPlayerSeekBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls super directly because the override below only stores the outer listener.
        super.setOnSeekBarChangeListener(internalSeekListener);

        this.defaultHeight = (int) context.getResources().getDimension(R.dimen.music_player_seekbar_default_height);
        // Example: a default height of 20 px gives an expanded height of 30 px.
        this.expandedHeight = (int) (defaultHeight * 1.5f);

        indicatorLayout = findViewById(R.id.seek_bar_mode_indicator_layout);
        progressTimeView = (TextView) indicatorLayout.findViewById(R.id.seek_bar_progress_time);
        remainTimeView = (TextView) indicatorLayout.findViewById(R.id.seek_bar_remain_time);

        volumeButton = findViewById(R.id.seek_bar_volume_btn);
        volumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapses at once and cancels the pending reset, so the timer cannot switch
                // modes again.
                setUiMode(SeekBarUiMode.PROGRESSIVE_BAR_MODE);
                removeCallbacks(resetModeRunnable);
            }
        });

        indicatorLayout.setPadding(0, 0, 0, (int) context.getResources().getDimension(R.dimen._6px));
    }


    /**
     *
     * Sets a listener to receive UI mode change events.
     *
     * @param listener the callback that will be run
     */
    public void setOnModeChangedListener(SeekBarUiModeListener listener) {
        this.modeChangedListener = listener;
    }

    protected void animateToExpanded(SeekBarUiMode uiMode) {
        // A running animation is cancelled so two animators never drive the height at once. The
        // new one always starts from the full default or expanded value.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        // ObjectAnimator calls setSeekBarHeight(int) on this view, growing the height from
        // defaultHeight to expandedHeight over 100 ms.
        animator = ObjectAnimator.ofInt(this, "seekBarHeight", defaultHeight, expandedHeight);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(100l);
        animator.start();
    }

    protected void animateToProgressive(SeekBarUiMode uiMode) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        animator = ObjectAnimator.ofInt(this, "seekBarHeight", expandedHeight, defaultHeight);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(100l);
        animator.start();
    }

    @Override
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener l) {
        // Stores only the outer listener; the internal listener stays installed on the bar.
        this.seekBarChangeListener = l;
    }

    @Override
    public void setOnSeekBarTouchListener(OnTouchListener listener) {
        // Touch listeners are refused with an IllegalStateException.
        throw new IllegalStateException("사용할 수 없는 콜백");
    }


    /**
     * Sets the expanded-mode indicator labels from strings that the caller has already formatted.
     */
    public void setSeekTime(String progressTime, String remainTime) {
        this.progressTimeView.setText(progressTime);
        this.remainTimeView.setText(remainTime);
    }

}
