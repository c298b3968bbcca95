package com.nhn.android.music.mymusic.purchase;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.ItemListener;
import com.nhn.android.music.view.component.list.TrackItemListener;

/**
 * Holder for the dated label row; it extends the track holder, so its layout needs all track-row
 * views too.
 */
public class PurchaseLabelViewBinder$ViewHolder extends PurchaseItemViewBinder.ViewHolder {

    @BindView(R.id.label)
    public TextView label;

    public PurchaseLabelViewBinder$ViewHolder(View aView) {
        super(aView);
    }

    /**
     * Overridden so a label holder gets a binder that also fills the date label.
     */
    @Override
    public AbstractItemListener<TrackItemListener, Track> newBinder(ItemListener itemListener) {
        return new PurchaseLabelViewBinder(this);
    }

    @Override
    public ItemListener createListener(ItemListener itemListener) {
        return newBinder(itemListener);
    }
}
