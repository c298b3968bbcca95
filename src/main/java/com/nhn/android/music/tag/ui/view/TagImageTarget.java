/*
 * Glide ImageViewTarget for a tag compilation card. It shows the loaded bitmap in the first tag
 * image, reveals the second and third images, marks the holder selected, and then colors the card
 * from the bitmap's palette swatch. Without a swatch, the title, play count, like text and image
 * background become transparent. With a swatch, text colors and icons come from
 * AlternativeResourceChooser, and the dimmed overlay moves from its current color to the swatch
 * color, darkened if light. That change is animated over 200 ms unless Glide supplied no
 * transition.
 */
package com.nhn.android.music.tag.ui.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.graphics.Palette;
import android.view.View;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.NoTransition;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.nhn.android.music.glide.transform.PaletteBitmap;
import com.nhn.android.music.tag.ui.view.TagViewBinder.AlternativeResourceChooser;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ViewColorUtils;
import com.nhn.android.music.utils.color.ColorHelper;

class TagImageTarget extends ImageViewTarget<PaletteBitmap> {

    private final TagCompilationViewBinder.ViewHolder holder;

    TagImageTarget(TagCompilationViewBinder.ViewHolder holder) {
        super(holder.tagImageView1);
        this.holder = holder;
    }

    @Override
    protected void setResource(PaletteBitmap resource) {
        // A null bitmap leaves the previous image and view visibilities as they were.
        if (resource == null) {
            return;
        }

        getView().setImageBitmap(resource.bitmap);

        holder.tagImageView2.setVisibility(View.VISIBLE);
        holder.tagImageView3.setVisibility(View.VISIBLE);
        holder.onSelectedChanged(true);
    }

    @Override
    public void onResourceReady(@NonNull PaletteBitmap resource, Transition<? super PaletteBitmap> glideAnimation) {
        // The base call delivers the bitmap to setResource, directly or through the transition,
        // before any coloring below.
        super.onResourceReady(resource, glideAnimation);

        Palette.Swatch swatch = resource.swatch;

        // In this branch the committer count is not touched, so it keeps whatever color it had.
        if (swatch == null) {
            holder.tagTitleView.setTextColor(Color.TRANSPARENT);
            holder.tagPlayCount.setTextColor(Color.TRANSPARENT);
            holder.likeView.setLikeTextColor(Color.TRANSPARENT);
            holder.tagImageView1.setBackgroundColor(Color.TRANSPARENT);
        } else {

            // Every choice passes false, so these colors and icons do not depend on the swatch;
            // only the overlay color does.
            int titleColor = ResourceUtils.getColor(AlternativeResourceChooser.choose(AlternativeResourceChooser.TITLE_TEXT_COLOR, false));
            int restColor = ResourceUtils.getColor(AlternativeResourceChooser.choose(AlternativeResourceChooser.EXTRA_TEXT_COLOR, false));
            holder.likeView.setLikeImageResource(AlternativeResourceChooser.choose(AlternativeResourceChooser.LIKE_ICON_DRAWABLE, false));

            holder.tagPlayCount.setCompoundDrawablesWithIntrinsicBounds(AlternativeResourceChooser.choose(
                AlternativeResourceChooser.PLAY_ICON_DRAWABLE, false), 0, 0, 0);
            holder.tagCommitterCount.setCompoundDrawablesWithIntrinsicBounds(AlternativeResourceChooser.choose(
                AlternativeResourceChooser.COMMITTER_ICON_DRAWABLE, false), 0, 0, 0);

            holder.tagTitleView.setTextColor(titleColor);
            holder.tagPlayCount.setTextColor(restColor);
            holder.tagCommitterCount.setTextColor(restColor);
            holder.likeView.setLikeTextColor(restColor);

            holder.tagImageView1.setBackgroundColor(Color.TRANSPARENT);

            // The animation starts from the overlay's current color, so a reused card moves from
            // its previous tint rather than from a fixed color.
            int fromColor = ViewColorUtils.getBackgroundColor(holder.dimmed);
            int toColor = ColorHelper.darkenIfLight(swatch.getRgb());

            // When there is no transition, or a NoTransition, the overlay jumps straight to the
            // target color.
            if (shouldSkipAnimation(glideAnimation)) {
                holder.dimmed.setBackgroundColor(toColor);
                return;
            }


            // ArgbEvaluator interpolates each color channel separately between the two colors over
            // the 200 ms.
            ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
            colorAnimation.setDuration(200L);
            // Each animation frame writes the interpolated color to the overlay through
            // updateDimmedColor.
            colorAnimation.addUpdateListener(animator -> TagImageTarget.this.updateDimmedColor(animator));
            colorAnimation.start();
        }


    }

    private void updateDimmedColor(ValueAnimator animator) {
        // Frames are ignored when the holder has no dimmed view.
        if (holder.dimmed == null) {
            return;
        }
        Integer value = (Integer)animator.getAnimatedValue();
        holder.dimmed.setBackgroundColor(value);
    }

    private boolean shouldSkipAnimation(Transition glideAnimation) {
        return glideAnimation == null || glideAnimation instanceof NoTransition;
    }
}
