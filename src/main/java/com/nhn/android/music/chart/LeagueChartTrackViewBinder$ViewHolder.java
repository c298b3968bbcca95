package com.nhn.android.music.chart;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.TrackThumbView;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.ItemListener;
import com.nhn.android.music.view.component.list.DefaultListViewHolder;
import com.nhn.android.music.view.component.list.TrackItemListener;

/**
 * Holds the views of one chart row; the fields are filled by the generated binding, not by the
 * constructor.
 */
public class LeagueChartTrackViewBinder$ViewHolder extends DefaultListViewHolder<TrackItemListener, ChartItem> {

    @BindView(R.id.track_thumb_view)
    public TrackThumbView thumbImageView;

    @BindView(R.id.title)
    public TextView title;

    @BindView(R.id.subtitle)
    public TextView subtitle;

    @BindView(R.id.chart_num)
    public TextView rank;

    @BindView(R.id.rank_variation)
    public TextView rankVariation;

    @BindView(R.id.img_lock)
    public ImageView iconLock;

    public LeagueChartTrackViewBinder$ViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public ItemListener createListener(ItemListener listener) {
        return createChartBinder(listener);
    }

    public AbstractItemListener<TrackItemListener, ChartItem> createChartBinder(ItemListener listener) {
        // The listener argument is unused; listeners are passed to bind instead.
        return new LeagueChartTrackViewBinder(this);
    }
}
