/*
 * Lists my albums for choosing one, with a create row at position 0 ahead of the albums. The view
 * type of each position decides the holder: the create row, an album choice row, or the base
 * holder. The data index is the adapter position shifted down by one, and the item count adds one
 * slot for the create row.
 */
package com.nhn.android.music.mymusic.myalbum;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;

/**
 * 나만의 앨범 선택 목록에 사용될 Adapter Class (첫 항목은 앨범 생성)
 */
public class MyAlbumChoiceListAdapter extends BaseSelectableListAdapter {
    public MyAlbumChoiceListAdapter(Context context, MyAlbumListener callback) {
        super(context, callback);
    }



    /**
     * The view types come from MyAlbumListAdapter.ViewType, so both adapters share one numbering.
     */
    @Override
    public BaseComponentViewHolder createEmptyHolder(ViewGroup parent, int viewType) {
        // The create type gets the "+" row, the item type gets a choice row, and anything else
        // falls back to the base holder.
        return !(MyAlbumListAdapter.ViewType.CREATE.viewType == viewType)
                ? !(MyAlbumListAdapter.ViewType.ITEM.viewType == viewType)
                    ? super.createEmptyHolder(parent, viewType)
                    : MyAlbumListChoiceItemViewBinder.createViewHolder(parent)
                : MyAlbumCreateViewBinder.createViewHolder(parent);
    }

    @Override
    public BaseComponentViewHolder createDefaultHolder(ViewGroup parent, int viewType) {
        // Every default holder is the empty-item row, whatever the view type.
        return MyAlbumEmptyItemBinder.createHolder(parent);
    }

    @Override
    public int getDataItemViewType(int position) {
        // Position 0 is always the create row and every later position is an album.
        return position == 0 ? MyAlbumListAdapter.ViewType.CREATE.viewType : MyAlbumListAdapter.ViewType.ITEM.viewType;
    }

    @Override
    public int toAdapterPosition(int position) {
        // Shifts past the create row; for example, adapter position 3 becomes data index 2, and
        // position 0 clamps to 0.
        return Math.max(position - 1, 0);
    }


    /**
     * For example, 4 albums give 5 rows, and the last row, position 4, maps through
     * toAdapterPosition to album index 3.
     */
    @Override
    public int getItemCount() {
        // One extra slot is added for the create row only when there is data; with no data the
        // base count is used.
        return getDataCount() > 0 ? super.getItemCount() + 1 : super.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Item holders are the create row and the album rows.
        return createEmptyHolder(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder createLoadMoreViewHolder(ViewGroup parent, int viewType) {
        // The empty state is the empty-item row.
        return createDefaultHolder(parent, viewType);
    }
}
