/*
 * Adds nothing to DrawerLayout; it gives the main screen's drawer its own class, with the
 * constructors used from code and from XML inflation.
 */
package com.nhn.android.music;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

/**
 * Root layout of the main screen; the side menu opens from its start edge.
 */
public class MainDrawerLayout extends DrawerLayout {

    public MainDrawerLayout(Context context) {
        super(context);
    }

    public MainDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
