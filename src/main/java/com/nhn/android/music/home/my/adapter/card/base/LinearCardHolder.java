/*
 * View references for a card laid out as a linear list with a title and a footer.
 */
package com.nhn.android.music.home.my.adapter.card.base;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class LinearCardHolder extends CardViewHolder {
    View rootView;
    TextView titleView;
    LinearLayout linearLayout;
    View footerView;
}
