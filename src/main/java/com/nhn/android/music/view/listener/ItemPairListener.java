/*
 * Callback for an item moving from oldPosition to newPosition; returns a boolean result.
 */
package com.nhn.android.music.view.listener;

public interface ItemPairListener {

    boolean onItemPairChanged(int oldPosition, int newPosition);
}
