/*
 * Holds the artists of radio search result pages in arrival order with the total of the latest
 * page, and shows each as a single line with its name.
 */
package com.nhn.android.music.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nhn.android.music.model.entry.Artist;
import com.nhn.android.music.radio.response.RadioSearchResultListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Artists found by the radio search, a page at a time.
 */
public class ArtistResultAdapter extends BaseListAdapter<RadioSearchResultListResponse.Result> {

    /**
     * getItem and bindView both index this list, so positions match the order pages were added.
     */
    private final List<Artist> artists = new ArrayList<>();
    private int totalCount;

    public ArtistResultAdapter(Context context) {
        super(context);
    }

    /**
     * Appends the artists of one result page and takes its total.
     */
    public void addItems(RadioSearchResultListResponse.Result result) {
        // A null page changes nothing, not even the total.
        if (result == null) {
            return;
        }
        if (result.getArtistList() != null) {
            artists.addAll(result.getArtistList());
        }
        // The total is replaced, not added, so it always comes from the most recent page.
        totalCount = result.getTotalCount();
    }

    @Override
    public void onResponse(RadioSearchResultListResponse.Result result) {
        addItems(result);
    }

    public void clearList() {
        // Clears without telling the list; release is the form that also refreshes it.
        artists.clear();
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
        return artists.size();
    }

    @Override
    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public Object getItem(int position) {
        // Positions must be below getDataCount; the total count alone is not backed by items.
        return artists.get(position);
    }

    @Override
    public int getItemLayoutResId(int position) {
        // The platform layout has a single TextView with id text1, which bindView fills with the
        // name.
        return android.R.layout.simple_list_item_1;
    }

    @Override
    public void initViewHolder(int position, View convertView) {
    }

    @Override
    public void bindView(int position, View convertView) {
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(artists.get(position).getName());
    }
}
