/*
 * Holds selection headers keyed by int id in a sparse array, so iteration and index access run in
 * ascending id order. Callers register headers and then use selectHeader to refresh every
 * non-empty header and show only the chosen one. Headers whose getCount() is 0 are skipped by
 * refresh, by selection and by button updates. Click listeners and sort items are pushed only to
 * the headers present at call time, so headers added later miss them.
 */
package com.nhn.android.music.view.component;

import android.support.v4.util.SparseArrayCompat;
import android.view.View;

import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.view.component.list.ChoiceButtonIds;
import com.nhn.android.music.view.component.list.ListSelectionHeaderView;
import com.nhn.android.music.view.component.list.ValueOption;

public class HeaderRegistry {

    private SparseArrayCompat<SelectionHeaderAdapter> headers = new SparseArrayCompat<>();

    /**
     * Putting an existing id replaces the earlier header.
     */
    public void addHeader(int id, SelectionHeaderAdapter header) {
        headers.put(id, header);
    }

    public SelectionHeaderAdapter getHeader(int id) {
        return headers.get(id);
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public void refreshHeaders() {
        for (int i = 0, size = headers.size(); i < size; i++) {
            SelectionHeaderAdapter header = headers.valueAt(i);
            if (header.getCount() == 0) {
                continue;
            }
            header.refresh();
        }
    }

    public void setSortItem(ValueOption sortItem) {
        for (int i = 0, size = headers.size(); i < size; i++) {
            SelectionHeaderAdapter header = headers.valueAt(i);
            if (header instanceof SortItemReceiver) {
                ((SortItemReceiver) header).setSortItem(sortItem);
            }
        }
    }

    /**
     * Index runs from 0 to getHeaderCount() - 1 in ascending id order, not in insertion order.
     */
    public SelectionHeaderAdapter getHeaderAt(int index) {
        return headers.valueAt(index);
    }

    public int getKeyAt(int index) {
        return headers.keyAt(index);
    }

    /**
     * An unknown id other than -1 falls back to the smallest registered id, while -1 hides every
     * header, which resetSelection relies on. Example: with ids 2 and 5, selectHeader(7) shows
     * header 2 and hides header 5.
     */
    public void selectHeader(int headerId) {
        if (headerId != -1 && !hasHeader(headerId)) {
            if (headers.size() > 0) {
                headerId = headers.keyAt(0);
            }
        }

        for (int i = 0, size = headers.size(); i < size; i++) {
            SelectionHeaderAdapter header = headers.valueAt(i);
            if (header.getCount() == 0) {
                continue;
            }

            header.refresh();
            if (headers.keyAt(i) == headerId) {
                ViewUtils.setVisibility(View.VISIBLE, header.getItems());
            } else {
                ViewUtils.setVisibility(View.GONE, header.getItems());
            }
        }
    }

    /**
     * Each header gets its own wrapper so the callback learns which header was clicked; a null
     * listener makes clicks do nothing.
     */
    public void setOnHeaderClickListener(final HeaderClickListener listener) {
        for (int i = 0, size = headers.size(); i < size; i++) {
            final SelectionHeaderAdapter header = headers.valueAt(i);
            header.setListener(new ItemClickListener() {

                @Override
                public void onItemClicked(View v, int position) {
                    if (listener != null) {
                        listener.onClicked(header, v, position);
                    }
                }
            });
        }
    }

    public boolean hasHeader(int headerId) {
        return headers.get(headerId) != null;
    }

    public void resetSelection() {
        selectHeader(-1);
    }

    public void setButtonsEnabled(int headerId, final boolean enable, @ChoiceButtonIds int... buttonIds) {
        // The action's buttonIds parameter shadows the outer one and receives the same array back
        // from applyToHeaderButtons.
        applyToHeaderButtons(headerId, new HeaderButtonAction() {
            @Override
            public void apply(ListSelectionHeaderView view, @ChoiceButtonIds int... buttonIds) {
                view.setEnabledButtons(enable, buttonIds);
            }
        }, buttonIds);
    }

    /**
     * Applies the action to every ListSelectionHeaderView child of the matching header; other
     * child types are skipped, and an unknown id or a null action makes it do nothing.
     */
    private void applyToHeaderButtons(int headerId, HeaderButtonAction action, @ChoiceButtonIds int... buttonIds) {
        if (!hasHeader(headerId)) {
            return;
        }
        if (action == null) {
            return;
        }

        for (int i = 0, headerSize = headers.size(); i < headerSize; i++) {
            SelectionHeaderAdapter headerHolder = headers.valueAt(i);
            if (headerHolder.getCount() == 0) {
                continue;
            }

            if (headers.keyAt(i) != headerId) {
                continue;
            }

            for (int j = 0, childSize = headerHolder.getCount(); j < childSize; j++) {
                AbsSelectionHeaderView child = headerHolder.getHeaderAt(j);
                if (!(child instanceof ListSelectionHeaderView)) {
                    continue;
                }

                action.apply((ListSelectionHeaderView) child, buttonIds);
            }
        }
    }

    /**
     * Removing headers does not detach listeners already set on them.
     */
    public void clearHeaders() {
        headers.clear();
    }

}
