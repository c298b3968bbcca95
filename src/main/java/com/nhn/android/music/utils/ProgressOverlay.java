/*
 * Shows a progress layout as an overlay view inside a parent container that subclasses supply,
 * instead of a dialog. attach takes a container view, tags it, removes any existing overlay with
 * the same tag, and adds the container to the parent when it is empty. show then fills it or adds
 * it. The overlay swallows touches on its background and the search and menu keys, and it sends
 * the back key to a cancel listener. hide and dismiss remove the overlay by tag and release the
 * container, so attach must run again before the next show.
 */
package com.nhn.android.music.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nhn.android.music.R;

public abstract class ProgressOverlay {
    public abstract ViewGroup getParentView();

    public abstract String getTag();

    public abstract boolean isDimmed();

    /**
     * Set by attach and nulled by release, so show after a hide needs a new attach.
     */
    protected ViewGroup container;
    /**
     * When false, back presses are swallowed without telling the listener, and handleCancel does
     * nothing.
     */
    boolean cancelable = true;
    DialogInterface.OnCancelListener cancelListener;
    /**
     * Layout that show inflates; zero or a negative value picks the default progress layout.
     */
    private int layoutRes;

    public ProgressOverlay(Context context) {
        // ignore context param
    }

    public boolean hasOverlay() {
        ViewGroup decor = getParentView();
        if (decor == null) {
            return false;
        }

        // Looks through the parent's direct children for one tagged with this subclass's tag. It
        // counts only if it is a ViewGroup with children, so the empty container that dismiss
        // leaves behind reports no overlay.
        int childCount = decor.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = decor.getChildAt(i);
            if (child == null || child.getTag() == null) {
                continue;
            }

            Object tag = child.getTag();
            if (tag instanceof String && TextUtils.equals((String)tag, getTag())) {
                // found it
                if (child instanceof ViewGroup && ((ViewGroup)child).getChildCount() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    private void removeOverlay(boolean closeWhole) {
        ViewGroup decor = getParentView();
        if (decor == null) {
            return;
        }

        int childCount = decor.getChildCount();
        // Only the first child with the tag is handled, then the method returns.
        for (int i = 0; i < childCount; i++) {
            View child = decor.getChildAt(i);
            if (child == null || child.getTag() == null) {
                continue;
            }

            Object tag = child.getTag();
            if (tag instanceof String
                    && TextUtils.equals((String)tag, getTag())) {
                // found it
                if (closeWhole) {
                    // remove it
                    decor.removeView(child);
                } else if (child instanceof ViewGroup) {
                    // With exactly one child, that child is removed and the empty container stays
                    // in the parent; any other child count removes the whole container.
                    ViewGroup vg = (ViewGroup)child;
                    // do not remove container, remove its all children
                    if (vg.getChildCount() == 1) {
                        vg.removeViewAt(0);
                    } else {
                        decor.removeView(child);
                    }
                } else {
                    decor.removeView(child);
                }
                return;
            }
        }
    }

    public void dismiss() {
        hide(false);
    }

    public void hide(boolean closeWhole) {
        try {
            // Errors while removing views are swallowed, so release still runs even if the parent
            // is gone.
            removeOverlay(closeWhole);
        } catch (Exception e) {
        }
        release();
    }

    private void setupListeners() {
        // When present, the background view consumes every touch so taps do not reach views
        // underneath. Dimmed subclasses also get the dimmed color.
        LinearLayout progressBackground = (LinearLayout)container.findViewById(R.id.progress_bg);
        if (progressBackground != null) {
            if (isDimmed()) {
                progressBackground.setBackgroundResource(R.color.progress_dimmed_color);
            }
            progressBackground.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }

        // Search and menu are consumed. Back is consumed too, and it notifies the listener only
        // when cancelable, through a DialogInterface whose cancel and dismiss do nothing. Other
        // keys pass through.
        container.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_SEARCH:
                    case KeyEvent.KEYCODE_MENU:
                        return true;
                    case KeyEvent.KEYCODE_BACK:
                        if (!cancelable) {
                            return true;
                        }
                        if (cancelListener != null) {
                            cancelListener.onCancel(new DialogInterface() {
                                @Override
                                public void cancel() {
                                }

                                @Override
                                public void dismiss() {
                                }
                            });
                        }
                        return true;
                }
                return false;
            }
        });
    }

    public void show() {
        // Pairs with attach. A container that came with children was not added by attach, so it is
        // added here; an empty one was added by attach and is filled here, with listeners
        // installed.
        if (container.getChildCount() > 0 && getParentView() != null) {
            // already configured
            getParentView().addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        } else {
            LayoutInflater.from(container.getContext()).inflate(layoutRes > 0 ? layoutRes :
                    R.layout.progress_layout_merge, container);
            setupListeners();
        }
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void attach(View progressView) {
        attach(progressView, 0);
    }

    /**
     * resId is kept for show; zero selects the default layout.
     */
    public void attach(View progressView, int resId) {
        container = (ViewGroup)progressView;
        // The tag lets hasOverlay and removeOverlay find this container later.
        container.setTag(getTag());

        layoutRes = resId;

        ViewGroup decor = getParentView();

        // no override overlay
        // even same type
        removeOverlay(true);

        // A container that already has children gets its listeners now and waits for show to add
        // it. An empty one goes into the parent now and is filled by show.
        if (container.getChildCount() > 0) {
            setupListeners();
        } else {
            decor.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Unlike the back-key path, the DialogInterface here really dismisses the overlay when the
     * listener calls dismiss.
     */
    public void handleCancel() {
        if (cancelListener == null) {
            return;
        }

        if (cancelable) {
            cancelListener.onCancel(new DialogInterface() {
                @Override
                public void cancel() {
                    // nothing to do
                }

                @Override
                public void dismiss() {
                    ProgressOverlay.this.dismiss();
                }
            });
        }
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Listeners are cleared before the container is dropped, so the view no longer refers to this
     * overlay through its anonymous listeners.
     */
    private void release() {
        if (container != null) {
            LinearLayout progressBackground = (LinearLayout)container.findViewById(R.id.progress_bg);
            if (progressBackground != null) {
                progressBackground.setOnTouchListener(null);
            }
            container.setOnKeyListener(null);
            container = null;
        }

        if (cancelListener != null) {
            cancelListener = null;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }
}
