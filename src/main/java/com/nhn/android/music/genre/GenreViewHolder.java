/*
 * Looks up the image, name, checkable container and top line views of a genre row once, and
 * exposes them as public fields for the adapters to fill. createListener returns a
 * GenreItemAdapter tied to this holder and ignores the binder argument.
 */
package com.nhn.android.music.genre;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.CheckableRelativeLayout;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.list.ItemListener;

public class GenreViewHolder extends BaseComponentViewHolder<ItemListener<GenreInfo>, GenreInfo> {
    public ImageView genreImage;

    public TextView genreName;

    public CheckableRelativeLayout checkableLayout;

    public View topLine;

    public GenreViewHolder(View view) {
        super(view);
        genreImage = (ImageView)view.findViewById(R.id.genre_image);
        genreName = (TextView)view.findViewById(R.id.genre_name);
        final int id = view.getId();
        // The checkable container may be the inflated root itself or a child of it, so both layout
        // shapes work.
        if (id == R.id.checkable_layout) {
            checkableLayout = (CheckableRelativeLayout)view;
        } else {
            checkableLayout = (CheckableRelativeLayout)view.findViewById(R.id.checkable_layout);
        }
        topLine = view.findViewById(R.id.top_line);
    }

    @Override
    public AbstractItemListener<ItemListener<GenreInfo>, GenreInfo> createListener(com.nhn.android.music.view.component.binder.ItemListener binder) {
        return new GenreItemAdapter(this);
    }

}
