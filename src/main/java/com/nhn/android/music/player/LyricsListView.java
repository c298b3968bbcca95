/*
 * A ListView of lyric lines that follows playback by scrolling the adapter's highlighted line
 * toward the middle, and it holds automatic scrolling back while the user touches it.
 * updateScrollPosition asks the adapter to move the highlight, decides from the visible range
 * whether a pending scroll may resume, then posts scrollToCurrentLine to the UI thread. In
 * landscape every touch dispatch is refused, so the list moves only by code.
 */
package com.nhn.android.music.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.nhn.android.music.utils.DeviceUtils;
import com.nhn.android.music.view.adapter.LyricsAdapter;

public class LyricsListView extends ListView {

    /**
     * Set on each touch-down. While it is true, updateScrollPosition does not scroll. It clears
     * only once the finger is up and shouldScrollTo agrees, or through resetState.
     */
    private boolean scrollPending;

    private boolean touching;

    private int lastScrolledPosition = -1;

    private boolean landscape;

    public LyricsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LyricsListView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The listener only records touch state and always returns false, so the ListView still
        // handles the gesture itself.
        setOnTouchListener((v, event) -> LyricsListView.this.onTouch(v, event));
        landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                scrollPending = true;
                touching = true;
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                return false;
        }

        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Orientation is read once in init, so the view keeps that value until it is recreated.
        if (landscape) {
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    public void updateScrollPosition(int pos) {
        LyricsAdapter adapter = (LyricsAdapter) getAdapter();
        if (adapter == null) {
            return;
        }

        int highlightPosition = adapter.updateHighlight(pos);
        if (scrollPending && !touching) {
            if (shouldScrollTo(highlightPosition)) {
                scrollPending = false;
            }
        }

        if (!scrollPending) {
            try {
                post(() -> scrollToCurrentLine());
            } catch (Exception ignored) {
            }
        }
    }

    private void scrollToCurrentLine() {
        int visibleCount = getLyricsListViewVisibleCount();

        int position;
        if (DeviceUtils.isBlackBerryQ10()) {
            position = ((LyricsAdapter) getAdapter()).getHighlightIndex();
        } else {
            // Worked example: with highlight 10 and 7 visible rows, portrait gives 10 - 3 + 2 = 9
            // and landscape gives 10 - 3 = 7. A negative result is clamped to 0 below.
            position = ((LyricsAdapter) getAdapter()).getHighlightIndex() - visibleCount / 2 + (landscape ? 0 : 2);
        }
        if (position < 0) {
            position = 0;
        }

        // Only forward jumps or a return to the top are applied. The list therefore never steps
        // backward until resetState puts lastScrolledPosition back to -1.
        if (position == 0 || position > lastScrolledPosition) {
            setSelection(position);
            lastScrolledPosition = position;
        }
    }

    private boolean shouldScrollTo(int position) {
        LyricsAdapter adapter = (LyricsAdapter) getAdapter();
        if (adapter == null) {
            return false;
        }

        int firstVisiblePosition = getFirstVisiblePosition();
        int lastVisiblePosition = getLastVisiblePosition();
        int highLightPosition = adapter.getHighlightIndex();

        // This returns true only when the adapter's highlight index is inside the visible range
        // while the given position is below first-1 or beyond last-1. Every other case, including
        // a missing adapter, keeps the scroll pending.
        if ((highLightPosition < firstVisiblePosition) || (highLightPosition > lastVisiblePosition)) {
            return false;
        } else if ((position < firstVisiblePosition - 1) || (position > lastVisiblePosition - 1)) {
            return true;
        }

        return false;
    }

    private int getLyricsListViewVisibleCount() {
        return getLastVisiblePosition() - getFirstVisiblePosition() + 1;
    }

    public void resetState() {
        lastScrolledPosition = -1;
        scrollPending = false;
        touching = false;
    }

    /**
     * resetState leaves scrollPending false, so the following updateScrollPosition(0) posts a
     * scroll at once and the top row is always accepted by the position == 0 rule.
     */
    public void restart() {
        resetState();
        updateScrollPosition(0);
    }
}
