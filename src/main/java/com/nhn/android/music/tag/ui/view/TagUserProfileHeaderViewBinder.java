/*
 * Binds one tag user's profile to a scrollable header: picture, badge, nickname or grade title,
 * counts, points and a like control. A ViewHolder looks up the header's child views, and its
 * createListener builds one binder for that holder. onStart hides the content by alpha and
 * attaches the like presenter. onBind fills the views and fades the content in, and onStop forgets
 * the user. currentUser is read by the binding steps, by the like rules and by the nickname
 * refresh posted after a size change. An item flagged as stored updates only the picture; a later
 * non-stored item completes the binding.
 */
package com.nhn.android.music.tag.ui.view;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.glide.target.StrokedBitmapTarget;
import com.nhn.android.music.glide.transform.StrokedBitmap;
import com.nhn.android.music.like.LikeActionType;
import com.nhn.android.music.like.LikeKeys;
import com.nhn.android.music.like.LikePresenter;
import com.nhn.android.music.like.LikeViewController;
import com.nhn.android.music.like.data.LikeInfo;
import com.nhn.android.music.tag.TagUser;
import com.nhn.android.music.tag.TagUserBadgeType;
import com.nhn.android.music.tag.TagUserGradeType;
import com.nhn.android.music.utils.DividerDecoration;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.view.component.CustomTextView;
import com.nhn.android.music.view.component.ScrollableHeaderView;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.ItemListener;
import com.nhn.android.music.view.component.binder.ScrollableHeaderListener;

/**
 * Listener for the profile header; it holds the view holder and the user last bound to it.
 */
