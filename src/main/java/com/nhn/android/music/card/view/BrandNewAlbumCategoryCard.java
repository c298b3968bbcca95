/*
 * Shows new albums in a horizontal list with two tabs, domestic and oversea, switching between the
 * card model's two album lists. albumType is the shared state: the tab click handler sets it and
 * restyles the tabs, and the visibility refresh, the list reload and the "more" link all read it
 * to pick their list, style and link name. Each visibility callback redraws title, tab colors and
 * list from the model for the current tab, so the selected tab persists across refreshes.
 */
package com.nhn.android.music.card.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.card.view.BrandNewAlbum.BrandNewAlbumType;
import com.nhn.android.music.model.entry.Album;
import com.nhn.android.music.utils.AccessibilityDescriptions;

import java.util.List;

public class BrandNewAlbumCategoryCard extends MusicCard implements CardVisibilityListener {

    private View cardView;

    private RecyclerView albumRecyclerView;

    private TextView titleView;

    private TextView domesticTab;

    private TextView overseaTab;

    private AlbumCardAdapter albumAdapter;

    /**
     * Selected tab; starts as DOMESTIC in both constructors, since the one-argument form passes
     * null attrs to the other.
     */
    private BrandNewAlbumType albumType;

    public BrandNewAlbumCategoryCard(Context context) {
        this(context, null);
    }

    public BrandNewAlbumCategoryCard(Context context, AttributeSet attrs) {
        super(context, attrs);

        albumType = BrandNewAlbumType.DOMESTIC;
    }

    @Override
    public void initLayout(final Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.music_card_categorized_albums, this);
        cardView = findViewById(R.id.card_view);
        // Horizontal padding is chosen from the orientation at inflation time: the landscape
        // margin on both sides, otherwise the relation-card margin.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            cardView.setPadding((int) getResources().getDimension(R.dimen.landscape_home_margin), 0,
                    (int) getResources().getDimension(R.dimen.landscape_home_margin), 0);
        } else {
            cardView.setPadding(
                    (int) getResources().getDimension(R.dimen.relation_card_tag_left_margin), 0,
                    (int) getResources().getDimension(R.dimen.relation_card_tag_left_margin), 0);

        }
        // A click anywhere on the card opens the full list for the selected tab.
        setViewClickListener(cardView, this::onMoreClick, true);

        domesticTab = (TextView) findViewById(R.id.btn_tab_domestic);
        overseaTab = (TextView) findViewById(R.id.btn_tab_oversea);

        OnClickListener tabClickListener = this::onTabClick;
        domesticTab.setOnClickListener(tabClickListener);
        overseaTab.setOnClickListener(tabClickListener);

        titleView = (TextView) findViewById(R.id.album_title);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
        albumRecyclerView = (RecyclerView) findViewById(R.id.listview_horizontal);
        albumRecyclerView.setLayoutManager(layoutManager);

        // item space
        int itemSpace = Math.round(this.context.getResources().getDimension(
                R.dimen.card_view_margin) / 2f);
        // Spacing handed to the decoration is half the card margin, rounded: a 15px margin gives
        // 7.5, which rounds to 8.
        albumRecyclerView.addItemDecoration(new BrandNewAlbumItemDecoration(this, itemSpace));

        albumAdapter = new AlbumCardAdapter(this.context);
        albumRecyclerView.setAdapter(albumAdapter);
    }

    /**
     * Maps the current tab to its link name and logs the click; nothing happens when the context
     * or the model is missing.
     */
    private void onMoreClick(View view) {
        if (context == null || cardModel == null) {
            return;
        }
        if (albumType == BrandNewAlbumType.DOMESTIC) {
            cardModel.startLink("NEW_ALBUM_DOMESTIC");
        } else if (albumType == BrandNewAlbumType.OVERSEA) {
            cardModel.startLink("NEW_ALBUM_OVERSEA");
        }

        NClickSender.getInstance().requestClick("hcd.album");
    }

    /**
     * Both tab ids set albumType, fetch that region's albums, restyle the tabs and log a
     * tab-specific click code. After the switch the adapter gets the new list and the list scrolls
     * back to its first item, so a switch never opens mid-way through the other region.
     */
    private void onTabClick(View view) {
        List<Album> dataList = null;
        switch (view.getId()) {
            case R.id.btn_tab_domestic:
                albumType = BrandNewAlbumType.DOMESTIC;

                dataList = cardModel.getDomesticAlbums();
                updateTabStyle();

                NClickSender.getInstance().requestClick("hcd.albumk");
                break;
            case R.id.btn_tab_oversea:
                albumType = BrandNewAlbumType.OVERSEA;

                dataList = cardModel.getOverSeaAlbums();
                updateTabStyle();

                NClickSender.getInstance().requestClick("hcd.albumg");
                break;
        }

        albumAdapter.addItems(dataList, true);
        albumAdapter.notifyDataSetChanged();
        albumRecyclerView.getLayoutManager().scrollToPosition(0);
    }

    /**
     * The isVisible argument is not used; every callback rebuilds title, tab style and album list
     * from the model.
     */
    @Override
    public void onCardVisibilityChanged(boolean isVisible) {
        updateTitle();
        updateTabStyle();
        updateAlbumList();
    }

    /**
     * An empty title hides the view; only a non-empty one also sets the card's joined
     * accessibility description with the list-button text.
     */
    private void updateTitle() {
        if (!TextUtils.isEmpty(cardModel.getTitle())) {
            titleView.setText(cardModel.getTitle());
            titleView.setVisibility(VISIBLE);
            AccessibilityDescriptions.setJoinedContentDescription(cardView, cardModel.getTitle(), super.getContext().getString(R.string.desc_list_btn));
        } else {
            titleView.setVisibility(GONE);
        }
    }

    /**
     * The selected tab gets the green_face color and has the selected text joined before its label
     * in its description; the other tab gets subtext and only its label.
     */
    private void updateTabStyle() {
        String selectedText = super.getContext().getString(R.string.desc_selected);
        Resources res = super.getResources();
        String domesticText = res.getString(R.string.desc_tab_domestic);
        String overseaText = res.getString(R.string.desc_tab_oversea);

        switch (albumType) {
            case DOMESTIC:
                domesticTab.setTextColor(res.getColor(R.color.green_face));
                overseaTab.setTextColor(res.getColor(R.color.subtext));
                AccessibilityDescriptions.setJoinedContentDescription(domesticTab, selectedText, domesticText);
                AccessibilityDescriptions.setJoinedContentDescription(overseaTab, overseaText);
                break;
            case OVERSEA:
                domesticTab.setTextColor(getResources().getColor(R.color.subtext));
                overseaTab.setTextColor(getResources().getColor(R.color.green_face));
                AccessibilityDescriptions.setJoinedContentDescription(domesticTab, domesticText);
                AccessibilityDescriptions.setJoinedContentDescription(overseaTab, selectedText, overseaText);
                break;
        }
    }

    /**
     * Same list lookup as a tab click, but without the scroll back to the first item.
     */
    private void updateAlbumList() {
        if (albumType == BrandNewAlbumType.DOMESTIC) {
            albumAdapter.addItems(cardModel.getDomesticAlbums(), true);
        } else if (albumType == BrandNewAlbumType.OVERSEA) {
            albumAdapter.addItems(cardModel.getOverSeaAlbums(), true);
        }
        albumAdapter.notifyDataSetChanged();
    }

    @Override
    public CardVisibilityListener getICardView() {
        return this;
    }

}
