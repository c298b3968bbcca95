/*
 * Album list-item callbacks: a click with the album, and a touch that also gets the view and
 * MotionEvent and returns a boolean.
 */
package com.nhn.android.music.musician;

import android.view.MotionEvent;
import android.view.View;

import com.nhn.android.music.model.entry.Album;
import com.nhn.android.music.view.component.binder.ListItem;

public interface AlbumActionListener extends ListItem {

    void onAlbumClick(Album album);

    boolean onAlbumTouch(Album album, View target, MotionEvent event);
}
