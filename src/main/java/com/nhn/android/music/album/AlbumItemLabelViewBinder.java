package com.nhn.android.music.album;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.Track;

/**
 * Track row that also shows a disc label such as a CD number above the track.
 */
public class AlbumItemLabelViewBinder extends AlbumItemTrackViewBinder {

    private final AlbumItemLabelViewBinder$ViewHolder viewHolder;
    private Resources res;

    public static AlbumItemLabelViewBinder$ViewHolder createLabelViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_album_end_track_label, parent, false);
        AlbumItemLabelViewBinder$ViewHolder viewHolder = new AlbumItemLabelViewBinder$ViewHolder(itemView);
        return viewHolder;
    }

    public AlbumItemLabelViewBinder(AlbumItemLabelViewBinder$ViewHolder viewHolder) {
        super(viewHolder);
        this.viewHolder = viewHolder;
    }

    @Override
    public void onStart() {
        // Resources are read at start, so onBindAt must not run before onStart.
        res = viewHolder.getView().getResources();
    }

    @Override
    public void onBindAt(AlbumSortable listener, Track data, int position) {
        // The track fields are bound first by the parent, then the disc label text is set.
        super.onBindAt(listener, data, position);
        viewHolder.label.setText(res.getString(R.string.album_cd_num, data.getDiscNumber()));
    }
}
