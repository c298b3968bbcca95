/*
 * Shows a chart's date in a header row: a Date arrives through setDate or onBindAt, is stored, and
 * is formatted as year.month.day hour:minute in the default locale inside a string resource on the
 * holder's date view. setHolder lets one adapter outlive holder recreation by pointing it at a new
 * holder. onStop clears both the date and the holder, and after that updateDateText does nothing
 * until both are supplied again.
 */
package com.nhn.android.music.tag.ui.view;

import android.view.View;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.ItemListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateHeaderAdapter extends AbstractItemListener<TagChartItem, Date> {

    private DateViewHolder holder;

    private DateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());

    private Date date;

    public DateHeaderAdapter(DateViewHolder holder) {
        this.holder = holder;
    }

    public void setHolder(DateViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onStop() {
        this.date = null;
        holder = null;
    }

    @Override
    public void onStart() {

    }

    public void updateDateText() {
        // Either missing piece, for example after onStop, turns the update into a no-op rather
        // than a crash.
        if (date == null || holder == null) {
            return;
        }

        if (holder.dateView != null) {
            holder.dateView.setText(holder.dateView.getResources()
                .getString(R.string.tag_popular_chart_date_format, dateFormat.format(date)));
        }
    }

    public void setDate(Date date) {
        onBind(null, date);
    }

    @Override
    public void onBindAt(TagChartItem dataStore, Date item, int position) {
        this.date = item;
        updateDateText();
    }

    public static DateViewHolder createViewHolder(View itemView, ItemListener listener) {
        return new DateViewHolder(itemView, listener);
    }
}
