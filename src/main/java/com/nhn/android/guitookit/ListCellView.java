/*
 * AutoFrameLayout with pass-through constructors; it builds no child unless a subclass overrides a
 * create hook.
 */
package com.nhn.android.guitookit;

import android.content.Context;
import android.util.AttributeSet;

public class ListCellView extends AutoFrameLayout {
    public ListCellView(Context context) {
        super(context);
    }

    public ListCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
