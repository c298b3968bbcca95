/*
 * Accumulates the tracks of successive radio search responses for a list run by BaseListAdapter,
 * which asks it for counts, items, the row layout and each row's binding. Each response is
 * appended through onResponse. clear and clearList empty the adapter without redrawing the list,
 * while release also redraws it.
 */
package com.nhn.android.music.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.radio.response.RadioSearchResultListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks found by the radio search, a page at a time: each row shows the title and the artists.
 */
public class TrackResultAdapter extends BaseListAdapter<RadioSearchResultListResponse> {

    private final List<Track> tracks = new ArrayList<>();
    /**
     * Total from the latest response, kept apart from the number of tracks loaded.
     */
    private int totalCount;

    public TrackResultAdapter(Context context) {
        super(context);
    }

    /**
     * Appends the tracks of one response page and takes its total.
     */
    public void addItems(RadioSearchResultListResponse response) {
        // A null response or null result changes nothing, not even the total.
        RadioSearchResultListResponse.Result result = response == null ? null : response.getResult();
        if (result == null) {
            return;
        }
        if (result.getTrackList() != null) {
            tracks.addAll(result.getTrackList());
        }
        // Each page overwrites the total rather than adding to it.
        totalCount = result.getTotalCount();
    }

    @Override
    public void onResponse(RadioSearchResultListResponse response) {
        addItems(response);
    }

    public void clearList() {
        tracks.clear();
        totalCount = 0;
    }

    @Override
    public void clear() {
        clearList();
    }

    public void release() {
        clearList();
        notifyDataSetChanged();
    }

    @Override
    public int getDataCount() {
        return tracks.size();
    }

    @Override
    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public Object getItem(int position) {
        return tracks.get(position);
    }

    @Override
    public int getItemLayoutResId(int position) {
        return android.R.layout.simple_list_item_2;
    }

    @Override
    public void initViewHolder(int position, View convertView) {
    }

    @Override
    public void bindView(int position, View convertView) {
        // Both text views are looked up on every bind, since initViewHolder keeps nothing.
        Track track = tracks.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(track.getTrackTitle());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(track.getArtistsName());
    }
}
