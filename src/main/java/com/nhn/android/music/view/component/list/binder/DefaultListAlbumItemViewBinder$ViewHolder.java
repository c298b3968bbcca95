package com.nhn.android.music.view.component.list.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.Album;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.list.DefaultListViewHolder;
import com.nhn.android.music.view.component.list.ItemListener;

/**
 * Holds the views of one album row; the binder reads these fields on every bind.
 */
public class DefaultListAlbumItemViewBinder$ViewHolder extends DefaultListViewHolder<ItemListener<Album>, Album> {

    @BindView(R.id.thumbnail_image)
    public ImageView albumImage;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.subtitle)
    public TextView subtitle;
    @BindView(R.id.release_date)
    public TextView releaseDate;
    @BindView(R.id.separator)
    public View separator;
    @BindView(R.id.has_submenu_icon)
    public ImageView arrowIcon;

    public DefaultListAlbumItemViewBinder$ViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Each call returns a new binder tied to this holder; the listener argument is not used.
     */
    @Override
    public AbstractItemListener<ItemListener<Album>, Album> createListener(com.nhn.android.music.view.component.binder.ItemListener listener) {
        return new DefaultListAlbumItemViewBinder(this);
    }
}
