/*
 * Callback that the tag caches fire after a network response stores new entries.
 */
package com.nhn.android.music.tag;

public interface DataChangeListener {
    void onDataChanged();
}
