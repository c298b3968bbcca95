/*
 * Callback for a tap or a long press on an album, receiving the view that was touched.
 */
package com.nhn.android.music.album;

import android.view.View;

import com.nhn.android.music.model.entry.Album;

/**
 * 앨범 터치 리스너
 */

public interface AlbumClickListener {

    void onAlbumClick(View view, Album album);

    void onAlbumLongClick(View view, Album album);

}
