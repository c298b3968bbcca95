/*
 * Glide target that loads a palette-bearing bitmap for a big banner page and tints the page
 * container to match it. When the bitmap is ready, it passes the bitmap on wrapped in a
 * BitmapHolder and fades the container background from its current colour to the swatch colour
 * over 300 ms. It may then reveal the thumbnail, and it always shows the play button. The view
 * holder given at construction is shared state that every callback reads.
 */
package com.nhn.android.music.tag.ui.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.support.annotation.NonNull;
import android.view.View;

import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nhn.android.music.glide.transform.PaletteBitmap;
import com.nhn.android.music.utils.ViewColorUtils;
import com.nhn.android.music.view.component.BitmapHolder;

class BigBannerBitmapTarget extends ImageViewTarget<PaletteBitmap> {

    private BigBannerContainerViewBinder.ViewHolder viewHolder;

    private boolean animateOnLoad;

    BigBannerBitmapTarget(BigBannerContainerViewBinder.ViewHolder viewHolder, boolean animateOnLoad) {
        super(viewHolder.thumbnailContainer.getImageView());
        this.viewHolder = viewHolder;
        this.animateOnLoad = animateOnLoad;
    }

    @Override
    protected void setResource(PaletteBitmap resource) {
        if (resource == null) {
            return;
        }
        e(new BitmapHolder(resource.bitmap));
    }

    @Override
    public void onResourceReady(@NonNull PaletteBitmap resource, Transition<? super PaletteBitmap> glideAnimation) {
        setResource(resource);

        int start = ViewColorUtils.getBackgroundColor(viewHolder.viewContainer);
        // With no swatch the end colour is 0, a fully transparent ARGB value, so the background
        // fades out instead of towards a colour.
        int end = resource.swatch == null ? 0 : resource.swatch.getRgb();

        ValueAnimator animation = ValueAnimator.ofObject(new ArgbEvaluator(), start, end);
        animation.setDuration(300L);
        animation.addUpdateListener(this::onColorAnimationUpdate);
        animation.start();

        // The thumbnail is revealed here only when load animation is off and the pager reports its
        // last page; in every other case this callback leaves its visibility alone.
        if (!animateOnLoad && viewHolder.viewPager.isLastPage()) {
            viewHolder.thumbnailContainer.showImage();
        }

        viewHolder.playButton.setVisibility(View.VISIBLE);
    }

    private void onColorAnimationUpdate(ValueAnimator animation) {
        if (viewHolder.viewContainer != null) {
            viewHolder.viewContainer.setBackgroundColor((Integer) animation.getAnimatedValue());
        }
    }
}
