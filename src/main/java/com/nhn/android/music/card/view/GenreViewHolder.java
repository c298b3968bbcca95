/*
 * Holds a genre tile's thumbnail and title, found by id once when the holder is created. Header
 * and footer views are wrapped the same way.
 */
package com.nhn.android.music.card.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.music.R;

public class GenreViewHolder extends RecyclerView.ViewHolder {

    public ImageView thumbnail;

    public TextView title;

    public GenreViewHolder(View itemView) {
        super(itemView);
        thumbnail = (ImageView) itemView.findViewById(R.id.home_new_album_img);
        title = (TextView) itemView.findViewById(R.id.genre_title);
    }
}
