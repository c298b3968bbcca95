/*
 * Creates and caches one CardProvider per MyTabCardViewType id, instantiating the card class named
 * by the enum through reflection.
 */
package com.nhn.android.music.home.my.adapter;

import android.content.Context;

import com.nhn.android.music.home.my.MyTabItemList;
import com.nhn.android.music.home.my.adapter.card.base.CardProvider;

public class MyTabCardPool extends CardPool<CardProvider<MyTabItemList>, MyTabCardViewType> {

    /**
     * instantiate calls a public constructor with exactly this parameter list, passing the
     * Context; otherwise it falls back to a public no-argument constructor.
     */
    public static Class<?>[] CONSTRUCTOR_TYPES = new Class<?>[] {Context.class};

    @Override
    protected Class<?>[] getConstructorTypes() {
        return CONSTRUCTOR_TYPES;
    }

    @Override
    public void recycle(CardProvider<MyTabItemList> card) {

        if (card != null) {
            card.release();
        }
    }

    public CardProvider<MyTabItemList> get(Context context, MyTabCardViewType viewType) {

        if (viewType == null) {
            return null;
        }

        CardProvider<MyTabItemList> card = getCard(viewType.getId());

        // Failed creations are not cached, so a card class that cannot be instantiated is retried
        // on every call.
        return card == null ? create(context, viewType) : card;
    }

    public CardProvider<MyTabItemList> create(Context context, MyTabCardViewType viewType) {

        CardProvider<MyTabItemList> card = instantiate(context, viewType.getCardClass(), viewType);

        if (card != null) {
            putCard(viewType.getId(), card);
        }

        return card;
    }
}
