/*
 * Shows short messages at the bottom of the top activity's window. showBottomNotification filters
 * each request by a shared static level threshold and by the top activity's type, then inflates a
 * layout with the message, an optional link pane and a close button. It posts addNotificationView
 * to the main looper, and that method attaches the view to the window's decor view above the mini
 * player and navigation bar. Views are marked with the string tag "BottomNotification", which the
 * remove and lookup methods search for, while a separate keyed tag holds the caller's tag for
 * duplicate checks. initialize must run first or every showBottomNotification call returns early;
 * showDownloadStartedNotification is a separate path using a self-dismissing PopupWindow.
 */
package com.nhn.android.music.popup;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nhn.android.music.ActivityTrackerFacade;
import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.miniplayer.BottomRegionPanelContentView;
import com.nhn.android.music.mymusic.DownloadManagerFragment;
import com.nhn.android.music.player.eq.EqualizerSettingsActivity;
import com.nhn.android.music.screenlock.LockScreenActivity;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.DeviceUtils;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.SystemBarUtils;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.utils.activity.ActivityUtils;
import com.nhn.android.music.view.activities.HelperWebView;
import com.nhn.android.music.view.activities.VideoPlayerActivity;

public class BottomNotificationHelper {
    /**
     * Shared filter threshold: null until initialize runs, -1 after initialize or
     * clearIgnoringAlarmLevel, and 0 after any close button press.
     */
    private static AlarmLevelState notificationState;

    /**
     * A fresh state starts at -1, so every level from 0 upward passes the filter in
     * showBottomNotification.
     */
    public static void initialize() {
        notificationState = new AlarmLevelState();
    }

    /**
     * Going back to -1 lets level-0 notifications show again after a close press raised the
     * threshold to 0.
     */
    public static void clearIgnoringAlarmLevel() {
        if (notificationState != null) {
            notificationState.setIgnoringAlarmLevel(-1);
        }
    }

    /**
     * Same as the tagged overload with a null tag, which addNotificationView matches against other
     * untagged notifications.
     */
    public static void showBottomNotification(final Context context, int level,
            final String message, String link, final Runnable linkAction,
            final Runnable cancelAction, int style) {
        showBottomNotification(context, level, message, link, linkAction, cancelAction, style, null);
    }

    public static void showBottomNotification(final Context context, int level,
            final String message, String link, final Runnable linkAction,
            final Runnable cancelAction, int style, final String tag) {
        // Without initialize the state is null and every request is dropped silently.
        if (context == null || notificationState == null) {
            return;
        }

        // Levels at or below the threshold are dropped: after a close press sets it to 0, a
        // level-0 request returns here while a level-1 request still shows; at -1 both show.
        if (level <= notificationState.getIgnoringAlarmLevel()) {
            return;
        }

        // Any toast is cleared before a new message is shown.
        ToastUtils.dismissToast();

        Activity currentActivity = ActivityTrackerFacade.getTopActivity();
        if (currentActivity != null) {
            // On these screens the notification is dropped entirely, with no toast fallback.
            if (currentActivity instanceof HelperWebView //
                    || currentActivity instanceof LockScreenActivity //
                    || currentActivity instanceof EqualizerSettingsActivity) {
                return;
            }

            // Over the video player only the message text appears, as a toast; the link,
            // linkAction and cancelAction are not used.
            if (currentActivity instanceof VideoPlayerActivity) {
                ToastUtils.showToast(message);
                return;
            }
        }

        // The decor view is fetched before inflating so nothing is built when the top activity is
        // not a fragment host or has no window.
        final ViewGroup parentView = getDecorGroup();
        if(parentView == null){
            return;
        }

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Style 0 selects the popup layout and style 1 the alert layout.
        int resId = 0;
        if (style == 0) {
            resId = R.layout.bottom_notification_popup;
        } else if (style == 1) {
            resId = R.layout.bottom_notification_alert;
        }

        final View notificationView = inflater.inflate(resId, null);

        // The caller's tag goes under a separate key because addNotificationView later overwrites
        // the plain tag with the "BottomNotification" marker.
        if(!TextUtils.isEmpty(tag)){
            notificationView.setTag(R.id.bottom_notification_tag,tag);
        }


        View linkMsgPane = notificationView.findViewById(R.id.link_msg_pane);

        TextView noticeTextView = (TextView) notificationView.findViewById(R.id.notice_text_view);
        noticeTextView.setText(message);

        // 링크 영역
        if (TextUtils.isEmpty(link)) {
            // With no link text the pane is hidden and gets no click handler.
            linkMsgPane.setVisibility(View.GONE);
        } else {
            TextView linkTextView = (TextView) notificationView.findViewById(R.id.link_text_view);
            linkTextView.setText(link);
            AccessibilityDescriptions.setLinkDescription(linkTextView, link);
            // A link click runs linkAction first; the removal that follows is posted, so it
            // happens after the click handler returns.
            linkMsgPane.setOnClickListener(view -> {
                if (linkAction != null) {
                    linkAction.run();
                }

                removeNotificationViews();
            });

            linkMsgPane.setVisibility(View.VISIBLE);
        }

        // cancel 버튼
        final AlarmLevelState stateRef = notificationState;
        ImageView closeCancelBtn = (ImageView) notificationView.findViewById(R.id.cancel_btn);
        // A close press removes the view, raises the threshold to 0 and then runs cancelAction;
        // stateRef is the object captured at show time, so a state created by a later initialize
        // is not changed.
        closeCancelBtn.setOnClickListener(view -> {
            removeNotificationViews();
            if (stateRef != null) {
                stateRef.setIgnoringAlarmLevel(0);
            }

            if (cancelAction != null) {
                cancelAction.run();
            }
        });

        // Attachment is posted to the main looper, so the duplicate check and the replacement of
        // an older notification happen when the message runs, not at this call.
        new Handler(Looper.getMainLooper()).post(() -> addNotificationView(context,
                parentView,
                notificationView,
                tag));
    }

