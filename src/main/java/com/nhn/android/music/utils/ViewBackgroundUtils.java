/*
 * Sets a view's background through whichever API the running platform offers.
 */
package com.nhn.android.music.utils;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

public class ViewBackgroundUtils {

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void setBackgroundCompat(View view, Drawable background) {
        // setBackground exists from Jelly Bean, which is why the method carries that target
        // annotation. Older versions use setBackgroundDrawable instead.
        if (DeviceUtils.isJellyBeanOrHigher()) {
            view.setBackground(background);
        } else {
            view.setBackgroundDrawable(background);
        }
    }
}
