/*
 * Row holder for a tag track that can be edited; its listener factory always yields a
 * TagEndTrackViewBinder for this holder.
 */
package com.nhn.android.music.tag.ui;

import android.view.View;

import com.nhn.android.music.tag.TagContent;
import com.nhn.android.music.tag.ui.view.TagListView;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.ItemListener;

public class TagEndTrackViewHolder extends TagEndUnmodifiableTrackViewBinder.ViewHolder {
    /**
     * Delegates to createBinder, so both factory paths give the same binder and the given listener
     * is not used.
     */
    @Override
    public ItemListener createListener(ItemListener itemListener) {
        return createBinder(itemListener);
    }


    public TagEndTrackViewHolder(View view) {
        super(view);
    }

    @Override
    public AbstractItemListener<TagListView,TagContent> createBinder(ItemListener<TagListView, TagContent> itemListener) {
        return new TagEndTrackViewBinder(TagEndTrackViewHolder.this);
    }

}
