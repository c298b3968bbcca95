package com.nhn.android.music.album;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.Album;
import com.nhn.android.music.tag.ui.view.ScrollableHeaderViewHolder;
import com.nhn.android.music.view.component.binder.ItemListener;

/**
 * Holds the header views bound by ButterKnife and creates an AlbumEndHeaderViewBinder for them.
 */
public class AlbumEndHeaderViewBinder$ViewHolder extends ScrollableHeaderViewHolder<AlbumClickListener, Album> {

    @BindView(R.id.thumbnail_image)
    public ImageView albumImage;

    @BindView(R.id.album_description)
    public ViewGroup descriptionLayout;

    @BindView(R.id.album_title)
    public TextView albumTitle;

    @BindView(R.id.artist_name)
    public TextView artistName;

    @BindView(R.id.album_release_date)
    public TextView albumReleaseDate;

    @BindView(R.id.album_introduce)
    public TextView albumIntroduce;

    /**
     * The music_plug view is held as stickerHd and the hqs view as stickerPlug; the binder shows
     * each one by these field names.
     */
    @BindView(R.id.music_plug)
    public TextView stickerHd;

    @BindView(R.id.hqs)
    public TextView stickerPlug;

    @BindView(R.id.divider)
    public View divider;

    public AlbumEndHeaderViewBinder$ViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public ItemListener<AlbumClickListener, Album> createListener(ItemListener listener) {
        return new AlbumEndHeaderViewBinder(this);
    }

}
