/*
 * Card holder with a single text label.
 */
package com.nhn.android.music.home.my.adapter.card;

import android.widget.TextView;

import com.nhn.android.music.home.my.adapter.card.base.CardViewHolder;

class LabelViewHolder extends CardViewHolder {
	TextView label;
}
