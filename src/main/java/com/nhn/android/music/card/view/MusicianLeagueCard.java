/*
 * Shows a home card for a musician league track collection, with the title, an optional subtitle,
 * the total track count and up to three track rows. initLayout inflates the views once, wires the
 * card click, touch preview and listen-all button, and builds three reusable row views.
 * onCardVisibilityChanged reads the current card model and rebinds everything, including the
 * tracks field that the listen-all button later plays. The card click and the touch preview read
 * cardModel when they fire, so they always use the model current at that moment.
 */
package com.nhn.android.music.card.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.R;
import com.nhn.android.music.league.LeagueBundles;
import com.nhn.android.music.league.MusicianLeagueCardEndFragment;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.musicpreview.MusicPreviewManager;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.playlist.PlayListSource;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.CountFormatter;
import com.nhn.android.music.utils.StringUtils;

import io.reactivex.Observable;
import java.util.List;

/**
 * Home card that lists up to three tracks from the card's track collection, with a total track
 * count and a listen-all button. Content is bound in onCardVisibilityChanged, not at layout time.
 */
public class MusicianLeagueCard extends MusicCard implements CardVisibilityListener {

    private TextView mainTitle;
    private TextView subTitle;
    private TextView trackCountView;
    private View cardView;

    private MusicianLeagueCardItemView[] itemViews;
    private LinearLayout trackListLayout;

    /**
     * Replaced from the card model on each bind and read later by the listen-all button, so
     * playback always uses the list from the most recent bind.
     */
    List<Track> tracks;
    private ImageButton allListenButton;
    /**
     * Copied from the card model on each bind; it holds 0 until onCardVisibilityChanged has run
     * once, and the card click passes it to the end fragment.
     */
    int cardId;

    public MusicianLeagueCard(Context context) {
        super(context);
    }

