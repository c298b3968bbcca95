/*
 * Plain view holder that CardAdapter uses for header, footer and card rows alike.
 */
package com.nhn.android.music.view.component.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class CardViewHolder extends RecyclerView.ViewHolder {
    CardViewHolder(View v) {
        super(v);
    }
}
