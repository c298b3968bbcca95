package com.nhn.android.music.view.component.list.binder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.list.DefaultListViewHolder_ViewBinding;

/**
 * Sets and clears the playlist holder's thumbnail, title and arrow icon.
 */
public class DefaultListPlayListItemViewBinder$ViewHolder_ViewBinding
        extends DefaultListViewHolder_ViewBinding {
    private DefaultListPlayListItemViewBinder.ViewHolder target;

    @UiThread
    public DefaultListPlayListItemViewBinder$ViewHolder_ViewBinding(DefaultListPlayListItemViewBinder.ViewHolder target,
            View source) {
        super(target, source);
        this.target = target;

        target.thumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail_image, "field 'thumbnail'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // arrowIcon is bound from the has_submenu_icon id, so the field name and the layout id
        // differ.
        target.arrowIcon = Utils.findRequiredViewAsType(source, R.id.has_submenu_icon, "field 'arrowIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        DefaultListPlayListItemViewBinder.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields, so a second unbind throws at the null check.
        this.target = null;

        target.thumbnail = null;
        target.title = null;
        target.arrowIcon = null;

        super.unbind();
    }
}
