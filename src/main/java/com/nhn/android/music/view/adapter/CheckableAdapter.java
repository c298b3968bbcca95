/*
 * Adds check-state tracking on top of BaseListAdapter: checkedItems maps row positions to checked
 * flags and checkedCount caches how many are on. setItemChecked, checkAll and uncheckAll change
 * both together. choiceMode gates setItemChecked, checkAll and getCheckedCount, so
 * CHOICE_MODE_NONE makes the setters do nothing and the count report 0.
 */
package com.nhn.android.music.view.adapter;

import android.util.SparseBooleanArray;
import android.widget.AdapterView;

import java.util.ArrayList;

public abstract class CheckableAdapter<T> extends BaseListAdapter<T> {

    protected SparseBooleanArray checkedItems = new SparseBooleanArray();

    protected int checkedCount;

    protected CheckableAdapter() {
        // Passes a null context, so context stays null unless a subclass sets it.
        super(null);
    }

    public AdapterView.OnItemClickListener onItemClickListener;
    private int choiceMode;

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public int getCheckedCount() {
        if (choiceMode == android.widget.ListView.CHOICE_MODE_NONE) {
            return 0;
        } else {
            return checkedCount;
        }
    }

    public ArrayList<Object> getCheckedItems() {
        ArrayList<Object> items = new ArrayList<Object>();
        for (int i = 0; i < checkedItems.size(); i++) {
            if (checkedItems.valueAt(i)) {
                // Positions whose getItem returns null are dropped, so the list can be shorter
                // than the number of checked keys.
                Object itemObj = getItem(checkedItems.keyAt(i));
                if (itemObj != null) {
                    items.add(itemObj);
                }
            }
        }
        return items;
    }

    public SparseBooleanArray getCheckedItemPositions() {
        return checkedItems;
    }

    public void checkAll() {
        if (choiceMode == android.widget.ListView.CHOICE_MODE_NONE) {
            return;
        }
        // Starts at getCount() minus getDataCount(), which is 0 when getCount is
        // BaseListAdapter's; ten loaded rows then checks positions 0 to 9.
        for (int i = getCount() - getDataCount(); i < getCount(); i++) {
            checkedItems.put(i, true);
        }
        checkedCount = checkedItems.size();
        notifyDataSetChanged();
    }

    public void uncheckAll() {
        checkedItems.clear();
        checkedCount = 0;
        notifyDataSetChanged();
    }

    public void setItemChecked(int position, boolean value) {
        if (choiceMode == android.widget.ListView.CHOICE_MODE_NONE) {
            return;
        }
        // Reads the old flag first so the count changes only on a real transition; setting true
        // twice counts once. No redraw is requested here.
        boolean oldValue = checkedItems.get(position);
        checkedItems.put(position, value);
        if (oldValue == value) {
            return;
        }
        if (value) {
            checkedCount++;
        } else {
            checkedCount--;
        }
    }

    public void setChoiceMode(int choiceMode) {
        this.choiceMode = choiceMode;
    }

    public int getUncheckedCount() {
        return getCount() - getDataCount();
    }
}
