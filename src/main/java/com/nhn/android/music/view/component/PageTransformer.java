package com.nhn.android.music.view.component;

import android.view.View;

/**
 * Modifies a page view as it is scrolled.
 */
public interface PageTransformer {

  /**
   * Transform the page.
   *
   * @param view the page view
   * @param position the page position
   */
  void transformPage(View view, float position);

}
