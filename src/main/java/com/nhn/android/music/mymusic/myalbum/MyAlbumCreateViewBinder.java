/*
 * Binds the create-album row: each bind attaches a fresh click listener that forwards taps to the
 * given MyAlbumListener.
 */
package com.nhn.android.music.mymusic.myalbum;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.MyAlbum;
import com.nhn.android.music.view.component.binder.AbstractItemListener;

/**
 * 앨범 + 버튼 ViewBinder
 */
public class MyAlbumCreateViewBinder extends AbstractItemListener<MyAlbumListener, MyAlbum> {
    private final MyAlbumCreateViewHolder holder;

    public MyAlbumCreateViewBinder(MyAlbumCreateViewHolder holder) {
        this.holder = holder;
    }


    @Override
    public void onBindAt(MyAlbumListener listener, MyAlbum item, int position) {
        holder.getView().setOnClickListener(new MyAlbumCreateClickListener(this, listener));
    }


    public static MyAlbumCreateViewHolder createViewHolder(ViewGroup parentView) {
        // Inflates against the parent for its layout params but with attachToRoot false, so the
        // view is not added to the parent here.
        return new MyAlbumCreateViewHolder(LayoutInflater.from(parentView.getContext()).inflate(R.layout.listitem_default_list_myalbum_create, parentView, false));
    }
}
