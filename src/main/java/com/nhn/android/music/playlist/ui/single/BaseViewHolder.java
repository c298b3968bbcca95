/*
 * Abstract view holder built on SimpleComponentHolder that also exposes a typed holder view
 * through ComponentHolder. Its createListener ignores its argument and returns null unless a
 * subclass overrides it.
 */
package com.nhn.android.music.playlist.ui.single;

import android.view.View;

import com.nhn.android.music.view.component.binder.ItemListener;
import com.nhn.android.music.view.component.binder.SimpleComponentHolder;

public abstract class BaseViewHolder<V, E, T> extends SimpleComponentHolder<E, T> implements ComponentHolder<V, E, T> {

    public BaseViewHolder(View view) {
        super(view);
    }

    @Override
    public ItemListener<E, T> createListener(ItemListener l) {
        return null;
    }
}
