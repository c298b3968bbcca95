/*
 * Layout inflater hook that creates views whose XML carries the custom adjustPaddingInLayout
 * attribute, then applies a status-bar inset through the parent factory's helpers. Views without
 * the attribute, or with an unknown value, get null, and the inflater then creates them the usual
 * way. Constructors found by reflection are cached by class name through the parent factory, so
 * each class is looked up only once.
 */
package com.nhn.android.music.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;

import java.lang.reflect.Constructor;

class PaddingViewFactory extends StatusBarInsetFactory {

    private static final String TAG = "d";

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {

        String adjustPadding = attrs.getAttributeValue("http://music.naver.com/apk/res/com.nhn.android.music",
                "adjustPaddingInLayout");

        if (!TextUtils.isEmpty(adjustPadding)) {
            View view = createView(context, attrs, name);

            // "padding" calls applyStatusBarMargin and "margin" calls
            // applyStatusBarMarginOnAttach. The view is built before the value is checked, so an
            // unknown value throws away a view that was already created.
            if (TextUtils.equals(adjustPadding, "padding")) {
                applyStatusBarMargin(view, context);
            } else if (TextUtils.equals(adjustPadding, "margin")) {
                applyStatusBarMarginOnAttach(view, context);
            } else {
                return null;
            }
            return view;
        }

        return null;
    }

    private View createView(Context context, AttributeSet attrs, String name) {
        try {
            View view = null;
            // ViewStub is built directly instead of through the reflective path.
            if (name.equalsIgnoreCase("ViewStub")) {
                view = new ViewStub(context, attrs);
            } else {

                // A bare tag name such as TextView is resolved as android.widget.TextView; a fully
                // qualified name is loaded as given.
                if (!name.contains(".")) {
                    name = "android.widget." + name;
                }

                // On a cache miss, the class is loaded with the context's class loader, and its
                // (Context, AttributeSet) constructor is found and stored. A hit reuses the stored
                // constructor.
                Constructor<? extends View> constructor = getCachedConstructor(name);

                if (constructor == null) {
                    Class<? extends View> viewClass = context.getClassLoader().loadClass(name).asSubclass(View.class);
                    constructor = viewClass.getConstructor(Context.class, AttributeSet.class);
                    cacheConstructor(name, constructor);
                    view = constructor.newInstance(context, attrs);
                } else {
                    view = (View) getCachedConstructor(name).newInstance(context, attrs);
                }

            }
            return view;
        } catch (Exception e) {
            Logger2.error(TAG, e.getLocalizedMessage());
        }

        return null;
    }
}
