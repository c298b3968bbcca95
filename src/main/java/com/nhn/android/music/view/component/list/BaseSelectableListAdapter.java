/*
 * Wraps a header-and-footer RecyclerView adapter so that every holder is a
 * BaseComponentViewHolder, and sends each RecyclerView callback to a public hook that subclasses
 * can override. A data row is bound by getting the holder's listener from initListener and passing
 * it the adapter's ListItemListener, the item and the position. That ListItemListener also
 * controls editing. Moves need a selection mode other than NONE and long-press dragging. Removals
 * need swiping. Header and footer holders wrap the views that getHeaderView and getFooterView
 * return.
 */
package com.nhn.android.music.view.component.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.NoOpListener;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

public abstract class BaseSelectableListAdapter<T> extends HeaderFooterAdapter {
    /**
     * May be null. In that case initHeaderView and initFooterView both return false, so moveItem
     * always refuses.
     */
    private final ListItemListener listener;

    public BaseSelectableListAdapter(final Context context, ListItemListener listener) {
        super(context);
        this.listener = listener;

        // Both slots are turned on at construction, so positions that reach bindItem count the
        // header row.
        setHasHeader(true);
        setHasFooter(true);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        // The cast holds only while every holder factory below, including subclass overrides,
        // returns a BaseComponentViewHolder.
        bindItem((BaseComponentViewHolder) holder, position);
    }

    @Override
    public void onDragFinished() {
    }

    @Override
    public void onBindLoadMore(RecyclerView.ViewHolder holder, EmptyViewBuilder viewBuilder, int position) {
        onBindLoadMore((BaseComponentViewHolder) holder, viewBuilder, position);
    }

    @Override
    public RecyclerView.ViewHolder createLoadMoreViewHolder(ViewGroup parent, int viewType) {
        // The load-more slot and the data rows both default to a blank View holder. Subclasses
        // override createEmptyHolder to supply real rows.
        return createDefaultHolder(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createEmptyHolder(parent, viewType);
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
        // Every data row reports view type 1, so all rows share one holder type unless this is
        // overridden.
        return 1;
    }

    public BaseComponentViewHolder createHeaderHolder(ViewGroup parent, int viewType) {
        return NoOpListener.create(getHeaderView());
    }

    public BaseComponentViewHolder createFooterHolder(ViewGroup parent, int viewType) {
        return NoOpListener.create(getFooterView());
    }

    public BaseComponentViewHolder createDefaultHolder(ViewGroup parent, int viewType) {
        return NoOpListener.create(new View(parent.getContext()));
    }

    public BaseComponentViewHolder createEmptyHolder(ViewGroup parent, int viewType) {
        return NoOpListener.create(new View(parent.getContext()));
    }

    public void bindItem(BaseComponentViewHolder h, int position) {
        // need to mind length of header while bind item
        position = toAdapterPosition(position);
        com.nhn.android.music.view.component.binder.ItemListener listener = h.initListener();
        // From here on, the converted position is used both for getItem and for all three listener
        // calls.
        T item = (T) getItem(position);
        // These three calls run in this fixed order on every bind, each with the same listener,
        // item and position.
        listener.onUnbind(this.listener, item, position);
        listener.onBindAt(this.listener, item, position);
        listener.onRecycle(this.listener, item, position);
    }

    public void onBindLoadMore(BaseComponentViewHolder h, EmptyViewBuilder viewBuilder, int position) {
        // The base class binds the load-more row first, and only then does the holder's listener
        // receive the view builder.
        super.onBindLoadMore(h, viewBuilder, position);
        com.nhn.android.music.view.component.binder.ItemListener listener = h.initListener();
        listener.onBind(this.listener, viewBuilder);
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

    protected boolean initHeaderView() {
        // True only when a listener exists and its click mode is PLAY.
        return listener != null && listener.getClickMode() == ItemClickMode.PLAY;
    }

    protected boolean initFooterView() {
        // True only when a listener exists and its selection mode is not NONE.
        return listener != null && listener.getSelectionMode() != SelectionMode.NONE;
    }

    protected boolean isPlayAndSelection() {
        return initHeaderView() && initFooterView();
    }


    @Override
    public boolean moveItem(int fromPosition, int toPosition) {

        // The move is refused without touching the data unless selection is active and long-press
        // dragging is on.
        if (!initFooterView() || !isLongPressDraggable()) return false;

        if (swapItems(fromPosition, toPosition)) {
            // The change is announced only after the swap succeeds, so the views never get ahead
            // of the data.
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        return false;
    }

    @Override
    public void removeItem(int position) {
        if (!isSwipeable()) return;
        // The data list is indexed by data position, while notifyItemRemoved takes the adapter
        // position that RecyclerView sees, header included.
        T item = (T) removeItemAt(toDataPosition(position));
        // A null result means nothing was removed, so no change is announced.
        if (item != null) notifyItemRemoved(position);
    }
}
