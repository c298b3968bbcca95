/*
 * Creates message popups with the app's default layout, fade animation, message text and
 * dismiss-on-tap behaviour.
 */
package com.nhn.android.music.view.component;

import android.app.Activity;
import android.view.Gravity;

import com.nhn.android.music.R;
import com.nhn.android.music.utils.ResourceUtils;

/**
 * 팝업 메시지 생성자
 *
 */
public class MessagePopups {
    public static MessagePopupBuilder createBuilder(Activity activity, int anchorWidth, int anchorHeight, int gravity) {
        MessagePopupBuilder builder = new MessagePopupBuilder(activity, anchorWidth, anchorHeight);
        builder.setLayoutRes(R.layout.message_popup_window);
        builder.setFocusable(true);
        builder.setOutsideTouchable(true);
        builder.setAnimationStyle(R.style.PopupWindowFadeAnim);
        builder.setGravity(Gravity.TOP);
        builder.setMessageRes(R.string.no_list_failed_sub);
        builder.setDimBackground(true);

        // The last argument is used as the vertical offset, not as gravity, which is always TOP. A
        // value of zero or less leaves the offset at 0.
        if (gravity > 0) {
            builder.setLocationY(gravity);
        }

        return builder;
    }

    public static MessagePopup createMessagePopup(Activity activity, int width, int height) {
        // Places the popup below the status bar by the main tab height.
        return createBuilder(activity, width, height, ResourceUtils.getAppDimensionPixelSize(R.dimen.music_main_tab_height)).build();
    }
}
