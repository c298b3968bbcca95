/*
 * Adapts a track's list of Tag objects to vertical tag rows that show each tag's tagging-marker
 * title. setData replaces the list and stores the track and total count without notifying, so a
 * displayed list is not told of that change. setItems appends more tags and notifies. Rows are
 * inflated when none is recycled and reused through a TrackTagViewHolder stored in the view's tag.
 */
package com.nhn.android.music.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.tag.Tag;
import com.nhn.android.music.view.component.ListDataAdapter;

import java.util.ArrayList;
import java.util.List;

public class TrackTagAdapter extends ListDataAdapter {
    private ArrayList<Tag> tags = new ArrayList<>();
    private int totalCount;
    private LayoutInflater inflater;
    private Track track;

    @Override
    public Object getItem(int position) {
        return getTag(position);
    }

    public TrackTagAdapter(final Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    /**
     * Indexes the list directly, so positions outside 0 to getCount() - 1 throw.
     */
    public Tag getTag(int position) {
        return tags.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createView(parent);
        }

        bindView(convertView, position);
        return convertView;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    private View createView(ViewGroup parent) {
        TrackTagViewHolder viewHolder = new TrackTagViewHolder(this);

        final View convertView = inflater.inflate(getLayoutResId(), parent, false);
        viewHolder.titleView = (TextView) convertView.findViewById(R.id.tag_title);
        convertView.setTag(viewHolder);
        return convertView;
    }

    private void bindView(View container, int position) {
        TrackTagViewHolder viewHolder = (TrackTagViewHolder) container.getTag();

        Tag tag = getTag(position);
        // A null tag leaves the row's title as it was last bound.
        if (tag == null) {
            return;
        }

        viewHolder.titleView.setText(tag.getTaggingMarkerTitle());
    }

    /**
     * Clears the tags and the track first, so the new list replaces the old one rather than
     * extending it; a null tags list throws in addAll after that clear.
     */
    public void setData(final Track track, final List<Tag> tags, final int totalCount) {
        clearTags();
        this.track = track;
        this.tags.addAll(tags);
        this.totalCount = totalCount;
    }

    @Override
    public void setItems(final List items) {
        tags.addAll(items);
        this.notifyDataSetChanged();
    }

    /**
     * Also drops the stored track, and unlike setItems does not notify the list.
     */
    public void clearTags() {
        tags.clear();
        track = null;
    }

    protected int getLayoutResId() {
        return R.layout.player_vertical_tag_item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
