/*
 * Callbacks that pass the row position when the action menu appears or hides, and whether its move
 * ended shown.
 */
package com.nhn.android.music.view.component;

/**
 * Action menu of a CommonTrackListView: shown or hidden for the last checked row, and the end of
 * its move animation.
 */
public interface ListViewScrollListener {
    void onActionMenuShown(int position);

    void onActionMenuHidden(int position);

    void onActionMenuMoveFinished(boolean shown);
}
