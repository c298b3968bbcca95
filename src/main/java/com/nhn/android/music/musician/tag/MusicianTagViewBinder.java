/*
 * Binds a Tag to a musician tag row in one of two layouts. createViewHolder picks the layout from
 * viewType, and each ViewHolder makes its own MusicianTagViewBinder. onStart must run before
 * onBindAt, because it creates the like presenter that onBindAt feeds. onBindAt fills the title,
 * the ranking or "new" badge (chosen by the listener's keyword), three thumbnails, the counts, the
 * like state, and then the date or the profile, depending on viewType. Taps go to the
 * TagActionListener, to TagContentLoader for play, and to ScreenNavigator for the profile.
 */
package com.nhn.android.music.musician.tag;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.nhn.android.music.R;
import com.nhn.android.music.ContentNavigator;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.glide.target.StrokedBitmapTarget;
import com.nhn.android.music.glide.transform.StrokedBitmap;
import com.nhn.android.music.home.TagContentLoader;
import com.nhn.android.music.like.LikePresenter;
import com.nhn.android.music.like.LikeView;
import com.nhn.android.music.like.LikeViewController;
import com.nhn.android.music.like.data.LikeInfo;
import com.nhn.android.music.tag.Tag;
import com.nhn.android.music.tag.TagContent;
import com.nhn.android.music.tag.TagUtils;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.CountFormatter;
import com.nhn.android.music.utils.DividerDecoration;
import com.nhn.android.music.utils.ElapsedTimeUtils;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ScreenNavigator;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.ItemListener;

