/*
 * Base class for an overlay that attaches itself to the activity window's root view, inflates a
 * layout chosen by a subclass and forwards system UI visibility to that root. A subclass calls
 * inflateContent from its constructor. After that, show and hide post the attach and detach to the
 * root's message queue. Attaching is followed by showContent and onShown; detaching is wrapped by
 * hideContent and onHidden. Without a window root, show, hide and system UI changes do nothing.
 */
package com.nhn.android.music.musicpreview.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nhn.android.music.utils.activity.ActivityUtils;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public abstract class HighlightView extends FrameLayout {

    /**
     * Parent that the overlay is added to; null when the context does not resolve to a
     * fragment-hosting activity.
     */
    private ViewGroup windowRoot;

    private View contentView;

    /**
     * Visible display frame of the window, filled in inflateContent before setupContent runs so
     * subclasses can use it; it stays empty when there is no root.
     */
    protected Rect visibleFrame = new Rect();

    public HighlightView(Context context) {
        super(context);
        windowRoot = getWindowRootView();
    }

    public HighlightView(Context context, ViewGroup windowRoot) {
        super(context);
        this.windowRoot = windowRoot;
    }

    /**
     * Call once after construction. Focusable and clickable settings let the overlay receive the
     * back key and consume touches that would otherwise reach views beneath it.
     */
    protected void inflateContent() {
        if (windowRoot != null) {
            windowRoot.getWindowVisibleDisplayFrame(visibleFrame);
        }

        contentView = LayoutInflater.from(getContext()).inflate(getLayoutResId(), this, false);
        addView(contentView);
        setupContent(contentView);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);
        requestFocus();
    }

    @LayoutRes
    protected abstract int getLayoutResId();

    protected abstract void setupContent(View contentView);

    protected abstract void onShown();

    protected abstract void onHidden();

    /**
     * Resolves the activity through ActivityUtils or a direct cast, and returns its decor view's
     * root only when ActivityUtils treats it as a fragment host.
     */
    protected ViewGroup getWindowRootView() {
        Activity activity = ActivityUtils.toActivity(getContext());
        if (activity == null && getContext() instanceof Activity) {
            activity = (Activity) getContext();
        }

        boolean isActivityHost = ActivityUtils.isFragmentHost(activity);
        if (isActivityHost) {
            return (FrameLayout) activity.getWindow().getDecorView().getRootView();
        }

        return null;
    }

    @Override
    public int getWindowSystemUiVisibility() {
        if (windowRoot == null) {
            // Without a root, this reports the view's window visibility instead.
            return getWindowVisibility();
        }

        return windowRoot.getWindowSystemUiVisibility();
    }

    @Override
    public void setSystemUiVisibility(int visibility) {
        if (windowRoot == null) {
            return;
        }

        windowRoot.setSystemUiVisibility(visibility);
    }

    @CallSuper
    public void show() {
        if (windowRoot == null) {
            return;
        }

        // Posting defers the attach to a later pass of the root's message queue rather than
        // running it inside the caller.
        windowRoot.post(this::addToWindow);
    }

    private void addToWindow() {
        // A view can have only one parent, so any earlier attachment is removed before the view is
        // added to the root.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }

        windowRoot.addView(this);
        showContent(contentView);
        onShown();
    }

    @CallSuper
    public void hide() {
        if (windowRoot == null) {
            return;
        }

        windowRoot.post(this::removeFromWindow);
    }

    private void removeFromWindow() {
        // Order is content hide, detach, then the subclass callback; onHidden runs after the view
        // has left the root.
        hideContent(contentView);
        windowRoot.removeView(this);
        onHidden();
    }

    protected void showContent(View contentView) {
        contentView.setVisibility(VISIBLE);
    }

    protected void hideContent(View contentView) {
        contentView.setVisibility(GONE);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Closes the overlay when the back key is released.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            hide();
            return true;
        }

        return super.dispatchKeyEvent(event);
    }
}
