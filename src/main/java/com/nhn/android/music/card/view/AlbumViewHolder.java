/*
 * Holds the views of one album card, found once by id when the holder is created so that binding
 * does not search the view tree again. It also keeps the adapter that created it. The same holder
 * wraps header and footer views, where lookups only find children present in those views.
 */
package com.nhn.android.music.card.view;

import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.music.R;

class AlbumViewHolder extends RecyclerView.ViewHolder {

    ImageView thumbnail;

    TextView title;

    TextView description;

    AppCompatImageButton playButton;

    /**
     * Set once at construction; the adapter is the one that created and binds this holder.
     */
    final AlbumCardAdapter adapter;

    AlbumViewHolder(AlbumCardAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        thumbnail = (ImageView) itemView.findViewById(R.id.home_new_album_img);
        title = (TextView) itemView.findViewById(R.id.home_new_album_title);
        description = (TextView) itemView.findViewById(R.id.home_new_album_description);
        playButton = (AppCompatImageButton) itemView.findViewById(R.id.home_new_album_play_btn);
    }
}
