/*
 * Row binder that changes only the background used in NORMAL and SEARCH modes, choosing a
 * transparent list item drawable on Lollipop and later and a plain transparent drawable on earlier
 * versions.
 */
package com.nhn.android.music.playlist.ui;

import android.os.Build;
import android.support.annotation.DrawableRes;

import com.nhn.android.music.R;
import com.nhn.android.music.playlist.ui.multiple.PlayListView;
import com.nhn.android.music.playlist.ui.single.ComponentHolder;

public class TransparentBackgroundDataBinder<EVENT extends PlayListView> extends PlayListItemDataBinder<EVENT> {

    public TransparentBackgroundDataBinder(ComponentHolder holder) {
        super(holder);
    }

    @Override
    @DrawableRes
    protected int getItemBackground() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.default_list_item_transparent_background : R.drawable.transparent;
    }
}
