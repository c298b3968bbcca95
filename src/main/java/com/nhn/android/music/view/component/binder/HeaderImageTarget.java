/*
 * A Glide target for a header's main image that receives a PaletteBitmap. It shows the bitmap,
 * wrapped with a DividerDecoration when one is given, then loads the same image key again as a
 * thumbnail into the holder's background view. When that drawable arrives it is shown, and a
 * HeaderPalette running from white to the swatch-derived color is stored on the header. The header
 * then animates its background if it is already showing. The palette color is computed before the
 * second load and captured by the inner target.
 */
package com.nhn.android.music.view.component.binder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.glide.transform.PaletteBitmap;
import com.nhn.android.music.tag.ui.view.ScrollableHeaderViewHolder;
import com.nhn.android.music.utils.DividerDecoration;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.color.ColorHelper;
import com.nhn.android.music.utils.imagekey.ImageKey;
import com.nhn.android.music.view.component.BitmapHolder;

public class HeaderImageTarget extends ImageViewTarget<PaletteBitmap> {

    final ScrollableHeaderComponent header;

    private final DividerDecoration colorizer;

    /**
     * Key of the image that is reloaded as a thumbnail for the background view.
     */
    private final ImageKey imageSource;

    private final ScrollableHeaderViewHolder holder;

    public HeaderImageTarget(ScrollableHeaderComponent header, ScrollableHeaderViewHolder holder, ImageView imageView,
            ImageKey mediumUrl) {
        this(header, holder, imageView, mediumUrl, null);
    }

    public HeaderImageTarget(ScrollableHeaderComponent header, ScrollableHeaderViewHolder holder,
            ImageView imageView, ImageKey mediumUrl,
            DividerDecoration colorizer) {
        super(imageView);
        this.header = header;
        this.holder = holder;
        this.colorizer = colorizer;
        this.imageSource = mediumUrl;
    }

    @Override
    protected void setResource(@Nullable PaletteBitmap resource) {
        // A null resource stops here, so neither the image nor the background changes.
        if (resource == null) {
            return;
        }

        // With a colorizer the bitmap is drawn through a BitmapHolder. Otherwise it is set
        // directly on the view.
        if (colorizer != null) {
            view.setImageDrawable(new BitmapHolder(resource.bitmap, colorizer));
        } else {
            view.setImageBitmap(resource.bitmap);
        }

        ImageView mHeaderBackground = holder.mHeaderBackground;
        // Without a background view, no second load and no palette are made.
        if (mHeaderBackground == null) {
            return;
        }

        // With no swatch the color is 0, which is fully transparent. Otherwise it is the swatch's
        // RGB passed through ColorHelper.withAlpha with 0.5.
        final int color = resource.swatch == null ? 0 : ColorHelper.withAlpha(resource.swatch.getRgb(), 0.5f);
        // Loaded with no transition, so the background drawable appears at once instead of fading
        // in.
        MusicGlide.with(ResourceUtils.getAppContext()).load(imageSource.getKey()).thumbnailOptions()
                .transition(GenericTransitionOptions.withNoTransition()).into(new ImageViewTarget<Drawable>(mHeaderBackground) {
                    @Override
                    protected void setResource(Drawable resource) {
                        onDrawableReady(resource);
                    }

                    protected void onDrawableReady(Drawable drawable) {
                        if (drawable == null) {
                            return;
                        }
                        ImageView headerView = getView();
                        // getView is checked so that a target without its view skips the update.
                        if (headerView == null) {
                            return;
                        }

                        headerView.setImageDrawable(drawable);
                        // The palette is stored before the animation check so animateBackground
                        // can read it. If show has not run yet, show will start the animation
                        // later because the palette is already present.
                        header.setPalette(new HeaderPalette(drawable, Color.WHITE, color));
                        if (header.isShowing()) {
                            header.animateBackground();
                        }
                    }
                });
    }

}
