package com.nhn.android.music.mymusic.downloaded;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.glide.target.StrokedBitmapTarget;
import com.nhn.android.music.glide.transform.StrokedBitmap;
import com.nhn.android.music.model.entry.ArtistTrackList;
import com.nhn.android.music.utils.DividerDecoration;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.view.component.binder.DefaultListComponent;
import com.nhn.android.music.view.component.list.ItemListener;

/**
 * Binds one artist row: image with a thin border, name, counts, and an arrow that is shown only
 * outside edit mode.
 */
public class DownloadedMusicArtistItemViewBinder
        extends DefaultListComponent<ItemListener<ArtistTrackList>, IndexedItem<ArtistTrackList>> {

    private final DownloadedMusicArtistItemViewBinder$ViewHolder holder;

    private DividerDecoration borderDecoration;

    public DownloadedMusicArtistItemViewBinder(DownloadedMusicArtistItemViewBinder$ViewHolder holder) {
        super(holder);
        this.holder = holder;

        // The border is 1px at 10% black opacity. It is built once per holder and reused on every
        // bind.
        int borderThickness = getResources().getDimensionPixelSize(R.dimen._1px);
        int colorBorder = getResources().getColor(R.color.black_opa10);

        this.borderDecoration = new DividerDecoration(borderThickness, colorBorder);
    }

    @Override
    protected void onItemClick(View container, int viewId,
                                final ItemListener<ArtistTrackList> listener, final IndexedItem<ArtistTrackList> item, final int position) {
        switch (viewId) {
            case R.id.checkable_layout:
                // The view id is passed where the listener expects a position.
                listener.onItemUpdated(viewId, item.getItem());
                break;
            default:
                break;
        }

    }

    @Override
    public void onBindAt(final ItemListener<ArtistTrackList> listener, final IndexedItem<ArtistTrackList> item, int position) {
        ArtistTrackList trackList = item.getItem();

        MusicGlide.with(ResourceUtils.getAppContext())
                .as(StrokedBitmap.class)
                .load(trackList.getArtist().getImgLink())
                .roundedOptions(borderDecoration)
                .placeholder(R.drawable.tt_ic_hotdj_profile_none)
                .into(new StrokedBitmapTarget(holder.artistImage));

        // The arrow is hidden while the list is editable.
        ViewUtils.setVisible(holder.arrowIcon, !isEditable(listener));

        holder.artistName.setText(trackList.getArtist().getName());
        holder.albumCount.setText(getResources().getString(R.string.tab_album, trackList.getArtist().getAlbumCount()));
        // This shows the album count in the track field as well.
        holder.trackCount.setText(getResources().getString(R.string.tab_track, trackList.getArtist().getAlbumCount()));
        holder.getView().setContentDescription(trackList.getArtist().getName());
    }

    public static DownloadedMusicArtistItemViewBinder$ViewHolder inflateViewHolder(ViewGroup container) {
        // Inflates without attaching to the parent, because the RecyclerView adds the row itself.
        return new DownloadedMusicArtistItemViewBinder$ViewHolder(LayoutInflater
                .from(container.getContext())
                .inflate(R.layout.listitem_downloaded_list_artist, container, false));
    }

}
