package com.nhn.android.music.tag.ui.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nhn.android.music.R;

/**
 * Holder for one DJ cell inside the horizontal list.
 */
public class PopularDjContainerViewBinderNew$SubPopularDjViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.popular_dj_image)
    ImageView profileImage;

    @BindView(R.id.popular_dj_nickname)
    TextView nickName;

    @BindView(R.id.badge_img)
    ImageView badgeImage;

    PopularDjContainerViewBinderNew$SubPopularDjViewHolder(View itemView) {
        super(itemView);
        // The item layout must contain all three bound ids.
        ButterKnife.bind(this, itemView);
    }
}
