package com.nhn.android.music.tag.ui.view;

import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

class LikeStickerImageView$2 implements ViewPropertyAnimatorListener {
  final LikeStickerImageView sticker;
  final ViewPropertyAnimatorCompat animator;

  LikeStickerImageView$2(LikeStickerImageView sticker, ViewPropertyAnimatorCompat animator) {
    this.sticker = sticker;
    this.animator = animator;
  }

  @Override
  public void onAnimationStart(View view) {}

  @Override
  public void onAnimationEnd(View view) {
    animator.setListener(null);
    // The view ends as GONE, so the next animateIn passes its visibility check and plays the
    // pop-in again.
    view.setVisibility(View.GONE);
  }

  @Override
  public void onAnimationCancel(View view) {}
}
