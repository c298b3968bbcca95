package com.nhn.android.music.view.component.list.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.view.component.TrackThumbView;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.list.DefaultListViewHolder;
import com.nhn.android.music.view.component.list.TrackItemListener;

/**
 * Holds the track row's views on top of those bound by the parent holder class.
 */
public class DefaultListTrackItemViewBinder$ViewHolder extends DefaultListViewHolder<TrackItemListener, Track> {

        @BindView(R.id.track_thumb_view)
        public TrackThumbView thumbnailView;

        @BindView(R.id.title)
        public TextView title;

        @BindView(R.id.subtitle)
        public TextView subtitle;

        @BindView(R.id.img_lock)
        public ImageView iconLock;

        public DefaultListTrackItemViewBinder$ViewHolder(View view) {
            super(view);
        }

        /**
         * The component listener is not used by this binder.
         */
        @Override
        public AbstractItemListener<TrackItemListener, Track> createListener(com.nhn.android.music.view.component.binder.ItemListener listener) {
            return new DefaultListTrackItemViewBinder(this);
        }
    }