    /**
     * Returns the top activity's decor view, or null when that activity is not a fragment host per
     * ActivityUtils or has no window; a RuntimeException while reading the window or casting is
     * logged and also yields null.
     */
    static ViewGroup getDecorGroup(){
        Activity activity = ActivityTrackerFacade.getTopActivity();
        if (!ActivityUtils.isFragmentHost(activity)) {
            return null;
        }

        ViewGroup parentView = null;
        try {
            Window window = activity.getWindow();
            if (window != null) {
                parentView = (ViewGroup) window.getDecorView();
            }
        } catch (RuntimeException e) {
            Logger2.error("BottomNotificationHelper", e.getLocalizedMessage());
        }
        return parentView;
    }

    static void addNotificationView(Context context,
                                    ViewGroup parentView,
                                    final View notificationView,
                                    String tag){

        // A showing notification whose keyed tag equals this tag blocks the new one;
        // TextUtils.equals treats two nulls as equal, so a second untagged notification is dropped
        // while an untagged one is on screen.
        if(hasNotificationWithTag(tag)){
            return;
        }

        // The old view is removed by a posted runnable that runs after this view is appended; it
        // removes the first marked child by index, which is the older view because addView appends
        // at the end.
        if (isAnyNotificationShowing()) {
            removeNotificationViews();
        }

        // Bottom margin is the base dimension plus the mini player's bottom panel height plus the
        // navigation bar height when there is an inset, e.g. 16 + 56 + 48 = 120 px.
        int sideMargin = (int) (context.getResources()
                .getDimension(R.dimen.bottom_notification_side_margin));
        BottomRegionPanelContentView miniPlayerView = (BottomRegionPanelContentView) parentView.findViewById(R.id.mini_player_view);
        if (miniPlayerView != null) {
            int bottomRegionPanelHeight = miniPlayerView.getBottomPanelHeight();
            sideMargin += bottomRegionPanelHeight;
        }

        if(DeviceUtils.hasNavigationBarInset()){
            sideMargin += SystemBarUtils.getNavigationBarHeight(context);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        params.setMargins(0, 0, 0, sideMargin);
        notificationView.setLayoutParams(params);
        // This plain tag is the marker that removeNotificationViews, hasNotificationWithTag and
        // hasNotificationChild look for.
        notificationView.setTag("BottomNotification");
        parentView.addView(notificationView);
        parentView.requestLayout();

        // With touch exploration on, the view is made visible to accessibility and a window-state
        // event is sent so it is announced.
        if (AccessibilityDescriptions.isTouchExplorationOn(context)) {
            AccessibilityDescriptions.showInAccessibility(notificationView);
            notificationView.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        }


    }

    /**
     * Runs later on the main looper and removes at most one marked view per call, the first direct
     * child of the decor view that carries the marker.
     */
    public static void removeNotificationViews() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ViewGroup parentView = getDecorGroup();
                if (parentView == null) return;

                final int childCount = parentView.getChildCount();
                int notificationIndex = -1;
                for (int i = 0; i < childCount; i++) {
                    View child = parentView.getChildAt(i);

                    final Object tag = child.getTag();
                    if (tag != null && tag instanceof String && "BottomNotification".equals(tag)) {
                        notificationIndex = i;
                        break;
                    }
                }

                if (notificationIndex != -1) {
                    parentView.removeViewAt(notificationIndex);
                    parentView.requestLayout();
                }
            }
        });
    }

    /**
     * Reads the view tree at call time, unposted; findViewWithTag searches the whole decor tree
     * and only the first marked view found has its keyed tag compared.
     */
    public static boolean hasNotificationWithTag(String tag){
        ViewGroup parentView = getDecorGroup();
        if (parentView == null) return false;

        final View child = parentView.findViewWithTag("BottomNotification");
        if(child == null){
            return false;
        }

        if(TextUtils.equals(tag,(String)child.getTag(R.id.bottom_notification_tag))){
            return true;
        }
        return false;
    }

    /**
     * True when any direct child of the current decor view carries the marker, false when there is
     * no decor view.
     */
    public static boolean isAnyNotificationShowing() {
        return hasNotificationChild(getDecorGroup());
    }

    /**
     * Only direct children are scanned, and a null child ends the scan with false.
     */
    public static boolean hasNotificationChild(ViewGroup parentView){

        if(parentView == null){
            return false;
        }

        final int childCount = parentView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child =  parentView.getChildAt(i);
            if(child == null){
                return false;
            }

            final Object tag = child.getTag();
            if (tag != null && tag instanceof String && "BottomNotification".equals(tag)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Works without initialize and ignores the level threshold; the link to the download list
     * appears only when the top activity is MainHolderActivity, and the popup closes itself after
     * 3000 ms with the link or 1500 ms without it.
     */
    public static void showDownloadStartedNotification(int listSize) {
        Context context = MusicApplication.getAppContext();

        Activity activity = ActivityTrackerFacade.getTopActivity();
        boolean isMainActivity = activity != null && activity instanceof MainHolderActivity;

        String message = context.getResources().getString(
                R.string.notification_msg_track_download_started, listSize);
        String linkMessage = context.getResources().getString(
                R.string.notification_msg_show_downloadinglist);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popupView = inflater.inflate(R.layout.bottom_notification_popup, null);

        TextView messageTextView = (TextView) popupView.findViewById(R.id.notice_text_view);
        messageTextView.setText(message);

        final TextView linkTextView = (TextView) popupView.findViewById(R.id.link_text_view);
        ViewUtils.setVisible(linkTextView,isMainActivity);
        if(isMainActivity){
            linkTextView.setText(linkMessage);
            linkTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The fragment switch is posted and checks the top activity again when it
                    // runs, so it does nothing if MainHolderActivity is no longer on top.
                    linkTextView.post(new Runnable() {

                        @Override
                        public void run() {
                            Activity activity = ActivityTrackerFacade.getTopActivity();
                            if (activity != null && activity instanceof MainHolderActivity) {
                                MainHolderActivity mainActivity = (MainHolderActivity) activity;
                                mainActivity.showFragment(DownloadManagerFragment.class);
                            }
                        }
                    });
                }
            });
        }

        // The close button is hidden because this popup dismisses itself on a timer.
        View cancelBtn = popupView.findViewById(R.id.cancel_btn);
        if (cancelBtn != null) {
            cancelBtn.setVisibility(View.GONE);
        }

        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int bottomOffset = (int) context.getResources().getDimension(
                R.dimen.bottom_notification_offset_bottom);
        // On API 21 and later the navigation bar height is added, e.g. a 16 px offset becomes 64
        // px with a 48 px bar.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            bottomOffset += SystemBarUtils.getNavigationBarHeight(context);
        }

        popupWindow.setOutsideTouchable(true);
        // With no decor view the popup is built but never shown.
        ViewGroup parentView = getDecorGroup();
        if(parentView == null){
            return;
        }
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, bottomOffset);
        // Any exception from dismiss, for example when the window is already gone, is caught and
        // ignored.
        popupView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    popupWindow.dismiss();
                }catch(Exception e){}
            }
        }, isMainActivity ? 3000 : 1500);
    }

}
