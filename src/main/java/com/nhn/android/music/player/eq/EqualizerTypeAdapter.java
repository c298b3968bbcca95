/*
 * List adapter for the equalizer choice dialog: one row per EqualizerType in enum declaration
 * order, each row showing the type's display name.
 */
package com.nhn.android.music.player.eq;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nhn.android.music.R;

class EqualizerTypeAdapter extends BaseAdapter {

    final EqualizerDialog dialog;
    private LayoutInflater inflater;

    EqualizerTypeAdapter(EqualizerDialog dialog, Context context) {
        this.dialog = dialog;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return EqualizerType.values().length;
    }

    @Override
    public Object getItem(int position) {
        return getEqualizerType(position);
    }

    /**
     * Positions at or past the end fall back to NAVER_MUSIC_EQ instead of throwing, so getItem and
     * getView always get a type for them.
     */
    public EqualizerType getEqualizerType(int position) {
        if (position >= getCount()) {
            return EqualizerType.NAVER_MUSIC_EQ;
        }
        return EqualizerType.values()[position];
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, which stay stable because the enum's value list never changes
        // at runtime.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call without attaching it to the parent.
        View view = inflater.inflate(R.layout.list_picker_item, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(getEqualizerType(position).getEqName());
        return view;
    }
}
