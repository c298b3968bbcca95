/*
 * Header adapter of two choice header views using the edit header layout. They share one click
 * listener and a common select-all button state, which refresh resets to unselected.
 */
package com.nhn.android.music.view.component;

import android.content.Context;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.list.ListChoiceHeaderView;

public class SortHeaderGroup extends SelectionHeaderAdapter {
    @Override
    public AbsSelectionHeaderView[] createItems(Context context) {
        return createHeaderViews(context);
    }

    public SortHeaderGroup(Context context) {
        super(context);
    }

    public ListChoiceHeaderView[] createHeaderViews(Context context) {
        return new ListChoiceHeaderView[] {
                createHeaderView(context),
                createHeaderView(context)
        };
    }

    private ListChoiceHeaderView createHeaderView(Context context) {
        // A positive getLayoutRes() replaces the view's layout; otherwise
        // super.getLayoutResourceId() is used.
        return new ListChoiceHeaderView(context) {
            @Override
            public int getLayoutResourceId() {
                if (getLayoutRes() > 0) {
                    return getLayoutRes();
                }
                return super.getLayoutResourceId();
            }
        };
    }


    @Override
    public void refresh() {
        setSelectionEnabled(false);
    }

    @Override
    public void setListener(final ItemClickListener listener) {
        // The cast needs getItems() to return the ListChoiceHeaderView[] built by
        // createHeaderViews, or it throws ClassCastException.
        ListChoiceHeaderView[] items = (ListChoiceHeaderView[]) getItems();
        for (ListChoiceHeaderView item : items) {
            item.setCallback(listener);
        }
    }

    @Override
    public void setSelectionEnabled(boolean selected) {
        // Both views take the same select-all state, so the pair always matches.
        ListChoiceHeaderView[] items = (ListChoiceHeaderView[]) getItems();
        for (ListChoiceHeaderView item : items) {
            item.setSelectAllButtonSelected(selected);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.view_common_default_list_edit_header;
    }
}
