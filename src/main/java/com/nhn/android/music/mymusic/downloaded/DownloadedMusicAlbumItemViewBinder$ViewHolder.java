package com.nhn.android.music.mymusic.downloaded;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.AlbumTrackList;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.list.DefaultListViewHolder;
import com.nhn.android.music.view.component.list.ItemListener;

/**
 * Holds the album row views that ButterKnife binds by id.
 */
public class DownloadedMusicAlbumItemViewBinder$ViewHolder extends DefaultListViewHolder<ItemListener<AlbumTrackList>, IndexedItem<AlbumTrackList>> {

    @BindView(R.id.thumbnail_image)
    public ImageView albumImage;

    @BindView(R.id.title)
    public TextView title;

    @BindView(R.id.subtitle)
    public TextView subtitle;

    @BindView(R.id.track_count)
    public TextView trackCount;

    @BindView(R.id.has_submenu_icon)
    public ImageView arrowIcon;

    /**
     * Views are injected by the matching _ViewBinding class, not set in this constructor.
     */
    public DownloadedMusicAlbumItemViewBinder$ViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public AbstractItemListener<ItemListener<AlbumTrackList>, IndexedItem<AlbumTrackList>> createListener(com.nhn.android.music.view.component.binder.ItemListener streamSession) {
        return new DownloadedMusicAlbumItemViewBinder(this);
    }
}
