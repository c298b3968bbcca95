/*
 * Holds a radio row's thumbnail and name views, set by RadioStationAdapter.
 */
package com.nhn.android.music.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class RadioViewHolder {
    ImageView imageView;
    TextView nameView;
}
