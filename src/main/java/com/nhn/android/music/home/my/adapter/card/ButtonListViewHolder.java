/*
 * Holds a card's root view, its list and one button in public fields, filled by the adapter that
 * builds it.
 */
package com.nhn.android.music.home.my.adapter.card;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.nhn.android.music.home.my.adapter.card.base.CardViewHolder;

public class ButtonListViewHolder extends CardViewHolder {
    public View container;
    public ListView listView;
    public Button button;
}
