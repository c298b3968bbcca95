/*
 * Holds the views of the musician home's scrollable header: profile image, name, genre with its
 * divider, league sticker, introduction and description layout. It is abstract, so each subclass
 * supplies the rest of the header behaviour. MusicianHomeViewHolder_ViewBinding fills these
 * fields.
 */
package com.nhn.android.music.musician;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.MusicianHome;
import com.nhn.android.music.tag.ui.view.ScrollableHeaderViewHolder;
import com.nhn.android.music.view.component.ScrollableHeaderView;

/**
 * Views of the musician home header; the presenter is chosen by the subclass.
 */
public abstract class MusicianHomeViewHolder extends ScrollableHeaderViewHolder<MusicianHomeListener, MusicianHome> {
    /**
     * These fields are null until the view binding runs and go back to null after unbind.
     */
    @BindView(R.id.musician_profile_image)
    public ImageView musicianProfileImage;

    @BindView(R.id.musician_name)
    public TextView musicianName;

    @BindView(R.id.musician_genre)
    public TextView musicianGenre;

    /**
     * Plain View fields are used where only visibility or clicks are needed, not text or images.
     */
    @BindView(R.id.musician_genre_divider)
    public View divider;

    @BindView(R.id.musician_league_sticker)
    public View musicianLeagueSticker;

    @BindView(R.id.musician_introduce)
    public View musicianIntroduce;

    @BindView(R.id.musician_description_layout)
    public View descriptionLayout;

    /**
     * The header view goes to ScrollableHeaderViewHolder; this class does no binding of its own.
     */
    public MusicianHomeViewHolder(ScrollableHeaderView headerView) {
        super(headerView);
    }
}
