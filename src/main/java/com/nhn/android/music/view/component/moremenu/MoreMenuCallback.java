/*
 * Receives the dialog's two user actions: a chosen menu entry and share.
 */
package com.nhn.android.music.view.component.moremenu;

public interface MoreMenuCallback {

    public void onMenuItemSelected(MoreMenuId item);

    public void onShareRequested();

}
