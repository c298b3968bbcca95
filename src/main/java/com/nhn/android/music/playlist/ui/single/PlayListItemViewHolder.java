/*
 * Row holder that wraps its view in a PlayListItemView and binds it with a PlayListItemDataBinder
 * built around the holder itself. Once the base class has bound the view, updateItem pushes
 * trackSize and playTime to the wrapper's progress values.
 */
package com.nhn.android.music.playlist.ui.single;

import android.view.View;

import com.nhn.android.music.playlist.PlayListItem;
import com.nhn.android.music.playlist.PlayListItemHolder;
import com.nhn.android.music.playlist.ui.PlayListItemDataBinder;
import com.nhn.android.music.playlist.ui.PlayListItemDataBinder.PlayListItemView;
import com.nhn.android.music.playlist.ui.multiple.PlayListView;
import com.nhn.android.music.view.component.binder.ItemListener;

/**
 * View holder for a single play-list row; the wrapped PlayListItemView is created in onBindView, not
 * in the constructor.
 */
public class PlayListItemViewHolder extends BaseViewHolder {

    /**
     * Null until onBindView runs; getHolderView returns this same field.
     */
    private PlayListItemView itemView;

    @Override
    public Object getHolderView() {
        return getItemView();
    }

    /**
     * Package-private, so rows of this kind are created only from this package.
     */
    PlayListItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void onBindView(View itemView) {
        // Replaces any earlier wrapper, so getItemView returns null until the base class calls
        // onBindView.
        this.itemView = new PlayListItemView(itemView);
    }

    public PlayListItemView getItemView() {
        return itemView;
    }

    /**
     * Ignores the listener passed in; the binder reaches the row only through this holder.
     */
    @Override
    public ItemListener<PlayListView<PlayListItem>, PlayListItemHolder> createListener(ItemListener listener) {
        return new PlayListItemDataBinder<>(this);
    }

    /**
     * Does nothing when the row view has not been bound yet.
     */
    public void updateItem(int trackSize, int playTime) {
        if (itemView != null)
            itemView.setProgressValues(trackSize, playTime);
    }
}
