/*
 * Backs the tag editor's track list. Each row shows a checkbox, thumbnail, title, artist, a lock
 * icon and a drag handle. Rows are recycled through a holder stored in the view tag. Every bind
 * resets the icon, enabled state and visibility, so a reused row keeps nothing from its previous
 * track. Like the other adapters, the mutators do not notify, so callers must call
 * notifyDataSetChanged.
 */
package com.nhn.android.music.tag.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

class TagEditorTrackAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The adapter's own list; setTracks copies into it rather than keeping the caller's list.
     */
    private ArrayList<Track> tracks;

    public TagEditorTrackAdapter(Context context) {
        tracks = new ArrayList<Track>();

        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }

        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return tracks.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position yields null instead of an exception.
        try {
            return tracks.get(position);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates and builds the holder only for new rows; recycled rows go straight to binding.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tag_editor_track_item, parent, false);
            setupViewHolder(convertView);
        }
        bindView(convertView, position);
        return convertView;
    }

    private void setupViewHolder(View view) {
        TagEditorTrackViewHolder holder = new TagEditorTrackViewHolder(this);
        holder.checkBox = (CheckBox) view.findViewById(R.id.check_selector);
        holder.albumImage = (ImageView) view.findViewById(R.id.tag_track_album_image);
        holder.titleText = (TextView) view.findViewById(R.id.tag_item_song_title);
        holder.artistText = (TextView) view.findViewById(R.id.tag_item_artist_title);
        holder.lockIcon = (ImageView) view.findViewById(R.id.img_lock);
        // Track 정렬 핸들바
        holder.dragHandle = view.findViewById(R.id.drag_handle);
        view.setTag(holder);

    }

    public List<Track> getTracks() {
        return tracks;
    }

    private void bindView(View view, int position) {
        Track track = (Track) getItem(position);
        TagEditorTrackViewHolder viewHolder = (TagEditorTrackViewHolder) view.getTag();

        MusicGlide.with(ResourceUtils.getAppContext())
                .load(track.getThumbnailImageUrl())
                .placeholder(R.drawable.list_img_thumbnail_null)
                .into(viewHolder.albumImage);

        // Adult tracks get an icon at the end of the title with extra padding. The else branch
        // clears it, because a recycled row may still show the icon from an earlier track.
        if (track.isAdult()) {
            viewHolder.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.icon_adult, 0);
            viewHolder.titleText
                    .setCompoundDrawablePadding((int) context.getResources()
                            .getDimension(R.dimen.list_item_icon_padding));
        } else {
            viewHolder.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        viewHolder.artistText.setVisibility(View.VISIBLE);

        // Tracks that cannot be streamed show the lock and dim both texts. Both branches set every
        // property so recycling cannot leak state.
        if (!track.isStreamingAvailable()) {
            viewHolder.lockIcon.setVisibility(View.VISIBLE);
            viewHolder.titleText.setEnabled(false);
            viewHolder.artistText.setEnabled(false);
        } else {
            viewHolder.lockIcon.setVisibility(View.GONE);
            viewHolder.titleText.setEnabled(true);
            viewHolder.artistText.setEnabled(true);
        }

        String artistName = track.getArtistsName();
        viewHolder.titleText.setText(track.getTrackTitle());
        viewHolder.artistText.setText(artistName);
        // The checkbox and handle are forced visible on each bind; the checked state is not set
        // here.
        viewHolder.checkBox.setVisibility(View.VISIBLE);
        // Track 정렬 핸들바
        viewHolder.dragHandle.setVisibility(View.VISIBLE);
    }

    public void setTracks(List<Track> tracks) {
        // A null or empty input leaves the current tracks in place, so this method cannot clear
        // the list.
        if (tracks == null || tracks.size() == 0) {
            return;
        }
        this.tracks.clear();
        this.tracks.addAll(tracks);
    }

    /**
     * Same list as getTracks, typed as ArrayList.
     */
    public ArrayList<Track> getTrackItems() {
        return tracks;
    }

    public void insertTrack(int position, Track track) {
        // The position must be between 0 and the size inclusive, or ArrayList throws.
        tracks.add(position, track);
    }

    public Track removeTrackAt(int position) {
        return tracks.remove(position);
    }

    public void removeTracks(List<Track> trackList) {
        tracks.removeAll(trackList);
    }
}
