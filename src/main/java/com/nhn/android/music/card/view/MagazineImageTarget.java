/*
 * A Glide target for a MagazineCard's image that shows the loaded bitmap inside a BitmapHolder
 * with a white border. When the image's palette has a swatch, the whole card's background is
 * painted in that swatch's colour. The border drawable is built once per target from app
 * resources.
 */
package com.nhn.android.music.card.view;

import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.transform.PaletteBitmap;
import com.nhn.android.music.utils.DividerDecoration;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.component.BitmapHolder;

class MagazineImageTarget extends com.bumptech.glide.request.target.ImageViewTarget<PaletteBitmap> {

    private DividerDecoration borderDrawable;

    private final MagazineCard card;

    MagazineImageTarget(MagazineCard card) {
        // The target draws into the card's own image view.
        super(card.image);
        this.card = card;

        int borderWidth = ResourceUtils.getAppDimensionPixelSize(R.dimen.artist_profile_stroke_width);
        int borderColor = ResourceUtils.getColor(R.color.white);
        borderDrawable = new DividerDecoration(borderWidth, borderColor);
    }

    @Override
    public void onResourceReady(@NonNull PaletteBitmap paletteBitmap,
                         com.bumptech.glide.request.transition.Transition<? super PaletteBitmap> anim) {
        // transition returns false when it does not set the image itself, so the image is then set
        // directly.
        if (anim == null || !anim.transition(paletteBitmap, this)) {
            setResource(paletteBitmap);
        }
        // Without a swatch, the card keeps its previous background.
        if (paletteBitmap.swatch != null) {
            ViewCompat.setBackground(card, new ColorDrawable(paletteBitmap.swatch.getRgb()));
        }
    }

    @Override
    protected void setResource(@Nullable PaletteBitmap resource) {
        // A null resource leaves the current image unchanged.
        if (resource == null) {
            return;
        }
        // Wraps the bitmap with the border drawable for each resource, so the border is drawn
        // together with the bitmap.
        getView().setImageDrawable(new BitmapHolder(resource.bitmap, borderDrawable));
    }
}
