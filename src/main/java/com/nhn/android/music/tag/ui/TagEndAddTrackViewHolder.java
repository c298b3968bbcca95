/*
 * Holds the add button and its container for the end-of-list add row, and builds the binder that
 * drives them.
 */
package com.nhn.android.music.tag.ui;

import android.view.View;
import android.widget.ImageView;

import com.nhn.android.music.R;
import com.nhn.android.music.tag.ui.view.TagListView;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.ItemListener;

public class TagEndAddTrackViewHolder extends BaseComponentViewHolder<TagListView,Object> {
    public View addButtonHolder;
    public ImageView addButton;

    public TagEndAddTrackViewHolder(View view) {
        super(view);
        this.addButtonHolder = view.findViewById(R.id.add_track_button_holder);
        this.addButton = (ImageView) view.findViewById(R.id.add_track_button);
    }

    /**
     * Ignores the given listener and returns a binder bound to this holder.
     */
    @Override
    public ItemListener<TagListView, Object> createListener(ItemListener itemListener) {
        return new TagEndAddTrackViewBinder(TagEndAddTrackViewHolder.this);
    }
}
