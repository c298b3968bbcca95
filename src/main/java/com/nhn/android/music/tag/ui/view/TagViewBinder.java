/*
 * Binds one tag row of a list: title, play and track counts, thumbnail, like state, click handling
 * and an accessibility description. createViewHolder inflates the row, and the nested ViewHolder
 * binds its views through ButterKnife and creates a TagViewBinder as its listener. onStart builds
 * the like controller, and onBindAt fills the row from an Area's entry. The image load hands the
 * row to TagViewImageTarget, which recolours text, icons and background using the bright/dark
 * pairs in AlternativeResourceChooser. onStart must run before onBindAt, because onBindAt calls
 * the like controller that onStart creates.
 */
package com.nhn.android.music.tag.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.glide.transform.PaletteBitmap;
import com.nhn.android.music.like.LikePresenter;
import com.nhn.android.music.like.LikeView;
import com.nhn.android.music.like.LikeViewController;
import com.nhn.android.music.like.data.LikeInfo;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.tag.Area;
import com.nhn.android.music.tag.Entry;
import com.nhn.android.music.tag.Tag;
import com.nhn.android.music.tag.TagSpans;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.ViewClickHelper;
import com.nhn.android.music.utils.CountFormatter;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.StringUtils;
import com.nhn.android.music.utils.imagekey.ImageKey;
import com.nhn.android.music.utils.imagekey.StringImageKey;
import com.nhn.android.music.view.component.TagTextView;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.ItemListener;
import com.nhn.android.music.view.component.ratio.RatioImageView;

public class TagViewBinder extends AbstractItemListener<TagEventListener, Area> {

    private final ViewHolder viewHolder;

    /**
     * Created in onStart and null until then.
     */
    private LikeViewController likeController;

    public static ViewHolder createViewHolder(ViewGroup parent) {
        // Inflated without attaching; the parent only supplies layout parameters.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_tag, parent, false));
    }

    /**
     * Holds the row's views, which ViewHolder_ViewBinding fills during onBindView.
     */
    public static class ViewHolder extends BaseComponentViewHolder<TagEventListener, Area> {
        @BindView(R.id.tag_image)
        public ImageView thumbnailImage;

        @BindView(R.id.tag_image_bg)
        public RatioImageView backgroundImage;

        @BindView(R.id.tag_title)
        public TagTextView tagTitle;

        @BindView(R.id.tag_play_count)
        public TextView playCount;

        @BindView(R.id.tag_track_count)
        public TextView trackCount;

        @BindView(R.id.like_view)
        public LikeView likeView;

        @BindView(R.id.selector)
        public ImageView pressSelector;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void onBindView(View rootView) {
            // ButterKnife.bind looks up a binding class named after this class plus _ViewBinding,
            // which resolves to the nested ViewHolder_ViewBinding below. Renaming either class
            // breaks the binding.
            ButterKnife.bind(this, rootView);
        }

        @Override
        public AbstractItemListener<TagEventListener, Area> createListener(ItemListener item) {
            // Each holder gets its own binder, and with it its own like controller.
            return new TagViewBinder(this);
        }
    }

