/*
 * Glide target that shows a tag row's thumbnail and recolours the rest of the row from the
 * bitmap's palette swatch. After Glide's base onResourceReady installs the bitmap via setResource,
 * the text colours are always set. When a swatch exists, the icons, press selector and background
 * fill change too, and the background colour moves to the swatch colour, darkened if light. That
 * move is instant for a missing or NoTransition transition and a 200 ms ARGB fade otherwise. Every
 * choice here passes false to AlternativeResourceChooser.choose, so the dark variants are used
 * throughout.
 */
package com.nhn.android.music.tag.ui.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.support.annotation.NonNull;

import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.NoTransition;
import com.bumptech.glide.request.transition.Transition;
import com.nhn.android.music.R;
import com.nhn.android.music.glide.transform.PaletteBitmap;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ViewColorUtils;
import com.nhn.android.music.utils.color.ColorHelper;

class TagViewImageTarget extends ImageViewTarget<PaletteBitmap> {

    private final TagViewBinder.ViewHolder viewHolder;

    TagViewImageTarget(TagViewBinder.ViewHolder viewHolder) {
        super(viewHolder.thumbnailImage);
        this.viewHolder = viewHolder;
    }

    @Override
    protected void setResource(PaletteBitmap resource) {
        // A null resource leaves the previous bitmap in place.
        if (resource == null) {
            return;
        }

        getView().setImageBitmap(resource.bitmap);
    }

    @Override
    public void onResourceReady(@NonNull PaletteBitmap resource, Transition<? super PaletteBitmap> glideAnimation) {
        // Glide's base implementation puts the bitmap in the view through setResource unless the
        // transition does it.
        super.onResourceReady(resource, glideAnimation);

        // The colours are resolved once and shared by both the swatch and no-swatch branches.
        int tagTitleTextColor = ResourceUtils.getColor(TagViewBinder.AlternativeResourceChooser.choose(TagViewBinder.AlternativeResourceChooser.TITLE_TEXT_COLOR, false));
        int extraTextColor = ResourceUtils.getColor(TagViewBinder.AlternativeResourceChooser.choose(TagViewBinder.AlternativeResourceChooser.EXTRA_TEXT_COLOR, false));

        // With no swatch, text colours are set to the same resource colours. Icons and selector
        // keep their previous resources.
        if (resource.swatch == null) {
            viewHolder.tagTitle.setTextColor(tagTitleTextColor);
            viewHolder.playCount.setTextColor(extraTextColor);
            viewHolder.trackCount.setTextColor(extraTextColor);
            viewHolder.likeView.setLikeTextColor(extraTextColor);
            return;
        }

        // Each icon is set as a left drawable of its count text, with no top, right or bottom
        // drawable.
        viewHolder.likeView.setLikeImageResource(TagViewBinder.AlternativeResourceChooser.choose(TagViewBinder.AlternativeResourceChooser.LIKE_ICON_DRAWABLE, false));
        viewHolder.playCount.setCompoundDrawablesWithIntrinsicBounds(TagViewBinder.AlternativeResourceChooser.choose(TagViewBinder.AlternativeResourceChooser.PLAY_ICON_DRAWABLE, false), 0, 0, 0);
        viewHolder.trackCount.setCompoundDrawablesWithIntrinsicBounds(TagViewBinder.AlternativeResourceChooser.choose(TagViewBinder.AlternativeResourceChooser.TRACK_ICON_DRAWABLE, false), 0, 0, 0);
        viewHolder.pressSelector.setImageResource(TagViewBinder.AlternativeResourceChooser.choose(TagViewBinder.AlternativeResourceChooser.PRESS_SELECTOR, false));

        viewHolder.tagTitle.setTextColor(tagTitleTextColor);
        viewHolder.playCount.setTextColor(extraTextColor);
        viewHolder.trackCount.setTextColor(extraTextColor);
        viewHolder.likeView.setLikeTextColor(extraTextColor);

        // The fill colour comes from a fixed resource on every swatch load, independent of the
        // swatch itself.
        viewHolder.backgroundImage.setFillColor(ResourceUtils.getColor(R.color.black_opa20));

        // The fade starts from whatever background the view already has, so a reused row fades
        // from its earlier colour rather than from a fixed one.
        int start = ViewColorUtils.getBackgroundColor(viewHolder.backgroundImage);
        int end = ColorHelper.darkenIfLight(resource.swatch.getRgb());

        if (shouldSkipAnimation(glideAnimation)) {
            viewHolder.backgroundImage.setBackgroundColor(end);
            return;
        }

        ValueAnimator animation = ValueAnimator.ofObject(new ArgbEvaluator(), start, end);
        animation.setDuration(200L);
        animation.addUpdateListener(this::onColorAnimationUpdate);
        animation.start();
    }

    private void onColorAnimationUpdate(ValueAnimator animation) {
        // Each frame writes the interpolated ARGB value straight to the background image.
        viewHolder.backgroundImage.setBackgroundColor((Integer) animation.getAnimatedValue());
    }

    private boolean shouldSkipAnimation(Transition target) {
        return (target == null || target instanceof NoTransition);
    }
}
