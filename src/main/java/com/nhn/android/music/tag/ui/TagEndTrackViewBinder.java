/*
 * Extends the unmodifiable track binder with registrant details. These are a rounded profile
 * image, elapsed time since registration, and a badge. initialize must run before any bind,
 * because it builds the rounded background used when loading the profile image. The user area is
 * hidden in edit mode and in POPULAR sort. A tap on the profile image hands the registrant to the
 * list view.
 */
package com.nhn.android.music.tag.ui;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.target.StrokedBitmapTarget;
import com.nhn.android.music.glide.transform.StrokedBitmap;
import com.nhn.android.music.tag.TagContent;
import com.nhn.android.music.tag.TagEndSortType;
import com.nhn.android.music.tag.TagUser;
import com.nhn.android.music.tag.TagUserBadgeType;
import com.nhn.android.music.tag.ui.view.TagListView;
import com.nhn.android.music.utils.DividerDecoration;
import com.nhn.android.music.utils.ElapsedTimeUtils;
import com.nhn.android.music.utils.ViewUtils;

public class TagEndTrackViewBinder extends TagEndUnmodifiableTrackViewBinder {
    /**
     * Built in initialize and used by every later bindContent call.
     */
    private DividerDecoration roundedBackground;
    /**
     * Kept with its concrete type to reach the user-related views the parent binder does not
     * expose.
     */
    private TagEndTrackViewHolder holder;

    public TagEndTrackViewBinder(TagEndTrackViewHolder holder) {
        super(holder);
        this.holder = holder;
    }

    @Override
    public void initialize() {
        super.initialize();

        int backgroundColor = ContextCompat.getColor(getContext(), R.color.black_opa10);
        // Built once per binder from the black_opa10 color, rather than once per row.
        roundedBackground = new DividerDecoration(1, backgroundColor);
    }

    @Override
    public void bindItem(TagListView tagListView, TagContent content, int position) {
        super.bindItem(tagListView, content, position);

        // The user area is visible only outside edit mode and when the sort is not POPULAR.
        ViewUtils.setVisible(holder.userContainer,
                !isEditMode(tagListView) && TagEndSortType.POPULAR != tagListView.getSortType());
    }

    @Override
    protected void bindContent(TagListView tagListView, TagContent content) {
        super.bindContent(tagListView, content);

        TagUser user = content.getRegistrant();
        // Turns the raw badge value of the registrant into a type so the check below can compare
        // it.
        TagUserBadgeType badgeType = TagUserBadgeType.resolveType(user.getBadgeType());
        getGlide().as(StrokedBitmap.class)
                .roundedOptions(roundedBackground)
                .load(user.getProfileImageUrl())
                .placeholder(R.drawable.tt_ic_tagend_profile_none)
                .into(new StrokedBitmapTarget(holder.profileImage));

        String elapsedTimeText = ElapsedTimeUtils.getElapsedTimeText(getContext(), content.getRegistDate());
        holder.elapsedTime.setText(elapsedTimeText);
        // Hides the label when no elapsed-time text can be produced.
        ViewUtils.setVisible(holder.elapsedTime, !TextUtils.isEmpty(elapsedTimeText));

        // Only the TAGDJ badge type is shown; the drawable is set on every bind regardless.
        ViewUtils.setVisible(holder.badgeImage, badgeType == TagUserBadgeType.TAGDJ);
        holder.badgeImage.setBackgroundResource(R.drawable.tt_icon_s_king);
        // The lambda captures the registrant of this bind, so a recycled row reports its current
        // user.
        holder.profileImage.setOnClickListener(view -> onProfileClicked(tagListView, user, view));

    }

    private static void onProfileClicked(TagListView tagListView, TagUser user, View view) {
        tagListView.onUserSelected(user);
    }

}
