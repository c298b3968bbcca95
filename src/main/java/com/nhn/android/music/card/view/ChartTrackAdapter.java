/*
 * Supplies chart track rows to a RecyclerView so the list appears endless. It reports a fixed item
 * count and maps each adapter position onto the stored track list by modulo. New tracks replace
 * the old list in one copy.
 */
package com.nhn.android.music.card.view;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.view.component.binder.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

class ChartTrackAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    private ArrayList<Track> tracks = new ArrayList<Track>();

    final void setTracks(List<Track> tracks) {
        // Null or empty input is ignored, so the previous tracks stay and the list cannot be
        // cleared this way.
        if (tracks == null || tracks.isEmpty()) {
            return;
        }

        // The tracks are copied into this adapter's own list, so later changes to the caller's
        // list do not affect it.
        this.tracks.clear();
        this.tracks.addAll(tracks);
        return;
    }

    public ItemViewHolder createChartHolder(ViewGroup parent, int viewType) {
        return ChartTrackViewHolder.create(parent);
    }

    public void bindTrack(ItemViewHolder<Track> itemViewHolder, int position) {
        // Before any tracks arrive, rows are left bound with whatever they last showed.
        if (tracks == null || tracks.isEmpty()) {
            return;
        }

        // For example, with 10 tracks position 4999 maps to index 9 and position 10 maps back to
        // index 0.
        position = position % tracks.size();
        itemViewHolder.bind(tracks.get(position));
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChartHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        bindTrack(holder, position);
    }

    // Large fixed count; positions wrap around the track list so it scrolls endlessly.
    @Override
    public int getItemCount() {
        return 5000;
    }
}
