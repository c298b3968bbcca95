/*
 * Shows the radio stations of a category as rows with a thumbnail loaded through MusicGlide and
 * the seed title. Stations come from setCategory, which keeps the category's own list. getView
 * inflates a new row on every call, then runs initViewHolder and bindView on it.
 */
package com.nhn.android.music.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.model.entry.RadioCategory;
import com.nhn.android.music.model.entry.RadioStation;
import com.nhn.android.music.utils.ResourceUtils;

import java.util.ArrayList;

public class RadioStationAdapter extends BaseListAdapter {
    private ArrayList<RadioStation> stations = new ArrayList<RadioStation>();

    private Context mContext;

    public RadioStationAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return stations.size();
    }

    @Override
    public Object getItem(int position) {
        return getStation(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public RadioStation getStation(int position) {
        // Out-of-range positions throw.
        return stations.get(position);
    }

    @Override
    public int getDataCount() {return stations.size(); }

    @Override
    public int getTotalCount() {
        // A total of 0 makes BaseListAdapter's hasMore always false, so no further pages are
        // reported.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so rows are never reused and each call builds a fresh holder.
        View view = View.inflate(mContext, getItemLayoutResId(position), null);
        initViewHolder(position, view);
        bindView(position, view);
        return view;
    }

    @Override
    public void initViewHolder(int position, View convertView) {
        RadioViewHolder holder = new RadioViewHolder();
        holder.imageView = (ImageView)convertView.findViewById(R.id.radio_image);
        holder.nameView = (TextView)convertView.findViewById(R.id.radio_name);
        convertView.setTag(holder);
    }

    @Override
    public void bindView(int position, View convertView) {
        RadioViewHolder holder = (RadioViewHolder)convertView.getTag();
        RadioStation station = stations.get(position);

        // Uses the application context for the image request, with a placeholder drawable until
        // the image arrives.
        MusicGlide.with(ResourceUtils.getAppContext())
                .load(station.getImageUrl())
                .placeholder(R.drawable.list_img_thumbnail_null)
                .into(holder.imageView);

        holder.nameView.setText(station.getSeedTitle());
        // Odd positions (1, 3, ...) get a right padding of the _4px dimension; even ones get none.
        if (Math.abs(position) % 2 == 1) {
            holder.nameView.setPadding(0,0,mContext.getResources().getDimensionPixelSize(R.dimen._4px),0);
        } else {
            holder.nameView.setPadding(0,0,0,0);
        }
    }

    public void setCategory(RadioCategory category) {
        if (category != null) {
            // Keeps the category's list reference, not a copy; a null category leaves the stations
            // unchanged, and no redraw is requested here.
            stations = category.getList();
        }
    }

    @Override
    public int getItemLayoutResId(int position) {
        return R.layout.daily_end_item;
    }
}
