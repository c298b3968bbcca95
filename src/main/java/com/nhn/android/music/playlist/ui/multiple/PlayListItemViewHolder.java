/*
 * Row holder for an item in the multi play list detail list. initView wraps the row view in a
 * PlayListItemView, and both getViewObject and updateItem work through that wrapper.
 * createDataBinder ties a PlayListItemDataBinder to this holder.
 */
package com.nhn.android.music.playlist.ui.multiple;

import android.view.View;

import com.nhn.android.music.playlist.PlayListItemHolder;
import com.nhn.android.music.playlist.ui.PlayListItemDataBinder;
import com.nhn.android.music.playlist.ui.PlayListItemDataBinder.PlayListItemView;
import com.nhn.android.music.playlist.ui.single.BasePlayListViewHolder;
import com.nhn.android.music.view.component.binder.ItemListener;

/**
 * 멀티 재생목록 상세 리스트 뷰 홀더
 */
public class PlayListItemViewHolder extends BasePlayListViewHolder {

    private PlayListItemView itemView;

    public PlayListItemViewHolder(View view) {
        super(view);
    }

    @Override
    protected void initView(View view) {
        itemView = new PlayListItemView(view);
    }

    public PlayListItemView getItemView() {
        return itemView;
    }

    @Override
    public ItemListener<PlayListView<PlayListItemHolder>, PlayListItemHolder> createDataBinder(
            ItemListener listener) {
        // The binder is built from this holder alone; the listener argument is not passed on to
        // it.
        return new PlayListItemDataBinder<>(this);
    }

    @Override
    public Object getViewObject() {
        return getItemView();
    }

    public void updateItem(int currentProgress, int totalProgress) {
        // itemView stays null until initView has run, and until then a progress update does
        // nothing.
        if (itemView != null) {
            itemView.setProgressValues(currentProgress, totalProgress);
        }
    }
}
