/*
 * Frame layout that forwards its new width and height to one optional listener whenever the
 * platform reports a size change.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.nhn.android.music.view.listener.SizeChangeListener;

/**
 * Frame holding the main screen's content fragments; it reports each change of its size, such as
 * when the soft keyboard or a rotation resizes the window.
 */
public class ContentHolderLayout extends FrameLayout {

    private SizeChangeListener layoutSizeChangedListener;

    public ContentHolderLayout(Context context) {
        super(context);
    }

    public ContentHolderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContentHolderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLayoutSizeChangedListener(SizeChangeListener listener) {
        this.layoutSizeChangedListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reports only an actual change. The first layout counts, because the old size is then 0
        // by 0.
        if (layoutSizeChangedListener != null && (w != oldw || h != oldh)) {
            layoutSizeChangedListener.onSizeChanged(w, h);
        }
    }
}
