/*
 * Shows a vertical chart of ranked tracks from the card model and steps through it in groups of
 * three rows. onCardVisibilityChanged loads the tracks into the adapter and accessibility texts
 * and sets pendingScrollReset; setExpanded then either jumps to the top, when expanded or a reset
 * is pending, or smooth-scrolls three rows further. A touch guard view takes the list's clicks and
 * touches: clicks open the chart link, touches go to MusicPreviewManager with a lazily read track
 * list. The listen-all button reloads the domestic chart without using card state.
 */
package com.nhn.android.music.card.view;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.chart.ChartLoader;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.musicpreview.MusicPreviewManager;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.CollectionUtils;
import com.nhn.android.music.view.component.recyclerview.SpeedControllableLinearLayoutManager;

import io.reactivex.Observable;
import java.util.List;

public class ChartCard extends MusicCard implements CardCallback, CardVisibilityListener {

    private static final String TAG = ChartCard.class.getSimpleName();

    private View cardView;

    private TextView titleView;

    private TextView subTitleView;

    private ImageView listenAllButton;

    private RecyclerView rankRecyclerView;

    private ChartTrackAdapter chartAdapter;

    private View touchGuardView;

    /**
     * Set when the list should next jump back to the top instead of stepping forward; cleared by
     * setExpanded.
     */
    private boolean pendingScrollReset;

    /**
     * Target row of the stepped scrolling; advanced by 3 per collapsed setExpanded call and reset
     * to 0.
     */
    private int scrollPosition;

    private SpeedControllableLinearLayoutManager layoutManager;

    public ChartCard(Context context) {
        super(context);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * Forward and right focus both move to the listen-all button.
     */
    @Override
    public void setupFocus() {
        setNextFocusForwardId(R.id.home_all_listen_btn);
        setNextFocusRightId(R.id.home_all_listen_btn);
    }

    @Override
    public void initLayout(Context context) {
        // With no context nothing is inflated and every view field stays null.
        if (context == null) {
            return;
        }

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.music_card_chart, this);

        cardView = findViewById(R.id.card_view);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            cardView.setPadding((int) getResources().getDimension(R.dimen.landscape_home_margin), 0,
                    (int) getResources().getDimension(R.dimen.landscape_home_margin), 0);
        } else {
            cardView.setPadding(
                    (int) getResources().getDimension(R.dimen.relation_card_tag_left_margin), 0,
                    (int) getResources().getDimension(R.dimen.relation_card_tag_left_margin), 0);
        }

        titleView = (TextView) findViewById(R.id.home_top_title);
        subTitleView = (TextView) findViewById(R.id.home_top_sub_title);

        layoutManager = new SpeedControllableLinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setItemPrefetchEnabled(true);
        // Three rows are prefetched, the same step size setExpanded scrolls by.
        layoutManager.setInitialPrefetchItemCount(3);
        // Every layout pass the manager reports while scrolled past row 0 schedules a jump back to
        // the top on the next setExpanded.
        layoutManager.addLayoutListener(this::markScrolled);

        rankRecyclerView = (RecyclerView) findViewById(R.id.home_top_rank_view);
        rankRecyclerView.setLayoutManager(layoutManager);
        rankRecyclerView.setHasFixedSize(true);
        rankRecyclerView.setNestedScrollingEnabled(false);

        chartAdapter = new ChartTrackAdapter();
        rankRecyclerView.setAdapter(chartAdapter);

        listenAllButton = (ImageView) findViewById(R.id.home_all_listen_btn);
        listenAllButton.setOnClickListener(ChartCard::onListenAllClick);

