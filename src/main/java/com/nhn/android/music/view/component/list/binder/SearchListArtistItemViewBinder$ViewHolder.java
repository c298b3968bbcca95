package com.nhn.android.music.view.component.list.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.NewArtist;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.list.DefaultListViewHolder;
import com.nhn.android.music.view.component.list.ItemListener;

/**
 * Holds the artist row's views on top of those bound by the parent holder class.
 */
public class SearchListArtistItemViewBinder$ViewHolder extends DefaultListViewHolder<ItemListener<NewArtist>, NewArtist> {

        @BindView(R.id.musician_league_sticker)
        public View musicianSticker;

        @BindView(R.id.artist_image)
        public ImageView artistImage;

        @BindView(R.id.artist)
        public TextView artistName;

        @BindView(R.id.album_count)
        public TextView albumCount;

        @BindView(R.id.track_count)
        public TextView trackCount;

        /**
         * Despite its name, videoCount is bound to the artist_state id, which is where the video
         * count text goes.
         */
        @BindView(R.id.artist_state)
        public TextView videoCount;


        public SearchListArtistItemViewBinder$ViewHolder(View view) {
            super(view);
        }

        /**
         * The component listener is not used by this binder.
         */
        @Override
        public AbstractItemListener<ItemListener<NewArtist>, NewArtist> createListener(com.nhn.android.music.view.component.binder.ItemListener listener) {
            return new SearchListArtistItemViewBinder(this);
        }
    }
