package com.nhn.android.music.mymusic.myalbum;

import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.MyAlbum;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.ItemListener;
import com.nhn.android.music.view.component.list.DefaultListViewHolder;

/**
 * Holder for a choice row; fields are filled by the generated binding class.
 */
public class MyAlbumListChoiceItemViewBinder$ViewHolder extends DefaultListViewHolder<MyAlbumListener, MyAlbum> {
    @BindView(R.id.album_image_grid)
    public GridLayout gridLayout;
    @BindView(R.id.thumbnail_image)
    public ImageView thumbnail;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.subtitle)
    public TextView subtitle;

    public MyAlbumListChoiceItemViewBinder$ViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public AbstractItemListener<MyAlbumListener, MyAlbum> createListener(ItemListener itemListener) {
        // Every bind creates a new binder around this holder, ignoring the passed item listener.
        return new MyAlbumListChoiceItemViewBinder(this);
    }
}
