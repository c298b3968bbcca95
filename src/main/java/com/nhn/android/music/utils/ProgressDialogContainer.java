/*
 * Tells ProgressOverlay which view group hosts the overlay, its tag and whether it is dimmed.
 */
package com.nhn.android.music.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public class ProgressDialogContainer extends ProgressOverlay {

    private final ViewGroup parentGroup;
    private final String tag;
    private final boolean dimmed;

    /**
     * If the target sits directly in a ViewPager, the overlay goes into the pager's parent;
     * dimming is on exactly when the dialog is cancelable.
     */
    public ProgressDialogContainer(Context context, View targetView, boolean cancelable, String tag) {
        super(context);

        ViewGroup parent = (ViewGroup) targetView.getParent();
        if (parent instanceof ViewPager) {
            parentGroup = (ViewGroup) parent.getParent();
        } else {
            parentGroup = parent;
        }

        dimmed = cancelable;
        this.tag = tag;
    }

    @Override
    public ViewGroup getParentView() {
        return parentGroup;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public boolean isDimmed() {
        return dimmed;
    }
}
