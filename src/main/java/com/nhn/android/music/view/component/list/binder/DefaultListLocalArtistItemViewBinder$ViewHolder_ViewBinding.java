package com.nhn.android.music.view.component.list.binder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.android.music.R;

/**
 * Sets and clears the artist holder's two view fields.
 */
public class DefaultListLocalArtistItemViewBinder$ViewHolder_ViewBinding
        implements Unbinder {
    private DefaultListLocalArtistItemViewBinder.ViewHolder target;

    @UiThread
    public DefaultListLocalArtistItemViewBinder$ViewHolder_ViewBinding(DefaultListLocalArtistItemViewBinder.ViewHolder target,
            View source) {
        this.target = target;

        target.artistName = Utils.findRequiredViewAsType(source, R.id.artist_name, "field 'artistName'", TextView.class);
        target.checkableLayout = Utils.findRequiredViewAsType(source, R.id.checkable_layout, "field 'checkableLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DefaultListLocalArtistItemViewBinder.ViewHolder target = this.target;
        // Calling unbind twice throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.artistName = null;
        // After unbind, both fields are null and any later bind of this holder would dereference
        // null.
        target.checkableLayout = null;
    }
}
