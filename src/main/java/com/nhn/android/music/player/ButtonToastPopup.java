/*
 * Builds and shows a bottom-anchored PopupWindow over the given activity with a description line
 * and a clickable button label, then returns it so the caller can keep or dismiss it. The popup is
 * as wide as the display minus a dimension margin. Tapping the button runs the caller's callback
 * and then closes the popup, and a timed task closes it five seconds after showing if it is still
 * up. Platform-version checks pick the background setter and decide how the vertical offset is
 * computed.
 */
package com.nhn.android.music.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.SystemBarUtils;

/**
 * Icon 없이 Multi Line 이 가능한 Toast Popup
 */
public class ButtonToastPopup {
    static final String TAG = "c";

    @SuppressLint("InflateParams")
    public static PopupWindow showButtonToast(Activity activity, String desc, String buttonText, final Runnable r) {
        // With no activity there is no window to attach to, so nothing is inflated and null is
        // returned.
        if (activity == null) {
            return null;
        }
        LayoutInflater mInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View contentView = mInflater.inflate(R.layout.button_toast_layout, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView descTv = (TextView)contentView.findViewById(R.id.notice_text_view);
        descTv.setText(desc);

        TextView buttonTv = (TextView)contentView.findViewById(R.id.button_text_link);
        buttonTv.setText(buttonText);

        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // getDimension returns pixels as a float, truncated here; for example a 1080-pixel display
        // and a 48-pixel margin give a 1032-pixel popup width.
        int margin = (int)activity.getResources().getDimension(R.dimen.custom_toast_width_margin);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        screenWidth -= margin;
        final PopupWindow popupWindow = new PopupWindow(contentView, screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            contentView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.custom_toast_bg));
        } else {
            contentView.setBackground(activity.getResources().getDrawable(R.drawable.custom_toast_bg));
        }
        buttonTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the dismiss, and an exception from either is logged, so
                // a throwing callback leaves the popup showing until the timed dismiss.
                try {
                    if(r != null)
                        r.run();
                    if(popupWindow.isShowing())
                        popupWindow.dismiss();
                } catch (Exception e) {
                    Logger2.error(TAG, Log.getStackTraceString(e));
                }
            }
        });

        // outside touch event를 dispatch 해줘야 한다.
        popupWindow.setOutsideTouchable(true);
        int yoffset = 0;
        // Only API 21 adds the navigation bar height by hand; from API 22 the popup is attached in
        // the decor instead, and below 21 neither step applies.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            //lollipop 버전에서는 같은 windowinset 기준이 아니기 때문에 따로 높이만큼 orientation에 따라 보정해줘야 한다.
            yoffset = SystemBarUtils.getNavigationBarHeightForActivity(activity);
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            popupWindow.setAttachedInDecor(true);
        }

        // The fixed 50-pixel lift is added in every case, so API 21 with a 96-pixel navigation bar
        // gets 146 while other versions get 50.
        yoffset += 50;
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, yoffset);
        // The timed task checks isShowing because the button may already have closed the popup
        // within the 5000 ms.
        contentView.postDelayed(new Runnable() {
            public void run() {
                try {
                    if(popupWindow.isShowing())
                        popupWindow.dismiss();
                } catch (Exception e) {
                    Logger2.error(TAG, Log.getStackTraceString(e));
                }
            }
        }, 5000);
        return popupWindow;
    }
}
