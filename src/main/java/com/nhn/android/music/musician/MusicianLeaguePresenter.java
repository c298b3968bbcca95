/*
 * Extends the musician home header for league pages: the league sticker is shown on start, and its
 * clicks go to MusicianHomeListener.onLeagueStickerClick. The like key depends on the musician
 * type; binding otherwise follows MusicianHomePresenter.
 */
package com.nhn.android.music.musician;

import android.view.View;

import com.nhn.android.music.like.LikeActionType;
import com.nhn.android.music.like.LikeKeys;
import com.nhn.android.music.model.entry.MusicianHome;
import com.nhn.android.music.view.component.ScrollableHeaderView;
import com.nhn.android.music.view.component.binder.ItemListener;

public class MusicianLeaguePresenter extends MusicianHomePresenter {

    public MusicianLeaguePresenter(MusicianHomeViewHolder holder) {
        super(holder);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The superclass onBind later sets sticker visibility from the musician type, so an ARTIST
        // item hides the sticker again.
        holder.musicianLeagueSticker.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBind(MusicianHomeListener listener, MusicianHome item) {
        super.onBind(listener, item);

        // Set after super.onBind and replaced on every bind, so clicks reach the most recent
        // listener.
        holder.musicianLeagueSticker.setOnClickListener(v -> notifyLeagueStickerClick(listener, v));
    }

    private static void notifyLeagueStickerClick(MusicianHomeListener listener, View v) {
        listener.onLeagueStickerClick();
    }

    @Override
    public void bindLike(MusicianHome item) {
        // League users get MusicianLeagueUser keys and linked artists get Artist keys; any other
        // type makes no updateLike call at all.
        switch (item.getMusicianType()) {
            case MUSICIAN_LEAGUER:
                updateLike(LikeKeys.makeKey(LikeActionType.MusicianLeagueUser, item.getId()));
                break;

            case ARTIST_MUSICIAN_LEAGUE_LINKED:
                updateLike(LikeKeys.makeKey(LikeActionType.Artist, item.getId()));
                break;
        }
    }

    public static MusicianHomeViewHolder createLeagueViewHolder(final ScrollableHeaderView headerView) {
        return new MusicianHomeViewHolder(headerView) {
            @Override
            public ItemListener<MusicianHomeListener, MusicianHome> createListener(ItemListener itemListener) {
                return new MusicianLeaguePresenter(this);
            }
        };
    }
}
