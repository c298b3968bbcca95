/*
 * Callbacks for an action button press, identified by its ActionButtonType, and for the selection
 * controls being shown or hidden.
 */
package com.nhn.android.music.view.component.list;

public interface ButtonActionListener {

    public void onActionButtonSelected(ActionButtonType actionButtonType);

    public void onSelectionToggled(boolean visibility);
}
