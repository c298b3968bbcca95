package com.nhn.android.music.mymusic.purchase;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.nhn.android.music.R;

/**
 * Adds the label view on top of the track-row bindings done by the parent constructor.
 */
public class PurchaseLabelViewBinder$ViewHolder_ViewBinding extends PurchaseItemViewBinder.ViewHolder_ViewBinding {

    private PurchaseLabelViewBinder$ViewHolder holder;

    @UiThread
    public PurchaseLabelViewBinder$ViewHolder_ViewBinding(PurchaseLabelViewBinder$ViewHolder target, View view) {
        super(target, view);

        this.holder = target;
        target.label = Utils.findRequiredViewAsType(view, R.id.label, "field 'label'", TextView.class);
    }

    @Override
    public void unbind() {
        PurchaseLabelViewBinder$ViewHolder target = this.holder;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.holder = null;
            // Only the label is cleared here; the parent unbind clears the shared views.
            target.label = null;

            super.unbind();
        }
    }
}
