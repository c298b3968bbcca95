/*
 * Binds an Area's entry to a tag compilation card that shows a tag title, three formatted counts,
 * up to three images and a like control, and forwards clicks and touches on the card to a
 * TagEventListener. createViewHolder inflates the card, and the holder's createBinder makes a
 * binder for it. onStart creates the image loader and like presenter that onBindAt then uses
 * without checks, so onStart has to run before any bind. The holder also slides the first two
 * images once, on its first selection change. ViewHolder_ViewBinding looks up and clears the same
 * nine views that the holder's annotations name.
 */
package com.nhn.android.music.tag.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.glide.GlideRequests;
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

public class TagCompilationViewBinder extends AbstractItemListener<TagEventListener, Area> {

    /**
     * The holder whose views every bind writes into; each binder serves exactly one holder.
     */
    private final ViewHolder viewHolder;
    /**
     * Both this field and imageLoader are created in onStart, not the constructor, so they stay
     * null until then and onBindAt dereferences them without a check.
     */
    private LikeViewController likeBinder;
    private GlideRequests imageLoader;

    public static ViewHolder createViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.listitem_tag_compilation, parent, false);
        return new ViewHolder(itemView);
    }

    public TagCompilationViewBinder(ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onStart() {
        imageLoader = MusicGlide.with(ResourceUtils.getAppContext());
        // Ties the like presenter to this holder's like view, so each binder updates only its own
        // card's like count.
        likeBinder = new KoreanCountLikePresenter(this, viewHolder.likeView);
        likeBinder.setEnabled(false);
    }

    @Override
    public void onBindAt(@NonNull TagEventListener listener, @NonNull Area item, int position) {
        Entry entry = item.getEntry();

        // An entry without a valid tag clears the title, counts, images and click and touch
        // listeners, so a recycled card shows nothing of the previous tag.
        if (!Entry.isValidEntryTag(entry)) {
            viewHolder.tagTitleView.setLazyText(TagSpans.spanTypefaceAt("", "#", "sans-serif"));
            viewHolder.tagPlayCount.setText(null);
            viewHolder.tagCommitterCount.setText(null);
            viewHolder.tagTrackCount.setText(null);
            viewHolder.tagImageView1.setImageDrawable(null);
            viewHolder.tagImageView2.setImageDrawable(null);
            viewHolder.tagImageView3.setImageDrawable(null);
            viewHolder.itemView.setOnClickListener(null);
            viewHolder.itemView.setOnTouchListener(null);
            return;
        }

        Tag tag = entry.getTag();

        // Main image URL: when the sub image URL field is empty the entry's own image URL is used,
        // otherwise the first sub image; so a non-empty field makes index 0 the main image and
        // indices 1 and 2 the second and third slots below.
        String talentImageUrl = TextUtils.isEmpty(entry.getSubImageUrls()) ? entry.getImageUrl() :
                entry.getSubImageUrlInArrays(0);
        String tagName = entry.getTaggingMarkerTitle();
        int listenCount = tag.getPlayCount();
        int loveCount = tag.getCommitterCount();
        int contentsCount = tag.getTagContentCount();

        ImageKey imageKey = new StringImageKey(talentImageUrl);
        // Loads a PaletteBitmap rather than a plain drawable and hands it to a TagImageTarget
        // built on the whole holder, so the target, not this method, decides where the main image
        // goes; the placeholder is transparent, as in the other two slots.
        imageLoader.createBuilder(PaletteBitmap.class)
                .load(imageKey.getKey())
                .albumOptions(imageKey)
                .placeholder(R.color.transparent)
                .into(new TagImageTarget(viewHolder));


        // 연관 썸네일 3개 까지는 사용
        String subImage2 = entry.getSubImageUrlInArrays(1);
        // Empty second and third URLs load a null model, so those slots show the placeholder.
        if (!TextUtils.isEmpty(subImage2)) {
            imageLoader.loadString(subImage2)
                    .placeholder(R.color.transparent)
                    .into(viewHolder.tagImageView2);
        } else {
            imageLoader.loadString(null)
                    .placeholder(R.color.transparent)
                    .into(viewHolder.tagImageView2);
        }

        // Same handling as the second slot, using index 2 for the third image view.
        String subImage3 = entry.getSubImageUrlInArrays(2);
        if (!TextUtils.isEmpty(subImage3)) {
            imageLoader.loadString(subImage3)
                    .placeholder(R.color.transparent)
                    .into(viewHolder.tagImageView3);
        } else {
            imageLoader.loadString(null)
                    .placeholder(R.color.transparent)
                    .into(viewHolder.tagImageView3);
        }

        viewHolder.tagTitleView.setLazyText(TagSpans.spanTypefaceAt(tagName, "#", "sans-serif"));
        // The three labels use formatKoreanCount, while the raw ints go into the accessibility
        // description below.
        viewHolder.tagPlayCount.setText(CountFormatter.formatKoreanCount(listenCount));
        viewHolder.tagCommitterCount.setText(CountFormatter.formatKoreanCount(loveCount));
        viewHolder.tagTrackCount.setText(CountFormatter.formatKoreanCount(contentsCount));

        // Clicks pass through onTagClicked, which may drop them, while touches go straight to the
        // listener; both lambdas capture this bind's tag, so a recycled card reports the tag it
        // now shows.
        ViewClickHelper.setClickListener(viewHolder.itemView, c -> onTagClicked(listener, tag, c));
        ViewClickHelper.setTouchListener(viewHolder.itemView, (v, e) -> onTagTouched(listener, tag, v, e));

        // Like info is fetched from the listener by the tag's like id, and the like view's
        // resulting text is then read back; defaultIfEmpty turns an empty or null text into "" so
        // the description always gets a string.
        likeBinder.setLikeInfo(listener.getLikeInfo(tag.getLikeId()));
        String like = StringUtils.defaultIfEmpty(likeBinder.getLikeView().getText(), "");

        // The template receives the tag name with markers stripped, the like text, then the play,
        // committer and content counts, in that order.
        AccessibilityDescriptions.setResourceContentDescription(viewHolder.getView(),
                R.string.desc_tmpl_jamm_list,
                new Object[]{AccessibilityDescriptions.stripMarkers(tagName),
                like, listenCount, loveCount, contentsCount});
        // The like view is hidden from accessibility so its count is announced only once, as part
        // of the card's description.
        AccessibilityDescriptions.hideFromAccessibility(likeBinder.getLikeView());
    }

    /**
     * Only when isClickAllowed passes for the view does the listener get the tag and the
     * "htg.pick" click get logged; a rejected click does neither.
     */
    private static void onTagClicked(final TagEventListener listener, final Tag tag, View view) {
        if (ViewClickHelper.isClickAllowed(view)) {
            listener.onTagClick(tag);
            NClickSender.getInstance().requestClick("htg.pick");
        }
    }

    /**
     * Returns the listener's answer unchanged, so the listener alone decides whether the touch is
     * consumed.
     */
    private static boolean onTagTouched(TagEventListener listener, Tag tag, View view, MotionEvent
            event) {
        return listener.onTagTouch(tag, view, event);
    }

    /**
     * Like presenter that writes the like count in the formatKoreanCount format; it does nothing
     * when no like view is attached.
     */
    static class KoreanCountLikePresenter extends LikePresenter {
        final com.nhn.android.music.tag.ui.view.TagCompilationViewBinder binder;

        KoreanCountLikePresenter(com.nhn.android.music.tag.ui.view.TagCompilationViewBinder binder, LikeView likeView) {
            super(likeView);
            this.binder = binder;
        }

        @Override
        protected void updateCount(LikeInfo info) {
            final LikeView likeView = getLikeView();
            if (likeView != null) {
                likeView.setText(CountFormatter.formatKoreanCount(info.getLikeitCount()));
            }
        }
    }

    /**
     * Holds the card's views and builds its binder; itemMargin, read once from a dimension, sets
     * how far the slide animation moves the first two images.
     */
    public static class ViewHolder extends BaseComponentViewHolder<TagEventListener, Area> {
        @BindView(R.id.tag_image1) public RatioImageView tagImageView1;
        @BindView(R.id.tag_image2) public RatioImageView tagImageView2;
        @BindView(R.id.tag_image3) public RatioImageView tagImageView3;
        @BindView(R.id.tag_title) public TagTextView tagTitleView;
        @BindView(R.id.tag_play_count) public TextView tagPlayCount;
        @BindView(R.id.tag_committer_count) public TextView tagCommitterCount;
        @BindView(R.id.tag_track_count) public TextView tagTrackCount;
        @BindView(R.id.like_view) public LikeView likeView;
        @BindView(R.id.dimmed) public RatioImageView dimmed;
        private int itemMargin;

        @Override
        public ItemListener createListener(ItemListener userSelectionListener) {
            return this.createBinder(userSelectionListener);
        }

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemMargin = itemView.getResources().getDimensionPixelSize(R.dimen.tag_home_compilation_image_margin);
        }

        /**
         * Ignores userSelectionListener and returns a new binder on this holder each time it is
         * called.
         */
        public AbstractItemListener<TagEventListener, Area> createBinder(ItemListener<TagEventListener, Area> userSelectionListener) {
            return new TagCompilationViewBinder(this);
        }

        @Override
        public void onDisappear() {
            this.cancelAnimations(this.tagImageView1, this.tagImageView2);
            super.onDisappear();
        }

        @Override
        public void onSelectedChanged(boolean selected) {
            if(this.itemView.getTag(R.id.view_tag_animated) == null) {
                this.itemView.setTag(R.id.view_tag_animated, Boolean.valueOf(true));
                this.animateSlide(this.tagImageView1, -this.itemMargin * 2, 500, 0);
                this.animateSlide(this.tagImageView2, -this.itemMargin, 500, 250);
            }
        }

        /**
         * translationX is an absolute target, not an offset, so running the slide again on the
         * same view would not move it further.
         */
        private void animateSlide(View v, final int translationX, int duration, int delay) {
            final ViewPropertyAnimatorCompat animator = ViewCompat.animate(v);
            animator.translationX(translationX);
            animator.setDuration(duration);
            animator.setStartDelay(delay);
            animator.setListener(new SlideAnimatorListener(this, translationX, animator)).start();
        }

        /**
         * On start the view is made visible; on cancel, as from onDisappear, the view jumps to the
         * slide's end position instead of stopping midway; on end the listener is removed from the
         * animator, which ViewCompat.animate keeps per view, so later animations on that view do
         * not call it.
         */
        static class SlideAnimatorListener implements ViewPropertyAnimatorListener {
            final ViewHolder holder;
            final int translationX;
            final ViewPropertyAnimatorCompat animator;

            SlideAnimatorListener(ViewHolder holder, int translationX, ViewPropertyAnimatorCompat animator) {
                this.holder = holder;
                this.translationX = translationX;
                this.animator = animator;
            }

            @Override
            public void onAnimationStart(View view) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(View view) {
                ViewCompat.setTranslationX(view, translationX);
            }

            @Override
            public void onAnimationEnd(View view) {
                animator.setListener(null);
            }
        }
    }

    /**
     * findRequiredViewAsType fails if a view is missing or of the wrong type; unbind nulls every
     * field and throws if called a second time, since holder is already null by then.
     */
    public static class ViewHolder_ViewBinding implements Unbinder {
        private ViewHolder holder;

        @UiThread
        public ViewHolder_ViewBinding(ViewHolder target, View source) {
            this.holder = target;
            target.tagImageView1 = Utils.findRequiredViewAsType(source, R.id.tag_image1, "field \'tagImageView1\'", RatioImageView.class);
            target.tagImageView2 = Utils.findRequiredViewAsType(source, R.id.tag_image2, "field \'tagImageView2\'", RatioImageView.class);
            target.tagImageView3 = Utils.findRequiredViewAsType(source, R.id.tag_image3, "field \'tagImageView3\'", RatioImageView.class);
            target.tagTitleView = Utils.findRequiredViewAsType(source, R.id.tag_title, "field \'tagTitleView\'", TagTextView.class);
            target.tagPlayCount = Utils.findRequiredViewAsType(source, R.id.tag_play_count, "field \'tagPlayCount\'", TextView.class);
            target.tagCommitterCount = Utils.findRequiredViewAsType(source, R.id.tag_committer_count, "field \'tagCommitterCount\'", TextView.class);
            target.tagTrackCount = Utils.findRequiredViewAsType(source, R.id.tag_track_count, "field \'tagTrackCount\'", TextView.class);
            target.likeView = Utils.findRequiredViewAsType(source, R.id.like_view, "field \'likeView\'", LikeView.class);
            target.dimmed = Utils.findRequiredViewAsType(source, R.id.dimmed, "field \'dimmed\'", RatioImageView.class);
        }

        @Override
        @CallSuper
        public void unbind() {
            ViewHolder target = this.holder;
            if(target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.holder = null;
                target.tagImageView1 = null;
                target.tagImageView2 = null;
                target.tagImageView3 = null;
                target.tagTitleView = null;
                target.tagPlayCount = null;
                target.tagCommitterCount = null;
                target.tagTrackCount = null;
                target.likeView = null;
                target.dimmed = null;
            }
        }
    }
}