public class TagUserProfileHeaderViewBinder extends ScrollableHeaderListener<TagViewMarker,
        TagUser> {

    protected final ViewHolder viewHolder;
    protected LikeViewController likeListener;
    protected Resources resources;
    /**
     * Null before the first bind and after onStop; while null, likes are refused and the posted
     * nickname refresh does nothing.
     */
    TagUser currentUser;

    public TagUserProfileHeaderViewBinder(final ViewHolder viewHolder) {
        super();

        this.viewHolder = viewHolder;
        this.resources = viewHolder.itemView.getResources();

        // Like presenter with profile rules layered over the base like behaviour.
        likeListener = new LikePresenter() {
            @Override
            protected void applyLikeState(LikeInfo likeInfo, boolean isLike) {
                super.applyLikeState(likeInfo, isLike);
                // After the base state is applied, one click event is sent, its code picked by the
                // isLike flag.
                String elementCode = isLike ? "prf.unlike" : "prf.like";
                NClickSender.getInstance().requestClick(elementCode);
            }

            @Override
            protected boolean checkLikeAllowed(LikeInfo likeInfo, boolean isLike) {
                // The base check runs first, so whatever it does still happens even when this
                // override then refuses.
                boolean available = super.checkLikeAllowed(likeInfo, isLike);

                if (currentUser == null) {
                    return false;
                }

                // A user can't like their own profile; the refusal is shown as a toast.
                if (isMyProfile(currentUser)) {
                    ToastUtils.showResToast(R.string.tag_profile_can_not_like_yourself);
                    return false;
                }

                return available;
            }

            @Override
            protected void updateLikeState(LikeInfo likeInfo, boolean isLike) {
                super.updateLikeState(likeInfo, isLike);

                // On the user's own profile the like control stays selected whatever state the
                // base class applied.
                if (currentUser != null && isMyProfile(currentUser)) {
                    setSelected(true);
                }
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();

        // Visible but fully transparent, so layout can measure the container (ellipsizeNickname
        // needs its width) while nothing shows until onBind fades it in.
        viewHolder.mContentContainer.setVisibility(View.VISIBLE);
        ViewCompat.setAlpha(viewHolder.mContentContainer, 0.0f);

        this.likeListener.bindView(viewHolder.itemView);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Clearing the user turns later nickname refreshes and like checks into no-ops.
        currentUser = null;
    }

    @Override
    public void onSizeChanged(int w, int h) {
        super.onSizeChanged(w, h);

        if (this.viewHolder == null || viewHolder.getView() == null) {
            return;
        }

        // Posted so it runs after the layout pass, when the measured width matches the new size;
        // before that, ellipsizeNickname returns the untruncated text.
        viewHolder.getView().post(
                () -> refreshNickname()
        );
    }

    private void refreshNickname() {
        if (currentUser == null) {
            return;
        }

        // Stored items return from onBind before the nickname is bound, so only a non-stored user
        // is rebound here.
        if (!currentUser.isStored()) {
            bindNickname(currentUser);
        }
    }

    @Override
    public void onBindAt(TagViewMarker viewMarker, TagUser item, int position) {
        onBind(viewMarker, item);
    }

    /**
     * Decides whether the picture and badge views need rebinding; only image URL, badge type and
     * grade are compared, because nickname, counts and points are rebound on every call anyway.
     */
    private boolean hasChanged(TagUser item) {

        if (item.isStored() || currentUser == null) {
            return true;
        }

        if (!TextUtils.equals(currentUser.getProfileImageUrl(), item.getProfileImageUrl())) {
            return true;
        }

        if (!TextUtils.equals(currentUser.getBadgeType(), item.getBadgeType())) {
            return true;
        }

        if (!TextUtils.equals(currentUser.getGrade(), item.getGrade())) {
            return true;
        }

        return false;
    }

    @Override
    public void onBind(TagViewMarker viewMarker, TagUser item) {

        // Stored before the comparison; hasChanged returns true for stored items regardless, so
        // the picture is always redrawn for them.
        if (item.isStored()) {
            currentUser = item;
        }

        if (hasChanged(item)) {

            boolean isMyProfile = isMyProfile(item);

            // The separate badge icon is shown only for other users.
            ViewUtils.setVisible(viewHolder.badgeImage, !isMyProfile);

            if (isMyProfile) {
                // No photo is loaded for the own profile; the picture view gets the badge drawable
                // as its background instead.
                setBadgeBackground(viewHolder.userProfileImage, item);
            } else if (TextUtils.isEmpty(item.getProfileImageUrl())) {
                showDefaultProfileImage();
            } else {
                loadProfileImage(item.getProfileImageUrl());
            }

            if (item.isStored()) {
                // A stored item stops here: nickname, badge info, fade-in and like label wait for
                // a non-stored item.
                return;
            }
        }

        // Reached by every non-stored item, even one where hasChanged is false, so the text views
        // always follow the newest data.
        currentUser = item;

        setBadgeBackground(viewHolder.badgeImage, item);

        bindNickname(item);
        bindBadgeInfo(item);

        // 100 ms fade from the zero alpha set in onStart; rebinding animates toward the same value
        // of 1.
        final ViewPropertyAnimatorCompat animator = ViewCompat.animate(viewHolder.mContentContainer);
        animator.setDuration(100);
        animator.alpha(1.0f);
        animator.start();

        // The like label is looked up by a key made from the action type and this user's id.
        likeListener.updateLabel(LikeKeys.makeKey(LikeActionType.TagUser, item.getUserId()));
    }

    private void bindBadgeInfo(TagUser item) {

        // OFFICIAL leaves officialText's current text as it is; MUSICNS clears the text and puts
        // an icon at its start.
        if (TagUserBadgeType.resolveType(item.getBadgeType()) == TagUserBadgeType.OFFICIAL) {

            viewHolder.userInfoView.setVisibility(View.GONE);
            viewHolder.officialText.setVisibility(View.VISIBLE);

            return;
        } else if (TagUserBadgeType.resolveType(item.getBadgeType()) == TagUserBadgeType.MUSICNS) {

            viewHolder.userInfoView.setVisibility(View.GONE);

            viewHolder.officialText.setVisibility(View.VISIBLE);
            viewHolder.officialText.setText("");
            viewHolder.officialText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.jamm_icon_musicns, 0, 0, 0);

            return;
        }

        final boolean isMyProfile = isMyProfile(item);
        // Tag and track labels and the divider appear only on the user's own profile.
        ViewUtils.setVisible(viewHolder.tagText, isMyProfile);
        ViewUtils.setVisible(viewHolder.trackText, isMyProfile);
        ViewUtils.setVisible(viewHolder.splitView, isMyProfile);

        if (isMyProfile(item)) {
            // The leading space separates the number from its label, so a count of 12 is set as "
            // 12".
            viewHolder.userTagCount.setText(" " + item.getCreatedTagCount());
            viewHolder.userTrackCount.setText(" " + item.getTaggingContentCount());
        } else {

            // For other users the count view shows a title instead of a number: the tag DJ text,
            // or the grade's description.
            if (TagUserBadgeType.resolveType(item.getBadgeType()) == TagUserBadgeType.TAGDJ) {
                viewHolder.userTagCount.setText(R.string.tag_badge_tag_dj);
            } else {
                TagUserGradeType gradeType = TagUserGradeType.resolveType(item.getGrade());
                viewHolder.userTagCount.setText(gradeType.getDescResId());
            }
        }

        // Reached only for badges other than OFFICIAL and MUSICNS, which return above with the
        // info row hidden.
        viewHolder.userInfoView.setVisibility(View.VISIBLE);
        viewHolder.officialText.setVisibility(View.GONE);

        viewHolder.userPoint.setText(" " + item.getTagPoint());
    }

    private void bindNickname(TagUser item) {
        // nickname의 길이 최대한 설정
        RelativeLayout.LayoutParams userNicknameLayoutParams = (RelativeLayout.LayoutParams)
                viewHolder.userNickname.getLayoutParams();
        // Width is reset to WRAP_CONTENT on each bind so a width left by an earlier layout does
        // not clip the new text.
        userNicknameLayoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        viewHolder.userNickname.setLayoutParams(userNicknameLayoutParams);
        viewHolder.userProfileConfig.setVisibility(View.GONE);

        // The own profile shows a badge or grade title in the nickname view instead of the
        // nickname itself.
        if (this.isMyProfile(item)) {

            if (TagUserBadgeType.resolveType(item.getBadgeType()) == TagUserBadgeType.TAGDJ) {
                viewHolder.userNickname.setText(R.string.tag_badge_tag_dj);
            } else if (TagUserBadgeType.resolveType(item.getBadgeType()) == TagUserBadgeType.MUSICNS) {
                viewHolder.userNickname.setText(R.string.tag_badge_tag_musician);
            } else {
                TagUserGradeType gradeType = TagUserGradeType.resolveType(item.getGrade());
                viewHolder.userNickname.setText(gradeType.getDescResId());
            }

            viewHolder.userBadgeLevel.setVisibility(View.VISIBLE);

        } else {
            viewHolder.userBadgeLevel.setVisibility(View.GONE);
            // Other users' nicknames are truncated to fit the measured header width.
            viewHolder.userNickname.setText(this.ellipsizeNickname(item.getNickname()));
        }
    }

    final boolean isMyProfile(TagUser item) {
        // Compares against the logged-in id; TextUtils.equals tolerates null ids without throwing.
        return TextUtils.equals(item.getUserId(), LogInHelper.getInstance().getLoginId());
    }

    private CharSequence ellipsizeNickname(String nickname) {

        // Before the first measure the width is 0, so the nickname is returned whole and refreshed
        // later from onSizeChanged.
        if (TextUtils.isEmpty(nickname) || viewHolder.mContentContainer.getMeasuredWidth() <= 0) {
            return nickname;
        }

        float availableTextRatio = 0.8f;
        // The left padding is counted for both sides, then 80% of the rest is used; a 1000 px
        // container with 40 px padding gives (1000 - 80) * 0.8 = 736 px.
        final float availableTextWidth = (viewHolder.mContentContainer.getMeasuredWidth() - viewHolder.mContentContainer.getPaddingLeft() * 2) * availableTextRatio;

        // Measured with the nickname view's own paint and cut at the end with an ellipsis when
        // wider than the limit.
        final CharSequence nicknameText = TextUtils.ellipsize(nickname,
                viewHolder.userNickname.getPaint(),
                availableTextWidth,
                TextUtils.TruncateAt.END);

        return nicknameText;
    }

    /**
     * Picks a badge drawable from badge type first, then grade, and sets it as the given view's
     * background; used for both the badge icon and the own-profile picture.
     */
    private void setBadgeBackground(View badgeImageView, TagUser item) {

        TagUserBadgeType badgeType = TagUserBadgeType.resolveType(item.getBadgeType());
        if(badgeType == TagUserBadgeType.OFFICIAL || badgeType == TagUserBadgeType.MUSICNS) {
            badgeImageView.setBackgroundResource(R.drawable.tt_profile_ic_formal);
            return;
        }

        if (badgeType == TagUserBadgeType.TAGDJ) {
            badgeImageView.setBackgroundResource(R.drawable.tt_profile_ic_musicking);
            return;
        }

        // 0 marks that no grade case matched.
        int badgeResId = 0;
        TagUserGradeType gradeType = TagUserGradeType.resolveType(item.getGrade());

        switch (gradeType) {
            case LISTENER:
                badgeResId = R.drawable.tt_profile_pop_ic_listener_s;
                break;
            case BASIC:
                badgeResId = R.drawable.tt_profile_pop_ic_dj_s;
                break;
            case MASTER:
                badgeResId = R.drawable.tt_profile_pop_ic_pro_s;
                break;
            case STAR:
                badgeResId = R.drawable.tt_profile_pop_ic_star_s;
                break;
            case SUPERSTAR:
                badgeResId = R.drawable.tt_profile_pop_ic_superstar_s;
                break;
        }

        // other grades leave the current background untouched
        if (badgeResId != 0) {
            badgeImageView.setBackgroundResource(badgeResId);
        }
    }

    protected void showDefaultProfileImage() {
        // The null check skips the call when the holder's fields have been cleared.
        if (viewHolder.userProfileImage != null) {
            viewHolder.userProfileImage.setImageResource(R.drawable.tt_profile_none_93x93);
            viewHolder.userProfileImage.setVisibility(View.VISIBLE);
        }
    }

    protected void loadProfileImage(String profileImageUrl) {
        // Stroke width and colour come from resources and decorate the rounded bitmap with an
        // outline.
        int stroke = ResourceUtils.getDimensionPixelSize(R.dimen.artist_profile_stroke_width);
        int strokeColor = ResourceUtils.getColor(R.color.black_opa07);

        DividerDecoration dividerDecoration = new DividerDecoration(stroke, strokeColor);

        // Loaded with the application context; the default avatar is shown while loading and again
        // if the load fails.
        MusicGlide.with(ResourceUtils.getAppContext())
                .as(StrokedBitmap.class)
                .roundedOptions(dividerDecoration)
                .load(profileImageUrl)
                .placeholder(R.drawable.tt_profile_none_93x93)
                .error(R.drawable.tt_profile_none_93x93)
                .into(new StrokedBitmapTarget(viewHolder.userProfileImage));
    }

    /**
     * Factory that ties a holder to a ScrollableHeaderView, which getHeaderView relies on when it
     * casts.
     */
    public static ViewHolder createViewHolder(ScrollableHeaderView headerView) {
        return new ViewHolder(headerView);
    }

    public static class ViewHolder extends BaseComponentViewHolder<TagViewMarker, TagUser> {

        @BindView(R.id.scrollable_content_container)
        public ViewGroup mContentContainer;

        @BindView(R.id.tag_user_profile_img)
        public ImageView userProfileImage;

        @BindView(R.id.tag_user_profile_config)
        public ImageView userProfileConfig;

        @BindView(R.id.tag_user_nickname)
        public CustomTextView userNickname;

        @BindView(R.id.badge_img)
        public ImageView badgeImage;

        @BindView(R.id.tag_user_level_info)
        public View userInfoView;

        @BindView(R.id.tag_user_points)
        public TextView userPoint;

        @BindView(R.id.tag_user_level)
        public TextView userBadgeLevel;

        @BindView(R.id.tag_user_count)
        public TextView userTagCount;

        @BindView(R.id.tag_user_track)
        public TextView userTrackCount;

        @BindView(R.id.official_text)
        public TextView officialText;

        @BindView(R.id.track)
        public TextView trackText;

        @BindView(R.id.tag)
        public TextView tagText;

        @BindView(R.id.split)
        public View splitView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView's children.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public ItemListener<TagViewMarker, TagUser> createListener(
                ItemListener parentListener) {
            // parentListener is not used; each call creates a new binder around this holder.
            return new TagUserProfileHeaderViewBinder(this);
        }
    }

    @Override
    public ScrollableHeaderView getHeaderView() {
        // The cast succeeds for holders built through createViewHolder, whose itemView is a
        // ScrollableHeaderView.
        return (ScrollableHeaderView) viewHolder.getView();
    }

    /**
     * Unbinder that fills the holder's view fields by id and clears them again on unbind.
     */
    public static class ViewHolder_ViewBinding implements Unbinder {
      private TagUserProfileHeaderViewBinder.ViewHolder viewHolder;

      @UiThread
      public ViewHolder_ViewBinding(TagUserProfileHeaderViewBinder.ViewHolder viewHolder, View source) {
        this.viewHolder = viewHolder;

        // findRequiredViewAsType throws when the id is absent or the view has another type, naming
        // the field in the message.
        viewHolder.mContentContainer = Utils.findRequiredViewAsType(source, R.id.scrollable_content_container, "field 'mContentContainer'", ViewGroup.class);
        viewHolder.userProfileImage = Utils.findRequiredViewAsType(source, R.id.tag_user_profile_img, "field 'userProfileImage'", ImageView.class);
        viewHolder.userProfileConfig = Utils.findRequiredViewAsType(source, R.id.tag_user_profile_config, "field 'userProfileConfig'", ImageView.class);
        viewHolder.userNickname = Utils.findRequiredViewAsType(source, R.id.tag_user_nickname, "field 'userNickname'", CustomTextView.class);
        viewHolder.badgeImage = Utils.findRequiredViewAsType(source, R.id.badge_img, "field 'badgeImage'", ImageView.class);
        viewHolder.userInfoView = Utils.findRequiredView(source, R.id.tag_user_level_info, "field 'userInfoView'");
        viewHolder.userPoint = Utils.findRequiredViewAsType(source, R.id.tag_user_points, "field 'userPoint'", TextView.class);
        viewHolder.userBadgeLevel = Utils.findRequiredViewAsType(source, R.id.tag_user_level, "field 'userBadgeLevel'", TextView.class);
        viewHolder.userTagCount = Utils.findRequiredViewAsType(source, R.id.tag_user_count, "field 'userTagCount'", TextView.class);
        viewHolder.userTrackCount = Utils.findRequiredViewAsType(source, R.id.tag_user_track, "field 'userTrackCount'", TextView.class);
        viewHolder.officialText = Utils.findRequiredViewAsType(source, R.id.official_text, "field 'officialText'", TextView.class);
        viewHolder.trackText = Utils.findRequiredViewAsType(source, R.id.track, "field 'trackText'", TextView.class);
        viewHolder.tagText = Utils.findRequiredViewAsType(source, R.id.tag, "field 'tagText'", TextView.class);
        viewHolder.splitView = Utils.findRequiredView(source, R.id.split, "field 'splitView'");
      }

      @Override
      @CallSuper
      public void unbind() {
        TagUserProfileHeaderViewBinder.ViewHolder viewHolder = this.viewHolder;
        // A second unbind throws instead of silently clearing nothing.
        if (viewHolder == null) {
          throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is dropped before the fields are nulled, so this binding no longer points
        // at the holder.
        this.viewHolder = null;

        viewHolder.mContentContainer = null;
        viewHolder.userProfileImage = null;
        viewHolder.userProfileConfig = null;
        viewHolder.userNickname = null;
        viewHolder.badgeImage = null;
        viewHolder.userInfoView = null;
        viewHolder.userPoint = null;
        viewHolder.userBadgeLevel = null;
        viewHolder.userTagCount = null;
        viewHolder.userTrackCount = null;
        viewHolder.officialText = null;
        viewHolder.trackText = null;
        viewHolder.tagText = null;
        viewHolder.splitView = null;
      }
    }
}
