/*
 * Callbacks a my-album list sends to its host: an album was selected, creation was requested, or
 * an album was deleted.
 */
package com.nhn.android.music.mymusic.myalbum;

import com.nhn.android.music.model.entry.MyAlbum;
import com.nhn.android.music.view.component.list.ListItemListener;

public interface MyAlbumListener extends ListItemListener {

    void onAlbumSelected(final MyAlbum album);
    
    void onCreateAlbumClick();

    void onAlbumDeleted(final MyAlbum album);
}
