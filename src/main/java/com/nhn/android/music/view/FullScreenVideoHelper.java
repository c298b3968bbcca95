/*
 * Shows a web page's custom video view full screen over an Activity and restores the Activity
 * afterwards, using WebChromeClient's custom view callback. enterFullScreenWithOrientation wraps
 * the view in a black holder on the window's decor view, sets FLAG_FULLSCREEN and the requested
 * orientation, and records the view, callback and previous orientation. exitFullScreen uses those
 * fields to undo each step and then clears them. Only one custom view is shown at a time, so enter
 * and exit calls must alternate.
 */
package com.nhn.android.music.view;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.nhn.android.music.utils.DeviceUtils;
import com.nhn.android.music.utils.Logger2;

public class FullScreenVideoHelper {

    private static final String TAG = "a";
    /**
     * Shared params for the holder itself; the video inside gets its own screen-sized params.
     */
    static final FrameLayout.LayoutParams FULL_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);

    private View customView;

    private Activity activity;

    private FrameLayout container;

    private WebChromeClient.CustomViewCallback callback;

    /**
     * Orientation in force before entering full screen, restored on exit.
     */
    private int requestedOrientation = -1;

    public FullScreenVideoHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean enterFullScreen(View view,
                                   WebChromeClient.CustomViewCallback callback) {
        // -1 is ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, which leaves rotation to the system
        // while the video plays.
        return enterFullScreenWithOrientation(view, -1, callback);
    }

    public boolean enterFullScreenWithOrientation(View view, int orientation, WebChromeClient.CustomViewCallback callback) {
        // A second request while a view is shown is refused: its callback is told at once that the
        // view is hidden, and false is returned.
        if (customView != null) {
            callback.onCustomViewHidden();
            return false;
        }

        // A failure to set the fullscreen flag is logged, and the view is still shown.
        try {
            setFullScreenFlag(true);
        } catch (Exception ex) {
            Logger2.error(TAG, Log.getStackTraceString(ex));
        }

        // API 14 and newer get the holder that re-hides the navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            container = new FullScreenHolderExt(activity);
        } else {
            container = new FullScreenHolder(activity);
        }
        // The video is sized in pixels to DeviceUtils.getRealScreenSize and centered horizontally,
        // instead of matching the holder; the cast below requires the decor view to be a
        // FrameLayout.
        container.addView(view, createFullScreenLayoutParams());
        ((FrameLayout) activity.getWindow().getDecorView()).setBackgroundColor(activity.getResources().getColor(android.R.color.black));
        ((FrameLayout) activity.getWindow().getDecorView()).addView(container, FULL_SCREEN_PARAMS);
        customView = view;
        this.callback = callback;
        // Saved before being changed so exit can restore it: an activity locked to portrait that
        // enters with -1 becomes unspecified, and exit sets portrait again.
        requestedOrientation = activity.getRequestedOrientation();

        if (requestedOrientation != orientation) {
            activity.setRequestedOrientation(orientation);
        }

        return true;
    }

    /**
     * Re-reads the screen size into the shown view's params; does nothing when no view is shown.
     */
    public void updateLayoutParams() {
        if (customView != null) {
            customView.setLayoutParams(createFullScreenLayoutParams());
        }
    }

    private FrameLayout.LayoutParams createFullScreenLayoutParams() {
        Point screenSize = DeviceUtils.getRealScreenSize(activity);
        return new FrameLayout.LayoutParams(screenSize.x, screenSize.y, Gravity.CENTER_HORIZONTAL);
    }

    private void setFullScreenFlag(boolean isFullScreen) {
        if (isFullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public boolean exitFullScreen() {
        // False means nothing was shown, so there is nothing to undo.
        if (customView == null) {
            return false;
        }
        ((FrameLayout) activity.getWindow().getDecorView()).removeView(container);
        callback.onCustomViewHidden();
        setFullScreenFlag(false);

        if (activity.getRequestedOrientation() != requestedOrientation) {
            activity.setRequestedOrientation(requestedOrientation);
        }

        // Only the newer holder shows the navigation bar again.
        if (container instanceof FullScreenHolderExt) {
            ((FullScreenHolderExt) container).showSystemUi();
        }
        // Clearing both fields lets the next enter call be accepted.
        container = null;
        customView = null;
        return true;
    }

    public View createLoadingView() {
        // A spinner in the platform's default progress bar style.
        return new ProgressBar(activity, null, android.R.attr.progressBarStyle);
    }
}
