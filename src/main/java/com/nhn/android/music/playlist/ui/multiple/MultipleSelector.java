/*
 * Adapts a selector-style page to the playlist view callbacks. Each default method forwards a
 * playlist callback to the matching selector method, so an implementer writes only the selector
 * methods. Playing an item goes to onItemClick, selecting goes to onItemLongClick, row clicks and
 * drags pass straight through, and hiding the page clears the checked rows.
 */
package com.nhn.android.music.playlist.ui.multiple;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nhn.android.music.playlist.ui.PlayListItemState;

/**
 * Playlist view of a page that plays items on click (the lock screen); its callbacks stand for the
 * PlayListView ones the row binder calls.
 */
public interface MultipleSelector<ITEM> extends PlayListView<ITEM> {

    PlayListItemState getItemUiMode(long itemId);

    boolean isSelectionDisabled();

    void onItemClick(Object item);

    void onItemLongClick(Object item);

    void onItemViewClick(View view, int position);

    void onStartDrag(RecyclerView.ViewHolder holder);

    boolean canSelectMore(int itemCount);

    void clearCheckedItems();

    void showMessage(String message);

    @Override
    default PlayListItemState getItemState(long itemId) {
        return getItemUiMode(itemId);
    }

    /**
     * Selection is allowed exactly when isSelectionDisabled returns false.
     */
    @Override
    default boolean isSelectable() {
        return !isSelectionDisabled();
    }

    @Override
    default void onItemPlayed(ITEM item) {
        onItemClick(item);
    }

    @Override
    default void onItemSelected(ITEM item) {
        onItemLongClick(item);
    }

    @Override
    default void onItemClicked(View view, int position) {
        onItemViewClick(view, position);
    }

    @Override
    default void startDrag(RecyclerView.ViewHolder holder) {
        onStartDrag(holder);
    }

    /**
     * A selector page keeps no checked rows.
     */
    @Override
    default boolean isItemChecked(int position) {
        return false;
    }

    /**
     * The title is passed to showMessage rather than stored anywhere.
     */
    @Override
    default void setTitle(String title) {
        showMessage(title);
    }

    /**
     * Hiding the page drops any checked rows through clearCheckedItems.
     */
    @Override
    default void onPageHidden() {
        clearCheckedItems();
    }
}
