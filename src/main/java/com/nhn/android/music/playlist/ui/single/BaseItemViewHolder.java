/*
 * Base of playlist rows whose data binder works with a MultipleSelector and whose holder view is a
 * PlayListItemView. The base class's hooks become abstract methods: onBindView hands the row view
 * to initItemView, and createListener hands the listener to createDataBinder. So getDataBinder
 * returns the binder that initListener builds through that chain.
 */
package com.nhn.android.music.playlist.ui.single;

import android.view.View;

import com.nhn.android.music.playlist.PlayListItemHolder;
import com.nhn.android.music.playlist.ui.PlayListItemDataBinder;
import com.nhn.android.music.playlist.ui.multiple.MultipleSelector;
import com.nhn.android.music.view.component.binder.ItemListener;

/**
 * Recycler row of a playlist driven by a MultipleSelector: the subclass wraps the row view in
 * initItemView (called while the holder is built), returns it from getHolderView and creates the
 * data binder that getDataBinder hands out.
 */
public abstract class BaseItemViewHolder extends AbsSimpleViewHolder<PlayListItemDataBinder.PlayListItemView,
        MultipleSelector<PlayListItemHolder>, PlayListItemHolder> {

    public BaseItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void onBindView(View itemView) {
        initItemView(itemView);
    }

    protected abstract void initItemView(View itemView);

    @Override
    public ItemListener<MultipleSelector<PlayListItemHolder>, PlayListItemHolder> createListener(ItemListener listener) {
        return createDataBinder(listener);
    }

    /**
     * Receives the listener that the base class passes to createListener; what the binder does
     * with it is up to the subclass.
     */
    public abstract ItemListener<MultipleSelector<PlayListItemHolder>, PlayListItemHolder> createDataBinder(ItemListener listener);

    /**
     * The binder, started on first use.
     */
    public ItemListener<MultipleSelector<PlayListItemHolder>, PlayListItemHolder> getDataBinder() {
        return initListener();
    }
}
