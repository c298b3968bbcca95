package com.nhn.android.music.mymusic.purchase;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.view.component.TrackThumbView;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.ItemListener;
import com.nhn.android.music.view.component.list.DefaultListViewHolder;
import com.nhn.android.music.view.component.list.TrackItemListener;

/**
 * Holds the views of a track row; the fields are filled by the generated view binding before use.
 */
public class PurchaseItemViewBinder$ViewHolder extends DefaultListViewHolder<TrackItemListener, Track> {

    @BindView(R.id.track_thumb_view)
    public TrackThumbView trackThumbView;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.subtitle)
    public TextView subtitle;
    @BindView(R.id.img_lock)
    public ImageView iconLock;
    @BindView(R.id.img_present)
    public ImageView iconGift;

    public PurchaseItemViewBinder$ViewHolder(View aView) {
        super(aView);
    }

    /**
     * Each holder creates its own binder, so the binder's view references always match this
     * holder's layout.
     */
    public AbstractItemListener<TrackItemListener, Track> newBinder(ItemListener itemListener) {
        return new PurchaseItemViewBinder(this);
    }

    /**
     * The incoming listener is ignored; the binder itself serves as the listener.
     */
    @Override
    public ItemListener createListener(ItemListener itemListener) {
        return newBinder(itemListener);
    }
}
