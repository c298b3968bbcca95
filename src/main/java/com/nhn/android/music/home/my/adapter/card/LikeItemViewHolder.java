/*
 * Row holder for the liked-items list. It looks up the image and title views once at construction
 * and keeps the adapter that created it.
 */
package com.nhn.android.music.home.my.adapter.card;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.music.R;

class LikeItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Fixed at construction and never reassigned.
     */
    final NewLikeAdapter adapter;

    ImageView thumbnail;

    TextView title;

    LikeItemViewHolder(
            NewLikeAdapter adapter,
            View view) {
        super(view);
        this.adapter = adapter;
        this.thumbnail = (ImageView) view.findViewById(R.id.image);
        this.title = (TextView) view.findViewById(R.id.title);
    }

}
