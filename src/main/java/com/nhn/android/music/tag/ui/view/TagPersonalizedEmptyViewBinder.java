/*
 * Binder for the empty placeholder row of the personalized tag list; it inflates the empty-row
 * layout and binds nothing, because the row carries no data.
 */
package com.nhn.android.music.tag.ui.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.tag.Area;
import com.nhn.android.music.view.component.binder.AbstractItemListener;

public class TagPersonalizedEmptyViewBinder extends AbstractItemListener<TagEventListener, Area> {

    protected final TagPersonalizedEmptyViewHolder viewHolder;

    public static TagPersonalizedEmptyViewHolder createViewHolder(ViewGroup parent) {
        // Inflated with attachToRoot false, so the parent only supplies layout parameters and the
        // list attaches the view itself.
        return new TagPersonalizedEmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_tag_personalized_empty, parent, false));
    }

    public TagPersonalizedEmptyViewBinder(TagPersonalizedEmptyViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onBindAt(TagEventListener listener, Area area, int position) {
    }
}
