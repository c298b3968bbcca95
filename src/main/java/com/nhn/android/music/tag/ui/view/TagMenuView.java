/*
 * Wraps a full-window PopupWindow inflated from tag_menu_view. Each button calls select, which
 * notifies the listener and then dismisses. show places the popup at the bottom of the anchor's
 * window. release dismisses and drops popup, anchor and listener. After that, show returns early
 * and isShowing is false, so the instance cannot be shown again.
 */
package com.nhn.android.music.tag.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.nhn.android.music.R;

/**
 * Menu shown over the tag editor when a new tag is saved: index 0 creates a public tag, index 1 a
 * private one. The choice goes to the PageIndexListener and closes the menu.
 */
public class TagMenuView {
    private PopupWindow popup;
    private View anchor;
    PageIndexListener listener;

    public TagMenuView(Context context, View anchor) {
        this.anchor = anchor;
        View contentView = View.inflate(context, R.layout.tag_menu_view, null);
        contentView.findViewById(R.id.tag_menu_public).setOnClickListener(v -> select(0));
        contentView.findViewById(R.id.tag_menu_private).setOnClickListener(v -> select(1));
        // A tap on the dimmed area around the buttons closes the menu.
        contentView.setOnClickListener(v -> dismiss());

        // MATCH_PARENT in both directions makes the content cover the whole window, so its own
        // click handler receives taps around the buttons.
        popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // A focusable popup receives key events, such as back, while it is shown.
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        // Color 0 is fully transparent, so only the layout's own drawing is visible.
        popup.setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setListener(PageIndexListener listener) {
        this.listener = listener;
    }

    private void select(int index) {
        if (listener != null) {
            listener.onIndexChanged(index);
        }
        // Dismisses even when no listener is set.
        dismiss();
    }

    /**
     * Does nothing once released or while the activity is finishing.
     */
    public void show(Activity activity) {
        if (popup == null || activity == null || activity.isFinishing() || popup.isShowing()) {
            return;
        }
        // The anchor supplies the window to show in; with Gravity.BOTTOM and zero offsets the
        // popup sits at the bottom edge.
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            // Guarded by isShowing, so calling dismiss on a hidden or released menu does nothing.
            popup.dismiss();
        }
    }

    public void release() {
        dismiss();
        // With popup null, show returns early and isShowing is false from now on.
        popup = null;
        anchor = null;
        listener = null;
    }
}
