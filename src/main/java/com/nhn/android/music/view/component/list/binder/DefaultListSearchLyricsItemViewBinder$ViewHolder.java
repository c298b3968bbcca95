package com.nhn.android.music.view.component.list.binder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.list.ItemListener;

/**
 * Holds the views of one lyric search row; field names must match the bindings in the view-binding
 * class.
 */
public class DefaultListSearchLyricsItemViewBinder$ViewHolder extends BaseComponentViewHolder<ItemListener<Track>, Track> {
        @BindView(R.id.checkable_layout)
        public RelativeLayout checkableLayout;

        @BindView(R.id.title_fix)
        public TextView titleFixView;

        @BindView(R.id.title)
        public TextView titleView;

        @BindView(R.id.artist)
        public TextView artistView;

        @BindView(R.id.lyric)
        public TextView lyricView;

        public DefaultListSearchLyricsItemViewBinder$ViewHolder(View view) {
            super(view);
            // Binding must finish before the root check below, so the root assignment is the one
            // that stays.
            ButterKnife.bind(this, view);

            // The item root itself may be the checkable layout
            if (view.getId() == R.id.checkable_layout) {
                // When the root is the checkable layout, the root itself is used, replacing
                // whatever the binding found.
                checkableLayout = (RelativeLayout) view;
            }
        }

        @Override
        public AbstractItemListener<ItemListener<Track>, Track> createListener(com.nhn.android.music.view.component.binder.ItemListener listener) {
            // The listener argument is ignored; the binder is tied only to this holder.
            return new DefaultListSearchLyricsItemViewBinder(this);
        }

    }
