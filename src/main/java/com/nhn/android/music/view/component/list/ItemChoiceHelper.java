/*
 * Holds which data positions are checked in a SparseBooleanArray that outlives the row views, and
 * hands the painting of that state onto rows to a ChoiceDelegate that attach creates for a
 * RecyclerView or a ListView. Every change to the checked set except a move ends in
 * refreshCheckedState, which asks the delegate to sync. With no delegate attached, the set still
 * changes but nothing is painted and isAllChecked is false. The choice mode gates writes: NONE
 * ignores setItemChecked, SINGLE keeps at most one entry after a check, and MULTIPLE keeps any
 * number.
 */
package com.nhn.android.music.view.component.list;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.ListView;

/**
 * Keeps the checked state of list rows by data position and mirrors it onto the visible rows of
 * the attached list through a ChoiceDelegate.
 */
public class ItemChoiceHelper {

    public enum ChoiceMode {
        NONE, SINGLE, MULTIPLE
    }

    /**
     * Package-visible so the static helpers below and delegates in this package can read it.
     */
    ChoiceMode choiceMode = ChoiceMode.NONE;

    /**
     * Writes in this class only put true or delete the key. getCheckedCount still tests each value
     * because getCheckedStates hands out this same array.
     */
    final SparseBooleanArray checkedStates = new SparseBooleanArray();

    private ChoiceDelegate delegate;

    private OnCheckedListener checkedListener;

    public void attach(RecyclerView recyclerView) {
        // Any earlier delegate is released before the new one is created, so at most one delegate
        // is held.
        release();
        delegate = new ListChoiceController(this, recyclerView);
    }

    public void attach(ListView listView) {
        release();
        delegate = new ListViewChoiceDelegate(this, listView);
    }

    public void release() {
        if (delegate != null) {
            delegate.release();
            delegate = null;
        }
    }

    public void setOnCheckedListener(OnCheckedListener listener) {
        this.checkedListener = listener;
    }

    public ChoiceMode getChoiceMode() {
        return choiceMode;
    }

    public void setChoiceMode(ChoiceMode choiceMode) {
        // A repeated mode returns early, so it neither clears nor resyncs.
        if (this.choiceMode == choiceMode) {
            return;
        }
        this.choiceMode = choiceMode;
        // Only a switch to NONE empties the set; any other switch keeps every entry as it was.
        if (choiceMode == ChoiceMode.NONE) {
            checkedStates.clear();
        }
        refreshCheckedState(false);
    }

    public SparseBooleanArray getCheckedStates() {
        return checkedStates;
    }

    public boolean isItemChecked(int position) {
        return checkedStates.get(position, false);
    }

    public int getCheckedCount() {
        int count = 0;
        for (int i = 0; i < checkedStates.size(); i++) {
            if (checkedStates.valueAt(i)) {
                count++;
            }
        }
        return count;
    }

    /**
     * All checked means at least one checkable row exists and every one of them is checked.
     */
    public boolean isAllChecked() {
        // Counts are compared, not positions. With 5 checkable rows and entries 0 to 4 checked,
        // the result is true. With no delegate, total is 0 and the result is false.
        int total = delegate == null ? 0 : delegate.getCheckableCount();
        return total > 0 && getCheckedCount() >= total;
    }

    public void setItemChecked(int position, boolean checked, boolean notify) {
        if (choiceMode == ChoiceMode.NONE) {
            return;
        }
        // In SINGLE mode, checking a row first drops every other entry; unchecking leaves the rest
        // untouched.
        if (choiceMode == ChoiceMode.SINGLE && checked) {
            checkedStates.clear();
        }
        if (checked) {
            checkedStates.put(position, true);
        } else {
            checkedStates.delete(position);
        }
        // The flag is true in SINGLE mode, where the clear above may have unchecked other rows as
        // well.
        refreshCheckedState(choiceMode == ChoiceMode.SINGLE);
        if (notify && checkedListener != null) {
            // The listener gets the position, and 1 for checked or 0 for unchecked.
            checkedListener.onChecked(position, checked ? 1 : 0);
        }
    }

    public void setAllChecked(boolean checked) {
        // Positions 0 to total-1 are filled. Checking all in NONE mode leaves the set empty, yet
        // the listener is still told 1.
        checkedStates.clear();
        if (checked && choiceMode != ChoiceMode.NONE) {
            int total = delegate == null ? 0 : delegate.getCheckableCount();
            for (int i = 0; i < total; i++) {
                checkedStates.put(i, true);
            }
        }
        refreshCheckedState(true);
        if (checkedListener != null) {
            // -1 stands for every row. This fires whether or not the mode allows checking.
            checkedListener.onChecked(-1, checked ? 1 : 0);
        }
    }

    public void clearChoices() {
        checkedStates.clear();
        refreshCheckedState(false);
    }

    /**
     * Moves the checked state along with a row dragged from one data position to another.
     */
    public void onItemMoved(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }
        // The loop gives each entry between the two positions the state of its neighbour one step
        // toward toPosition, then puts the saved state at toPosition. Example: moving 1 to 3 with
        // 1 and 3 checked, 1 takes 2's unchecked, 2 takes 3's checked, and 3 takes the saved
        // checked, leaving 2 and 3 checked.
        boolean moved = checkedStates.get(fromPosition, false);
        int step = fromPosition < toPosition ? 1 : -1;
        for (int i = fromPosition; i != toPosition; i += step) {
            boolean next = checkedStates.get(i + step, false);
            if (next) {
                checkedStates.put(i, true);
            } else {
                checkedStates.delete(i);
            }
        }
        // This method never calls refreshCheckedState, so the caller must sync the rows after a
        // move.
        if (moved) {
            checkedStates.put(toPosition, true);
        } else {
            checkedStates.delete(toPosition);
        }
    }

    /**
     * Does nothing until a list is attached; the flag is passed on to the delegate's
     * syncCheckedState.
     */
    public void refreshCheckedState(boolean notifyDataSetChanged) {
        if (delegate != null) {
            delegate.syncCheckedState(notifyDataSetChanged);
        }
    }

    /**
     * Toggles the row that holds the touched view, as a tap on the row would.
     */
    public void handleItemView(View itemView) {
        if (delegate != null) {
            delegate.onItemViewRecycled(itemView);
        }
    }

    static void updateCheckedState(ItemChoiceHelper helper, View view, boolean checked) {
        // A row is always shown unchecked in NONE mode, whatever the stored state.
        boolean value = helper.choiceMode != ChoiceMode.NONE && checked;
        // Checkable rows get setChecked; any other view shows the state through setActivated,
        // which state list drawables can style.
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(value);
        } else {
            view.setActivated(value);
        }
    }

    static void applyCheckedState(ItemChoiceHelper helper, View view, boolean checked) {
        updateCheckedState(helper, view, checked);
    }
}
