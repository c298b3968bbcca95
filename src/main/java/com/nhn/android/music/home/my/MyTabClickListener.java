/*
 * Callback for a click on a My tab item, giving the clicked view, its position and the bound item.
 */
package com.nhn.android.music.home.my;

import android.view.View;

public interface MyTabClickListener<T> {
    void onItemClick(View v, int pos, T item);
}
