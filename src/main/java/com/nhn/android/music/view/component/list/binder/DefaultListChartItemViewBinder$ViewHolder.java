package com.nhn.android.music.view.component.list.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.view.component.TrackThumbView;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.list.DefaultListViewHolder;
import com.nhn.android.music.view.component.list.TrackItemListener;

/**
 * Holds the views of one chart row.
 */
public class DefaultListChartItemViewBinder$ViewHolder extends DefaultListViewHolder<TrackItemListener, Track> {

    /**
     * The thumbnail is a TrackThumbView; the binder loads the image into its inner ImageView and
     * attaches stickers to it.
     */
    @BindView(R.id.track_thumb_view)
    public TrackThumbView trackThumbView;

    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.subtitle)
    public TextView subtitle;
    @BindView(R.id.chart_num)
    public TextView rank;
    @BindView(R.id.rank_variation)
    public TextView rankVariation;

    /**
     * The lock icon is shown when streaming is unavailable.
     */
    @BindView(R.id.img_lock)
    public ImageView iconLock;

    public DefaultListChartItemViewBinder$ViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Each call creates a new chart binder for this holder.
     */
    @Override
    public AbstractItemListener<TrackItemListener, Track> createListener(com.nhn.android.music.view.component.binder.ItemListener listener) {
        return new DefaultListChartItemViewBinder(this);
    }
}
