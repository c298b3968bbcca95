/*
 * Forwards a click on the create-album row to the MyAlbumListener given at bind time by calling
 * its onCreateAlbumClick.
 */
package com.nhn.android.music.mymusic.myalbum;

import android.view.View;

class MyAlbumCreateClickListener implements View.OnClickListener {
    final MyAlbumCreateViewBinder owner;
    final MyAlbumListener callback;


    MyAlbumCreateClickListener(MyAlbumCreateViewBinder owner, MyAlbumListener callback) {
        this.owner = owner;
        this.callback = callback;
    }


    @Override
    public void onClick(View v) {
        callback.onCreateAlbumClick();
    }
}
