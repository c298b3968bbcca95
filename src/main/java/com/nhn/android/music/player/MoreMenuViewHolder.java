/*
 * Looks up a more-menu row's divider and label views once, when the row is created, for
 * MoreMenuAdapter to bind.
 */
package com.nhn.android.music.player;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nhn.android.music.R;

class MoreMenuViewHolder extends RecyclerView.ViewHolder {
    View divider;
    TextView label;

    MoreMenuViewHolder(View itemView) {
        super(itemView);
        divider = itemView.findViewById(R.id.item_line);
        label = (TextView)itemView.findViewById(R.id.label);
    }
}
