/*
 * Holds the title and sub text TextViews of one settings row, looked up once from the given parent
 * so callers can set text without searching the layout again.
 */
package com.nhn.android.music.settings.debug;

import android.view.ViewGroup;
import android.widget.TextView;

import com.nhn.android.music.R;

/**
 * 설정용 view holder
 */
public class SettingTextViewHolder {
    public TextView titleText;
    public TextView subText;

    public SettingTextViewHolder(ViewGroup parent) {
        titleText = (TextView) parent.findViewById(R.id.title_text);
        subText = (TextView) parent.findViewById(R.id.sub_text);
    }
}
