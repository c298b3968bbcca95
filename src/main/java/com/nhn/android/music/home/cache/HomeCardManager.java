/*
 * Keeps two lists of home cards: every card passed to addCards goes unchanged into a
 * MainHomeCardListData, and a filtered display list is built in this class. The
 * MainHomeCardListData backs isEmpty, the loaded flag and getListData. Filtering merges the
 * domestic and overseas new-release album cards into one categorized album card, reorders each
 * genre-album card's genres by menu order, and drops banner cards that have no banners.
 * notifyTypeChanged and clearTypeData only set flags on matching display cards and remove nothing,
 * while reset empties both lists and clears the loaded flag.
 */
package com.nhn.android.music.home.cache;

import android.content.res.Resources;

import com.nhn.android.music.R;
import com.nhn.android.music.card.data.Card;
import com.nhn.android.music.card.data.CardType;
import com.nhn.android.music.card.data.GenreMenuStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class HomeCardManager
{
    private MainHomeCardListData listData = new MainHomeCardListData();

    private ArrayList<Card> cards = new ArrayList<Card>();

    private Resources resources;

    public HomeCardManager(Resources resources)
    {
        this.resources = resources;
    }

    /**
     * The raw collection goes to listData unfiltered, so isEmpty also counts cards that filtering
     * dropped; for example, a batch holding only one empty banner card leaves getCards empty while
     * isEmpty returns false.
     */
    public void addCards(Collection<Card> _cards)
    {
        ArrayList<Card> filteredCards = new ArrayList<Card>();
        filterCards(_cards, filteredCards);

        listData.addCards(_cards);
        cards.addAll(filteredCards);
    }

    private void filterCards(Collection<Card> cards, Collection<Card> filteredCards)
    {
        HashMap<String, String> linkMap = new HashMap<String, String>();
        // One merged album card is shared by the whole batch. The domestic card only fills it, and
        // the card is added to the output when the overseas card is reached. It takes that card's
        // position, and a batch with only a domestic card adds no album card.
        Card albumCard = new Card();

        for (Card card : cards)
        {
            if (card.getType() == CardType.ALBUMS)
            {
                albumCard.setType(CardType.CATEGORIZED_ALBUMS);
                albumCard.setTitle(resources.getString(R.string.title_album));
                albumCard.setSubTitle("");
                if ("ALBUMS_NEWRELEASEALBUM_DOMESTIC".equals(card.getDetailedType()))
                {
                    albumCard.setDomesticAlbums(card.getCardCollectionAlbumList());
                    String link = card.getEndUrl();
                    linkMap.put("NEW_ALBUM_DOMESTIC", link);
                } else

                if ("ALBUMS_NEWRELEASEALBUM_OVERSEA".equals(card.getDetailedType()))
                {
                    albumCard.setOverSeaAlbums(card.getCardCollectionAlbumList());
                    String link = card.getEndUrl();
                    linkMap.put("NEW_ALBUM_OVERSEA", link);
                    // The link map holds the domestic link only if the domestic card came earlier
                    // in the same batch.
                    albumCard.setLinkMap(linkMap);
                    filteredCards.add(albumCard);
                }
            }
            else if (card.getType() == CardType.GENREALBUMS)
            {
                // Replaces the genre list on the incoming card itself, so the caller's card object
                // is changed too.
                card.setCardCollectionGenreInfoList(GenreMenuStore.sortGenresByMenu(card.getCardCollectionGenreInfoList()));
                filteredCards.add(card);

            }
            else if (card.getType() == CardType.BANNER)
            {

                // 배너 데이터가 없으면 추가하지 않는다.
                if (card.getCardCollectionBannerList() == null || card.getCardCollectionBannerList().isEmpty())
                {
                    continue;
                }

                filteredCards.add(card);

            } else
            {
                // All other card types are passed through as they are.
                filteredCards.add(card);
            }

        }
    }

    public ArrayList<Card> getCards()
    {
        // Returns the live list, so changes made by the caller also change this manager's display
        // list.
        return cards;
    }

    public boolean isEmpty()
    {
        return listData.getSize() == 0;
    }

    public void reset()
    {
        listData.clear();
        cards.clear();
    }

    public void setLoaded(boolean loaded)
    {
        listData.setLoaded(loaded);
    }

    public boolean isLoaded()
    {
        return listData.isLoaded();
    }

    public MainHomeCardListData getListData()
    {
        return listData;
    }

    /**
     * Only marks matching cards, and the flag is left for whoever renders the cards to act on.
     */
    public void notifyTypeChanged(CardType type)
    {
        Iterator<Card> iterator = cards.iterator();
        while (iterator.hasNext())
        {
            Card card = iterator.next();
            if (card.getType() == type)
            {
                card.setNotifyDataChanged(true);
            }
        }
    }

    /**
     * Like notifyTypeChanged, this sets a flag and keeps the cards in the list.
     */
    public void clearTypeData(CardType type)
    {
        Iterator<Card> iterator = cards.iterator();
        while (iterator.hasNext())
        {
            Card card = iterator.next();
            if (card.getType() == type) {
                card.setClearData(true);
            }
        }
    }
}
