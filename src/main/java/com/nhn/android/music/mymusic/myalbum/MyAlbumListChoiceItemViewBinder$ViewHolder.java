package com.nhn.android.music.mymusic.myalbum;

import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.nhn.android.music.model.entry.MyAlbum;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.ItemListener;
import com.nhn.android.music.view.component.list.DefaultListViewHolder;

/**
 * Holder for a choice row; fields are filled by the generated binding class.
 */
public class MyAlbumListChoiceItemViewBinder$ViewHolder extends DefaultListViewHolder<MyAlbumListener, MyAlbum> {
    @BindView
    public GridLayout gridLayout;
    @BindView
    public ImageView thumbnail;
    @BindView
    public TextView title;
    @BindView
    public TextView subtitle;

    public MyAlbumListChoiceItemViewBinder$ViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public AbstractItemListener<MyAlbumListener, MyAlbum> createItemBinder(ItemListener itemListener) {
        // Every bind creates a new binder around this holder, ignoring the passed item listener.
        return new MyAlbumListChoiceItemViewBinder(this);
    }
}
