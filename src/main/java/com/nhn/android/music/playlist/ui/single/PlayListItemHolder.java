package com.nhn.android.music.playlist.ui.single;

import android.view.View;

import com.nhn.android.music.playlist.PlayListItem;
import com.nhn.android.music.playlist.ui.PlayListItemDataBinder;
import com.nhn.android.music.playlist.ui.PlayListItemDataBinder.PlayListItemView;
import com.nhn.android.music.playlist.ui.multiple.MultipleItem;
import com.nhn.android.music.view.component.binder.ItemListener;

/**
 * View holder for a single play-list row; the wrapped PlayListItemView is created in bindView, not
 * in the constructor.
 */
public class PlayListItemHolder extends BaseViewHolder {

    private PlayListItemView itemView;

    @Override
    public Object getViewHolder() {
        return getItemView();
    }

    PlayListItemHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void bindView(View itemView) {
        // Replaces any earlier wrapper, so getItemView returns null until the base class calls
        // bindView.
        this.itemView = new PlayListItemView(itemView);
    }

    public PlayListItemView getItemView() {
        return itemView;
    }

    @Override
    public ItemListener<MultipleItem<PlayListItem>, PlayListItem> createBinder(ItemListener listener) {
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
