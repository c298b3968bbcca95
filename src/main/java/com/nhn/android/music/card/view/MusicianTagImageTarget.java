/*
 * Glide target that shows a loaded PaletteBitmap on a MusicianTagCard's image and styles the card
 * from the bitmap's palette swatch. setResource wraps the bitmap in a BitmapHolder, then
 * onResourceReady sets the text colors, the count icons and the background color, and expands the
 * card.
 */
package com.nhn.android.music.card.view;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.graphics.Palette.Swatch;
import android.widget.ImageView;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.transform.PaletteBitmap;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.component.BitmapHolder;

class MusicianTagImageTarget extends com.bumptech.glide.request.target.ImageViewTarget<PaletteBitmap> {

    final MusicianTagCard card;

    MusicianTagImageTarget(MusicianTagCard card, ImageView target) {
        super(target);
        this.card = card;
    }

    @Override
    protected void setResource(PaletteBitmap resource) {
        // A null resource leaves the current drawable untouched.
        if (resource == null) {
            return;
        }
        ImageView view = getView();
        view.setImageDrawable(new BitmapHolder(resource.bitmap));
    }

    @Override
    public void onResourceReady(@NonNull PaletteBitmap resource,
            com.bumptech.glide.request.transition.Transition<? super PaletteBitmap> glideAnimation) {
        setResource(resource);

        Swatch palette = resource.swatch;
        if (palette == null) {
            card.titleView.setTextColor(0);
            card.trackCountView.setTextColor(0);
            card.playCountView.setTextColor(0);
        }
        // The background falls back to a fixed light gray when the image yields no swatch;
        // otherwise it takes the swatch's RGB.
        int paletteColor = palette != null ? palette.getRgb() : Color.parseColor("#cccccc");
        int darkTextColor = ResourceUtils.getColor(R.color.tag_home_tag_dark_text_color);
        int extraDarkTextColor = ResourceUtils.getColor(R.color.tag_home_tag_extra_dark_text_color);

        card.trackCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.hometag_ico_songs_s, 0, 0, 0);
        card.playCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.hometag_ico_play_s, 0, 0, 0);
        card.titleView.setTextColor(darkTextColor);
        card.trackCountView.setTextColor(extraDarkTextColor);
        card.playCountView.setTextColor(extraDarkTextColor);
        card.cardView.setBackgroundColor(paletteColor);
        // Expansion comes last, after the image, icons and colors are applied, so the card opens
        // already styled.
        card.setExpanded(true);
    }

}
