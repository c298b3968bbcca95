/*
 * View holder for the create-album row; when asked for a listener it returns a new
 * MyAlbumCreateViewBinder bound to itself.
 */
package com.nhn.android.music.mymusic.myalbum;

import android.view.View;

import com.nhn.android.music.model.entry.MyAlbum;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.ItemListener;

public class MyAlbumCreateViewHolder extends BaseComponentViewHolder<MyAlbumListener, MyAlbum> {


    public MyAlbumCreateViewHolder(View itemView) {
        super(itemView);
    }


    /**
     * Delegates to createAdapter, so a new binder is made on every call.
     */
    @Override
    public ItemListener createListener(ItemListener listener) {
        return createAdapter(listener);
    }

    public AbstractItemListener<MyAlbumListener, MyAlbum> createAdapter(ItemListener listener) {
        return new MyAlbumCreateViewBinder(this);
    }
}
