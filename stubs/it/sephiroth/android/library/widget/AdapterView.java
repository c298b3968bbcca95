/*
 * Unlike the library's own AdapterView, this one adds nothing to the framework class, so its
 * nested listener types are the framework's.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;

/**
 * Part of a small replacement of the it.sephiroth HListView library (not served): the base of
 * its adapter-backed views, on the framework's AdapterView.
 */
public abstract class AdapterView<T extends Adapter> extends android.widget.AdapterView<T> {

    public AdapterView(Context context) {
        super(context);
    }

    public AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
