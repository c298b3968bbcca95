package com.nhn.android.music.tag.ui.view;

import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette.Swatch;
import android.widget.ImageView;

import com.nhn.android.music.utils.color.ColorHelper;
import com.nhn.android.music.view.component.binder.HeaderPalette;
import com.nhn.android.music.view.component.binder.PaletteTarget;

class MusicianTagEndHeaderViewBinder$2 extends PaletteTarget {
  final MusicianTagEndHeaderViewBinder binder;

  MusicianTagEndHeaderViewBinder$2(MusicianTagEndHeaderViewBinder binder) {
    this.binder = binder;
  }

  @Override
  protected void onPaletteReady(Drawable Drawable, Swatch swatch) {
    ImageView mHeaderBackground = binder.holder.mHeaderBackground;
    ImageView mHeaderForeground = binder.holder.mHeaderForeground;
    // If either header image is missing, nothing is applied and no palette is stored.
    if (mHeaderBackground == null || mHeaderForeground == null) {
      return;
    }
    // -1 as an int is 0xFFFFFFFF, which is opaque white.
    int lightColor = -1;
    // With no swatch, the dark colour is 0, which is fully transparent. Otherwise it is the swatch
    // RGB passed through withAlpha with 0.5f.
    int darkColor = (swatch == null) ? 0 : ColorHelper.withAlpha(swatch.getRgb(), 0.5f);
    mHeaderBackground.setImageDrawable(Drawable);
    binder.setPalette(new HeaderPalette(Drawable, lightColor, darkColor));
    // isShowing is always true for this header, so the background always animates.
    if (binder.isShowing()) {
      binder.animateBackground();
    }
  }
}
