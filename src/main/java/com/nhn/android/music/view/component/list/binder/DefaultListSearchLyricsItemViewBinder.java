package com.nhn.android.music.view.component.list.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.view.component.binder.ClickTouchListener;
import com.nhn.android.music.view.component.binder.TextIconListener;
import com.nhn.android.music.view.component.list.ItemListener;

/**
 * Binds one lyric search result: title with adult icon, artist, single-line lyric excerpt, and a
 * click handler on the checkable layout.
 */
public class DefaultListSearchLyricsItemViewBinder extends TextIconListener<ItemListener<Track>, Track> {

    private ClickTouchListener clickListener;
    private DefaultListSearchLyricsItemViewBinder$ViewHolder viewHolder;

    public DefaultListSearchLyricsItemViewBinder(DefaultListSearchLyricsItemViewBinder$ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
        clickListener = new DefaultListSearchLyricsItemViewBinder$1(this);
    }

    @Override
    public void onBindAt(ItemListener<Track> listener, Track track, int position) {
        // The listener returned here carries this row's listener, track and position; it must be
        // rebound on every call because holders are reused.
        ClickTouchListener touchListener = clickListener.bind(listener, track, position);

        // Both title views get the adult icon because either one may be the visible one below.
        applyAdultIcon(viewHolder.titleView, track.isAdult());
        applyAdultIcon(viewHolder.titleFixView, track.isAdult());

        String trackTitle = track.getTrackTitle();
        viewHolder.titleFixView.setText(trackTitle);

        // Titles that do not fit the fixed width are shown in the fixed-width view
        float textViewWidth = viewHolder.titleFixView.getPaint().measureText(trackTitle);
        // The cast requires the title_fix view's parent to be a LinearLayout; another parent type
        // would throw ClassCastException here.
        int textViewFixWidth = ((LinearLayout.LayoutParams) viewHolder.titleFixView.getLayoutParams()).width;
        // A title whose measured width equals the fixed width also goes to the fixed-width view,
        // since the test is inclusive.
        if (textViewWidth >= textViewFixWidth) {
            viewHolder.titleFixView.setVisibility(View.VISIBLE);
            viewHolder.titleView.setVisibility(View.GONE);
        } else {
            viewHolder.titleView.setText(trackTitle);
            viewHolder.titleView.setVisibility(View.VISIBLE);
            viewHolder.titleFixView.setVisibility(View.GONE);
        }
        // This runs on both branches, so titleView always ends up holding the title even when it
        // is hidden.
        viewHolder.titleView.setText(track.getTrackTitle());
        viewHolder.artistView.setText(track.getArtistsName());

        viewHolder.lyricView.setText("");
        // Newlines become spaces so the lyric reads as one run of text; getLyric() returning null
        // would throw here.
        viewHolder.lyricView.setText(track.getLyric().replaceAll("\n", " "));

        viewHolder.checkableLayout.setOnClickListener(touchListener);
    }

    public static DefaultListSearchLyricsItemViewBinder$ViewHolder createViewHolder(ViewGroup parent) {

        return new DefaultListSearchLyricsItemViewBinder$ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_lyric_search_result_item, parent, false));
    }
}
