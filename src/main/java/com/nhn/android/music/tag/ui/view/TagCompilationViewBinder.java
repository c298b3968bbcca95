package com.nhn.android.music.tag.ui.view;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.glide.GlideRequests;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.glide.transform.PaletteBitmap;
import com.nhn.android.music.like.LikeViewController;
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
import com.nhn.android.music.view.component.binder.AbstractItemListener;

/**
 * Binds one tag compilation card: up to three images, the title, three counts, a like view and an
 * accessibility description.
 */
public class TagCompilationViewBinder extends AbstractItemListener<TagEventListener, Area> {

    private final TagCompilationViewBinder$ViewHolder viewHolder;
    private LikeViewController likeBinder;
    private GlideRequests imageLoader;

    public static TagCompilationViewBinder$ViewHolder createViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.listitem_tag_compilation, parent, false);
        return new TagCompilationViewBinder$ViewHolder(itemView);
    }

    public TagCompilationViewBinder(TagCompilationViewBinder$ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onStart() {
        // The loader is tied to the application context, so image requests do not follow the
        // lifecycle of any one screen.
        imageLoader = MusicGlide.with(ResourceUtils.getAppContext());
        likeBinder = new TagCompilationViewBinder$1(this, viewHolder.likeView);
        // The like control is built once per binder and disabled, so this card only displays the
        // like state and does not toggle it.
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

        // The first sub image wins over the main image whenever the sub image list is non-empty.
        String talentImageUrl = TextUtils.isEmpty(entry.getSubImageUrls()) ? entry.getImageUrl() :
                entry.getSubImageUrlInArrays(0);
        String tagName = entry.getTaggingMarkerTitle();
        int listenCount = tag.getPlayCount();
        int loveCount = tag.getCommitterCount();
        int contentsCount = tag.getTagContentCount();

        ImageKey imageKey = new StringImageKey(talentImageUrl);
        // The signature is taken from the URL key, so the same URL reuses its cached bitmap.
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
        viewHolder.tagPlayCount.setText(CountFormatter.formatKoreanCount(listenCount));
        viewHolder.tagCommitterCount.setText(CountFormatter.formatKoreanCount(loveCount));
        viewHolder.tagTrackCount.setText(CountFormatter.formatKoreanCount(contentsCount));

        ViewClickHelper.setClickListener(viewHolder.itemView, c -> onTagClicked(listener, tag, c));
        ViewClickHelper.setTouchListener(viewHolder.itemView, (v, e) -> onTagTouched(listener, tag, v, e));

        // The like info must be set before the like text is read, or the description below would
        // hold the count of the previously bound tag.
        likeBinder.setLikeInfo(listener.getLikeInfo(tag.getLikeId()));
        // A missing like text becomes an empty string, so the description template never gets
        // null.
        String like = StringUtils.defaultIfEmpty(likeBinder.getLikeView().getText(), "");

        AccessibilityDescriptions.setResourceContentDescription(viewHolder.getView(),
                R.string.desc_tmpl_jamm_list,
                new Object[]{AccessibilityDescriptions.stripMarkers(tagName),
                like, listenCount, loveCount, contentsCount});
        // The like view is hidden from accessibility because its count is already part of the card
        // description.
        AccessibilityDescriptions.hideFromAccessibility(likeBinder.getLikeView());
    }

    private static void onTagClicked(final TagEventListener listener, final Tag tag, View view) {
        // Skips the click when the helper does not allow it, so the tag is not opened and no click
        // stat is sent.
        if (ViewClickHelper.isClickAllowed(view)) {
            listener.onTagClick(tag);
            NClickSender.getInstance().requestClick("htg.pick");
        }
    }

    private static boolean onTagTouched(TagEventListener listener, Tag tag, View view, MotionEvent
            event) {
        return listener.onTagTouch(tag, view, event);
    }
}
