/*
 * Abstract view holder built on BaseComponentViewHolder that also exposes a typed holder view
 * through ComponentHolder. Its createListener ignores the given listener and returns null, so
 * there is no item listener unless a subclass overrides it.
 */
package com.nhn.android.music.playlist.ui.single;

import android.view.View;

import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.ItemListener;

public abstract class AbsSimpleViewHolder<V, E, T> extends BaseComponentViewHolder<E, T> implements ComponentHolder<V, E, T> {

    public AbsSimpleViewHolder(View view) {
        super(view);
    }

    @Override
    public ItemListener<E, T> createListener(ItemListener l) {
        return null;
    }
}
