/*
 * A blank placeholder view that sets itself GONE at construction, so it takes up no layout space.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class UnknownView extends View {

    public UnknownView(Context context) {
        this(context, null);
    }

    public UnknownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }
}
