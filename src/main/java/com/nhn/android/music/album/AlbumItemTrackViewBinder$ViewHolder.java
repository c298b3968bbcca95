package com.nhn.android.music.album;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.ItemListener;
import com.nhn.android.music.view.component.list.DefaultListViewHolder;

/**
 * Holder for a plain album track row; subclasses override createTrackBinder to supply their own
 * binder.
 */
public class AlbumItemTrackViewBinder$ViewHolder extends DefaultListViewHolder<AlbumSortable, Track> {

    @BindView(R.id.title)
    public TextView title;

    @BindView(R.id.subtitle)
    public TextView subtitle;

    @BindView(R.id.album_index)
    public TextView albumIndex;

    @BindView(R.id.represent)
    public ImageView iconTitle;

    @BindView(R.id.top_popular)
    public ImageView iconHit;

    @BindView(R.id.img_lock)
    public ImageView iconLock;

    public AlbumItemTrackViewBinder$ViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The parent argument is not used; subclasses return their own binder type here.
     */
    public AbstractItemListener<AlbumSortable, Track> createTrackBinder(ItemListener parent) {
        return new AlbumItemTrackViewBinder(this);
    }

    @Override
    public ItemListener createListener(ItemListener listener) {
        return createTrackBinder(listener);
    }
}
