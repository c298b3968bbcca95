/*
 * Black full-screen container that re-hides the navigation bar, on devices that have one, three
 * seconds after the bar reappears or after a touch is released. A system UI visibility listener on
 * the decor view and onTouchEvent both re-post message 0 with a 3000 ms delay. The handler applies
 * SYSTEM_UI_FLAG_HIDE_NAVIGATION when that message fires. showSystemUi removes the listener before
 * revealing the bar, so the reveal schedules no new hide.
 */
package com.nhn.android.music.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.nhn.android.music.utils.DeviceUtils;

/**  
 * Full screen container that hides the navigation bar again a while after it shows up.
*/
@SuppressLint("NewApi")
public class FullScreenHolderExt extends FrameLayout {

    /**
     * Null on devices without a navigation bar; onTouchEvent checks for that.
     */
    Handler handler;
    View decorView;

    public FullScreenHolderExt(Context ctx) {
        super(ctx);
        // The context must be an Activity, or the cast throws.
        decorView = ((Activity) ctx).getWindow().getDecorView();
        setBackgroundColor(ctx.getResources().getColor(android.R.color.black));

        if (DeviceUtils.hasNavigationBar()) {
            initHideHandler();
            decorView.setOnSystemUiVisibilityChangeListener(new OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // Only a visibility of exactly 0, with no flags set, counts as the bar
                    // showing; any pending hide is dropped so the 3 s timer restarts.
                    if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                        if (handler.hasMessages(0)) {
                            handler.removeMessages(0);
                        }
                        handler.sendEmptyMessageDelayed(0, 3000);
                    }
                }
            });
        }
    }

    private void initHideHandler() {
        if (handler == null) {
            // Bound to the constructing thread's Looper, so the hide runs on that thread.
            handler = new Handler() {
                @Override
                public void handleMessage(Message message) {
                    switch (message.what) {
                        case 0:
                            if (decorView != null) {
                                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                            }

                            break;
                    }
                }
            };
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event is consumed; only ACTION_UP restarts the 3 s hide timer.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }

        if (handler != null) {
            if (handler.hasMessages(0)) {
                handler.removeMessages(0);
            }

            handler.sendEmptyMessageDelayed(0, 3000);
        }

        return true;
    }

    public void showSystemUi() {
        if (decorView != null && DeviceUtils.hasNavigationBar()) {
            // The listener is removed first so that setting VISIBLE does not post a new hide.
            decorView.setOnSystemUiVisibilityChangeListener(null);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }
}
