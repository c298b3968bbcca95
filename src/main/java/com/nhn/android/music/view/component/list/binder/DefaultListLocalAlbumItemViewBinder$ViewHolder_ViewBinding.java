package com.nhn.android.music.view.component.list.binder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.list.DefaultListViewHolder_ViewBinding;

/**
 * Fills the album holder's fields from the inflated row and clears them again on unbind.
 */
public class DefaultListLocalAlbumItemViewBinder$ViewHolder_ViewBinding
        extends DefaultListViewHolder_ViewBinding {

    private DefaultListLocalAlbumItemViewBinder.ViewHolder target;

    @UiThread
    public DefaultListLocalAlbumItemViewBinder$ViewHolder_ViewBinding(DefaultListLocalAlbumItemViewBinder.ViewHolder target,
            View source) {
        // The super call binds the fields declared on the base holder before this class fills its
        // own.
        super(target, source);
        this.target = target;

        target.albumImage = Utils.findRequiredViewAsType(source, R.id.thumbnail_image, "field 'albumImage'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
        target.releaseDate = Utils.findRequiredViewAsType(source, R.id.release_date, "field 'releaseDate'", TextView.class);
        // The separator is looked up as a plain View, so any view type with that id satisfies it.
        target.separator = Utils.findRequiredView(source, R.id.separator, "field 'separator'");
    }

    @Override
    public void unbind() {
        DefaultListLocalAlbumItemViewBinder.ViewHolder target = this.target;
        // A second unbind throws rather than running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.albumImage = null;
        target.title = null;
        target.subtitle = null;
        target.releaseDate = null;
        target.separator = null;

        // Own fields are cleared first, then the base holder's fields.
        super.unbind();
    }
}
