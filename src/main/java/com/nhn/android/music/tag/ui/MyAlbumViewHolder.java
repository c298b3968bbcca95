/*
 * Holds a row's thumbnail, title and count views, found once by MyAlbumAdapter.initViewHolder,
 * plus a reference to that adapter.
 */
package com.nhn.android.music.tag.ui;

import android.widget.ImageView;
import android.widget.TextView;

class MyAlbumViewHolder {

    final MyAlbumAdapter adapter;
    ImageView thumbnail;
    TextView title;
    TextView count;

    MyAlbumViewHolder(MyAlbumAdapter adapter) {
        this.adapter = adapter;
    }
}
