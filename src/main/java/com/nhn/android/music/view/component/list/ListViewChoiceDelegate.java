/*
 * A ChoiceDelegate backed by a ListView. It repaints checked state on the rows now on screen, and
 * counts checkable items by asking the ListView's adapter for each view type. After release, or
 * while there is no adapter, counts and view types read as 0.
 */
package com.nhn.android.music.view.component.list;

import android.view.View;
import android.widget.ListView;

import com.nhn.android.music.view.component.recyclerview.ViewType;

class ListViewChoiceDelegate implements ChoiceDelegate {

    /**
     * Its checkedStates, keyed by adapter position, supply each row's state.
     */
    final ItemChoiceHelper helper;
    private ListView listView;

    public ListViewChoiceDelegate(ItemChoiceHelper helper, ListView listView) {
        this.helper = helper;
        this.listView = listView;
    }

    @Override
    public void onItemViewRecycled(View convertView) {

    }

    @Override
    public void syncCheckedState(boolean checked) {

        // Any call made after release does nothing.
        if (listView == null) return;

        View childView;
        int childPosition;
        for (int i = 0, childCount = listView.getChildCount(); i < childCount; i++) {
            childView = listView.getChildAt(i);
            // Only the children on screen are visited. Each is mapped back to its adapter position
            // to look up its saved state.
            childPosition = listView.getPositionForView(childView);
            ItemChoiceHelper.applyCheckedState(helper, childView, helper.checkedStates.get(childPosition));
        }
    }

    @Override
    public void release() {
        this.listView = null;
    }

    @Override
    public int getCheckableCount() {
        int checkable = 0;

        int count = getCount();

        for (int i = 0; i < count; i++) {
            // Non-data types are skipped. For example, a header, 10 tracks and a footer give 10.
            if (ViewType.isDataType(getItemViewTypeAt(i))) checkable++;
        }

        return checkable;
    }

    private boolean hasAdapter() {
        return listView != null && listView.getAdapter() != null;
    }

    @Override
    public int getCount() {
        return hasAdapter() ? listView.getAdapter().getCount() : 0;
    }

    @Override
    public int getItemViewTypeAt(int position) {
        return hasAdapter() ? listView.getAdapter().getItemViewType(position) : 0;
    }
}
