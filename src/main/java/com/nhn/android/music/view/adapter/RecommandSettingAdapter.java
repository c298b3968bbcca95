/*
 * Feeds a settings list with a fixed three rows, one per entry of ROW_TYPES, each drawn from the
 * platform's two-line list item. A row's type doubles as its item and its view type, so getView
 * picks the title and value by type, and handleItemClick can tell reset rows from the
 * recommendation row. The screen sets the current level with setRecommandSettingValue and
 * refreshes the list to show it.
 */
package com.nhn.android.music.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nhn.android.music.R;

/**
 * Rows of the radio settings: how strongly to recommend new tracks (view type 2, opened by the
 * screen), and resetting the liked (view type 0) or disliked (view type 1) tracks, which go to
 * the reset listener with that id.
 */
public class RecommandSettingAdapter extends BaseAdapter {

    public interface OnResetClickListener {
        void onResetClick(int id);
    }

    private static final int TYPE_RESET_LIKED = 0;
    private static final int TYPE_RESET_DISLIKED = 1;
    private static final int TYPE_RECOMMAND = 2;
    /**
     * Row order: position 0 is the recommendation row, 1 resets liked tracks and 2 resets disliked
     * tracks.
     */
    private static final int[] ROW_TYPES = {TYPE_RECOMMAND, TYPE_RESET_LIKED, TYPE_RESET_DISLIKED};
    /**
     * Labels by level index; only an index from 0 to 4 picks one.
     */
    private static final int[] RECOMMAND_LABELS = {
            R.string.radio_setting_recommand_lowest,
            R.string.radio_setting_recommand_low,
            R.string.radio_setting_recommand_normal,
            R.string.radio_setting_recommand_high,
            R.string.radio_setting_recommand_highest};

    private final Context context;
    private OnResetClickListener resetClickListener;
    /**
     * Stays -1 until the screen sets a level, so the value line starts hidden.
     */
    private int recommandSettingValue = -1;

    public RecommandSettingAdapter(Context context) {
        this.context = context;
    }

    public void setOnResetClickListener(OnResetClickListener resetClickListener) {
        this.resetClickListener = resetClickListener;
    }

    /**
     * Index of the recommendation label, from 0 (lowest) to 4 (highest), as
     * RadioSettingActivity.rateToIndex gives it; other values show none.
     */
    public void setRecommandSettingValue(int index) {
        this.recommandSettingValue = index;
    }

    /**
     * Reset rows are handled here; every other row is left to the screen.
     */
    public boolean handleItemClick(View view, int position, int type) {
        // A reset row counts as handled even when no listener is set; view and position are not
        // used.
        if (type == TYPE_RESET_LIKED || type == TYPE_RESET_DISLIKED) {
            if (resetClickListener != null) {
                resetClickListener.onResetClick(type);
            }
            return true;
        }
        return false;
    }

    @Override
    public int getCount() {
        return ROW_TYPES.length;
    }

    @Override
    public Object getItem(int position) {
        return ROW_TYPES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must exceed every value getItemViewType returns; the types run from 0 to 2.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return ROW_TYPES[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view already holds the two-line layout, since every row type uses it.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        TextView titleView = (TextView) view.findViewById(android.R.id.text1);
        TextView valueView = (TextView) view.findViewById(android.R.id.text2);
        switch (getItemViewType(position)) {
            case TYPE_RECOMMAND:
                titleView.setText(R.string.radio_setting_recommand_title);
                // Example: 2 picks the normal label, while -1 or 5 hides the value line instead of
                // indexing out of range.
                boolean known = recommandSettingValue >= 0 && recommandSettingValue < RECOMMAND_LABELS.length;
                valueView.setText(known ? context.getString(RECOMMAND_LABELS[recommandSettingValue]) : "");
                // Every branch sets the value line's visibility, so a recycled view never keeps
                // another row's state.
                valueView.setVisibility(known ? View.VISIBLE : View.GONE);
                break;
            case TYPE_RESET_LIKED:
                titleView.setText(R.string.radio_setting_reset_liked);
                valueView.setVisibility(View.GONE);
                break;
            // Reached only by the disliked reset row, the one type left.
            default:
                titleView.setText(R.string.radio_setting_reset_disliked);
                valueView.setVisibility(View.GONE);
                break;
        }
        return view;
    }
}
