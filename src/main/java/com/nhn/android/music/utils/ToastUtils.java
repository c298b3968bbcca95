/*
 * Shows custom-layout toasts from any thread by posting the work to the main looper. Every public
 * show method ends in postToast. The last toast is kept in one static field so a new toast can
 * cancel it. The vertical offset depends on the top activity's decor view, and no toast is shown
 * while a floating bottom notification is present.
 */
package com.nhn.android.music.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.nhn.android.music.ActivityTrackerFacade;
import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.popup.BottomNotificationHelper;
import com.nhn.android.music.utils.activity.ActivityUtils;

public class ToastUtils {
    /**
     * Written and cleared only on the main thread, inside the posted runnable and
     * cancelCurrentToast.
     */
    static Toast toast;

    public static void showResToast(int resId) {
        showToast(ResourceUtils.getString(resId));
    }

    public static void showResToastWithCancel(int resId, boolean doCancel) {
        showToastAtOffset(ResourceUtils.getResources().getString(resId), Toast.LENGTH_SHORT, doCancel);
    }

    public static void showResToastAtOffset(int resId, int duration) {
        showToastAtOffset(ResourceUtils.getResources().getString(resId), duration, true);
    }

    public static void showToast(String text) {
        showToastAtOffset(text, Toast.LENGTH_SHORT, true);
    }

    public static void showTextToast(CharSequence message) {
        showToastAtOffset(message, Toast.LENGTH_SHORT, true);
    }

    public static void showToastAtOffset(CharSequence message, int duration, boolean cancel) {
        postToast(message, duration, cancel, 0);
    }

    public static void postToast(final CharSequence message, final int duration, final boolean cancel,
            final int offset) {
        // Posting makes every call safe from background threads, but the toast appears only after
        // the main thread runs the runnable.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (cancel)
                    cancelCurrentToast();

                Activity topActivity = ActivityTrackerFacade.getTopActivity();
                ViewGroup v = null;
                // A positive offset is used as given; zero or a negative value takes the default
                // bottom offset. Only when offset is exactly 0, the top activity is a fragment
                // host and no bottom player is present does the side margin replace it. So an
                // offset of -1 keeps the default offset.
                int offsetValue = offset > 0 ? offset : getToastBottomOffset();
                if (ActivityUtils.isFragmentHost(topActivity)) {
                    Window currentWindow = topActivity.getWindow();
                    if (currentWindow != null) {
                        v = (ViewGroup) currentWindow.getDecorView();
                    }

                    if (offset == 0 && !hasBottomPlayer(v)) {
                        offsetValue = getToastSideMargin();
                    }
                }

                // Floating Notification이 있는 경우,
                // Toast 미노출
                if (BottomNotificationHelper.hasNotificationChild(v)) {
                    // The toast is dropped entirely, not delayed, when the decor view holds a
                    // floating notification.
                    return;
                }

                Context context = MusicApplication.getAppContext();
                View toastView = View.inflate(context, R.layout.default_toast_view, null);
                TextView toastText = (TextView) toastView.findViewById(R.id.text);

                ViewGroup.LayoutParams lp = toastText.getLayoutParams();
                // The text view is stretched to the full display width so the toast fills the
                // bottom edge along with FILL_HORIZONTAL gravity.
                lp.width = context.getResources().getDisplayMetrics().widthPixels;
                toastText.setLayoutParams(lp);
                toastText.setText(message);

                toast = new Toast(context);
                toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, offsetValue);
                toast.setDuration(duration);
                toast.setMargin(0f, 0f);
                toast.setView(toastView);
                toast.show();
            }
        });
    }

    public static int getToastBottomOffset() {
        return ResourceUtils.getDimensionPixelSize(R.dimen.default_toast_offset_bottom);
    }

    public static int getToastSideMargin() {
        return ResourceUtils.getDimensionPixelSize(R.dimen.default_toast_side_margin);
    }

    public static void dismissToast() {
        cancelCurrentToast();
    }

    /**
     * The mini player counts only while it is visible. The action button holder counts whenever it
     * is present in the view tree.
     */
    static boolean hasBottomPlayer(ViewGroup decorView) {
        if (decorView == null)
            return false;

        View mPlayer = decorView.findViewById(R.id.mini_player_view);
        View actionBtn = decorView.findViewById(R.id.action_btn_holder);
        boolean hasMiniPlayer = mPlayer != null && mPlayer.getVisibility() == View.VISIBLE;
        boolean hasMediaButton = actionBtn != null;

        return hasMiniPlayer || hasMediaButton;
    }

    static void cancelCurrentToast() {
        // On API 15 and below nothing is cancelled and the field is left as it is.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            return;
        }

        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
