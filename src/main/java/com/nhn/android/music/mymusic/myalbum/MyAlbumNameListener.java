/*
 * Receives the album-name dialog's two outcomes: an entered name, or cancellation.
 */
package com.nhn.android.music.mymusic.myalbum;

public interface MyAlbumNameListener {
    void onNameEntered(String name);

    void onCancel();
}
