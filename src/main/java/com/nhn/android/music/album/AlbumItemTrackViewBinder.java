package com.nhn.android.music.album;

import android.support.annotation.CallSuper;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.view.component.binder.DefaultListComponent;

/**
 * Binds one album track row and forwards clicks and touches to the AlbumSortable listener.
 */
public class AlbumItemTrackViewBinder extends DefaultListComponent<AlbumSortable, Track> {

    private final AlbumItemTrackViewBinder$ViewHolder viewHolder;

    public static AlbumItemTrackViewBinder$ViewHolder createViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_album_end_track, parent, false);
        AlbumItemTrackViewBinder$ViewHolder viewHolder = new AlbumItemTrackViewBinder$ViewHolder(itemView);
        return viewHolder;
    }

    public AlbumItemTrackViewBinder(final AlbumItemTrackViewBinder$ViewHolder viewHolder) {
        super(viewHolder);
        this.viewHolder = viewHolder;
    }

    @Override
    protected void onItemClick(View view, int viewId, AlbumSortable listener, Track data, int position) {
        // Clicks on any other view id are ignored.
        switch (viewId) {
            case R.id.checkable_layout:
                listener.onTrackClickAt(data, position);
                break;
            case R.id.btn_more:
                listener.onTrackLongPressed(data);
                break;
        }
    }

    @Override
    protected boolean onItemTouch(final View view, MotionEvent event, AlbumSortable listener, Track data, int position) {
        return listener.onTrackTouched(view, event, data, position);
    }

    @Override
    @CallSuper
    public void onBindAt(AlbumSortable listener, Track data, int position) {
        boolean isEditMode = isEditable(listener);
        final int trackNo = data.getTrackNo();
        final String title = data.getTrackTitle();
        final String artistName = data.getArtistsName();

        // The track number shows only in track order outside edit mode, since popularity order or
        // editing makes it misleading.
        ViewUtils.setVisible(viewHolder.albumIndex, listener.getAlbumSort() == AlbumSort.TRACK && !isEditMode);
        ViewUtils.setVisible(viewHolder.iconTitle, data.isRepresent());
        // When a track is both represent and top popular, only the represent icon shows.
        ViewUtils.setVisible(viewHolder.iconHit, !data.isRepresent() && data.isTopPopular());

        viewHolder.albumIndex.setText(String.valueOf(trackNo));
        viewHolder.title.setText(title);
        viewHolder.subtitle.setText(artistName);
        applyAdultIcon(viewHolder.title, data.isAdult());
        updatePlayableState(data.isStreamingAvailable());

        // The spoken description uses the artist name with markers stripped, not the displayed
        // text.
        AccessibilityDescriptions.setResourceContentDescription(viewHolder.getView(),
                R.string.desc_tmpl_item_track, trackNo, title, AccessibilityDescriptions.stripMarkers(artistName));
    }

    private void updatePlayableState(boolean playable) {
        ViewUtils.setVisible(viewHolder.iconLock, !playable);
        // Unplayable tracks are dimmed to 0.8 alpha, disabled, and show the lock icon.
        ViewCompat.setAlpha(viewHolder.title, playable ? 1f : 0.8f);
        ViewCompat.setAlpha(viewHolder.subtitle, playable ? 1f : 0.8f);

        viewHolder.title.setEnabled(playable);
        viewHolder.subtitle.setEnabled(playable);
    }

}
