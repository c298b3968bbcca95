/*
 * Base for header listeners that register themselves for layout size changes on the view from
 * getHeaderView during onStart, and unregister in onStop. Each size change is forwarded to an
 * optional size listener.
 */
package com.nhn.android.music.view.component.binder;

import android.support.annotation.CallSuper;
import android.view.View;

import com.nhn.android.music.view.component.ScrollableHeaderView;
import com.nhn.android.music.view.listener.SizeChangeListener;

public abstract class ScrollableHeaderListener<E, T> extends AbstractItemListener<E, T> implements SizeChangeListener, HeaderViewProvider {

    /**
     * Target of the forwarded size changes. Nothing is forwarded while it is null.
     */
    private SizeChangeListener sizeListener;

    @CallSuper
    @Override
    public void onStart() {
        final ScrollableHeaderView headerView = getHeaderView();
        // A null header view skips registration, and onStop applies the same check before
        // unregistering.
        if (headerView != null) {
            headerView.setOnLayoutSizeChangedListener(this);
        }
    }

    @Override
    public void onStop() {
        final ScrollableHeaderView headerView = getHeaderView();
        if (headerView != null) {
            headerView.setOnLayoutSizeChangedListener(null);
        }
    }

    @Override
    public void onSizeChanged(int width, int height) {
        if (sizeListener != null) {
            sizeListener.onSizeChanged(width, height);
        }
    }

    public void setTouchListener(View.OnTouchListener touchListener) {
        // Null touch listeners are dropped here, so applyTouchListener overrides never receive
        // null.
        if (touchListener != null) {
            applyTouchListener(touchListener);
        }
    }

    protected void applyTouchListener(View.OnTouchListener touchListener) {
    }

}
