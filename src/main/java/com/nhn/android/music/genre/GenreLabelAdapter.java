package com.nhn.android.music.genre;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.list.ItemListener;

/**
 * Genre row that also shows a domain label and hides the top line.
 */
public class GenreLabelAdapter extends GenreItemAdapter {

    private final GenreLabelViewHolder holder;

    public GenreLabelAdapter(GenreLabelViewHolder holder) {
        super(holder);
        this.holder = holder;
    }

    @Override
    public void onBindAt(ItemListener listener, GenreInfo genre, int position) {
        super.onBindAt(listener, genre, position);

        // Domains other than the three listed leave the label text unchanged, so a recycled row
        // keeps its previous label. A null domain is treated the same way.
        switch(genre.getDomain() == null ? "" : genre.getDomain()) {
            case "DOMESTIC":
                holder.labelText.setText(R.string.domestic);
                break;
            case "OVERSEA":
                holder.labelText.setText(R.string.oversea);
                break;
            case "ETC":
                holder.labelText.setText(R.string.etc);
                break;
        }

        // Hidden on every bind; a label row never shows the top line.
        holder.topLine.setVisibility(View.GONE);
    }

    public static GenreLabelViewHolder createLabelViewHolder(ViewGroup v) {
        return new GenreLabelViewHolder(LayoutInflater.from(v.getContext())
                .inflate(R.layout.listitem_genre_list_label, v, false));
    }
}
