/*
 * Contract a playlist page offers its rows: per-item state, selectable and offline flags, UI mode,
 * check state by position, and callbacks for clicks, selection, play and drag. ITEM is the row
 * type, which is PlayListItemHolder for PlayListFragment.
 */
package com.nhn.android.music.playlist.ui.multiple;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nhn.android.music.playlist.ui.PlayListItemState;
import com.nhn.android.music.playlist.ui.PlayListUiMode;
import com.nhn.android.music.view.component.binder.ListItem;

public interface PlayListView<ITEM> extends ListItem {

    PlayListItemState getItemState(long itemId);

    boolean isSelectable();

    boolean isOfflineMode();

    PlayListUiMode getUiMode();

    void onItemPlayed(ITEM item);

    boolean isItemChecked(int position);

    void setItemChecked(int position);

    void setTitle(String title);

    void startDrag(RecyclerView.ViewHolder viewHolder);

    void onItemClicked(View view, int position);

    void onItemSelected(ITEM item);

    void onPageHidden();
}
