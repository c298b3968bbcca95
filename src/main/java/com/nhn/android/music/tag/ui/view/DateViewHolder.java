/*
 * Holder for the chart date header row; it finds the date TextView and, when asked for a listener,
 * creates a DateHeaderAdapter for itself or re-points a passed one at this holder.
 */
package com.nhn.android.music.tag.ui.view;

import android.view.View;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.ItemListener;

import java.util.Date;

public class DateViewHolder extends BaseComponentViewHolder<TagChartItem, Date> {

    public TextView dateView;

    public DateViewHolder(View itemView, ItemListener listener) {
        super(null, itemView, listener);
        dateView = (TextView)itemView.findViewById(R.id.chart_date);

    }

    @Override
    public ItemListener<TagChartItem, Date> createListener(ItemListener listener) {

        if (listener == null) {
            return new DateHeaderAdapter(this);
        } else {
            ((DateHeaderAdapter)listener).setHolder(this);
            return listener;
        }
    }
}
