/*
 * Holds the raw home card list and a loaded flag, and is the type TodayCategoryCache stores. clear
 * empties the list and also resets loaded to false.
 */
package com.nhn.android.music.home.cache;

import com.nhn.android.music.card.data.Card;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class MainHomeCardListData
{
    private ArrayList<Card> cards = new ArrayList<Card>();
    private boolean loaded;

    public void addCards(Collection<Card> added)
    {
        cards.addAll(added);
    }

    public int getSize()
    {
        return cards.size();
    }

    public void clear()
    {
        cards.clear();
        loaded = false;
    }

    public void setLoaded(boolean loaded)
    {
        this.loaded = loaded;
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    public Collection<Card> getCards()
    {
        return cards;
    }

    public Collection<Card> getFirstCards(int pageNum)
    {
        // Returns a view of the first pageNum cards, capped at the list size: with 5 cards, 3
        // gives the first three and 10 gives all five. A negative pageNum throws, and the view
        // becomes invalid once the backing list changes structurally.
        return cards.subList(0, Math.min(cards.size(), pageNum));
    }

    @Override
    public String toString()
    {
        StringBuffer log = new StringBuffer();
        log.append("[MainHomeCardListData]\n");
        log.append("size : " + cards.size());

        Iterator<Card> iterator = cards.iterator();
        while (iterator.hasNext())
        {
            Card card = iterator.next();
            log.append("title[0]" + card.getTitle());
            log.append("\n");
        }

        return log.toString();
    }
}
