/*
 * Binds one downloaded-artist row: the artist image with a thin border, the name, album and track
 * counts, and an arrow hidden while the list is editable. ViewHolder inflates the row layout and
 * supplies a new binder of this class as its listener through createListener.
 * ViewHolder_ViewBinding looks up the five row views by id, and its unbind clears them. A tap on
 * the checkable layout forwards the row's ArtistTrackList to the ItemListener.
 */
package com.nhn.android.music.mymusic.downloaded;

import android.support.annotation.UiThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.Utils;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.glide.target.StrokedBitmapTarget;
import com.nhn.android.music.glide.transform.StrokedBitmap;
import com.nhn.android.music.model.entry.ArtistTrackList;
import com.nhn.android.music.utils.DividerDecoration;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.DefaultListComponent;
import com.nhn.android.music.view.component.list.DefaultListViewHolder;
import com.nhn.android.music.view.component.list.DefaultListViewHolder_ViewBinding;
import com.nhn.android.music.view.component.list.ItemListener;

public class DownloadedMusicArtistItemViewBinder
        extends DefaultListComponent<ItemListener<ArtistTrackList>, IndexedItem<ArtistTrackList>> {

    /**
     * Kept so onBindAt can reach the holder's typed view fields directly.
     */
    private final ViewHolder holder;

    /**
     * Built once per binder from the _1px dimension and the black_opa10 color, then reused on
     * every bind for the rounded image border.
     */
    private DividerDecoration borderDecoration;

    public DownloadedMusicArtistItemViewBinder(ViewHolder holder) {
        super(holder);
        this.holder = holder;

        int borderThickness = getResources().getDimensionPixelSize(R.dimen._1px);
        int colorBorder = getResources().getColor(R.color.black_opa10);

        this.borderDecoration = new DividerDecoration(borderThickness, colorBorder);
    }

    @Override
    protected void onItemClick(View container, int viewId,
                                final ItemListener<ArtistTrackList> listener, final IndexedItem<ArtistTrackList> item, final int position) {
        // Only checkable_layout reaches the listener; every other view id is ignored.
        switch (viewId) {
            case R.id.checkable_layout:
                listener.onItemUpdated(viewId, item.getItem());
                break;
            default:
                break;
        }

    }

    @Override
    public void onBindAt(final ItemListener<ArtistTrackList> listener, final IndexedItem<ArtistTrackList> item, int position) {
        ArtistTrackList trackList = item.getItem();

        // Loads the image as a StrokedBitmap, rounded with the border decoration, into a target
        // wrapping the artist image; the placeholder resource is set for the load.
        MusicGlide.with(ResourceUtils.getAppContext())
                .as(StrokedBitmap.class)
                .load(trackList.getArtist().getImgLink())
                .roundedOptions(borderDecoration)
                .placeholder(R.drawable.tt_ic_hotdj_profile_none)
                .into(new StrokedBitmapTarget(holder.artistImage));

        // The arrow appears only when the listener is not in an editable state.
        ViewUtils.setVisible(holder.arrowIcon, !isEditable(listener));

        holder.artistName.setText(trackList.getArtist().getName());
        // The album count comes from the artist, while the track count comes from the track list
        // itself.
        holder.albumCount.setText(getResources().getString(R.string.tab_album, trackList.getArtist().getAlbumCount()));
        holder.trackCount.setText(getResources().getString(R.string.tab_track, trackList.getTrackCount()));
        // The artist name doubles as the row's content description for accessibility.
        holder.getView().setContentDescription(trackList.getArtist().getName());
    }

    public static ViewHolder inflateViewHolder(ViewGroup container) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater
                .from(container.getContext())
                .inflate(R.layout.listitem_downloaded_list_artist, container, false));
    }

    public static class ViewHolder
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

        public ViewHolder(View root) {
            super(root);
        }

        @Override
        public AbstractItemListener<ItemListener<ArtistTrackList>, IndexedItem<ArtistTrackList>> createListener(
                com.nhn.android.music.view.component.binder.ItemListener binder) {
            // Each holder gets its own binder, which keeps a reference back to this holder.
            return new DownloadedMusicArtistItemViewBinder(this);
        }
    }

    public static class ViewHolder_ViewBinding extends DefaultListViewHolder_ViewBinding {
        private ViewHolder target;

        @UiThread
        public ViewHolder_ViewBinding(
                ViewHolder target, View source) {
            super(target, source);

            this.target = target;

            // findRequiredViewAsType throws if a view is missing or of the wrong type; the quoted
            // field name is used in that error.
            target.artistImage = Utils.findRequiredViewAsType(source, R.id.artist_image, "field 'artistImage'", ImageView.class);
            target.artistName = Utils.findRequiredViewAsType(source, R.id.artist, "field 'artistName'", TextView.class);
            target.albumCount = Utils.findRequiredViewAsType(source, R.id.album_count, "field 'albumCount'", TextView.class);
            target.trackCount = Utils.findRequiredViewAsType(source, R.id.track_count, "field 'trackCount'", TextView.class);
            target.arrowIcon = Utils.findRequiredViewAsType(source, R.id.has_submenu_icon, "field 'arrowIcon'", ImageView.class);
        }

        @Override
        public void unbind() {
            // A second unbind throws IllegalStateException, because target is nulled the first
            // time.
            ViewHolder target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            this.target = null;

            target.artistImage = null;
            target.artistName = null;
            target.albumCount = null;
            target.trackCount = null;
            target.arrowIcon = null;

            super.unbind();
        }
    }
}
