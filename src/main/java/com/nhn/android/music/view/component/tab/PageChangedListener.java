/*
 * Callback given the page left and the page now shown; oldPage may be null.
 */
package com.nhn.android.music.view.component.tab;

public interface PageChangedListener<T> {

  void onPageChanged(T oldPage, T newPage);

}
