package com.nhn.android.music.view.component.list.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.view.component.TrackThumbView;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.DefaultListComponent;
import com.nhn.android.music.view.component.list.DefaultListViewHolder;
import com.nhn.android.music.view.component.list.TrackItemListener;

/**
 * Binds a local track row. Only clicks whose switch value equals the checkable_layout id reach
 * onTrackClickAt; every other click is dropped.
 */
public class DefaultListLocalTrackItemViewBinder extends DefaultListComponent<TrackItemListener, Track> {

    private final ViewHolder viewHolder;

    public DefaultListLocalTrackItemViewBinder(ViewHolder viewHolder) {
        super(viewHolder);
        this.viewHolder = viewHolder;
    }

    @Override
    protected void onItemClick(View v, int switchValue, TrackItemListener comp, Track data,
                               int position) {
        // Clicks from other views, for example buttons in the row, are ignored on purpose by this
        // check.
        if (switchValue == R.id.checkable_layout) {
            comp.onTrackClickAt(data, position);
        }
    }

    @Override
    public void onBindAt(TrackItemListener comp, Track track, int position) {
        // The image loads into the thumb view's inner ImageView, not the thumb view itself.
        MusicGlide.with(ResourceUtils.getAppContext()).load(track.getThumbnailImageUrl()).centerCrop().into(
                viewHolder.thumbnailView.getImageView());

        viewHolder.title.setText(track.getTrackTitle());
        viewHolder.subtitle.setText(track.getArtistsName());

        // Move and more buttons are hidden on every bind, so recycled rows never show them.
        ViewUtils.setVisible(viewHolder.moveButton, false);
        ViewUtils.setVisible(viewHolder.moreButton, false);
        // The adult flag controls an icon applied to the title view.
        applyAdultIcon(viewHolder.title, track.isAdult());
    }

    public static ViewHolder createViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                                      .inflate(R.layout.listitem_default_list_track, parent, false));
    }

    public static class ViewHolder extends DefaultListViewHolder<TrackItemListener, Track> {

        @BindView(R.id.track_thumb_view)
        public TrackThumbView thumbnailView;

        @BindView(R.id.title)
        public TextView title;

        @BindView(R.id.subtitle)
        public TextView subtitle;

        @BindView(R.id.img_lock)
        public ImageView iconLock;

        public ViewHolder(View contentView) {
            super(contentView);
        }

        @Override
        public AbstractItemListener<TrackItemListener, Track> createListener(com.nhn.android.music.view.component.binder.ItemListener itemListener) {
            return new DefaultListLocalTrackItemViewBinder(this);
        }
    }
}
