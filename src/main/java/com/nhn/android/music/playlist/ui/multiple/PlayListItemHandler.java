/*
 * Adapts the PlayListView callbacks to a page's own handler methods through default methods, so an
 * implementing class writes only the seven abstract methods and every PlayListView call is routed
 * to one of them. Each default passes its arguments on unchanged and returns what the handler
 * returns, and none of them keeps state.
 */
package com.nhn.android.music.playlist.ui.multiple;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nhn.android.music.playlist.PlayListItemHolder;
import com.nhn.android.music.playlist.ui.PlayListItemState;

/**
 * Playlist view of a single-list page (the single playlist screen); its callbacks stand for the
 * PlayListView ones the row binder and the adapters call.
 */
public interface PlayListItemHandler extends PlayListView<PlayListItemHolder> {

    /**
     * Backs getItemState, which passes the id through as given.
     */
    PlayListItemState getPlayListItemById(long itemId);

    boolean isCheckable();

    void onItemChecked(Object item);

    void onItemUnchecked(Object item);

    void onItemClick(View view, int position);

    /**
     * Reached through startDrag, with the same holder that startDrag receives.
     */
    void onHolderBound(RecyclerView.ViewHolder holder);

    void onChannelChanged(String channelId);

    @Override
    default PlayListItemState getItemState(long itemId) {
        return getPlayListItemById(itemId);
    }

    @Override
    default boolean isSelectable() {
        return isCheckable();
    }

    @Override
    default void onItemPlayed(PlayListItemHolder item) {
        onItemChecked(item);
    }

    @Override
    default void onItemSelected(PlayListItemHolder item) {
        onItemUnchecked(item);
    }

    @Override
    default void onItemClicked(View view, int position) {
        onItemClick(view, position);
    }

    @Override
    default void startDrag(RecyclerView.ViewHolder holder) {
        onHolderBound(holder);
    }

    @Override
    default void setTitle(String title) {
        onChannelChanged(title);
    }

    /**
     * A single-list page is never paged out, so there is nothing to release.
     */
    @Override
    default void onPageHidden() {
    }
}
