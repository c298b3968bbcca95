/*
 * Adapter for popular DJ rows built on HeaderFooterAdapter, where only data rows are real: the
 * header, footer and load-more holder factories return null, and every data row has view type 0.
 * Each item is cast to an Entry, and that entry's user supplies the nickname, profile image URL
 * and badge type. The profile image loads through Glide as a stroked bitmap, using a divider
 * decoration built once in the constructor. Row clicks go to the shared TagEventListener's
 * onUserClick.
 */
package com.nhn.android.music.tag.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.glide.target.StrokedBitmapTarget;
import com.nhn.android.music.glide.transform.StrokedBitmap;
import com.nhn.android.music.tag.Entry;
import com.nhn.android.music.tag.TagUser;
import com.nhn.android.music.tag.TagUserBadgeType;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.DividerDecoration;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

import java.util.List;

class PopularDjAdapter extends HeaderFooterAdapter {

    private TagEventListener listener;
    private DividerDecoration dividerDecoration;
    final PopularDjContainerViewBinderNew container;

    PopularDjAdapter(PopularDjContainerViewBinderNew layout
        , Context context
        , TagEventListener listener
        , List dataList
                    ) {
        super(context, dataList);
        this.container = layout;
        this.listener = listener;
        // A one-pixel width and a translucent black color, set up once here, are reused by every
        // profile image load through dividerDecoration.
        int borderWidth = context.getResources().getDimensionPixelSize(R.dimen._1px);
        int borderColor = ContextCompat.getColor(context, R.color.black_opa07);
        this.dividerDecoration = new DividerDecoration(borderWidth, borderColor);
    }

    /**
     * Returns null, so no load-more holder is available from this adapter.
     */
    public PopularDjContainerViewBinderNew.SubPopularDjViewHolder loadMoreViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public PopularDjContainerViewBinderNew.SubPopularDjViewHolder footerViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public PopularDjContainerViewBinderNew.SubPopularDjViewHolder headerViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public PopularDjContainerViewBinderNew.SubPopularDjViewHolder createSubViewHolder(ViewGroup group, int viewType) {
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.popular_dj_item, group, false);
        return new PopularDjContainerViewBinderNew.SubPopularDjViewHolder(view);
    }

    public void bindSubViewHolder(PopularDjContainerViewBinderNew.SubPopularDjViewHolder holder, int adjPosition) {
        // Assumes the element at this position is an Entry that has a user; any other element type
        // fails the cast.
        final Entry entry = (Entry)getItem(adjPosition);

        final TagUser user = entry.getUser();

        final String originName = user.getNickname();

        // Load Profile Image

        MusicGlide.with(getContext()).as(StrokedBitmap.class).roundedOptions(
            this.dividerDecoration).load(user.getProfileImageUrl()).placeholder(R.drawable.tt_ic_hotdj_profile_none).into(
                new StrokedBitmapTarget(holder.profileImage)
                                                                                             );

        //Set User

        holder.itemView.setOnClickListener(v -> onItemClick(user, v));

        // The raw nickname is shown as is, and it also becomes the default accessibility text
        // below.
        holder.nickName.setText(originName);

        // The accessibility description stays the bare nickname unless the badge switch replaces
        // it.
        String itemContentDescription = originName;

        // resolveType maps the raw badge value to an enum; any value other than OFFICIAL or TAGDJ
        // falls to the default branch.
        TagUserBadgeType badgeType = TagUserBadgeType.resolveType(user.getBadgeType());

        switch (badgeType) {
            case OFFICIAL:
                holder.badgeImage.setImageResource(R.drawable.jamm_dj_official_user);
                break;
            case TAGDJ:
                holder.badgeImage.setImageResource(R.drawable.tt_icon_m_king);
                // Only TAGDJ users get a different description, built from the
                // desc_tmpl_popular_dj template with the nickname inserted.
                itemContentDescription = super.getContext().getString(R.string.desc_tmpl_popular_dj, originName);
                break;
            // Resource 0 clears the badge image, so a reused holder does not keep the previous
            // user's badge.
            default:
                holder.badgeImage.setImageResource(0);
        }

        // Applied after the switch, so the description reflects the final badge decision.
        AccessibilityDescriptions.setButtonDescription(holder.itemView, itemContentDescription);
    }

    /**
     * Every data row shares type 0, so any item holder can be reused for any entry.
     */
    @Override
    public int getDataItemViewType(int position) {
        return 0;
    }

    /**
     * Casts to the holder type made by createItemViewHolder, the only holder factory here that
     * returns a real holder.
     */
    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int adjPosition) {
        bindSubViewHolder((PopularDjContainerViewBinderNew.SubPopularDjViewHolder)holder, adjPosition);
    }

    @Override
    public RecyclerView.ViewHolder createLoadMoreViewHolder(ViewGroup parent, int viewType) {
        return loadMoreViewHolder(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createSubViewHolder(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
        return footerViewHolder(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        return headerViewHolder(parent, viewType);
    }

    private void onItemClick(TagUser tagUser, View view) {
        listener.onUserClick(tagUser);
    }

}
