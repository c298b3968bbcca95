package com.nhn.android.music.tag.ui.view;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.ItemListener;

/**
 * The item type is Object because the menu shows fixed buttons and reads no item data.
 */
public class TagCategoryMenuViewBinder$ViewHolder extends BaseComponentViewHolder<TagEventListener, Object> {

    /**
     * The footer ids map to newTag, popularTag, popularDj and myTag; the binder sets a listener on
     * each.
     */
    @BindView(R.id.tag_home_footer_new)
    public View newTag;

    @BindView(R.id.tag_home_footer_popular)
    public View popularTag;

    @BindView(R.id.tag_home_footer_dj)
    public View popularDj;

    @BindView(R.id.tag_home_footer_my)
    public View myTag;

    public TagCategoryMenuViewBinder$ViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public ItemListener<TagEventListener, Object> createListener(ItemListener binder) {
        // Every call returns a new binder tied to this holder.
        return new TagCategoryMenuViewBinder(this);
    }
}
