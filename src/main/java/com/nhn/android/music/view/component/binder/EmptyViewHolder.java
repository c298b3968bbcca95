/*
 * Holder for an EmptyViewContainer row whose listener is an EmptyViewListener that points back to
 * this holder, so binding an EmptyViewBuilder updates this holder's container.
 */
package com.nhn.android.music.view.component.binder;

import android.view.View;

import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.EmptyViewContainer;

public class EmptyViewHolder extends BaseComponentViewHolder<ListItem, EmptyViewBuilder> {

    EmptyViewContainer container;

    @Override
    public ItemListener createListener(ItemListener listener) {
        return createEmptyViewListener(listener);
    }

    public EmptyViewHolder(View itemView) {
        super(itemView);
        // itemView must be an EmptyViewContainer, or this cast throws ClassCastException.
        this.container = (EmptyViewContainer) itemView;
    }

    public AbstractItemListener<ListItem, EmptyViewBuilder> createEmptyViewListener(ItemListener listener) {
        // The listener argument is ignored, and a fresh EmptyViewListener is tied to this holder.
        return new EmptyViewListener(this);
    }

}
