/*
 * Builds a floating spinner of a sort option's values, shows it anchored to a view, forwards the
 * pick and then closes the popup.
 */
package com.nhn.android.music.view.component;

import android.support.annotation.NonNull;
import android.view.View;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.list.ValueOption;

class SortPopups {

    public static void showSortPopup(View v, ValueOption sortItem, final SpinnerSelectionListener sortSelectionListener) {
        int minWidth = v.getResources().getDimensionPixelSize(R.dimen.floating_spinner_min_width);
        int measuredWidth = v.getMeasuredWidth();
        // Width is the anchor's measured width but never below the minimum dimension; for example,
        // 80 px against a 120 px minimum gives 120.
        int spinnerWidth = Math.max(measuredWidth, minWidth);
        final FloatingSpinnerPopup popup = new FloatingSpinnerPopup(v.getContext(), spinnerWidth);
        for (ValueOption option : sortItem.getValues()) {
            // The entry identical to sortItem itself is marked as selected.
            popup.addItem(option.getValue(), option.getId(), sortItem == option);
        }
        popup.adjustWidth();
        popup.setOnItemSelectListener(new SpinnerSelectionListener() {
            @Override
            public void onItemSelected(@NonNull SpinnerItem item) {
                if (sortSelectionListener != null) {
                    sortSelectionListener.onItemSelected(item);
                }
                popup.dismiss();
            }
        });
        popup.showAtAnchor(v);
    }

}
