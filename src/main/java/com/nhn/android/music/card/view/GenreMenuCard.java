/*
 * Home card that shows a title row above a horizontal list of genres. MusicCard's constructor
 * calls initLayout, which inflates the layout and wires the title click. It also sets padding by
 * orientation and gives the RecyclerView a horizontal LinearLayoutManager, a spacing decoration
 * and a GenreMenuAdapter. When bindCard supplies a model, onCardVisibilityChanged fills the title
 * and the adapter from it and scrolls back to the start.
 */
package com.nhn.android.music.card.view;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.utils.AccessibilityDescriptions;

public class GenreMenuCard extends MusicCard implements CardVisibilityListener {

    /**
     * These fields have no initializers because initLayout assigns them from inside the super
     * constructor; an initializer would run afterwards and overwrite the views it assigned.
     */
    private RecyclerView recyclerView;
    private RelativeLayout titleView;
    private TextView titleText;
    private GenreMenuAdapter adapter;

    public GenreMenuCard(Context context) {
        super(context);
    }

    public GenreMenuCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setupFocus() {
        // Moving focus forward or to the right from the card goes straight to the genre list.
        setNextFocusForwardId(R.id.listview_horizontal);
        setNextFocusRightId(R.id.listview_horizontal);
    }

    @Override
    public void initLayout(Context context) {

        // Returns before inflating, leaving recyclerView, titleView and adapter null;
        // onCardVisibilityChanged would then fail if a model is bound.
        if (context == null) {
            return;
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.genre_menu_card_layout, this);

        titleView = (RelativeLayout) findViewById(R.id.title_view);
        setViewClickListener(titleView, new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (GenreMenuCard.this.context == null) {
                    return;
                }

                if (cardModel != null) {
                    cardModel.startLink();
                }

                // The click statistic is sent whether or not a link was started.
                NClickSender.getInstance().requestClick("hgr.list");
            }
        }, true);

        // landscape, portrait 별로 padding값 세팅
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            titleView.setPadding((int) getResources().getDimension(R.dimen.landscape_home_margin), (int) getResources().getDimension(R.dimen.home_genre_card_top_margin), (int) getResources().getDimension(R.dimen.landscape_home_margin), 0);
        } else {
            titleView.setPadding((int) getResources().getDimension(R.dimen.relation_card_tag_left_margin), (int) getResources().getDimension(R.dimen.home_genre_card_top_margin), (int) getResources().getDimension(R.dimen.relation_card_tag_left_margin), 0);
        }

        titleText = (TextView) findViewById(R.id.title);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);

        recyclerView = (RecyclerView) findViewById(R.id.listview_horizontal);
        recyclerView.setLayoutManager(layoutManager);
        // The divider dimension is halved and rounded, so 15px gives Math.round(7.5) = 8; the side
        // width is truncated by the int cast, so 12.6px becomes 12.
        int dividerWidth = Math.round(this.context.getResources().getDimension(R.dimen.home_genre_divider) / 2);
        int sideWidth = (int)this.context.getResources().getDimension(R.dimen.home_genre_divider_side_end);
        recyclerView.addItemDecoration(new GenreMenuItemDecoration(this, dividerWidth, sideWidth));
        adapter = new GenreMenuAdapter(this.context, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCardVisibilityChanged(boolean isVisible) {

        if (cardModel == null) {
            return;
        }

        titleText.setText(cardModel.getTitle());
        // Items are fetched from the model again on every visibility change, and then the whole
        // list is redrawn.
        adapter.addItems(cardModel.getCardCollectionGenreInfoList(true), true);
        adapter.notifyDataSetChanged();
        // Scrolling to position 0 makes a reused card start at the first genre rather than where
        // the previous model left it.
        recyclerView.getLayoutManager().scrollToPosition(0);

        //타이틀 영역 페이지 이동 버튼 처리
        AccessibilityDescriptions.setButtonDescription(titleView, cardModel.getTitle());
    }

    /**
     * MusicCard caches this return value in its constructor and calls onCardVisibilityChanged on
     * it from bindCard.
     */
    @Override
    public CardVisibilityListener getICardView() {
        return this;
    }
}
