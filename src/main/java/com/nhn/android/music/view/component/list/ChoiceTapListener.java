/*
 * Turns a tap on a data row into toggling that row's checked state in the owning controller's
 * choice helper, but only while choice mode is not NONE. Rows whose view type ViewType does not
 * report as data are ignored. Adapter positions are mapped to data positions through
 * HeaderFooterAdapter when the adapter is one. Every path returns false.
 */
package com.nhn.android.music.view.component.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;
import com.nhn.android.music.view.component.recyclerview.ViewType;

class ChoiceTapListener extends RecyclerTouchListener {
    final ListChoiceController owner;
    final ItemChoiceHelper choiceHelper;

    ChoiceTapListener(ListChoiceController owner, RecyclerView recyclerView, ItemChoiceHelper choiceHelper) {
        super(recyclerView);
        this.owner = owner;
        this.choiceHelper = choiceHelper;
    }

    @Override
    boolean onItemClick(RecyclerView recyclerView, View child, int adapterPosition) {
        if (owner.choiceHelper.choiceMode == ItemChoiceHelper.ChoiceMode.NONE) {
            return false;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!ViewType.isDataType(adapter.getItemViewType(adapterPosition))) {
            return false;
        }

        int dataPosition = adapterPosition;
        if (adapter instanceof HeaderFooterAdapter) {
            dataPosition = ((HeaderFooterAdapter) adapter).toDataPosition(adapterPosition);
        }
        // A position with no stored state reads as unchecked, so the first tap on a row checks it
        // and the next tap unchecks it.
        boolean isChecked = !owner.choiceHelper.checkedStates.get(dataPosition, false);

        owner.choiceHelper.setItemChecked(dataPosition, isChecked, true);
        return false;
    }

}
