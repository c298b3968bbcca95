/*
 * View holder for the empty personalized row; its listener is always a
 * TagPersonalizedEmptyViewBinder wrapping this holder.
 */
package com.nhn.android.music.tag.ui.view;

import android.view.View;

import com.nhn.android.music.tag.Area;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.ItemListener;

public class TagPersonalizedEmptyViewHolder extends BaseComponentViewHolder<TagEventListener, Area> {

    public TagPersonalizedEmptyViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public AbstractItemListener<TagEventListener, Area> createListener(ItemListener item) {
        // The item argument is ignored, and each call builds a new binder around this holder.
        return new TagPersonalizedEmptyViewBinder(this);
    }
}
