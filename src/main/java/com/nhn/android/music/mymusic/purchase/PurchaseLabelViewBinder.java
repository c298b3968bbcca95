package com.nhn.android.music.mymusic.purchase;

import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.utils.DateTimeUtils;
import com.nhn.android.music.view.component.list.TrackItemListener;

/**
 * Track row that also shows the registration date above the row, used for the first track of each
 * day.
 */
public class PurchaseLabelViewBinder extends PurchaseItemViewBinder {

    private final PurchaseLabelViewBinder$ViewHolder labelHolder;

    public PurchaseLabelViewBinder(final PurchaseLabelViewBinder$ViewHolder aViewHolder) {
        super(aViewHolder);

        labelHolder = aViewHolder;
    }

    @Override
    public void onBindAt(TrackItemListener listener, final Track track, final int listPosition) {
        // The base binding must run first, since it sets the stickers and texts this row shares.
        super.onBindAt(listener, track, listPosition);

        final Time date = DateTimeUtils.parseTime(track.getInventoryRegistDate());
        String dateText = DateTimeUtils.formatDate(date);

        labelHolder.label.setText(dateText);
    }

    /**
     * Uses the label layout, which must contain every track-row view plus the label view.
     */
    public static PurchaseLabelViewBinder$ViewHolder createLabelViewHolder(final ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_default_purchase_list_track_label, parent, false);

        return new PurchaseLabelViewBinder$ViewHolder(view);
    }
}
