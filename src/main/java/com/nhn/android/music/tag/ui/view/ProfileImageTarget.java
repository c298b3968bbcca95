/*
 * Glide target that receives a palette-analysed bitmap, hands its swatch to a PaletteTarget, then
 * starts a second load of the image key's source, circle-cropped, into that same PaletteTarget.
 * The first load supplies only the color; the second supplies the image.
 */
package com.nhn.android.music.tag.ui.view;

import android.support.annotation.NonNull;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.glide.transform.PaletteBitmap;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.imagekey.ImageKey;
import com.nhn.android.music.view.component.binder.PaletteTarget;

public class ProfileImageTarget extends SimpleTarget<PaletteBitmap> {
    private final ImageKey imageKey;
    private final PaletteTarget paletteTarget;

    ProfileImageTarget(ImageKey imageKey, PaletteTarget paletteTarget) {
        this.imageKey = imageKey;
        this.paletteTarget = paletteTarget;
    }

    @Override
    public void onResourceReady(@NonNull PaletteBitmap resource, Transition<? super PaletteBitmap> glideAnimation) {
        // Set before the second load starts, so the swatch is already present whenever that load
        // delivers.
        paletteTarget.setSwatch(resource.swatch);

        MusicGlide.with(ResourceUtils.getAppContext())
            .load(imageKey.getKey())
            .circleCrop()
            .into(paletteTarget)
        ;
    }
}
