/*
 * Lets callers switch edit mode and read how many items are selected out of the total.
 */
package com.nhn.android.music.view.component.list;

public interface ListStateListener {
    void setEditMode(boolean editMode);
    int getSelectedCount();
    int getTotalCount();
}
