/*
 * Callback notified with the new index when a page index changes.
 */
package com.nhn.android.music.tag.ui.view;

public interface PageIndexListener {
    void onIndexChanged(int index);
}
