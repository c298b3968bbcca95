/*
 * Notified when a like animation's scale first starts to shrink.
 */
package com.nhn.android.music.like;

interface LikeAnimationListener {
  void onPeak();
}
