/*
 * Fills one popular-user row. It loads the profile picture as a rounded, stroked bitmap with a
 * placeholder, picks a badge icon from the user's badge type, and shows the 1-based rank, the
 * nickname and the formatted created-tag count. It also wires the row click to the page listener.
 * The image request builder and the border decoration are built once in the constructor and reused
 * for every bind. onStart creates the like presenter that onBindAt later feeds, so onStart must
 * run before the first bind.
 */
package com.nhn.android.music.tag.ui;

import android.content.res.Resources;
import android.view.View;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.GlideRequests;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.glide.target.StrokedBitmapTarget;
import com.nhn.android.music.glide.transform.StrokedBitmap;
import com.nhn.android.music.like.LikePresenter;
import com.nhn.android.music.like.LikeViewController;
import com.nhn.android.music.tag.TagUser;
import com.nhn.android.music.tag.TagUserBadgeType;
import com.nhn.android.music.tag.ui.view.TagPageListener;
import com.nhn.android.music.utils.CountFormatter;
import com.nhn.android.music.utils.DividerDecoration;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.component.binder.AbstractItemListener;

class PopularUserViewBinder extends AbstractItemListener<TagPageListener, TagUser> {

    private final PopularUserViewHolder holder;
    /**
     * Created in onStart and dereferenced in onBindAt, so binding before onStart throws a
     * NullPointerException.
     */
    private LikeViewController likeHelper;
    private GlideRequests glideRequest;
    private DividerDecoration borderTransform;

    public PopularUserViewBinder(PopularUserViewHolder holder) {
        this.holder = holder;

        Resources r = this.holder.getView().getResources();
        // The border width and color come from resources and are handed to the rounded image
        // options on every load.
        int borderSize = r.getDimensionPixelSize(R.dimen._1px);
        int borderColor = r.getColor(R.color.black_opa10);
        // Built against the application context rather than this row's context.
        this.glideRequest = MusicGlide.with(ResourceUtils.getAppContext());
        this.borderTransform = new DividerDecoration(borderSize, borderColor);
    }

    @Override
    public void onStart() {
        likeHelper = new LikePresenter(holder.likeView);
        // Starts disabled, matching the holder, which also disables the like view when the row is
        // created.
        likeHelper.setEnabled(false);
    }

    @Override
    public void onBindAt(TagPageListener listener, TagUser item, int position) {
        glideRequest.createBuilder(StrokedBitmap.class).roundedOptions(borderTransform)
                .load(item.getProfileImageUrl())
                .placeholder(R.drawable.tt_ic_hotdj_profile_none)
                .into(new StrokedBitmapTarget(holder.profileImage));

        TagUserBadgeType badgeType = TagUserBadgeType.resolveType(item.getBadgeType());
        // OFFICIAL and MUSICNS share one icon. Any other resolved type clears the background with
        // resource 0, so a recycled row drops its old badge.
        switch (badgeType) {
            case OFFICIAL:
            case MUSICNS:
                holder.badgeImage.setBackgroundResource(R.drawable.jamm_dj_official_user);
                break;
            case TAGDJ:
                holder.badgeImage.setBackgroundResource(R.drawable.tt_icon_m_king);
                break;
            default:
                holder.badgeImage.setBackgroundResource(0);
                break;
        }

        holder.indexText.setVisibility(View.VISIBLE);
        // Positions 0 to 2, the top three ranks, are drawn selected. For example, position 2 shows
        // "3" selected and position 3 shows "4" unselected.
        holder.indexText.setSelected(position < 3);
        holder.indexText.setText(String.valueOf(position + 1));
        holder.nicknameText.setText(item.getNickname());
        holder.trackCount.setText(CountFormatter.formatCount(item.getCreatedTagCount()));

        // A fresh click listener is set on each bind, so a recycled row opens the user it
        // currently shows.
        holder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUserClick(item);
                }
            }
        });

        // The like state is looked up through the listener by the user's like id, so this line
        // needs a non-null listener.
        likeHelper.setLikeInfo(listener.getLikeInfo(item.getLikeId()));
        // Accessibility services read the nickname for the whole row.
        holder.getView().setContentDescription(item.getNickname());
    }
}
