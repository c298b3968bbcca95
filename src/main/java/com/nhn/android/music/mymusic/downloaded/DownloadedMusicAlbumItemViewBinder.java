/*
 * Binds one album group row in the downloaded music list. onBindAt loads the album cover into the
 * thumbnail with Glide, hides the arrow icon in edit mode, and shows the album title, artist name
 * and track count. onItemClick passes on only clicks on the checkable layout, as an update of the
 * album's track list. createViewHolder inflates the row; the holder's view fields are then filled
 * from that layout, and createListener makes a binder tied to the holder. ViewHolder_ViewBinding
 * fills those fields by view id and clears them again on unbind.
 */
package com.nhn.android.music.mymusic.downloaded;

import android.support.annotation.UiThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.model.entry.AlbumTrackList;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.DefaultListComponent;
import com.nhn.android.music.view.component.list.DefaultListViewHolder;
import com.nhn.android.music.view.component.list.DefaultListViewHolder_ViewBinding;
import com.nhn.android.music.view.component.list.ItemListener;

public class DownloadedMusicAlbumItemViewBinder extends DefaultListComponent<ItemListener<AlbumTrackList>, IndexedItem<AlbumTrackList>> {
    /**
     * Kept as the concrete holder type so that onBindAt can reach its view fields directly.
     */
    private final ViewHolder viewHolder;

    public DownloadedMusicAlbumItemViewBinder(ViewHolder viewHolder) {
        super(viewHolder);
        this.viewHolder = viewHolder;
    }

    @Override
    protected void onItemClick(View view, int which, ItemListener<AlbumTrackList> listener, IndexedItem<AlbumTrackList> item, int position) {
        // Clicks on any other view are ignored; a checkable layout click sends the album track
        // list to the listener as an update.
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

        // The arrow shows only while the listener is not in edit mode.
        ViewUtils.setVisible(viewHolder.arrowIcon, !isEditable(listener));

        viewHolder.title.setText(albumTrackList.getAlbum().getTitle());
        viewHolder.subtitle.setText(albumTrackList.getAlbum().getArtistName());
        // getPosition carries the track count that DownloadedMediaItemAlbumData.getList stored,
        // formatted through the tab_track string.
        viewHolder.trackCount.setText(getResources().getString(R.string.tab_track, item.getPosition()));
    }

    /**
     * The row is inflated without being attached; the parent only supplies layout parameters, and
     * the list attaches the row itself.
     */
    public static ViewHolder createViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_downloaded_list_album, parent, false));
    }

    public static class ViewHolder extends DefaultListViewHolder<ItemListener<AlbumTrackList>, IndexedItem<AlbumTrackList>> {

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

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public AbstractItemListener<ItemListener<AlbumTrackList>, IndexedItem<AlbumTrackList>> createListener(com.nhn.android.music.view.component.binder.ItemListener streamSession) {
            // Each call makes a new binder that writes into this holder's views.
            return new DownloadedMusicAlbumItemViewBinder(this);
        }
    }

    /**
     * Fills the holder's view fields by id from the inflated row; findRequiredViewAsType throws if
     * a view is missing or has another type.
     */
    public static class ViewHolder_ViewBinding extends DefaultListViewHolder_ViewBinding {
        private ViewHolder target;

        @UiThread
        public ViewHolder_ViewBinding(ViewHolder target,
                View source) {
            super(target, source);
            this.target = target;

            target.albumImage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.thumbnail_image, "field 'albumImage'", ImageView.class);
            target.title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
            target.subtitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
            target.trackCount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.track_count, "field 'trackCount'", TextView.class);
            target.arrowIcon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.has_submenu_icon, "field 'arrowIcon'", ImageView.class);
        }

        @Override
        public void unbind() {
            ViewHolder target = this.target;
            // Clearing target below makes a second unbind fail here instead of running twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            this.target = null;

            target.albumImage = null;
            target.title = null;
            target.subtitle = null;
            target.trackCount = null;
            target.arrowIcon = null;

            // This class's fields are cleared first, then the parent releases its own bindings.
            super.unbind();
        }
    }
}
