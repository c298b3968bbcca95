/*
 * Lists tracks with a check state per row so a subset can be picked for tagging. A
 * TagTrackListener decides which rows are already tagged, which are locked and which start
 * checked. checkedStates holds the check for each position and checkedCount counts how many are
 * true; both change only through setChecked and clearChecked. setTracks replaces the list, and
 * setTrackList appends unless the incoming list is marked modified. totalCount holds the reported
 * total, separate from the loaded count that getCount returns. getView binds each row through
 * bindView and keeps a Checkable row's own check in step with checkedStates.
 */
package com.nhn.android.music.tag.ui;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.model.entry.TrackList;
import com.nhn.android.music.tag.TrackTagUtils;
import com.nhn.android.music.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class TrackSelectAdapter extends BaseAdapter {

    private Context context;
    /**
     * Package-visible; it receives row clicks with a null parent and a null view.
     */
    AdapterView.OnItemClickListener itemClickListener;

    private ArrayList<Track> tracks = new ArrayList<Track>();
    private int totalCount = 0;

    /**
     * Keyed by list position, not by track, so setTracks, setTrackList and clearTracks keep old
     * checks until clearChecked runs.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();

    /**
     * Number of true entries in checkedStates; a repeated setChecked with the same value does not
     * change it.
     */
    private int checkedCount = 0;
    private TagTrackListener selectionChecker;

    public TrackSelectAdapter(Context context, TagTrackListener checker) {
        this.context = context;
        this.selectionChecker = checker;
    }

    protected void loadThumbnail(String url, ImageView imageView) {
        MusicGlide.with(ResourceUtils.getAppContext())
                .load(url)
                .placeholder(R.drawable.list_img_thumbnail_null)
                .into(imageView);
    }

    public void bindView(int position, View view) {
        if (view == null) {
            return;
        }

        // A view without a MyTabController tag, or a position outside the list, is left unbound.
        MyTabController viewHolder = (MyTabController) view.getTag();
        if (viewHolder == null) {
            return;
        }

        Track track = (Track) getItem(position);
        if (track == null) {
            return;
        }

        String trackKey = TrackTagUtils.getTrackKey(track);
        // Already tagged tracks show the check drawable but are disabled, and untaggable ones show
        // the lock drawable and are disabled. Only the remaining rows can be toggled.
        if (selectionChecker.hasTag(trackKey)) {
            viewHolder.checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tag_check_item_btn, 0, 0, 0);
            viewHolder.container.setEnabled(false);
        } else {
            if (!track.isTaggable()) {
                viewHolder.checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tt_btn_tagmake_addsong_lock, 0, 0,
                        0);
                viewHolder.container.setEnabled(false);
            } else {
                viewHolder.checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tag_check_item_btn, 0, 0, 0);
                viewHolder.container.setEnabled(true);
            }
        }

        // Binding can check a row but never unchecks it, so a preset check survives rebinding.
        if (selectionChecker.isValidTagName(trackKey)) {
            setChecked(position, true);
        }

        loadThumbnail(track.getThumbnailImageUrl(), viewHolder.thumbnail);

        if (track.isAdult()) {
            viewHolder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_adult, 0);
            viewHolder.title.setCompoundDrawablePadding((int) context.getResources().getDimension(
                    R.dimen.list_item_icon_padding));
        } else {
            viewHolder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // The state layout shows only for tracks that cannot be streamed.
        if (track.isStreamingAvailable()) {
            viewHolder.stateLayout.setVisibility(View.GONE);
        } else {
            viewHolder.stateLayout.setVisibility(View.VISIBLE);
        }

        viewHolder.title.setText(track.getTrackTitle());
        viewHolder.subtitle.setText(track.getArtistsName());

        // HQS takes precedence over plug: a track that is both shows only the HQS badge.
        if (track.isHqs()) {
            viewHolder.hqsView.setVisibility(View.VISIBLE);
            viewHolder.plugView.setVisibility(View.GONE);
        } else {
            if (track.isPlugAlbum()) {
                viewHolder.hqsView.setVisibility(View.GONE);
                viewHolder.plugView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.hqsView.setVisibility(View.GONE);
                viewHolder.plugView.setVisibility(View.GONE);
            }
        }

        if (track.isMusicianLeagueTrack()) {
            viewHolder.musicianLeagueIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.musicianLeagueIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public Object getItem(int position) {
        if (tracks != null && position >= 0 && position < tracks.size()) {
            return tracks.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the adapter's own list, so changes made by the caller change what the adapter shows.
     */
    public ArrayList<Track> getTracks() {
        return tracks;
    }

    public int getTrackCount() {
        return tracks.size();
    }

    public void createViewHolder(View view) {
        MyTabController viewHolder = new MyTabController();
        viewHolder.container = view.findViewById(R.id.track_item_containner);
        viewHolder.checkBox = (CheckBox) view.findViewById(R.id.check_selector);
        viewHolder.thumbnail = (ImageView) view.findViewById(R.id.thumbnail_image);
        viewHolder.title = (TextView) view.findViewById(R.id.title);
        viewHolder.subtitle = (TextView) view.findViewById(R.id.subtitle);
        viewHolder.stateLayout = view.findViewById(R.id.layout_track_state);
        viewHolder.musicianLeagueIcon = view.findViewById(R.id.img_musician_league);
        viewHolder.hqsView = view.findViewById(R.id.hqs);
        viewHolder.plugView = view.findViewById(R.id.music_plug);
        view.setTag(viewHolder);
    }

    public void setTrackList(final TrackList trackList) {
        // Example: a 20-track page followed by an unmodified 20-track page leaves 40 tracks, while
        // a modified list replaces them. totalCount is overwritten whenever a list is given, and
        // null changes nothing.
        if (trackList != null && trackList.isModified()) {
            if (tracks != null) {
                tracks.clear();
            }
        }

        if (trackList != null) {
            tracks.addAll(trackList.trackList);
            this.totalCount = trackList.totalCount;
        }
    }

    public void setTracks(List<Track> tracks, int totalCount) {
        if (this.tracks != null) {
            this.tracks.clear();
        }

        // Null tracks leave the list empty while totalCount still takes the given value.
        if (tracks != null) {
            this.tracks.addAll(tracks);
        }

        this.totalCount = totalCount;
    }

    public void clearTracks() {
        tracks.clear();
        totalCount = 0;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int countTaggable() {
        int count = 0;
        // Counts tracks that are not already tagged and are taggable, which are the rows that can
        // be checked.
        for (Track track : tracks) {
            if (!selectionChecker.hasTag(TrackTagUtils.getTrackKey(track))) {
                if (track != null && track.isTaggable()) {
                    ++count;
                }
            }
        }

        return count;
    }

    public boolean isAllChecked() {
        // True when the checked count equals the number of checkable rows, for example 5 taggable
        // tracks with 5 checks. With no taggable tracks and nothing checked it is also true.
        return countTaggable() - getCheckedCount() == 0;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // BaseAdapter's default view type is 0, so unless getItemViewType is overridden, only a
        // missing convertView triggers inflation.
        if (convertView == null || getItemViewType(position) < 0) {
            convertView = View.inflate(context, R.layout.tag_search_track, null);
            createViewHolder(convertView);
        }
        bindView(position, convertView);
        // A new listener is set on each bind so the click uses this row's current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a Checkable row toggles; the stored state is flipped before the view so
                // both agree.
                if (v instanceof Checkable) {
                    Checkable cb = (Checkable) v;
                    setChecked(position, !cb.isChecked());
                    cb.toggle();
                }

                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, null, position, getItemId(position));
                }
            }
        });

        // A recycled Checkable row takes the state stored for this position, set only when it
        // differs.
        if (convertView instanceof Checkable) {
            Checkable cb = (Checkable) convertView;
            boolean cbState = isChecked(position);
            if (cbState != cb.isChecked()) {
                cb.setChecked(cbState);
            }
        }

        return convertView;
    }

    public int getCheckedCount() {
        return checkedCount;
    }

    public SparseBooleanArray getCheckedStates() {
        return checkedStates;
    }

    public void clearChecked() {
        this.checkedStates.clear();
        this.checkedCount = 0;
        // Notifies the list so visible rows redraw unchecked.
        notifyDataSetChanged();
    }

    public void setChecked(int position, boolean checked) {
        boolean newValue = checked;
        // SparseBooleanArray returns false for a position never set. Example: setChecked(3, true)
        // twice raises checkedCount by one, and a later setChecked(3, false) takes it back.
        boolean oldValue = checkedStates.get(position);
        checkedStates.put(position, newValue);

        if (oldValue != newValue) {
            if (newValue) {
                ++checkedCount;
            } else {
                --checkedCount;
            }
        }
    }

    public boolean isChecked(int position) {
        return checkedStates.get(position);
    }

    /**
     * Counts loaded tracks only, not totalCount.
     */
    @Override
    public int getCount() {
        return getTrackCount();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        release();
    }

    public void release() {
    }
}
