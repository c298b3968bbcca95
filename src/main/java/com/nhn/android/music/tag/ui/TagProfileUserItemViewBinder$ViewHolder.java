package com.nhn.android.music.tag.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nhn.android.music.R;
import com.nhn.android.music.tag.TagUser;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.list.ItemListener;

/**
 * Views are bound by ButterKnife in the constructor. The fields are package-private and read
 * directly by the binder.
 */
public class TagProfileUserItemViewBinder$ViewHolder extends BaseComponentViewHolder<ItemListener, TagUser> {
    @BindView(R.id.profile_img) ImageView profileImage;
    @BindView(R.id.user_nickname) TextView userNickname;
    @BindView(R.id.badge_img) ImageView badgeImage;

    public TagProfileUserItemViewBinder$ViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * The argument is unused. Each call returns a new binder for this holder.
     */
    @Override
    public AbstractItemListener<ItemListener, TagUser> createListener(com.nhn.android.music.view.component.binder.ItemListener binder) {
        return new TagProfileUserItemViewBinder(this);
    }

}
