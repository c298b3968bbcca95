package com.nhn.android.music.tag.ui.view;

import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

class LikeStickerImageView$1 implements ViewPropertyAnimatorListener {
  final LikeStickerImageView sticker;
  final ViewPropertyAnimatorCompat animator;

  LikeStickerImageView$1(LikeStickerImageView sticker, ViewPropertyAnimatorCompat animator) {
    this.sticker = sticker;
    this.animator = animator;
  }

  @Override
  public void onAnimationStart(View view) {
    // The view becomes VISIBLE only now, while scale and alpha are still 0, so nothing flashes
    // before the pop-in.
    view.setVisibility(View.VISIBLE);

    sticker.notifyDismiss();
  }

  @Override
  public void onAnimationEnd(View view) {
    // This listener is cleared before the fade-out starts, so it cannot fire again for the
    // fade-out.
    animator.setListener(null);
    sticker.animateOut();
  }

  @Override
  public void onAnimationCancel(View view) {}
}
