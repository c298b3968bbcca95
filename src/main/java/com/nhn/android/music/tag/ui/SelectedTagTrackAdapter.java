/*
 * Backs a list of selected tracks, each shown as an album thumbnail with a remove button. A tap on
 * the remove button is forwarded to the listener with the row position. The adapter does not
 * remove the row itself. No mutator calls notifyDataSetChanged, so callers must do that after
 * changing the list.
 */
package com.nhn.android.music.tag.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectedTagTrackAdapter extends BaseAdapter {
    private Context context;
    /** Selected Tracks */
    ArrayList<Track> tracks;
    /** ListView item remove event viewer */
    OnTrackItemClickListener listener;
    private LayoutInflater inflater;

    /**
     * The list is created before the null check, so it exists even on the path that throws.
     */
    public SelectedTagTrackAdapter(Context context) {
        tracks = new ArrayList<Track>();

        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }

        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setListener(OnTrackItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return tracks.size();
    }

    @Override
    public Object getItem(int position) {
        return getTrack(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns null for any position outside the list instead of throwing.
     */
    public Track getTrack(int position) {
        Track track = null;
        try {
            track = tracks.get(position);
        } catch (Exception e) {
            // ignore
        }
        return track;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // One holder is created per inflated row and reused whenever the row is recycled.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.selected_tag_track_item, parent, false);
            setupViewHolder(convertView);
        }
        bindView(convertView, position);
        return convertView;
    }

    private void setupViewHolder(View view) {
        SelectedTrackViewHolder holder = new SelectedTrackViewHolder(this);
        holder.albumImage = (ImageView) view.findViewById(R.id.tag_track_album_image);
        holder.removeButton = view.findViewById(R.id.tag_track_remove_btn);
        view.setTag(holder);
    }

    private void bindView(View view, final int position) {
        Track track = getTrack(position);
        SelectedTrackViewHolder viewHolder = (SelectedTrackViewHolder) view.getTag();

        // Uses the application context so the image request is not bound to the hosting screen;
        // the placeholder shows until the thumbnail loads.
        MusicGlide.with(ResourceUtils.getAppContext())
                .load(track.getThumbnailImageUrl())
                .placeholder(R.drawable.list_img_thumbnail_null)
                .into(viewHolder.albumImage);

        // Reset on every bind so a recycled row reports its current position, not the one it was
        // first built for.
        viewHolder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    public void addTrack(Track track) {
        // contains is a linear scan, so adding m tracks to n existing costs about n times m
        // comparisons.
        if (!tracks.contains(track)) {
            tracks.add(track);
        }
    }

    public void addTracks(List<Track> list) {
        // 트랙 리스트가 null 인 경우 리턴
        if (list == null) {
            return;
        }

        for (Track track : list) {
            if (!tracks.contains(track)) {
                tracks.add(track);
            }
        }
    }

    public void removeTrack(Track track) {
        tracks.remove(track);
    }

    /**
     * ArrayList.removeAll throws NullPointerException for a null list; addTracks, by contrast,
     * ignores null.
     */
    public void removeTracks(List<Track> list) {
        tracks.removeAll(list);
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list and returns the removed
     * track.
     */
    public Track removeTrackAt(int position) {
        return tracks.remove(position);
    }

    /**
     * Returns the live list, so changes through it change what the adapter shows.
     */
    public ArrayList<Track> getTracks() {
        return tracks;
    }
}
