/*
 * Header adapter made of two list selection header views that share a layout, a click listener and
 * button visibility. After inflation the first view's first child gets a white background, and
 * then onHeaderAttached lets subclasses adjust each view. Button show, hide and sort text changes
 * are applied to both views alike.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.View;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.list.ChoiceButtonIds;
import com.nhn.android.music.view.component.list.ListSelectionHeaderView;

public class PairSelectionHeaderAdapter extends SelectionHeaderAdapter {
    @Override
    public AbsSelectionHeaderView[] createItems(Context context) {
        return createHeaderViews(context);
    }

    public PairSelectionHeaderAdapter(Context context) {
        super(context);
    }

    public ListSelectionHeaderView[] createHeaderViews(Context context) {
        return new ListSelectionHeaderView[] {
                createHeaderView(context, 0),
                createHeaderView(context, 1)
        };
    }

    /**
     * index tells the two views apart; only view 0 gets the white background, and only if it has
     * children.
     */
    private ListSelectionHeaderView createHeaderView(Context context, final int index) {
        return new ListSelectionHeaderView(context) {

            @Override
            public int getLayoutResourceId() {
                // A positive getLayoutRes() overrides the view's layout; zero or less keeps
                // super.getLayoutResourceId().
                if (getLayoutRes() > 0) {
                    return getLayoutRes();
                }
                return super.getLayoutResourceId();
            }

            @Override
            protected void onViewsInflated(ListSelectionHeaderView sortHeaderView) {
                if (index == 0 && sortHeaderView.getChildCount() > 0) {
                    sortHeaderView.getChildAt(0).setBackgroundResource(R.color.white);
                }
                onHeaderAttached(sortHeaderView);
            }
        };
    }

    /**
     * Hook run from each header view's onViewsInflated; it is empty by default.
     */
    protected void onHeaderAttached(ListSelectionHeaderView sortHeaderView) {

    }

    /**
     * Both hide and show forward the same ids to every header view, so the two views stay in step.
     */
    public void hideButtons(@ChoiceButtonIds int... ids) {
        ListSelectionHeaderView[] headerViews = (ListSelectionHeaderView[]) getItems();
        for (ListSelectionHeaderView headerView : headerViews) {
            headerView.hideButtons(ids);
        }
    }

    public void showButtons(@ChoiceButtonIds int... ids) {
        ListSelectionHeaderView[] headerViews = (ListSelectionHeaderView[]) getItems();
        for (ListSelectionHeaderView headerView : headerViews) {
            headerView.showButtons(ids);
        }
    }

    /**
     * A positive resource id sets the sort button text and shows the button; 0 or less hides the
     * sort button on both views.
     */
    protected void setSortButtonTextRes(@StringRes int sortButtonTextRes) {
        ListSelectionHeaderView[] headerViews = (ListSelectionHeaderView[]) getItems();
        for (ListSelectionHeaderView headerView : headerViews) {
            if (sortButtonTextRes > 0) {
                headerView.setSortButtonText(sortButtonTextRes);
                headerView.setVisibilityButtons(View.VISIBLE, R.id.sort_btn);
            } else {
                headerView.setVisibilityButtons(View.GONE, R.id.sort_btn);
            }
        }
    }

    @Override
    public void setListener(final ItemClickListener listener) {
        // The cast assumes getItems() holds the ListSelectionHeaderView[] from createHeaderViews.
        ListSelectionHeaderView[] items = (ListSelectionHeaderView[]) getItems();
        for (ListSelectionHeaderView item : items) {
            item.setCallback(listener);
        }
    }

    /**
     * Subclasses override this to swap the layout used by both views.
     */
    @Override
    protected int getLayoutRes() {
        return R.layout.view_common_default_list_selection_header;
    }
}
