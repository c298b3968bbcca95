/*
 * View references for a grid card: the clickable title area, its text and the grid of child views.
 */
package com.nhn.android.music.home.my.adapter.card.base;

import android.view.View;
import android.widget.TextView;

import com.nhn.android.music.view.component.GridLayout;

class GridCardHolder extends CardViewHolder {
    View titleContainer;
    TextView titleView;
    GridLayout gridLayout;

}
