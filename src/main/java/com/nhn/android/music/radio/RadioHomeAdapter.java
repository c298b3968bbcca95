/*
 * Builds the radio home screen as a fixed list of five rows, where each row's view comes from a
 * different method of the owning activity. getView picks the activity method by position and hands
 * over the recycled view and parent. Because each position is also its own view type, the list
 * recycles a view only into the same kind of row.
 */
package com.nhn.android.music.radio;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nhn.android.music.utils.Logger2;

/**
 * Holds no data of its own: every row's content and layout come from the activity passed in.
 */
class RadioHomeAdapter extends BaseAdapter {
    
    RadioHomeAdapter(RadioHomeActivity activity) {
        super();
        this.activity = activity;
    }
    
    final RadioHomeActivity activity;
    
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        Logger2.debug(RadioHomeActivity.TAG,
                "getView pos:" + position + " convertview:" + (convertView == null));
        // Only positions 0 to 4 have a case; any other position would return convertView
        // unchanged, possibly null, but getCount keeps positions inside that range.
        switch(position) {
        case 0:
            convertView = activity.getSearchView(convertView,parent);
            break;
        case 1:
            convertView = activity.getRecentView(convertView,parent);
            break;
        case 2:
            convertView = activity.getDailyView(convertView,parent);
            break;
        case 3:
            convertView = activity.getRecommendView(convertView,parent);
            break;
        case 4:
            convertView = activity.getGenreView(convertView,parent);
            break;
        }
        return convertView;
    }
    
    @Override
    public boolean isEnabled(int position) {
        // Every row reports itself as disabled, so the list delivers no item clicks or selection
        // highlight for any of them.
        return false;
    }
    
    @Override
    public int getViewTypeCount() {
        // Must equal the number of rows, because getItemViewType returns the position itself and
        // the list requires types in the range 0 to count minus one.
        return 5;
    }
    
    @Override
    public int getItemViewType(int position) {
        return position;
    }
    
    @Override
    public int getCount() {
        // Must stay in step with the switch cases in getView and with getViewTypeCount.
        return 5;
    }
    
    @Override
    public Object getItem(int position) {
        return null;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
}
