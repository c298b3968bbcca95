/*
 * Receives toggles for check (edit) mode and for select-all.
 */
package com.nhn.android.music.playlist.ui.single;

interface OnCheckModeListener {
	void setEditable(boolean isCheckMode);
    void setSelectAll(boolean isSelectAll);
}
