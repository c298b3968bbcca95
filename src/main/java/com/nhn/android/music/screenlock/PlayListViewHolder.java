/*
 * View holder for a lock-screen playlist row: the base class's initItemView hook wraps the row in
 * a PlayListItemView, binding goes through a TransparentBackgroundDataBinder, and setProgress
 * forwards progress values to the wrapped view.
 */
package com.nhn.android.music.screenlock;

import android.view.View;

import com.nhn.android.music.playlist.PlayListItemHolder;
import com.nhn.android.music.playlist.ui.PlayListItemDataBinder;
import com.nhn.android.music.playlist.ui.TransparentBackgroundDataBinder;
import com.nhn.android.music.playlist.ui.multiple.MultipleSelector;
import com.nhn.android.music.playlist.ui.single.BaseItemViewHolder;
import com.nhn.android.music.view.component.binder.ItemListener;

public class PlayListViewHolder extends BaseItemViewHolder {

    private PlayListItemDataBinder.PlayListItemView itemView;

    public PlayListViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initItemView(View itemView) {
        this.itemView = new PlayListItemDataBinder.PlayListItemView(itemView);
    }

    @Override
    public PlayListItemDataBinder.PlayListItemView getHolderView() {
        return itemView;
    }

    @Override
    public ItemListener<MultipleSelector<PlayListItemHolder>, PlayListItemHolder> createDataBinder(ItemListener listener) {
        // The passed listener is not used; the binder is built only from this holder.
        return new TransparentBackgroundDataBinder<>(this);
    }

    public void setProgress(int currentDuration, int bufferDuration) {
        // Skipped when no item view was set up.
        if (itemView != null) {
            itemView.setProgressValues(currentDuration, bufferDuration);
        }
    }
}
