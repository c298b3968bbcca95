/*
 * Plain holder of public view references for a card with a title, subtitle, detail text and a
 * grid; nothing here fills them in.
 */
package com.nhn.android.music.home.my.adapter.card.base;

import android.view.ViewGroup;
import android.widget.TextView;

import com.nhn.android.music.view.component.GridLayout;

public class CardHolder extends CardViewHolder {
	public ViewGroup containerView;
	public TextView titleView;
	public TextView subtitleView;
	public TextView detailView;
	public GridLayout gridLayout;
}
