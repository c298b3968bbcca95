package com.nhn.android.music.view.component.list.binder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.list.DefaultListViewHolder_ViewBinding;

/**
 * Fills the artist holder's fields and clears them again on unbind.
 */
public class DefaultListArtistItemViewBinder$ViewHolder_ViewBinding extends DefaultListViewHolder_ViewBinding {

    private DefaultListArtistItemViewBinder$ViewHolder holder;

    @UiThread
    public DefaultListArtistItemViewBinder$ViewHolder_ViewBinding(DefaultListArtistItemViewBinder$ViewHolder holder, View view) {
        super(holder, view);
        this.holder = holder;

        // Any missing id or mismatched view type throws during construction.
        holder.artistImage = Utils.findRequiredViewAsType(view, R.id.artist_image, "field 'artistImage'", ImageView.class);
        holder.artistName = Utils.findRequiredViewAsType(view, R.id.artist, "field 'artistName'", TextView.class);
        holder.albumCount = Utils.findRequiredViewAsType(view, R.id.album_count, "field 'albumCount'", TextView.class);
        holder.trackCount = Utils.findRequiredViewAsType(view, R.id.track_count, "field 'trackCount'", TextView.class);
        holder.debutSeparator = Utils.findRequiredViewAsType(view, R.id.separator02, "field 'debutSeparator'", ImageView.class);
        holder.stateText = Utils.findRequiredViewAsType(view, R.id.artist_state, "field 'stateText'", TextView.class);
        holder.debutText = Utils.findRequiredViewAsType(view, R.id.artist_debut, "field 'debutText'", TextView.class);
        holder.arrowIcon = Utils.findRequiredViewAsType(view, R.id.has_submenu_icon, "field 'arrowIcon'", ImageView.class);

    }

    @Override
    public void unbind() {
        DefaultListArtistItemViewBinder$ViewHolder holder = this.holder;
        // A second unbind throws IllegalStateException.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;
        holder.artistImage = null;
        holder.artistName = null;
        holder.albumCount = null;
        holder.trackCount = null;
        holder.debutSeparator = null;
        holder.stateText = null;
        holder.debutText = null;
        holder.arrowIcon = null;

        // The parent binding is cleared after this class's fields.
        super.unbind();
    }
}
