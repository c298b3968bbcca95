/*
 * Glide target for a personalized tag item that shows the loaded bitmap and tints the item's
 * dimmed overlay from the bitmap's palette swatch. Glide's base onResourceReady installs the
 * bitmap through setResource. The swatch colour, darkened if light, then becomes the overlay
 * background, either at once or through a 200 ms colour fade from the overlay's current colour.
 */
package com.nhn.android.music.tag.ui.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.NoTransition;
import com.bumptech.glide.request.transition.Transition;
import com.nhn.android.music.glide.transform.PaletteBitmap;
import com.nhn.android.music.utils.ViewColorUtils;
import com.nhn.android.music.utils.color.ColorHelper;

class TagPersonalizedItemImageTarget extends ImageViewTarget<PaletteBitmap> {

    private final TagPersonalizedItemViewBinder.ViewHolder viewHolder;

    TagPersonalizedItemImageTarget(TagPersonalizedItemViewBinder.ViewHolder viewHolder) {
        super(viewHolder.tagImageView);
        this.viewHolder = viewHolder;
    }

    @Override
    protected void setResource(@Nullable PaletteBitmap resource) {
        // A null resource leaves the current image in place.
        if (resource == null) {
            return;
        }
        getView().setImageBitmap(resource.bitmap);
    }

    /**
     * A null transition, or a NoTransition, means the colour is applied at once without animating.
     */
    private boolean shouldSkipAnimation(Transition target) {
        return (target == null || target instanceof NoTransition);
    }

    @Override
    public void onResourceReady(@NonNull PaletteBitmap resource, Transition<? super PaletteBitmap> glideAnimation) {
        super.onResourceReady(resource, glideAnimation);

        // Without a swatch the overlay keeps whatever colour it already has.
        if (resource.swatch == null) {
            return;
        }

        int start = ViewColorUtils.getBackgroundColor(viewHolder.dimmed);
        int end = ColorHelper.darkenIfLight(resource.swatch.getRgb());

        if (shouldSkipAnimation(glideAnimation)) {
            viewHolder.dimmed.setBackgroundColor(end);
            return;
        }

        ValueAnimator animation = ValueAnimator.ofObject(new ArgbEvaluator(), start, end);
        animation.setDuration(200L);
        animation.addUpdateListener(this::onColorAnimationUpdate);
        animation.start();
    }

    private void onColorAnimationUpdate(ValueAnimator animation) {
        // Each frame writes the interpolated ARGB value; a frame that arrives with no overlay view
        // is skipped.
        if (viewHolder.dimmed != null) {
            viewHolder.dimmed.setBackgroundColor((Integer) animation.getAnimatedValue());
        }
    }
}
