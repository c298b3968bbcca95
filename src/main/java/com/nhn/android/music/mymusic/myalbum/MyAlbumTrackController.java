/*
 * Starts add and move track requests for an album on the MY_MUSIC endpoint and holds the one
 * listener they report to. Each request reads listener at every callback, so clearListener
 * silences requests still in flight.
 */
package com.nhn.android.music.mymusic.myalbum;

import com.nhn.android.music.api.rest.RestApiParams;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.model.entry.MyAlbum;
import com.nhn.android.music.mymusic.MyAlbumApi;

public class MyAlbumTrackController {

    MyAlbumActionListener listener;


    MyAlbumTrackController() {
    }


    public void setListener(MyAlbumActionListener listener) {
        this.listener = listener;
    }

    void clearListener() {
        this.listener = null;
    }


    void addTracks(MyAlbum album, String trackIds) {
        new MyAlbumAddTracksRequest(this, RestfulApiType.MY_MUSIC, MyAlbumApi.class, album, trackIds).execute();
    }

    void moveTracks(MyAlbum album, String trackIds, RestApiParams params) {
        new MyAlbumMoveTracksRequest(this, RestfulApiType.MY_MUSIC, MyAlbumApi.class, album, trackIds, params).execute();
    }
}
