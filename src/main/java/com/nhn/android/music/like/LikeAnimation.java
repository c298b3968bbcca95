/*
 * Scales a view up by a given amount around its centre and back again. During each run it tells a
 * listener once, when the scale first starts to fall, so LikeView can time a state change to the
 * top of the pulse.
 */
package com.nhn.android.music.like;

import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

/**
 * 좋아요 선택 버튼 애니메이션 class
 */
class LikeAnimation extends ScaleAnimation {
  private float lastTime;
  private boolean endFired;
  private LikeAnimationListener listener;

  LikeAnimation(float amount, int animDuration) {
    // Pivots at 0.5 relative to the view keep the pulse centred; with amount 0.18 the view grows
    // to 1.18 times its size.
    super(1f, 1.0f + amount, 1f, 1.0f + amount, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);

    // One repeat in REVERSE mode plays the grow and then the shrink back.
    setRepeatCount(1);
    setRepeatMode(Animation.REVERSE);
    setDuration(animDuration);
    setInterpolator(new OvershootInterpolator());
  }

  void setListener(LikeAnimationListener listener) {
    this.listener = listener;
  }

  @Override
  public void setStartTime(long startTimeMillis) {
    super.setStartTime(startTimeMillis);
    // Clearing the flag lets onPeak fire again on every restart.
    endFired = false;
  }

  @Override
  protected void applyTransformation(float t, Transformation transformation) {
    if (!endFired) {
      // A value of t lower than the last frame's means the scale has begun to shrink.
      if (t - lastTime < 0) {
        endFired = true;
        if (listener != null) {
          listener.onPeak();
        }
      }
    }

    lastTime = t;
    super.applyTransformation(t, transformation);
  }
}
