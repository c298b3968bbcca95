package com.nhn.android.music.mymusic.downloaded;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.model.entry.AlbumTrackList;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.view.component.binder.DefaultListComponent;
import com.nhn.android.music.view.component.list.ItemListener;

/**
 * Binds one album row of the downloaded list, showing cover, title, artist and track count.
 */
public class DownloadedMusicAlbumItemViewBinder extends DefaultListComponent<ItemListener<AlbumTrackList>, IndexedItem<AlbumTrackList>> {
    private final DownloadedMusicAlbumItemViewBinder$ViewHolder viewHolder;

    public DownloadedMusicAlbumItemViewBinder(DownloadedMusicAlbumItemViewBinder$ViewHolder viewHolder) {
        super(viewHolder);
        this.viewHolder = viewHolder;
    }

    @Override
    protected void onItemClick(View view, int which, ItemListener<AlbumTrackList> listener, IndexedItem<AlbumTrackList> item, int position) {
        // Only the checkable area reports clicks, passing the album to the listener.
        if (which == R.id.checkable_layout) {
            listener.onItemUpdated(which, item.getItem());
        }
    }

    @Override
    public void onBindAt(ItemListener<AlbumTrackList> listener, IndexedItem<AlbumTrackList> item, int position) {
        AlbumTrackList albumTrackList = item.getItem();

        MusicGlide.with(ResourceUtils.getAppContext())
                .load(albumTrackList.getAlbum().getImageUrl())
                .thumbnailOptions()
                .into(viewHolder.albumImage);

        // The submenu arrow is hidden while the list is in edit mode.
        ViewUtils.setVisible(viewHolder.arrowIcon, !isEditable(listener));

        viewHolder.title.setText(albumTrackList.getAlbum().getTitle());
        viewHolder.subtitle.setText(albumTrackList.getAlbum().getArtistName());
        // The count shown is the IndexedItem position, which getList() fills with the album's
        // track count.
        viewHolder.trackCount.setText(getResources().getString(R.string.tab_track, item.getPosition()));
    }

    /**
     * Inflates the album row layout without attaching it to the parent, so the list can attach it
     * later.
     */
    public static DownloadedMusicAlbumItemViewBinder$ViewHolder createViewHolder(ViewGroup parent) {
        return new DownloadedMusicAlbumItemViewBinder$ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_downloaded_list_album, parent, false));
    }
}
