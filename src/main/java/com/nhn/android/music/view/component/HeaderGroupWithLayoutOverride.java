/*
 * Header adapter built from two choice header views that share one click listener and have their
 * select-all button state set together; refresh clears that state.
 */
package com.nhn.android.music.view.component;

import android.content.Context;

import com.nhn.android.music.view.component.list.ListChoiceHeaderView;

public class HeaderGroupWithLayoutOverride extends SelectionHeaderAdapter {
    @Override
    public AbsSelectionHeaderView[] createItems(Context context) {
        return createHeaderViews(context);
    }

    public HeaderGroupWithLayoutOverride(Context context) {
        super(context);
    }

    public ListChoiceHeaderView[] createHeaderViews(Context context) {
        return new ListChoiceHeaderView[] {
                createHeaderView(context),
                createHeaderView(context)
        };
    }

    /**
     * Each view uses a positive getLayoutRes() as its layout and otherwise keeps the default from
     * super.getLayoutResourceId().
     */
    private ListChoiceHeaderView createHeaderView(Context context) {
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


    /**
     * Refreshing resets the select-all button to unselected on both views.
     */
    @Override
    public void refresh() {
        setSelectionEnabled(false);
    }

    @Override
    public void setListener(final ItemClickListener listener) {
        // The cast works only while getItems() returns the ListChoiceHeaderView[] built by
        // createHeaderViews; any other array type throws ClassCastException.
        ListChoiceHeaderView[] items = (ListChoiceHeaderView[]) getItems();
        for (ListChoiceHeaderView item : items) {
            item.setCallback(listener);
        }
    }

    @Override
    public void setSelectionEnabled(boolean selected) {
        ListChoiceHeaderView[] items = (ListChoiceHeaderView[]) getItems();
        for (ListChoiceHeaderView item : items) {
            item.setSelectAllButtonSelected(selected);
        }
    }
}
