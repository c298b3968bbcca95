package com.nhn.android.music.tag.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nhn.android.music.R;
import com.nhn.android.music.tag.Tag;
import com.nhn.android.music.view.component.DrawableMultiLineTextView;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.list.ItemListener;

/**
 * Views are bound by ButterKnife in the constructor. Each id must exist in
 * tag_profile_listitem_tag_item with a matching type.
 */
public class TagProfileTagItemViewBinder$ViewHolder extends BaseComponentViewHolder<ItemListener, Tag> {
    @BindView(R.id.thumbnail_image) public ImageView tagImage;
    @BindView(R.id.tag_name) public DrawableMultiLineTextView drawableTextView;
    @BindView(R.id.tag_share_image) public ImageView tagShareImage;
    @BindView(R.id.tag_track_count) public TextView trackCount;
    @BindView(R.id.tag_play_btn) public ImageView playBtn;

    public TagProfileTagItemViewBinder$ViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * The passed binder is ignored. Every call returns a fresh binder tied to this holder.
     */
    @Override
    public AbstractItemListener<ItemListener, Tag> createListener(com.nhn.android.music.view.component.binder.ItemListener binder) {
        return new TagProfileTagItemViewBinder(this);
    }

}
