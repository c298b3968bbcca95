/*
 * Adds an album id to the music API parameter and raises the default display to 1000; instances
 * come only from newInstance because the constructor is private.
 */
package com.nhn.android.music.mymusic.myalbum;

import com.nhn.android.music.mymusic.MyMusicApiParameter;

public class MyAlbumParameter extends MyMusicApiParameter {

    private int myAlbumId;

    private MyAlbumParameter() {
    }

    public static MyAlbumParameter newInstance() {
        return new MyAlbumParameter();
    }

    public int getMyAlbumId() {
        return myAlbumId;
    }

    public void setMyAlbumId(int myAlbumId) {
        this.myAlbumId = myAlbumId;
    }

    @Override
    public int getDefaultDisplay() {
        return 1000;
    }
}
