/*
 * Requests the soft keyboard for the search box. onResume posts it to the box, so it runs after
 * focus was requested.
 */
package com.nhn.android.music.radio;

import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
  final RadioSearchActivity activity;
  
  ShowKeyboardRunnable(RadioSearchActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void run() {
    activity.inputMethodManager.showSoftInput(
        activity.searchEdit, InputMethodManager.SHOW_IMPLICIT);
  }
}