    public MusicianLeagueCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initLayout(Context context) {
        // With no context nothing is inflated and every view field stays null.
        if (context == null) {
            return;
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.music_card_musicianleague, this);

        cardView = findViewById(R.id.card_view);

        // Only the left and right padding depend on orientation, and they are chosen once here
        // from the orientation at inflation time.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            cardView.setPadding((int) getResources().getDimension(R.dimen.landscape_home_margin),
                    0, (int) getResources().getDimension(R.dimen.landscape_home_margin), 0);
        } else {
            cardView.setPadding((int) getResources().getDimension(R.dimen.relation_card_tag_left_margin),
                    0, (int) getResources().getDimension(R.dimen.relation_card_tag_left_margin), 0);
        }

        View titleLayout = findViewById(R.id.title_layout);

        setViewClickListener(this, new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cardModel == null) {
                    return;
                }

                // The end fragment gets the card id, title and full track list; the cast requires
                // the inflating context to be a MainHolderActivity and throws ClassCastException
                // otherwise.
                Bundle bundle = LeagueBundles.createArguments(cardId, cardModel.getTitle(), cardModel.getCardCollectionTrackList());
                ((MainHolderActivity) context).showFragmentWithArgs(MusicianLeagueCardEndFragment.class, bundle);
            }
        }, true);

        // Touching the card starts a preview; Observable.fromCallable defers loadTracks, so the
        // model's list is read only when the preview manager subscribes, not when this listener is
        // set.
        setViewOnTouchListener(this, (touchedView, event) -> onTouchPreview(touchedView, event));

        mainTitle = (TextView) titleLayout.findViewById(R.id.card_main_title);
        subTitle = (TextView) titleLayout.findViewById(R.id.card_sub_title);
        View tagDetailLayout = findViewById(R.id.tag_detail_layout);
        // The shared tag detail row is reused here: the play count is hidden and the league icon
        // is shown in its place.
        tagDetailLayout.setVisibility(View.VISIBLE);

        TextView playCountView = (TextView) tagDetailLayout.findViewById(R.id.tag_play_count);
        playCountView.setVisibility(View.GONE);

        ImageView iconView = (ImageView) tagDetailLayout.findViewById(R.id.musician_league);
        iconView.setVisibility(View.VISIBLE);

        trackCountView = (TextView) tagDetailLayout.findViewById(R.id.tag_track_count);
        allListenButton = (ImageButton) findViewById(R.id.all_listen_btn);
        allListenButton.setVisibility(View.VISIBLE);

        allListenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cardModel == null) {
                    return;
                }

                // Playback starts at index 0 of the full tracks list, not just the three rows
                // shown. tracks is set only in onCardVisibilityChanged.
                PlayListManager.listenPlayList(
                        PlayListSource.create("CARD", cardModel.getId(), cardModel.getTitle())
                        , tracks, 0, null, null);
            }
        });

        trackListLayout = (LinearLayout) findViewById(R.id.track_list);
        // Each row gets full width and a fixed height from the title_edit_btn_width dimension,
        // replacing the RelativeLayout params the row sets for itself.
        int itemHeight = (int) getContext().getResources().getDimension(R.dimen.title_edit_btn_width);

        // Exactly three rows are built once and reused on every bind. onCardVisibilityChanged caps
        // the number of rows shown at this array length.
        itemViews = new MusicianLeagueCardItemView[3];

        itemViews[0] = new MusicianLeagueCardItemView(context);
        itemViews[0].setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));

        itemViews[1] = new MusicianLeagueCardItemView(context);
        itemViews[1].setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));

        itemViews[2] = new MusicianLeagueCardItemView(context);
        itemViews[2].setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
    }

    private boolean onTouchPreview(View view, MotionEvent event) {
        return MusicPreviewManager.getInstance().subscribeTracks(Observable.fromCallable(this::loadTracks)).handleTouch(view, event);
    }

    /**
     * Returns the whole collection, not only the three rows shown on the card.
     */
    private List loadTracks() throws Exception {
        return cardModel.getCardCollectionTrackList();
    }

    @Override
    public void onCardVisibilityChanged(boolean visible) {
        // The visible flag is not read; every call with a model rebinds titles, rows and
        // descriptions.
        if (cardModel == null) {
            return;
        }

        cardId = cardModel.getId();
        String title = cardModel.getTitle();
        String subTitleText = StringUtils.defaultIfEmpty(cardModel.getSubTitle(), "");
        String positiveTitle = AccessibilityDescriptions.stripMarkers(title);

        mainTitle.setText(title);

        if (TextUtils.isEmpty(subTitleText)) {
            subTitle.setVisibility(View.GONE);
        } else {
            subTitle.setVisibility(View.VISIBLE);
            subTitle.setText(subTitleText);
        }

        if (trackListLayout != null) {
            // Rows from the last bind are detached first because the same three item views are
            // re-added below, and adding a view that still has a parent throws
            // IllegalStateException.
            trackListLayout.removeAllViews();
        }

        tracks = cardModel.getCardCollectionTrackList();

        // With no tracks the row list stays empty, while the count text and accessibility
        // descriptions keep their previous values.
        if (tracks == null || tracks.isEmpty()) {
            return;
        }

        // Example: 5 tracks give size 3 and totalCount 5, so three rows show while the count reads
        // the formatted 5; 2 tracks give two rows.
        int size = (tracks.size() > 3) ? 3 : tracks.size();
        int totalCount = tracks.size();
        trackCountView.setText(CountFormatter.formatCount(totalCount));

        for (int i = 0; i < size; i++) {
            // Row index i matches the track index, and modifyMode is always false here.
            itemViews[i].setItemData(i, tracks.get(i), false);
            trackListLayout.addView(itemViews[i]);
        }

        // Descriptions use the title with markers stripped, while the visible title keeps them.
        AccessibilityDescriptions.setResourceLinkDescription(cardView, R.string.desc_tmpl_musician_card_track, positiveTitle, subTitleText, totalCount);
        AccessibilityDescriptions.setListenAllDescription(allListenButton, positiveTitle);
    }

    @Override
    public CardVisibilityListener getICardView() {
        return this;
    }
}
