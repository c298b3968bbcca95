/*
 * Do-nothing PlayListView for listeners that care about only a few callbacks. Subclasses override
 * onEditItemClick and onEditItemLongClick: onItemSelected, called on a row tap, routes to
 * onEditItemClick, and onItemPlayed, called on a thumbnail tap, routes to onEditItemLongClick.
 * Both callbacks cast their argument to PlayListItemHolder. The defaults report NORMAL mode, not
 * selectable and not offline, so PlayListItemDataBinder installs no row click listener.
 * getItemState returns a fresh unselected state, so rows show no progress or equalizer.
 */
package com.nhn.android.music.playlist.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nhn.android.music.playlist.PlayListItemHolder;
import com.nhn.android.music.playlist.ui.multiple.PlayListView;

public class PlayListItemEventAdapter implements PlayListView {

    @Override
    public void onItemClicked(View view, int position) {

    }

    @Override
    public void onItemPlayed(Object track) {
        onEditItemLongClick((PlayListItemHolder)track);
    }

    @Override
    public void onItemSelected(Object track) {
        onEditItemClick((PlayListItemHolder)track);
    }

    public void onEditItemClick(PlayListItemHolder item) {

    }

    public void onEditItemLongClick(PlayListItemHolder item) {

    }

    @Override
    public PlayListItemState getItemState(long itemId) {
        return new PlayListItemState();
    }

    @Override
    public void startDrag(RecyclerView.ViewHolder holder) {

    }

    @Override
    public void setTitle(String query) {

    }

    @Override
    public void onPageHidden() {

    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public PlayListUiMode getUiMode() {
        return PlayListUiMode.NORMAL;
    }

    @Override
    public void setItemChecked(int position) {

    }

    @Override
    public boolean isItemChecked(int position) {
        return false;
    }

    @Override
    public boolean isOfflineMode() {
        return false;
    }
}
