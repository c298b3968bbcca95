/*
 * Callbacks for add and move track requests: start, end, failure, and the result summary for an
 * album.
 */
package com.nhn.android.music.mymusic.myalbum;

import com.nhn.android.music.model.entry.MyAlbum;

public interface MyAlbumActionListener {
    void onRequestStart();

    void onRequestEnd();

    void onRequestFailed();


    void onTracksAdded(MyAlbum album, MyAlbumTrackResult result);


    void onTracksMoved(MyAlbum album, MyAlbumTrackResult result);
}
