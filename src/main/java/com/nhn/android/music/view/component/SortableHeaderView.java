/*
 * Sortable pair header that uses the checkable sort layout and relabels the all-check button to
 * match the select-all state.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.view.component.list.ListSelectionHeaderView;
import com.nhn.android.music.view.component.list.ValueOption;

public class SortableHeaderView extends SortHeaderView {

    public SortableHeaderView(Context context) {
        super(context);
    }

    public SortableHeaderView(Context context, ValueOption sortItem) {
        super(context, sortItem);
    }

    @Override
    public void setSelectionEnabled(boolean selected) {
        ListSelectionHeaderView[] items = (ListSelectionHeaderView[]) getItems();
        for (ListSelectionHeaderView item : items) {
            item.setSelectAllButtonSelected(selected);
            // If the button isn't found, only the selected state changes.
            TextView allCheckBtn = (TextView) item.findCachedView(R.id.all_check_btn);
            if(allCheckBtn != null) {
                // When selected, the button shows the uncheck label, otherwise the check label;
                // the same text becomes its accessibility description.
                String textResId = selected ? allCheckBtn.getContext().getString(R.string.selection_view_all_unchecked_btn)
                        : allCheckBtn.getContext().getString(R.string.selection_view_all_checked_btn);
                allCheckBtn.setText(textResId);
                AccessibilityDescriptions.setButtonDescription(allCheckBtn, textResId);
            }
        }
    }

    @Override
    public void refresh() {
        // Refresh clears the selection, which also resets the button label.
        setSelectionEnabled(false);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_common_default_list_selection_checkable_sort_header;
    }
}
