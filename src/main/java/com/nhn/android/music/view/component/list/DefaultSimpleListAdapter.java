/*
 * A header-and-footer adapter whose data rows all share one layout, chosen at construction by a
 * DefaultSimpleListViewType. createItemHolder maps that type's id back to the matching binder's
 * holder factory. Binding passes a generic event listener to the holder's listener in three calls:
 * unbind, bind, recycle. Moves are applied whenever the swap succeeds. Removals need swiping.
 */
package com.nhn.android.music.view.component.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.NoOpListener;
import com.nhn.android.music.view.component.list.binder.DefaultListAlbumItemViewBinder;
import com.nhn.android.music.view.component.list.binder.DefaultListArtistItemViewBinder;
import com.nhn.android.music.view.component.list.binder.DefaultListArtistRankItemViewBinder;
import com.nhn.android.music.view.component.list.binder.DefaultListChartItemViewBinder;
import com.nhn.android.music.view.component.list.binder.DefaultListTrackItemViewBinder;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

public class DefaultSimpleListAdapter<DATA, EVENT> extends HeaderFooterAdapter {

    /**
     * Sets the one view type that every data row reports.
     */
    private final DefaultSimpleListViewType viewType;
    /**
     * Passed untyped to the holder's listener. The type it must have depends on the binder behind
     * the holder.
     */
    private final EVENT eventListener;

    public DefaultSimpleListAdapter(final Context context, DefaultSimpleListViewType viewType, EVENT eventListener) {
        super(context);
        this.viewType = viewType;
        this.eventListener = eventListener;

        setHasHeader(true);
        setHasFooter(true);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseComponentViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder createLoadMoreViewHolder(ViewGroup parent, int viewType) {
        // The load-more slot always gets a blank View holder.
        return createEmptyHolder(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
        return createFooterHolder(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        return createHeaderHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        attachItemHolder((BaseComponentViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        detachItemHolder((BaseComponentViewHolder) holder);
    }

    @Override
    public int getDataItemViewType(int position) {
        // This id comes back as the viewType argument of createItemHolder, where findById turns it
        // into the enum constant again.
        return viewType.viewType;
    }

    public BaseComponentViewHolder createHeaderHolder(ViewGroup parent, int viewType) {
        return NoOpListener.create(getHeaderView());
    }

    public BaseComponentViewHolder createFooterHolder(ViewGroup parent, int viewType) {
        return NoOpListener.create(getFooterView());
    }

    public BaseComponentViewHolder createEmptyHolder(ViewGroup parent, int viewType) {
        return NoOpListener.create(new View(parent.getContext()));
    }

    public BaseComponentViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // An id that matches none of the five cases falls through to a blank holder below.
        switch (DefaultSimpleListViewType.findById(viewType)) {
            case CHART:         return DefaultListChartItemViewBinder.createViewHolder(parent);
            case TRACK:         return DefaultListTrackItemViewBinder.createViewHolder(parent);
            case ALBUM:         return DefaultListAlbumItemViewBinder.createViewHolder(parent);
            case ARTIST:        return DefaultListArtistItemViewBinder.createViewHolder(parent);
            case ARTIST_RANK:   return DefaultListArtistRankItemViewBinder.createRankViewHolder(parent);
        }

        return NoOpListener.create(new View(parent.getContext()));
    }

    public void bindItem(BaseComponentViewHolder h, int position) {
        // The holder's listener receives the event listener, the item and the position in three
        // calls, always in this order.
        com.nhn.android.music.view.component.binder.ItemListener listener = h.initListener();
        DATA item = (DATA) getItem(position);
        listener.onUnbind(eventListener, item, position);
        listener.onBindAt(eventListener, item, position);
        listener.onRecycle(eventListener, item, position);
    }

    public void attachItemHolder(BaseComponentViewHolder h) {
        // The base class callback runs before onAppear here, and likewise before onDisappear on
        // detach.
        super.onViewAttachedToWindow(h);
        h.onAppear();
    }

    public void detachItemHolder(BaseComponentViewHolder h) {
        super.onViewDetachedFromWindow(h);
        h.onDisappear();
    }

    @Override
    public boolean moveItem(int fromPosition, int toPosition) {
        // There is no mode check: any successful swap is kept and announced.
        if (swapItems(fromPosition, toPosition)) {
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }
        return false;
    }

    @Override
    public void removeItem(int position) {
        if (!isSwipeable()) return;
        // The item is removed by data position, but the removal is announced by adapter position,
        // which RecyclerView uses.
        DATA item = (DATA) removeItemAt(toDataPosition(position));
        // A null result means nothing was removed, so no change is announced.
        if (item != null) notifyItemRemoved(position);
    }

    @Override
    public void onDragFinished() {
        // do nothing
    }
}
