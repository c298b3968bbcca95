package com.nhn.android.music.view.component.list.binder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.TrackThumbView;
import com.nhn.android.music.view.component.list.DefaultListViewHolder_ViewBinding;

/**
 * Sets and clears the track holder's thumbnail, title, subtitle and lock icon.
 */
public class DefaultListLocalTrackItemViewBinder$ViewHolder_ViewBinding
        extends DefaultListViewHolder_ViewBinding {

    private DefaultListLocalTrackItemViewBinder.ViewHolder target;

    @UiThread
    public DefaultListLocalTrackItemViewBinder$ViewHolder_ViewBinding(DefaultListLocalTrackItemViewBinder.ViewHolder target,
            View source) {
        // Base holder fields, including the move and more buttons used above, are bound by the
        // super call.
        super(target, source);
        this.target = target;

        target.thumbnailView = Utils.findRequiredViewAsType(source, R.id.track_thumb_view, "field 'thumbnailView'", TrackThumbView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
        target.iconLock = Utils.findRequiredViewAsType(source, R.id.img_lock, "field 'iconLock'", ImageView.class);
    }

    @Override
    public void unbind() {
        DefaultListLocalTrackItemViewBinder.ViewHolder target = this.target;
        // A repeated unbind throws instead of clearing the holder a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.thumbnailView = null;
        target.title = null;
        target.subtitle = null;
        target.iconLock = null;

        // The base holder's fields are cleared last, after this holder's own fields.
        super.unbind();
    }
}
