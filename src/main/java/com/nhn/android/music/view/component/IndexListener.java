/*
 * Callback that receives the index of a selected entry.
 */
package com.nhn.android.music.view.component;

public interface IndexListener {
    void onIndexSelected(int index);
}
