package com.nhn.android.music.mymusic.downloaded;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.list.DefaultListViewHolder_ViewBinding;

/**
 * ButterKnife binding for the artist row holder. It fills in the fields on construction and clears
 * them on unbind.
 */
public class DownloadedMusicArtistItemViewBinder$ViewHolder_ViewBinding extends DefaultListViewHolder_ViewBinding {
    private DownloadedMusicArtistItemViewBinder$ViewHolder target;

    @UiThread
    public DownloadedMusicArtistItemViewBinder$ViewHolder_ViewBinding(
            DownloadedMusicArtistItemViewBinder$ViewHolder target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws if the id is missing from the layout or is not of the expected view
        // type. The quoted field name appears in that error.
        target.artistImage = Utils.findRequiredViewAsType(source, R.id.artist_image, "field 'artistImage'", ImageView.class);
        target.artistName = Utils.findRequiredViewAsType(source, R.id.artist, "field 'artistName'", TextView.class);
        target.albumCount = Utils.findRequiredViewAsType(source, R.id.album_count, "field 'albumCount'", TextView.class);
        target.trackCount = Utils.findRequiredViewAsType(source, R.id.track_count, "field 'trackCount'", TextView.class);
        target.arrowIcon = Utils.findRequiredViewAsType(source, R.id.has_submenu_icon, "field 'arrowIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        DownloadedMusicArtistItemViewBinder$ViewHolder target = this.target;
        if (target == null) {
            // Unbinding twice is an error, because target is cleared after the first call.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Target is cleared first so a repeated call fails. The fields are then nulled so the
        // holder stops referencing the views.
        this.target = null;

        target.artistImage = null;
        target.artistName = null;
        target.albumCount = null;
        target.trackCount = null;
        target.arrowIcon = null;

        // The superclass clears its own bindings only after this class's fields.
        super.unbind();
    }
}
