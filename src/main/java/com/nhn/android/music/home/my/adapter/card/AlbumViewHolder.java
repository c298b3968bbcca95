package com.nhn.android.music.home.my.adapter.card;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nhn.android.music.home.my.adapter.card.base.CardViewHolder;

/**
 * Holder for one album row; container carries the row's accessibility description.
 */
class AlbumViewHolder extends CardViewHolder {
	View container;
	TextView titleView;
	TextView countView;
	ImageButton playButton;
}
