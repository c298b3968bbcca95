/*
 * Callback reporting an item position together with an integer checked value.
 */
package com.nhn.android.music.view.component.list;

public interface OnCheckedListener {
    void onChecked(int position, int checked);
}
