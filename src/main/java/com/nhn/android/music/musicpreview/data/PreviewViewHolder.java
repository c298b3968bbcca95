/*
 * RecyclerView holder for one preview item. It looks up the item's image view once and exposes
 * public selected and title fields for the binding code to set.
 */
package com.nhn.android.music.musicpreview.data;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.nhn.android.music.R;

public class PreviewViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;
    public boolean selected;
    public String title;

    public PreviewViewHolder(View view) {
        super(view);
        imageView = (ImageView) view.findViewById(R.id.item_image_view);
    }
}
