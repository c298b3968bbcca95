/*
 * Popup window that shows a title and message inflated from a layout and places itself at a
 * gravity and offset below the status bar. It holds its context weakly, so setup and timed
 * dismissal are skipped once that context is gone. showDelayed posts a ShowRunnable to the anchor.
 * The runnable shows the popup and, for a positive duration, schedules dismissTask to close it
 * later.
 */
package com.nhn.android.music.view.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nhn.android.music.R;

import java.lang.ref.WeakReference;

/**
 * 팝업 메시지 클래스.
 */
public class MessagePopup extends PopupWindow {
    private TextView titleView;
    private TextView messageView;
    /**
     * Weak so the popup does not keep an activity alive.
     */
    private WeakReference<Context> contextRef;
    /**
     * gravity and the two locations are read directly by ShowRunnable when it shows the popup.
     */
    int gravity;
    int locationX;
    int locationY;
    Runnable dismissTask = new DismissRunnable(this);

    public MessagePopup(Context context) {
        super(context);
        contextRef = new WeakReference<>(context);
    }

    public void setContentViewLayout(int layoutRes) {
        if (!isContextAlive()) {
            return;
        }

        // Must run before setTitle and setMessage, which do nothing until these views are found.
        setContentView(View.inflate(contextRef.get(), layoutRes, null));
        View view = getContentView();

        if (view == null) {
            return;
        }

        titleView = (TextView) view.findViewById(R.id.popup_window_title);
        messageView = (TextView) view.findViewById(R.id.popup_window_message);
    }

    public void setTitle(int messageRes) {
        if (titleView != null) {
            titleView.setText(messageRes);
        }
    }

    public void setMessage(int messageRes) {
        if (messageView != null) {
            messageView.setText(messageRes);
        }
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setLocationX(int locationX) {
        this.locationX = locationX;
    }

    public void setLocationY(int locationY) {
        this.locationY = locationY;
    }

    final boolean isContextAlive() {
        return (contextRef != null && contextRef.get() != null) && contextRef.get() != null;
    }

    private Activity getActivity() {
        if (isContextAlive()) {
            Context context = contextRef.get();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing()) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * Returns the top of the visible display frame of the live, unfinished activity, or 0 when
     * there is none.
     */
    final int getStatusBarHeight() {
        Rect frame = new Rect();
        if (getActivity() != null) {
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        }
        return frame.top;
    }

    /**
     * Shows on the anchor's next message-queue turn, not after delayedMillis. That value is how
     * long the popup stays before dismissTask closes it.
     */
    public void showDelayed(View anchor, long delayedMillis) {
        anchor.post(new ShowRunnable(this, anchor, delayedMillis));
    }
}
