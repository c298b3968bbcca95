package com.nhn.android.music.mymusic.purchase;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.TrackThumbView;
import com.nhn.android.music.view.component.list.DefaultListViewHolder_ViewBinding;

/**
 * Looks up and clears the row views; every id here is required, so a layout without one of them
 * fails when bound.
 */
public class PurchaseItemViewBinder$ViewHolder_ViewBinding extends DefaultListViewHolder_ViewBinding {

    private PurchaseItemViewBinder$ViewHolder holder;

    @UiThread
    public PurchaseItemViewBinder$ViewHolder_ViewBinding(PurchaseItemViewBinder$ViewHolder target, View view) {
        super(target, view);

        this.holder = target;

        target.trackThumbView = Utils.findRequiredViewAsType(view, R.id.track_thumb_view, "field 'trackThumbView'", TrackThumbView.class);
        target.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
        target.subtitle = Utils.findRequiredViewAsType(view, R.id.subtitle, "field 'subtitle'", TextView.class);
        target.iconLock = Utils.findRequiredViewAsType(view, R.id.img_lock, "field 'iconLock'", ImageView.class);
        target.iconGift = Utils.findRequiredViewAsType(view, R.id.img_present, "field 'iconGift'", ImageView.class);
    }

    /**
     * Unbinding twice throws, because holder is set to null on the first call.
     */
    @Override
    public void unbind() {
        PurchaseItemViewBinder$ViewHolder target = this.holder;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.holder = null;

            target.trackThumbView = null;
            target.title = null;
            target.subtitle = null;
            target.iconLock = null;
            target.iconGift = null;

            // The subclass fields are cleared before the parent's, the reverse of the order they
            // were bound in.
            super.unbind();
        }
    }
}
