package com.nhn.android.music.tag.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nhn.android.music.R;
import com.nhn.android.music.like.LikeView;
import com.nhn.android.music.tag.Area;
import com.nhn.android.music.view.component.TagTextView;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.ItemListener;
import com.nhn.android.music.view.component.ratio.RatioImageView;

/**
 * Holds the views of one personalized tag item.
 */
public class TagPersonalizedItemViewBinder$ViewHolder extends
        BaseComponentViewHolder<TagEventListener, Area> {

    @BindView(R.id.tag_image)
    public ImageView tagImageView;

    @BindView(R.id.tag_title)
    public TagTextView tagTitleView;

    @BindView(R.id.tag_extra)
    public TextView tagExtraView;

    @BindView(R.id.like_view)
    public LikeView likeView;

    @BindView(R.id.dimmed)
    public RatioImageView dimmed;

    public TagPersonalizedItemViewBinder$ViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public ItemListener createListener(ItemListener parentListener) {
        return createItemBinder(parentListener);
    }

    /**
     * The parent listener is ignored; each call returns a new binder for this holder, and
     * createListener uses this method.
     */
    public AbstractItemListener<TagEventListener, Area> createItemBinder(
            ItemListener parentListener) {
        return new TagPersonalizedItemViewBinder(this);
    }
}
