/*
 * PresetAdapter calls these after a row check, at the start or end of a rename, and after
 * deletions, passing the current checked count.
 */
package com.nhn.android.music.player.eq;

/**
 * What the preset list reports to the edit view: the selection, the rename mode and the list data
 * changed.
 */
public interface EqEditCallback {
    void onSelectionChanged(int selectionCount);

    void onEditingChanged(boolean state);

    void onDataChanged();
}