    public TagViewBinder(ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onStart() {
        // The anonymous presenter overrides only the count display. It writes the like count in
        // Korean count format onto the like view when one is present.
        likeController = new LikePresenter(viewHolder.likeView) {
            @Override
            protected void updateCount(LikeInfo likeInfo) {
                LikeView likeView = getLikeView();
                if (likeView != null) {
                    likeView.setText(CountFormatter.formatKoreanCount(likeInfo.getLikeitCount()));
                }
            }
        };
        likeController.setEnabled(false);
    }

    @Override
    public void onBindAt(TagEventListener listener, Area area, int position) {
        // The Area's entry drives the whole row, and Entry.isValidEntryTag decides whether the row
        // is cleared or filled.
        Entry entry = area.getEntry();
        // Entries that fail the tag check clear the row's title, counts, image and click listener,
        // so a recycled view shows nothing of the previous tag.
        if (!Entry.isValidEntryTag(entry)) {
            // The empty title still goes through spanTypeface, so the title view receives the same
            // kind of value as for a real title.
            viewHolder.tagTitle.setLazyText(TagSpans.spanTypeface("", "sans-serif"));
            viewHolder.trackCount.setText(null);
            viewHolder.playCount.setText(null);
            viewHolder.thumbnailImage.setImageDrawable(null);
            viewHolder.itemView.setOnClickListener(null);
            return;
        }

        Tag tag = entry.getTag();

        // The title, counts and image key are read once and reused by both the visible text and
        // the accessibility description.
        final String title = tag.getTaggingMarkerTitle();
        final int playCount = tag.getPlayCount();
        final int tagContentCount = tag.getTagContentCount();
        ImageKey imageKey = new StringImageKey(entry.getImageUrl());

        //@formatter:off
        int imagePlaceHolder = R.color.transparent;
        // The transition built from these options is what TagViewImageTarget receives and checks
        // before deciding whether to animate the background colour.
        com.bumptech.glide.TransitionOptions transitionOptions = new com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions().transition(R.anim.fade_in);

        // The load uses the application context rather than the row's context, with a transparent
        // placeholder. The resulting PaletteBitmap goes to a new TagViewImageTarget bound to this
        // holder.
        MusicGlide.with(ResourceUtils.getAppContext())
            .as(PaletteBitmap.class)
            .load(imageKey.getKey())
            .albumOptions(imageKey)
            .placeholder(imagePlaceHolder)
            .transition(transitionOptions)
            .into(new TagViewImageTarget(viewHolder));
        //@formatter:on

        viewHolder.tagTitle.setLazyText(TagSpans.spanTypeface(title, "sans-serif"));
        // The track count uses the plain formatter, while the play count uses the Korean
        // formatter, like the like count set up in onStart.
        viewHolder.trackCount.setText(CountFormatter.formatCount(tagContentCount));
        viewHolder.playCount.setText(CountFormatter.formatKoreanCount(playCount));

        // The lambda captures this bind's listener and tag, so a reused row reports the tag it
        // currently shows.
        ViewClickHelper.setClickListener(viewHolder.itemView, v -> onTagClicked(listener, tag, v));

        // talkback
        likeController.setLikeInfo(listener.getLikeInfo(tag.getLikeId()));
        // Falls back to an empty string when the like view has no text.
        final String likeText = StringUtils.defaultIfEmpty(likeController.getLikeView().getText(), "");
        // The like view is hidden from accessibility because its text is already part of the row
        // description set next.
        AccessibilityDescriptions.hideFromAccessibility(likeController.getLikeView());
        // Markers are stripped from the title so the spoken description uses the bare title,
        // passed to the template with the like text, play count and track count.
        AccessibilityDescriptions.setResourceDescription(viewHolder.getView(), R.string.desc_tmpl_musicns_theme, AccessibilityDescriptions.stripMarkers(title), likeText, playCount, tagContentCount);
    }

    /**
     * Click handler shared by every row. It drops clicks that ViewClickHelper rejects, notifies the
     * listener, then sends the click statistic.
     */
    private static void onTagClicked(TagEventListener listener, Tag tag, View v) {
        if (!ViewClickHelper.isClickAllowed(v)) {
            return;
        }

        listener.onTagClick(tag);

        NClickSender.getInstance().requestClick("htg.theme");
    }

    /**
     * Pairs a bright and a dark resource for each recoloured part of the row; choose returns the
     * bright one when bright is true and the dark one otherwise. For example,
     * choose(TITLE_TEXT_COLOR, false) gives tag_home_tag_dark_text_color.
     */
    enum AlternativeResourceChooser {
        TITLE_TEXT_COLOR(R.color.tag_home_tag_bright_text_color, R.color.tag_home_tag_dark_text_color),
        EXTRA_TEXT_COLOR(R.color.tag_home_tag_extra_bright_text_color, R.color.tag_home_tag_extra_dark_text_color),
        LIKE_ICON_DRAWABLE(R.drawable.tag_home_like_bright_icon_small, R.drawable.tag_home_like_dark_icon_small),
        PLAY_ICON_DRAWABLE(R.drawable.hometag_ico_play_s2, R.drawable.hometag_ico_play_s),
        TRACK_ICON_DRAWABLE(R.drawable.hometag_ico_songs_s2, R.drawable.hometag_ico_songs_s),
        COMMITTER_ICON_DRAWABLE(R.drawable.hometag_ico_join_s2, R.drawable.hometag_ico_join_s),
        PRESS_SELECTOR(R.drawable.tag_home_tag_bright_selector, R.drawable.tag_home_tag_selector);

        int brightResId;
        int darkResId;

        AlternativeResourceChooser(int brightResId, int darkResId) {
            this.brightResId = brightResId;
            this.darkResId = darkResId;
        }

        public static int choose(AlternativeResourceChooser alt, boolean bright) {
            return bright ? alt.brightResId : alt.darkResId;
        }
    }

    /**
     * Finds every annotated view of a ViewHolder by id and assigns it, and unbind clears them
     * again; each instance can unbind only once.
     */
    public static class ViewHolder_ViewBinding implements Unbinder {
      private TagViewBinder.ViewHolder target;

      @UiThread
      public ViewHolder_ViewBinding(TagViewBinder.ViewHolder target, View source) {
        this.target = target;

        // Each lookup requires the view to exist with the given type; if it does not, ButterKnife
        // throws with the field name in the message.
        target.thumbnailImage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tag_image, "field 'thumbnailImage'", ImageView.class);
        target.backgroundImage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tag_image_bg, "field 'backgroundImage'", RatioImageView.class);
        target.tagTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tag_title, "field 'tagTitle'", TagTextView.class);
        target.playCount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tag_play_count, "field 'playCount'", TextView.class);
        target.trackCount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tag_track_count, "field 'trackCount'", TextView.class);
        target.likeView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.like_view, "field 'likeView'", LikeView.class);
        target.pressSelector = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.selector, "field 'pressSelector'", ImageView.class);
      }

      @Override
      @CallSuper
      public void unbind() {
        TagViewBinder.ViewHolder target = this.target;
        if (target == null) {
          // A second unbind throws rather than clearing nothing.
          throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is cleared before the fields, which is what lets the check above
        // detect repeated calls.
        this.target = null;

        target.thumbnailImage = null;
        target.backgroundImage = null;
        target.tagTitle = null;
        target.playCount = null;
        target.trackCount = null;
        target.likeView = null;
        target.pressSelector = null;
      }
    }
}
