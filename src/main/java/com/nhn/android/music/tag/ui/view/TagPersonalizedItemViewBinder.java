/*
 * Binds one personalized tag row: an image loaded with Glide into a palette-aware target, the tag
 * label, a formatted content count, a like count shown through a LikePresenter, click and touch
 * forwarding to the event listener, and a combined accessibility description. onStart builds the
 * like presenter and onBindAt dereferences it, so onStart must run before any bind. Rows whose
 * entry fails Entry.isValidEntryTag are blanked instead. The nested ViewHolder inflates the row
 * layout and creates this binder, and ViewHolder_ViewBinding wires and clears its five views.
 */
package com.nhn.android.music.tag.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.glide.transform.PaletteBitmap;
import com.nhn.android.music.like.LikePresenter;
import com.nhn.android.music.like.LikeView;
import com.nhn.android.music.like.LikeViewController;
import com.nhn.android.music.like.data.LikeInfo;
import com.nhn.android.music.tag.Area;
import com.nhn.android.music.tag.Entry;
import com.nhn.android.music.tag.Tag;
import com.nhn.android.music.tag.TagSpans;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.CountFormatter;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.StringUtils;
import com.nhn.android.music.utils.ViewClickHelper;
import com.nhn.android.music.utils.imagekey.ImageKey;
import com.nhn.android.music.utils.imagekey.StringImageKey;
import com.nhn.android.music.view.component.TagTextView;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.ItemListener;
import com.nhn.android.music.view.component.ratio.RatioImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TagPersonalizedItemViewBinder extends AbstractItemListener<TagEventListener, Area> {

    /*
     ***********************
     * Binder
     ***********************
     */

    protected final ViewHolder viewHolder;
    /**
     * Created in onStart and reused for every later bind of this holder; it stays null until
     * onStart runs.
     */
    private LikeViewController likeBinder;

    public TagPersonalizedItemViewBinder(ViewHolder holder) {
        this.viewHolder = holder;
    }

    @Override
    public void onStart() {
        // Overrides only how the count is shown: the raw like count goes through
        // formatKoreanCount, and the update is skipped when the presenter no longer has a view.
        likeBinder = new LikePresenter(viewHolder.likeView) {
            @Override
            protected void updateCount(LikeInfo likeInfo) {
                final LikeView likeView = getLikeView();
                if (likeView != null) {
                    likeView.setText(CountFormatter.formatKoreanCount(likeInfo.getLikeitCount()));
                }
            }
        };
        // The presenter starts disabled; binds afterwards only feed it like info.
        likeBinder.setEnabled(false);
    }

    @Override
    public void onBindAt(TagEventListener eventListener, Area model, int position) {
        Entry itemEntry = model.getEntry();
        // Invalid entries clear the title, count, image and click and touch listeners, so a
        // recycled view shows nothing of the previous tag.
        if (!Entry.isValidEntryTag(itemEntry)) {
            viewHolder.tagTitleView.setLazyText(TagSpans.spanTypefaceAt("", "#", "sans-serif"));
            viewHolder.tagExtraView.setText(null);
            viewHolder.tagImageView.setImageDrawable(null);
            viewHolder.itemView.setOnClickListener(null);
            viewHolder.itemView.setOnTouchListener(null);
            return;
        }

        // Past the validity check the entry's tag is used without a null check; its content count
        // feeds both the visible count and the description.
        Tag itemTag = itemEntry.getTag();
        String itemLabel = itemEntry.getTaggingMarkerTitle();
        int implCount = itemTag.getTagContentCount();

        // Reset to the default background color on every valid bind, before the image load starts.
        viewHolder.dimmed
                .setBackgroundColor(ResourceUtils.getColor(R.color.tag_home_default_background));


        String fullImagePath = itemEntry.getImageUrl();
        ImageKey imageKey =
                new StringImageKey(fullImagePath);

        // The load below uses the application context rather than the view's, a transparent
        // placeholder and this fade-in, and delivers a PaletteBitmap to a target built on this
        // holder; the image URL serves as both the load key and the source of the album options.
        TransitionOptions transition = new BitmapTransitionOptions().transition(R.anim.fade_in);

        //load image
        MusicGlide.with(ResourceUtils.getAppContext())
                .as(PaletteBitmap.class)
                .load(imageKey.getKey())
                .albumOptions(imageKey)
                .placeholder(R.color.transparent)
                .transition(transition)
                .into(new TagPersonalizedItemImageTarget(viewHolder));

        // Same span helper as the blank branch, now fed the entry's marker title.
        viewHolder.tagTitleView.setLazyText(TagSpans.spanTypefaceAt(itemLabel, "#", "sans-serif"));
        // The content count goes through the same formatter as the like count.
        viewHolder.tagExtraView.setText(CountFormatter.formatKoreanCount(implCount));

        // Both listeners are replaced on every valid bind and cleared on invalid ones, so a
        // recycled row never fires for an earlier entry.
        ViewClickHelper.setClickListener(viewHolder.itemView, view -> onItemClick(eventListener, itemEntry, view));
        // If onTagTouch returns true the touch is consumed before the view's own touch handling,
        // so a touch-driven click reaches the listener above only when onTagTouch returns false.
        viewHolder.itemView
                .setOnTouchListener((view, event) -> onItemTouch(eventListener, itemEntry, view, event));

        // Like info is looked up through the event listener by the tag's like id, not read from
        // the entry.
        likeBinder.setLikeInfo(eventListener.getLikeInfo(itemTag.getLikeId()));

        // Read back from the like view after setLikeInfo; a null or empty text becomes "" so the
        // description gets a plain string.
        String likeCount = StringUtils.defaultIfEmpty(likeBinder.getLikeView().getText(), "");

        // The like view is hidden from accessibility while its count is folded into the row
        // description built next, in the order: label without markers, like count, content count.
        AccessibilityDescriptions.hideFromAccessibility(likeBinder.getLikeView());
        AccessibilityDescriptions.setResourceDescription(viewHolder.getView(),
                R.string.desc_tmpl_musicns_personalized,
                new Object[]{AccessibilityDescriptions.stripMarkers(itemLabel),
                        likeCount,
                        implCount});
    }

    private static void onItemClick(TagEventListener eventListener, Entry itemEntry, View imageView) {
        // isClickAllowed gates both the tag callback and the "htg.recent" click log, so a rejected
        // click sends neither.
        if (ViewClickHelper.isClickAllowed(imageView)) {
            eventListener.onTagClick(itemEntry.getTag());
            NClickSender.getInstance().requestClick("htg.recent");
        }
    }

    private static boolean onItemTouch(TagEventListener eventListener, Entry itemEntry,
            View itemImageView, MotionEvent event) {
        // The returned value decides whether the touch is consumed.
        return eventListener.onTagTouch(itemEntry.getTag(), itemImageView, event);
    }

    public static ViewHolder createViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(
                parent.getContext())
                .inflate(R.layout.listitem_tag_personalized, parent, false));
    }

    public static class ViewHolder extends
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

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Delegates to createItemBinder; neither method uses the parent listener.
         */
        @Override
        public ItemListener createListener(ItemListener parentListener) {
            return createItemBinder(parentListener);
        }

        public AbstractItemListener<TagEventListener, Area> createItemBinder(
                ItemListener parentListener) {
            return new TagPersonalizedItemViewBinder(this);
        }
    }

    public static class ViewHolder_ViewBinding implements Unbinder {
      private ViewHolder holder;

      @UiThread
      public ViewHolder_ViewBinding(ViewHolder holder,
          View source) {
        this.holder = holder;

        // Each lookup throws if the id is missing or the view has the wrong type.
        holder.tagImageView = Utils.findRequiredViewAsType(source, R.id.tag_image, "field 'tagImageView'", ImageView.class);
        holder.tagTitleView = Utils.findRequiredViewAsType(source, R.id.tag_title, "field 'tagTitleView'", TagTextView.class);
        holder.tagExtraView = Utils.findRequiredViewAsType(source, R.id.tag_extra, "field 'tagExtraView'", TextView.class);
        holder.likeView = Utils.findRequiredViewAsType(source, R.id.like_view, "field 'likeView'", LikeView.class);
        holder.dimmed = Utils.findRequiredViewAsType(source, R.id.dimmed, "field 'dimmed'", RatioImageView.class);
      }

      @Override
      @CallSuper
      public void unbind() {
        ViewHolder target = this.holder;
        // A second unbind fails because the first cleared holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.holder = null;

        target.tagImageView = null;
        target.tagTitleView = null;
        target.tagExtraView = null;
        target.likeView = null;
        target.dimmed = null;
      }
    }
}
