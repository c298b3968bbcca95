/*
 * Supplies RecyclerView rows for a list of Card objects on top of HeaderFooterAdapter. The base
 * adapter routes view creation by view type. Header and footer rows wrap the base class's shared
 * LinearLayout containers. Data rows get a card view chosen from the CardType whose id is the view
 * type. Binding goes through bindItem for data rows, which hands the Card to a MusicCard view, and
 * through onBindLoadMore, where an EMPTY card fills its EmptyLayout. The ReorderableAdapter move
 * and remove calls are refused or do nothing.
 */
package com.nhn.android.music.view.component.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nhn.android.music.card.data.Card;
import com.nhn.android.music.card.data.CardType;
import com.nhn.android.music.card.view.BannerCard;
import com.nhn.android.music.card.view.BrandNewAlbumCategoryCard;
import com.nhn.android.music.card.view.ChartCard;
import com.nhn.android.music.card.view.GenreMenuCard;
import com.nhn.android.music.card.view.LinkCard;
import com.nhn.android.music.card.view.MagazineCard;
import com.nhn.android.music.card.view.MusicCard;
import com.nhn.android.music.card.view.MusicianLeagueCard;
import com.nhn.android.music.card.view.MusicianTagCard;
import com.nhn.android.music.card.view.RecognizerCard;
import com.nhn.android.music.card.view.TagCard;
import com.nhn.android.music.view.component.EmptyLayout;
import com.nhn.android.music.view.component.UnknownView;
import com.nhn.android.music.view.component.EmptyViewBuilder;

import java.util.List;

public class CardAdapter extends HeaderFooterAdapter<CardViewHolder, Card> {

    public CardAdapter(Context context, List<Card> items) {
        super(context, items);
    }

    /**
     * Every header holder wraps the same lazily created header container from the base class; that
     * container is null if the adapter has no context.
     */
    public CardViewHolder newHeaderHolder(final ViewGroup parent, final int viewType) {
        final LinearLayout headerView = getHeaderView();
        final CardViewHolder holder = new CardViewHolder(headerView);
        return holder;
    }

    /**
     * Same as the header holder, but using the shared footer container.
     */
    public CardViewHolder newFooterHolder(final ViewGroup parent, final int viewType) {
        final LinearLayout footerView = getFooterView();
        final CardViewHolder holder = new CardViewHolder(footerView);
        return holder;
    }

    public CardViewHolder newCardHolder(final ViewGroup parent, final int viewType) {
        View view;
        // The view type is a CardType id, as produced by getDataItemViewType, so find turns it
        // back into the type that selects the view class.
        final CardType cardType = CardType.find(viewType);
        final Context context = parent.getContext();
        switch (cardType) {

            case CATEGORIZED_ALBUMS:
                view = new BrandNewAlbumCategoryCard(context);
                break;

            case CHART:
                view = new ChartCard(context);
                break;
            case LINK:
                view = new LinkCard(context);
                break;
            case TAG:
                view = new TagCard(context);
                break;

            case MUSICNS:
                view = new MusicianTagCard(context);
                break;

            case GENREALBUMS:
                view = new GenreMenuCard(context);
                break;

            // Magazine and artist cards share one view class.
            case MAGAZINE:
            case ARTIST:
                view = new MagazineCard(context);
                break;
            case TRACKS:
                view = new MusicianLeagueCard(context);
                break;

            case RECOGNIZER:
                view = new RecognizerCard(context);
                break;
            case BANNER:
                view = new BannerCard(context);
                break;
            case EMPTY:
                view = new EmptyLayout(context);
                break;
            // Types without a case here get an UnknownView placeholder.
            default: {
                view = new UnknownView(context);
            }
        }

        // An EMPTY card is as tall as the RecyclerView, so the empty layout fills the visible
        // area; every other card is only as tall as its content.
        view.setLayoutParams(cardType == CardType.EMPTY
                ? new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final CardViewHolder holder = new CardViewHolder(view);
        return holder;
    }

    @Override
    public CardViewHolder createFooterViewHolder(final ViewGroup parent, final int viewType) {
        return newFooterHolder(parent, viewType);
    }

    @Override
    public CardViewHolder createItemViewHolder(final ViewGroup parent, final int viewType) {
        return newCardHolder(parent, viewType);
    }

    @Override
    public CardViewHolder createHeaderViewHolder(final ViewGroup parent, final int viewType) {
        return newHeaderHolder(parent, viewType);
    }

    @Override
    public CardViewHolder createLoadMoreViewHolder(final ViewGroup parent, final int viewType) {
        return newLoadMoreHolder(parent, viewType);
    }

    /**
     * Returning null makes the base onCreateViewHolder fall back to createItemViewHolder, which
     * then maps the load-more view type through CardType.find.
     */
    public CardViewHolder newLoadMoreHolder(final ViewGroup parent, final int viewType) {
        return null;
    }

    /**
     * Called for load-more rows, with the header count already subtracted from actualPosition.
     * Only a card of type EMPTY changes anything: its EmptyLayout receives the card's empty view
     * type.
     */
    public void bindCardEmptyState(final CardViewHolder holder, EmptyViewBuilder emptyViewBuilder, int actualPosition) {
        super.onBindLoadMore(holder, emptyViewBuilder, actualPosition);
        final Card card = getItem(actualPosition);
        if (card == null) {
            return;
        }

        switch (card.getType()) {

            case EMPTY:
                final EmptyLayout emptyLayout = (EmptyLayout) holder.itemView;
                if (emptyLayout != null) {
                    emptyLayout.setEmptyInfo(card.getEmptyViewType());
                }
                break;

            default:
                break;

        }
    }

    @Override
    public void onBindLoadMore(final CardViewHolder holder, final EmptyViewBuilder emptyViewBuilder, final int actualPosition) {
        bindCardEmptyState(holder, emptyViewBuilder, actualPosition);
    }

    /**
     * Views that are not a MusicCard are left untouched.
     */
    public void bindCard(final CardViewHolder holder, int actualPosition) {
        Card card = getItem(actualPosition);

        if (!(holder.itemView instanceof MusicCard)) {
            return;
        }

        MusicCard musicCard = (MusicCard) holder.itemView;
        Card currentCard = musicCard.getCardModel();
        // newCard is true when the recycled view held no card or held a card with a different id,
        // so a view rebound with the card id it already shows gets false.
        boolean newCard = currentCard == null || currentCard.getId() != card.getId();

        musicCard.bindCard(card, newCard);
    }

    @Override
    public void bindItem(final CardViewHolder holder, final int position) {
        bindCard(holder, position);
    }

    @Override
    public int getDataItemViewType(final int position) {
        // A missing card reports the UNKNOWN type id, so createItemViewHolder still receives a
        // valid type.
        final Card card = getItem(position);
        if (card == null) {
            return CardType.UNKNOWN.getId();
        }
        return card.getType().getId();
    }

    public int indexOfType(CardType cardType) {
        Card card;
        // The loop runs to getItemCount, which also counts header, footer and placeholder rows;
        // positions past the data list return null from getItem and are skipped. The result is a
        // data index, or -1 when no card has the type.
        for (int position = 0, itemCount = getItemCount(); position < itemCount; position++) {
            card = getItem(position);
            if (card != null && cardType == card.getType()) {
                return position;
            }
        }
        return -1;
    }

    @Override
    public boolean moveItem(final int fromPosition, final int toPosition) {
        return false;
    }

    @Override
    public void removeItem(final int position) {

    }
}
