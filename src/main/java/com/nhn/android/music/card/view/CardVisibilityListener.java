/*
 * Receives a boolean telling whether a card is now shown or hidden.
 */
package com.nhn.android.music.card.view;

public interface CardVisibilityListener {

    void onCardVisibilityChanged(boolean visible);
}
