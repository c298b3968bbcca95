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
 * Sets and clears the folder holder's views using the ids of the shared artist row layout.
 */
public class DefaultListLocalDirectoryItemViewBinder$ViewHolder_ViewBinding
        implements Unbinder {
    private DefaultListLocalDirectoryItemViewBinder.ViewHolder target;

    @UiThread
    public DefaultListLocalDirectoryItemViewBinder$ViewHolder_ViewBinding(DefaultListLocalDirectoryItemViewBinder.ViewHolder target,
            View source) {
        this.target = target;

        target.artistName = Utils.findRequiredViewAsType(source, R.id.artist_name, "field 'artistName'", TextView.class);
        target.checkableLayout = Utils.findRequiredViewAsType(source, R.id.checkable_layout, "field 'checkableLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DefaultListLocalDirectoryItemViewBinder.ViewHolder target = this.target;
        // A repeated unbind throws instead of clearing a holder that is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.artistName = null;
        target.checkableLayout = null;
    }
}
