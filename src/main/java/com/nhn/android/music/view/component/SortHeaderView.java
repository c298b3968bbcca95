/*
 * Pair selection header with a sort button whose label comes from the current sort option.
 * Clicking the sort button opens a popup of that option's values when there is more than one.
 * Picking a different value updates the option and then forwards the click, while other clicks go
 * straight to the listener.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.list.ListSelectionHeaderView;
import com.nhn.android.music.view.component.list.ValueOption;
import com.nhn.android.music.view.component.list.ValueOptionFinder;

public class SortHeaderView extends PairSelectionHeaderAdapter implements SortItemReceiver {

    /**
     * Current option; its values are the choices shown in the popup, matched against it by
     * identity.
     */
    private ValueOption sortItem;

    public SortHeaderView(Context context) {
        this(context, null);
    }

    public SortHeaderView(Context context, ValueOption sortItem) {
        super(context);

        setSortItem(sortItem);
    }

    @Override
    public void setSortItem(ValueOption sortItem) {
        // Stored even when null, but a null item leaves the button text and drawables as they
        // were.
        this.sortItem = sortItem;

        if (sortItem == null) {
            return;
        }

        // The option's id is used as the sort button's string resource; an id of 0 or less hides
        // the button.
        setSortButtonTextRes(sortItem.getId());

        // With only one value there is nothing to pick, so the sort button's compound drawables
        // are removed; they are not restored for later multi-value items.
        if (sortItem.getValues().length == 1) {
            clearSortDrawable();
        }
    }

    public ValueOption getSortItem() {
        return sortItem;
    }

    @Override
    public void setListener(final ItemClickListener listener) {
        ListSelectionHeaderView[] items = (ListSelectionHeaderView[]) getItems();
        for (ListSelectionHeaderView item : items) {
            item.setCallback(new ItemClickListener() {
                @Override
                public void onItemClicked(View v, int position) {
                    if (v.getId() != R.id.sort_btn) {
                        listener.onItemClicked(v, position);
                        return;
                    }

                    final ValueOption valueOption = getSortItem();
                    // Missing or single-value options fire the click without opening the popup.
                    if (valueOption == null || valueOption.getValues().length == 1) {
                        listener.onItemClicked(v, position);
                        return;
                    }

                    SortPopups.showSortPopup(v, valueOption, new SpinnerSelectionListener() {
                        @Override
                        public void onItemSelected(@NonNull SpinnerItem item) {
                            // Maps the picked text back to an option; picking the current one
                            // changes nothing and fires no click.
                            ValueOption newOption = ValueOptionFinder.findByValue(valueOption.getValues(),
                                    item.getText());
                            if (valueOption == newOption) {
                                return;
                            }

                            setSortItem(newOption);
                            listener.onItemClicked(v, position);
                        }
                    });
                }
            });
        }
    }

    private void clearSortDrawable() {
        ListSelectionHeaderView[] items = (ListSelectionHeaderView[]) getItems();
        for (ListSelectionHeaderView item : items) {
            item.setSortButtonCompoundDrawable(0, 0, 0, 0);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_common_default_list_selection_sort_header;
    }
}
