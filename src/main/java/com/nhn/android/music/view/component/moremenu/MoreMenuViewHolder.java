/*
 * Keeps a menu row's label view so a recycled row skips findViewById; MoreMenuAdapter stores it in
 * the row's tag.
 */
package com.nhn.android.music.view.component.moremenu;

import android.view.View;
import android.widget.TextView;

import com.nhn.android.music.R;

class MoreMenuViewHolder {
    final MoreMenuAdapter adapter;

    TextView nameView;

    MoreMenuViewHolder(MoreMenuAdapter adapter, View view) {
        this.adapter = adapter;
        nameView = (TextView) view.findViewById(R.id.more_menu_name);
    }
}