        touchGuardView = findViewById(R.id.recycler_view_touch_guard);
        setViewClickListener(touchGuardView, this::onTopClick, true);
        setViewOnTouchListener(touchGuardView, this::onTouch);
    }

    private void markScrolled() {
        if (scrollPosition > 0) {
            pendingScrollReset = true;
        }
    }

    /**
     * Static because it needs no card state: it logs the click and reloads the domestic chart.
     */
    private static void onListenAllClick(View view) {
        NClickSender.getInstance().requestClick("hcd.topply");
        ChartLoader.reloadDomesticChart();
    }

    private void onTopClick(View view) {
        if (cardModel == null) {
            return;
        }
        NClickSender.getInstance().requestClick("hcd.top");
        cardModel.startLink();
    }

    /**
     * fromCallable defers getTrackList until the preview manager subscribes, so it reads the
     * model's list at that moment; the result of handleTouch decides whether the touch is
     * consumed.
     */
    private boolean onTouch(View view, MotionEvent event) {
        return MusicPreviewManager.getInstance().subscribeTracks(Observable.fromCallable(this::getTrackList)).handleTouch(view, event);
    }

    private List getTrackList() throws Exception {
        return cardModel.getCardCollectionTrackList();
    }

    @Override
    public void onCardVisibilityChanged(boolean isVisible) {
        titleView.setText(cardModel.getTitle());

        // Without a subtitle the view is hidden and an empty subtitle is joined into the
        // descriptions below.
        String subtitle;
        if (TextUtils.isEmpty(cardModel.getSubTitle())) {
            subTitleView.setVisibility(GONE);
            subtitle = "";
        } else {
            subTitleView.setVisibility(VISIBLE);
            subtitle = cardModel.getSubTitle();
            subTitleView.setText(subtitle);
        }

        List<Track> trackList = cardModel.getCardCollectionTrackList();

        // A null list returns early, leaving the adapter, the scroll state and the descriptions as
        // they were.
        if (trackList == null) {
            return;
        }

        chartAdapter.setTracks(trackList);
        chartAdapter.notifyDataSetChanged();
        // New data makes the next setExpanded call jump to the top.
        pendingScrollReset = true;

        String chartDesc = AccessibilityDescriptions.joinWithCommas(getContext().getString(R.string.desc_top_100), subtitle);
        AccessibilityDescriptions.setJoinedContentDescription(cardView, chartDesc, getContext().getString(R.string.desc_list_btn));
        AccessibilityDescriptions.setListenAllDescription(listenAllButton, chartDesc);
        setAccessibilityChartContentDesc(trackList);
    }

    /**
     * Builds one line per track, holding rank, title, artists with parentheses stripped, rank
     * change and a new-track marker, and sets the whole text on the touch guard, the view that
     * takes the list's clicks. An empty list leaves the old description.
     */
    private void setAccessibilityChartContentDesc(List<Track> chartList) {
        if (CollectionUtils.isEmpty(chartList)) {
            return;
        }

        StringBuilder contentDesc = new StringBuilder();
        Context context = getContext();
        for (Track chartEntry : chartList) {
            int rank = chartEntry.getCurrentRank();
            int preStatus = chartEntry.getRankVariation();

            String rankVariation = "";
            // A positive variation uses the rank-up text, a negative one the rank-down text with
            // its absolute value, so -2 reads as down 2; zero adds nothing.
            if (preStatus != 0) {
                if (preStatus > 0) {
                    rankVariation = context.getString(R.string.desc_rank_up, preStatus);
                } else {
                    rankVariation = context.getString(R.string.desc_rank_down, Math.abs(preStatus));
                }
            }

            contentDesc.append(AccessibilityDescriptions.joinWithCommas(
                    context.getString(R.string.desc_rank, rank),
                    chartEntry.getTitle(),
                    AccessibilityDescriptions.stripParentheses(chartEntry.getArtistsName()),
                    rankVariation,
                    chartEntry.isNewTrack() ? context.getString(R.string.desc_new) : ""
            ));
            contentDesc.append("\n");
        }
        AccessibilityDescriptions.setButtonDescription(touchGuardView, contentDesc.toString());
    }

    @Override
    public void onDismiss() {

    }

    /**
     * Expanded or pending reset jumps without animation to row 0; otherwise the list
     * smooth-scrolls three rows further, so repeated collapsed calls target rows 3, 6, 9 until a
     * reset.
     */
    @Override
    public void setExpanded(boolean expanded) {
        if (expanded || pendingScrollReset) {
            pendingScrollReset = false;
            scrollPosition = 0;
            rankRecyclerView.scrollToPosition(scrollPosition);
        } else {
            scrollPosition += 3;
            rankRecyclerView.smoothScrollToPosition(scrollPosition);
        }
    }

    @Override
    public CardVisibilityListener getICardView() {
        return this;
    }
}
