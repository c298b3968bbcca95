/*
 * A full-window hint popup for one CoachMarkType, built fresh on each show from a TextView laid
 * over a dimmed background. With an anchor the text is padded down to sit just below the anchor;
 * without one it is centered in the activity window. Whatever closes the popup marks its type
 * confirmed in PreferenceHelper and then calls the listener set through setOnDismissListener,
 * which CoachMarkQueue uses to chain the next mark.
 */
package com.nhn.android.music.tutorial;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nhn.android.music.controller.PreferenceHelper;

/**
 * A hint shown over the whole window, under its anchor when it has one. A tap closes it and
 * marks its type as confirmed, so it is not shown again.
 */
public class CoachMarkPopup {

    private final Context context;
    private final CoachMarkType type;
    private final View anchorView;
    private PopupWindow popupWindow;
    private PopupWindow.OnDismissListener dismissListener;

    CoachMarkPopup(Context context, CoachMarkType type, View anchorView) {
        this.context = context;
        this.type = type;
        this.anchorView = anchorView;
    }

    public static CoachMarkPopup create(Context context, CoachMarkType type) {
        return new CoachMarkPopup(context, type, null);
    }

    public static CoachMarkPopup create(Context context, CoachMarkType type, View anchorView) {
        return new CoachMarkPopup(context, type, anchorView);
    }

    public CoachMarkType getType() {
        return type;
    }

    void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * Needs a window to attach to: the anchor's, or the activity's when there is no anchor.
     */
    public boolean show() {
        View parent = anchorView != null ? anchorView.getRootView() : null;
        if (parent == null && context instanceof Activity) {
            parent = ((Activity) context).getWindow().getDecorView();
        }
        // A view without a window token is not attached, so there is no window to show in;
        // returning false tells CoachMarkManager not to keep the popup.
        if (parent == null || parent.getWindowToken() == null) {
            return false;
        }

        TextView messageView = new TextView(context);
        messageView.setText(type.getMessageResId());
        messageView.setTextColor(Color.WHITE);
        messageView.setGravity(Gravity.CENTER_HORIZONTAL);
        // Sixteen density-independent pixels turned into real pixels; at density 3.0 the padding
        // is 48 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        messageView.setPadding(padding, padding, padding, padding);
        if (anchorView != null) {
            int[] location = new int[2];
            anchorView.getLocationInWindow(location);
            // The top padding pushes the text below the anchor: an anchor at y 200 with height 100
            // at density 2.0 gives 200 + 100 + 32 = 332 px.
            messageView.setPadding(padding, location[1] + anchorView.getHeight() + padding, padding, padding);
        } else {
            messageView.setGravity(Gravity.CENTER);
        }

        // A focusable popup takes touches and the back key, so the screen under it cannot be used
        // until it closes.
        popupWindow = new PopupWindow(messageView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xB3000000));
        popupWindow.setOutsideTouchable(true);
        messageView.setOnClickListener(v -> dismiss());
        // Every close, whether a tap, back, an outside touch or a replacement by CoachMarkManager,
        // confirms the type before the listener runs.
        popupWindow.setOnDismissListener(() -> {
            PreferenceHelper.getInstance().setCoachMarkConfirmed(type);
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        });
        // No gravity with offset 0, 0 puts the match-parent popup at the top-left of the window,
        // covering all of it.
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        return true;
    }

    public void dismiss() {
        // Does nothing when show never created a window or the popup has already closed.
        if (isShowing()) {
            popupWindow.dismiss();
        }
    }
}
