package com.nhn.android.music.mymusic.downloaded;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.ArtistTrackList;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.list.DefaultListViewHolder;
import com.nhn.android.music.view.component.list.ItemListener;

/**
 * Holds the artist row views that ButterKnife binds by id. All of them are required in
 * listitem_downloaded_list_artist.
 */
public class DownloadedMusicArtistItemViewBinder$ViewHolder
        extends DefaultListViewHolder<ItemListener<ArtistTrackList>, IndexedItem<ArtistTrackList>> {
    @BindView(R.id.artist_image)
    public ImageView artistImage;
    @BindView(R.id.artist)
    public TextView artistName;
    @BindView(R.id.album_count)
    public TextView albumCount;
    @BindView(R.id.track_count)
    public TextView trackCount;
    @BindView(R.id.has_submenu_icon)
    public ImageView arrowIcon;

    public DownloadedMusicArtistItemViewBinder$ViewHolder(View root) {
        super(root);
    }

    /**
     * Each holder gets its own binder, which keeps a reference back to this holder.
     */
    @Override
    public AbstractItemListener<ItemListener<ArtistTrackList>, IndexedItem<ArtistTrackList>> createListener(
            com.nhn.android.music.view.component.binder.ItemListener binder) {
        return new DownloadedMusicArtistItemViewBinder(this);
    }
}
