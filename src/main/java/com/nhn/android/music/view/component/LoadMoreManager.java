/*
 * Load-more footer using the default recycler load-more layout; onLoadMore ignores visibility
 * changes.
 */
package com.nhn.android.music.view.component;

import android.content.Context;

import com.nhn.android.music.R;

public class LoadMoreManager extends LoadMoreFooter {

    public LoadMoreManager(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.default_recycler_loadmore_view;
    }

    @Override
    public void onLoadMore(boolean visible) {
    }
}
