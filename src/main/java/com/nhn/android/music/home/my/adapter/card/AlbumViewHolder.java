package com.nhn.android.music.home.my.adapter.card;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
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
	// The album list card's own views: its title, add button and the list of album rows.
	Button titleButton;
	View addButton;
	ListView listView;
}
