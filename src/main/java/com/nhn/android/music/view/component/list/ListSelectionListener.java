/*
 * Adds select-all and clear-selection control to the list state contract.
 */
package com.nhn.android.music.view.component.list;

public interface ListSelectionListener extends ListStateListener {

    void setSelectAllChecked(boolean checked);

    void clearSelection();

}
