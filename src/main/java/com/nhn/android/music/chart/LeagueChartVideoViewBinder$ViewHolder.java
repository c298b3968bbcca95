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
import com.nhn.android.music.view.component.list.NewVideoListener;

/**
 * Holds the views of one video chart row; the generated binding fills the fields.
 */
public class LeagueChartVideoViewBinder$ViewHolder extends DefaultListViewHolder<NewVideoListener, ChartItem> {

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

    public LeagueChartVideoViewBinder$ViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public ItemListener createListener(ItemListener listener) {
        return createChartBinder(listener);
    }

    public AbstractItemListener<NewVideoListener, ChartItem> createChartBinder(ItemListener listener) {
        // The listener argument is unused; it is supplied at bind time.
        return new LeagueChartVideoViewBinder(this);
    }
}
