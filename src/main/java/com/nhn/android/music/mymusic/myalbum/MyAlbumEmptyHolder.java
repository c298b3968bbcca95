/*
 * View holder for the empty-album row. It looks up the create button once from the inflated root,
 * and its listener factory returns a MyAlbumEmptyItemBinder that wires that button whenever the
 * row is bound.
 */
package com.nhn.android.music.mymusic.myalbum;

import android.view.View;

import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.MyAlbum;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.ItemListener;

public class MyAlbumEmptyHolder extends BaseComponentViewHolder<MyAlbumListener, MyAlbum> {

    View createButton;

    public MyAlbumEmptyHolder(final View root) {
        super(root);
        createButton = root.findViewById(R.id.create_btn);
    }

    /**
     * The incoming listener is not used; the binder takes this holder so it can reach
     * createButton.
     */
    public AbstractItemListener<MyAlbumListener, MyAlbum> createBinder(final ItemListener listener) {
        return new MyAlbumEmptyItemBinder(this);
    }

    @Override
    public ItemListener createListener(ItemListener listener) {
        return createBinder(listener);
    }

}