import java.util.ArrayList;
import java.util.List;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MusicianTagViewBinder extends AbstractItemListener<TagActionListener, Tag> {

    /**
     * Holder whose views this binder writes; it is set once in the constructor.
     */
    private ViewHolder viewHolder;
    /**
     * Null until onStart creates it; onBindAt calls it without a null check.
     */
    private LikeViewController likeBinder;
    /**
     * Stroke border applied to the profile image in bindProfile.
     */
    private DividerDecoration transformation;

    MusicianTagViewBinder(ViewHolder viewHolder) {
        this.viewHolder = viewHolder;

        // Width and color are read once per binder, so every profile image from this binder shares
        // them.
        int strokeWidth = ResourceUtils.getDimensionPixelSize(R.dimen.player_tag_rect_width);
        int strokeColor = ResourceUtils.getColor(R.color.black_opa07);
        transformation = new DividerDecoration(strokeWidth, strokeColor);
    }

    @Override
    public void onStart() {
        // updateLikeState first runs the base update, then writes the formatted like count into
        // the same LikeView as its text.
        likeBinder = new LikePresenter(viewHolder.likeView) {
            @Override
            protected void updateLikeState(LikeInfo info, boolean animate) {
                super.updateLikeState(info, animate);
                LikeView likeView = getLikeView();
                // The presenter may no longer hold a view, so the count is only written when one
                // is present.
                if (likeView != null) {
                    likeView.setText(CountFormatter.formatKoreanCount(info.getLikeitCount()));
                }
            }
        };
        // Starts disabled; onBindAt later supplies the like state through setLikeInfo.
        likeBinder.setEnabled(false);
    }

    public static ViewHolder createViewHolder(ViewGroup group, int viewType) {
        // Exactly 1 selects the tab layout and any other value the list layout. The holder keeps
        // viewType so onBindAt fills the matching date or profile views.
        int layoutId = (1 == viewType) ? R.layout.listitem_musician_tag_tab : R.layout.listitem_musician_tag_list;
        return new ViewHolder(LayoutInflater.from(group.getContext()).inflate(layoutId, group, false), viewType);
    }

    @Override
    public void onBindAt(TagActionListener actionListener, Tag tag, int position) {
        // Nothing is written for a null tag or listener, so the row keeps whatever it showed
        // before.
        if (tag == null || actionListener == null) {
            return;
        }

        Context context = viewHolder.getView().getContext();
        String title = tag.getTagName();
        viewHolder.titleView.setText(title);

        // The listener's keyword is read as a sort value; since findByValue always returns DATE or
        // POPULAR, every bind runs one of the two branches.
        switch (MusicianTagSortType.findByValue(actionListener.getKeyword())) {
            case POPULAR:
                TextView rankingTextView = viewHolder.rankingTextView;
                rankingTextView.setVisibility(View.VISIBLE);
                // Position is zero-based, so position 0 shows "1". Positions 0 to 2 (ranks 1 to 3)
                // are green, and the rest are black.
                rankingTextView.setText(String.valueOf(position + 1));
                rankingTextView.setTextColor(position < 3 ? ContextCompat.getColor(context, R.color.green_face) : Color.BLACK);
                viewHolder.titleView.setText(title);
                // Clears any "new" badge a reused row kept from an earlier DATE bind.
                viewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                break;

            case DATE:
                viewHolder.rankingTextView.setVisibility(View.GONE);
                // The badge appears only when ElapsedTimeUtils counts the registration date as
                // within a day; otherwise the else branch clears it for reused rows.
                if(ElapsedTimeUtils.isWithinDay(tag.getRegistDate())) {
                    viewHolder.titleView.setCompoundDrawablePadding(
                            context.getResources().getDimensionPixelSize(R.dimen._6px)
                    );
                    viewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(
                            ContextCompat.getDrawable(context, R.drawable.ic_new_list),
                            null,
                            null,
                            null
                    );
                } else {
                    viewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                break;
        }

        // Click and touch listeners are set again on every bind so that they capture the current
        // tag.
        viewHolder.itemView.setOnClickListener(view -> onItemClick(actionListener, tag, view));

        // onTagTouch's return value becomes the touch result; when it returns true the event is
        // consumed, and the click listener above may not fire.
        viewHolder.itemView.setOnTouchListener((view, event) -> onItemTouch(actionListener, tag, view, event));

        // There are always three thumbnail slots. For example, a tag with one content loads slot 0
        // and sets empty_tag in slots 1 and 2, which also clears images left from an earlier bind.
        int contentCount = tag.getTagContents().size();
        for (int i = 0; i < 3; i++) {
            if (contentCount <= i) {
                viewHolder.imageList.get(i).setImageResource(R.drawable.empty_tag);
            } else {
                TagContent tagContent = tag.getTagContents().get(i);
                // Assumes each content has an item and track to read the album image from.
                String imageUrl = tagContent.getTagContentItem().getTrack().getAlbumImageUrl();
                MusicGlide.with(context)
                        .load(imageUrl)
                        .centerCrop()
                        .placeholder(R.drawable.empty_tag)
                        .into(viewHolder.imageList.get(i));
            }
        }

        viewHolder.playBtn.setOnClickListener(view -> onPlayClick(tag, view));

        // Looks up the like state by the tag's like id through the listener; onStart must have
        // created likeBinder first.
        likeBinder.setLikeInfo(actionListener.getLikeInfo(tag.getLikeId()));

        // Play count uses the Korean count format, while track count uses the plain formatter.
        viewHolder.playCountTextView.setText(CountFormatter.formatKoreanCount(tag.getPlayCount()));
        viewHolder.trackCountTextView.setText(CountFormatter.formatCount(tag.getTagContentCount()));

        // view type 1 shows the registration date, the other layout the registrant's profile
        if (1 == viewHolder.viewType) {
            bindRegistDate(context, tag);
        } else {
            bindProfile(context, tag);
        }

        // Only the last row hides its divider. If getTagCount is 0, the comparison is with -1,
        // which no position matches.
        boolean isLastItem = (position == actionListener.getTagCount() - 1);
        ViewUtils.setVisible(viewHolder.divider, !isLastItem);

        // The row's spoken description combines title, registrant nickname, play count and content
        // count.
        AccessibilityDescriptions.setResourceLinkDescription(viewHolder.getView(), R.string.desc_tmpl_musicns_playlist,
                title, tag.getRegistrant().getNickname(), tag.getPlayCount(),
                tag.getTagContentCount());

        AccessibilityDescriptions.setListenAllDescription(viewHolder.playBtn, title);
    }

    private static void onItemClick(TagActionListener actionListener, Tag tag, View v) {
        actionListener.selectTag(tag);
    }

    private static boolean onItemTouch(TagActionListener actionListener, Tag tag, View view, MotionEvent event) {
        return actionListener.onTagTouch(view, event, tag);
    }

    private static void onPlayClick(Tag tag, View view) {
        TagContentLoader.loadTagContents(tag);
    }

    /**
     * Used only for viewType 1, whose layout provides registDateView; that field is optional and
     * may be null in the other layout.
     */
    private void bindRegistDate(Context context, Tag tag) {
        String registDate = ElapsedTimeUtils.getElapsedTimeText(context, tag.getRegistDate());
        viewHolder.registDateView.setText(registDate);
    }

    private void bindProfile(Context context, Tag tag) {
        // The artist image is the default, and it is replaced by the registrant's profile image
        // whenever that URL is non-empty.
        String artistImgUrl = tag.getArtist().getImgLink();
        String name = tag.getRegistrant().getNickname();
        if (!TextUtils.isEmpty(tag.getRegistrant().getProfileImageUrl())) {
            artistImgUrl = tag.getRegistrant().getProfileImageUrl();
        }

        // Loaded as a StrokedBitmap with rounded options from the shared DividerDecoration, then
        // drawn through a StrokedBitmapTarget wrapping the profile view.
        MusicGlide.with(context)
                .as(StrokedBitmap.class)
                .roundedOptions(transformation)
                .load(artistImgUrl)
                .placeholder(R.drawable.hometag_hotdj_profile_l_none)
                .into(new StrokedBitmapTarget(viewHolder.profileImageView));
        viewHolder.profileImageView.setOnClickListener((view -> onProfileClick(context, tag, view)));
        viewHolder.artistName.setText(name);
        AccessibilityDescriptions.setArtistDescription(viewHolder.profileImageView, name);
    }

    private static void onProfileClick(Context context, Tag tag, View v) {
        // Navigation happens only when the row's context implements ContentNavigator; otherwise
        // the tap does nothing.
        if (context instanceof ContentNavigator) {
            ScreenNavigator.openMusicianHome((ContentNavigator) context, TagUtils.getArtistId(tag));
        }
    }

    public static class ViewHolder extends BaseComponentViewHolder<TagActionListener, Tag> {

        @BindView(R.id.play_btn)
        ImageButton playBtn;

        @BindView(R.id.ranking)
        TextView rankingTextView;

        @BindView(R.id.title)
        TextView titleView;

        @BindView(R.id.like_view)
        LikeView likeView;

        @BindView(R.id.play_count)
        TextView playCountTextView;

        @BindView(R.id.track_count)
        TextView trackCountTextView;

        @BindView(R.id.divider)
        View divider;

        @BindView(R.id.regist_date)
        @Nullable
        TextView registDateView;

        @BindView(R.id.profile_img)
        @Nullable
        ImageView profileImageView;

        @BindView(R.id.artist_name)
        @Nullable
        TextView artistName;

        /**
         * ButterKnife replaces this preallocated list with the three bound views in id order;
         * onBindAt reads indexes 0 to 2.
         */
        @BindViews({R.id.track_image_1, R.id.track_image_2, R.id.track_image_3})
        List<ImageView> imageList = new ArrayList<>(3);

        /**
         * Layout selector passed in by createViewHolder; 1 means the date layout.
         */
        int viewType;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            ButterKnife.bind(this, itemView);
        }

        @Override
        public ItemListener<TagActionListener, Tag> createListener(ItemListener itemListener) {
            // The argument is ignored; each holder gets a new binder tied to itself.
            return new MusicianTagViewBinder(this);
        }
    }

    /**
     * Required views throw if they are missing; the three optional ones stay null when their ids
     * are absent from the inflated layout.
     */
    public static class ViewHolder_ViewBinding implements Unbinder {
    	private MusicianTagViewBinder.ViewHolder target;

    	@UiThread
    	public ViewHolder_ViewBinding(MusicianTagViewBinder.ViewHolder target, View source) {
    		this.target = target;

    		target.playBtn = Utils.findRequiredViewAsType(source, R.id.play_btn, "field 'playBtn'", ImageButton.class);
    		target.rankingTextView = Utils.findRequiredViewAsType(source, R.id.ranking, "field 'rankingTextView'", TextView.class);
    		target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    		target.likeView = Utils.findRequiredViewAsType(source, R.id.like_view, "field 'likeView'", LikeView.class);
    		target.playCountTextView = Utils.findRequiredViewAsType(source, R.id.play_count, "field 'playCountTextView'", TextView.class);
    		target.trackCountTextView = Utils.findRequiredViewAsType(source, R.id.track_count, "field 'trackCountTextView'", TextView.class);
    		target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    		target.registDateView = Utils.findOptionalViewAsType(source, R.id.regist_date, "field 'registDateView'", TextView.class);
    		target.profileImageView = Utils.findOptionalViewAsType(source, R.id.profile_img, "field 'profileImageView'", ImageView.class);
    		target.artistName = Utils.findOptionalViewAsType(source, R.id.artist_name, "field 'artistName'", TextView.class);
    		target.imageList = Utils.listOf(Utils.findRequiredViewAsType(source, R.id.track_image_1, "field 'imageList'", ImageView.class),
    				Utils.findRequiredViewAsType(source, R.id.track_image_2, "field 'imageList'", ImageView.class),
    				Utils.findRequiredViewAsType(source, R.id.track_image_3, "field 'imageList'", ImageView.class));
    	}

    	@Override
    	@CallSuper
    	public void unbind() {
    		MusicianTagViewBinder.ViewHolder target = this.target;
    		// A second unbind throws, because the first call has already cleared target.
    		if (target == null) throw new IllegalStateException("Bindings already cleared.");
    		this.target = null;

    		target.playBtn = null;
    		target.rankingTextView = null;
    		target.titleView = null;
    		target.likeView = null;
    		target.playCountTextView = null;
    		target.trackCountTextView = null;
    		target.divider = null;
    		target.registDateView = null;
    		target.profileImageView = null;
    		target.artistName = null;
    		target.imageList = null;
    	}
    }
}
