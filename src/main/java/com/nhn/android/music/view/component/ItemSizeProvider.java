/*
 * Contract of three methods, each returning an int to its caller.
 */
package com.nhn.android.music.view.component;

public interface ItemSizeProvider {
    int onEqualizerChanged();
    int showPlaylist();
    int hideLoading();
}
