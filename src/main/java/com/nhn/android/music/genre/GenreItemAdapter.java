/*
 * Binds one genre row. The constructor builds a divider once from the row's resources. Each bind
 * then loads the genre image through the app's Glide wrapper as a stroked bitmap drawn with that
 * divider, sets the name, and installs a click handler that passes the genre to the item listener.
 * createViewHolder inflates the row layout without attaching it, leaving that to the parent.
 */
package com.nhn.android.music.genre;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.glide.target.StrokedBitmapTarget;
import com.nhn.android.music.glide.transform.StrokedBitmap;
import com.nhn.android.music.utils.DividerDecoration;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.list.ItemListener;

public class GenreItemAdapter extends AbstractItemListener<ItemListener<GenreInfo>, GenreInfo> {
    private final GenreViewHolder holder;
    private DividerDecoration divider;

    public GenreItemAdapter(GenreViewHolder holder) {
        this.holder = holder;

        Resources res = holder.getView().getResources();
        int borderWidth = res.getDimensionPixelSize(R.dimen._1px);
        int borderColor = res.getColor(R.color.black_opa10);
        // Built once per adapter from the _1px dimension and the black_opa10 color, then reused on
        // every bind.
        divider = new DividerDecoration(borderWidth, borderColor);
    }

    @Override
    public void onBindAt(ItemListener<GenreInfo> listener, GenreInfo genre, int position) {
        MusicGlide.with(ResourceUtils.getAppContext()).createBuilder(StrokedBitmap.class)
                .roundedOptions(divider).load(genre.getImageUrl()).centerCrop()
                .into(new StrokedBitmapTarget(holder.genreImage));

        holder.genreName.setText(genre.getGenreName());

        // Replaced on every bind, so a recycled row always reports the genre of its latest
        // binding. A null listener makes clicks do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemUpdated(v.getId(), genre);
                }
            }
        });

    }

    public static GenreViewHolder createViewHolder(ViewGroup v) {
        return new GenreViewHolder(LayoutInflater.from(v.getContext())
                .inflate(R.layout.listitem_genre_list, v, false));
    }

}
