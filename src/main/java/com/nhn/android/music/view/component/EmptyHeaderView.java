/*
 * Pair selection header that only swaps in the empty-state header layout; all of its behavior
 * comes from its parent adapter.
 */
package com.nhn.android.music.view.component;

import android.content.Context;

import com.nhn.android.music.R;

public class EmptyHeaderView extends PairSelectionHeaderAdapter {
    public EmptyHeaderView(Context context) {
        super(context);
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.view_common_default_list_selection_empty_header;
    }
}
