package com.nhn.android.music.view.component.list.binder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.list.DefaultListViewHolder_ViewBinding;

/**
 * Fills the album holder's fields and clears them again on unbind.
 */
public class DefaultListAlbumItemViewBinder$ViewHolder_ViewBinding extends DefaultListViewHolder_ViewBinding {

    private DefaultListAlbumItemViewBinder$ViewHolder holder;

    @UiThread
    public DefaultListAlbumItemViewBinder$ViewHolder_ViewBinding(DefaultListAlbumItemViewBinder$ViewHolder holder, View view) {
        super(holder, view);
        this.holder = holder;

        // Each view is required; a missing id or wrong type fails here at construction, not later
        // during bind.
        holder.albumImage = Utils.findRequiredViewAsType(view, R.id.thumbnail_image, "field 'albumImage'", ImageView.class);
        holder.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
        holder.subtitle = Utils.findRequiredViewAsType(view, R.id.subtitle, "field 'subtitle'", TextView.class);
        holder.releaseDate = Utils.findRequiredViewAsType(view, R.id.release_date, "field 'releaseDate'", TextView.class);
        holder.separator = Utils.findRequiredView(view, R.id.separator, "field 'separator'");
        holder.arrowIcon = Utils.findRequiredViewAsType(view, R.id.has_submenu_icon, "field 'arrowIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        DefaultListAlbumItemViewBinder$ViewHolder holder = this.holder;
        // Unbinding twice throws instead of silently passing.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The holder reference is dropped before its fields are nulled, so a second unbind hits
        // the check above.
        this.holder = null;
        holder.albumImage = null;
        holder.title = null;
        holder.subtitle = null;
        holder.releaseDate = null;
        holder.separator = null;
        holder.arrowIcon = null;
        // The parent clears its own bindings last, after this class's fields.
        super.unbind();
    }
}
