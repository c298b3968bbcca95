package com.nhn.android.music.view.component.list.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.NewArtist;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.view.component.list.ItemListener;

/**
 * Adds a 1-based rank number to the artist row, using the same layout.
 */
public class DefaultListArtistRankItemViewBinder extends DefaultListArtistItemViewBinder {

    private DefaultListArtistRankItemViewBinder$ViewHolder holder;

    public DefaultListArtistRankItemViewBinder(DefaultListArtistRankItemViewBinder$ViewHolder holder) {
        super(holder);
        this.holder = holder;
    }

    @Override
    public void onBindAt(ItemListener<NewArtist> listener, NewArtist item, int position) {
        // The parent bind runs first; the row description set below then replaces the one the
        // parent put on the image.
        super.onBindAt(listener, item, position);

        holder.chartText.setVisibility(View.VISIBLE);
        // Position 0 is displayed as rank 1.
        holder.chartText.setText(String.valueOf(position + 1));

        AccessibilityDescriptions.setArtistDescription(holder.getView(), item.getArtistName());
    }

    public static DefaultListArtistRankItemViewBinder$ViewHolder createRankViewHolder(ViewGroup parent) {
        // Inflates the plain artist layout, so that layout must contain chart_num, which is
        // required by the binding.
        return new DefaultListArtistRankItemViewBinder$ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_default_list_artist, parent, false));
    }
}
