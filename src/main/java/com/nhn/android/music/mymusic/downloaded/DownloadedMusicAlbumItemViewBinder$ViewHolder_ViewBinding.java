package com.nhn.android.music.mymusic.downloaded;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.list.DefaultListViewHolder_ViewBinding;

/**
 * Assigns the holder's view fields from the inflated row and clears them on unbind.
 */
public class DownloadedMusicAlbumItemViewBinder$ViewHolder_ViewBinding extends DefaultListViewHolder_ViewBinding {
    private DownloadedMusicAlbumItemViewBinder$ViewHolder target;

    @UiThread
    public DownloadedMusicAlbumItemViewBinder$ViewHolder_ViewBinding(DownloadedMusicAlbumItemViewBinder$ViewHolder target,
            View source) {
        super(target, source);
        this.target = target;

        // Each lookup throws if the id is missing or the view has the wrong type, so the layout
        // must contain all five views.
        target.albumImage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.thumbnail_image, "field 'albumImage'", ImageView.class);
        target.title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.subtitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
        target.trackCount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.track_count, "field 'trackCount'", TextView.class);
        target.arrowIcon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.has_submenu_icon, "field 'arrowIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        DownloadedMusicAlbumItemViewBinder$ViewHolder target = this.target;
        // Calling unbind a second time throws, because the target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before nulling the fields means a failure partway through still
        // counts as unbound.
        this.target = null;

        target.albumImage = null;
        target.title = null;
        target.subtitle = null;
        target.trackCount = null;
        target.arrowIcon = null;

        super.unbind();
    }
}
