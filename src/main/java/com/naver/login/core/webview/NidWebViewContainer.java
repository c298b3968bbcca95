/*
 * A LinearLayout that makes any child added through the one-argument addView fill it in both
 * directions, so a web view placed in it takes up the whole container.
 */
package com.naver.login.core.webview;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class NidWebViewContainer extends LinearLayout {

    public NidWebViewContainer(Context context) {
        super(context);
    }

    public NidWebViewContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This constructor exists only from the API level in the annotation, because the LinearLayout
     * constructor it calls does too.
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public NidWebViewContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NidWebViewContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void addView(View child) {
        // Overwrites any layout params the child already had. Other addView overloads, such as the
        // one that takes explicit params, do not pass through this step.
        child.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        super.addView(child);
    }
}
