/*
 * Switch widget that, when built through the three-argument constructor on devices older than
 * Lollipop, paints its own background transparent; in every other case it behaves like
 * SwitchCompat.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

public class CustomSwitchCompat extends SwitchCompat {
    final Rect contentRect = new Rect();

    public CustomSwitchCompat(Context context) {
        super(context);
    }

    public CustomSwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSwitchCompat(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The check runs after super, so it replaces whatever background the style applied.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
