/*
 * Base of playlist rows bound to a PlayListView, with an untyped holder view. Each base-class hook
 * forwards to an abstract method: onBindView to initView, createListener to createDataBinder and
 * getHolderView to getViewObject. A subclass therefore supplies only the row setup, the binder and
 * the view object.
 */
package com.nhn.android.music.playlist.ui.single;

import android.view.View;

import com.nhn.android.music.playlist.PlayListItemHolder;
import com.nhn.android.music.playlist.ui.multiple.PlayListView;
import com.nhn.android.music.view.component.binder.ItemListener;

/**
 * Recycler row of a playlist: the subclass wraps the row view in initView (called while the holder
 * is built) and creates the data binder of the row.
 */
public abstract class BasePlayListViewHolder
        extends AbsSimpleViewHolder<Object, PlayListView<PlayListItemHolder>, PlayListItemHolder> {

    public BasePlayListViewHolder(View view) {
        super(view);
    }

    @Override
    protected void onBindView(View itemView) {
        initView(itemView);
    }

    protected abstract void initView(View view);

    @Override
    public ItemListener<PlayListView<PlayListItemHolder>, PlayListItemHolder> createListener(ItemListener listener) {
        return createDataBinder(listener);
    }

    public abstract ItemListener<PlayListView<PlayListItemHolder>, PlayListItemHolder> createDataBinder(ItemListener listener);

    @Override
    public Object getHolderView() {
        return getViewObject();
    }

    /**
     * Whatever this returns is what getHolderView gives callers, typed only as Object.
     */
    public abstract Object getViewObject();
}
