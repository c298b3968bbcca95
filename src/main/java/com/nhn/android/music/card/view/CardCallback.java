/*
 * Lets a card report that it was dismissed and that its expanded state changed.
 */
package com.nhn.android.music.card.view;

public interface CardCallback {
    void onDismiss();

    void setExpanded(boolean expanded);
}
