/*
 * Wraps a single CardType, set only by the constructor and read through getCardType.
 */
package com.nhn.android.music.card;

import com.nhn.android.music.card.data.CardType;

public class CardTypeHolder {
    private CardType cardType;

    public CardTypeHolder(CardType cardType) {
        this.cardType = cardType;
    }

    public CardType getCardType() {
        return cardType;
    }
}
