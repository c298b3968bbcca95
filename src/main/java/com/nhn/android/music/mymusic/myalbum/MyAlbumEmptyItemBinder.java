/*
 * Binds the empty my-album row. createHolder inflates the empty layout into a MyAlbumEmptyHolder,
 * and each bind sets a click handler on that holder's create button that calls the listener's
 * onCreateAlbumClick.
 */
package com.nhn.android.music.mymusic.myalbum;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.MyAlbum;
import com.nhn.android.music.view.component.binder.AbstractItemListener;

public class MyAlbumEmptyItemBinder extends AbstractItemListener<MyAlbumListener, MyAlbum> {
    
    private final MyAlbumEmptyHolder holder;
    
    public MyAlbumEmptyItemBinder(final MyAlbumEmptyHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onBindAt(final MyAlbumListener listener, final MyAlbum item, final int position) {
        // Each bind replaces the previous click listener, so a recycled holder always calls the
        // listener from its latest bind; item and position are not used.
        holder.createButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(final View view) {
                listener.onCreateAlbumClick();
            }
        });
    }

    /**
     * attachToRoot is false, so the parent only supplies layout params and the RecyclerView adds
     * the view itself.
     */
    public static MyAlbumEmptyHolder createHolder(final ViewGroup parent) {
        return new MyAlbumEmptyHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.listitem_default_list_myalbum_empty, parent, false));
    }

    
}
