/*
 * Base for list cards over a MyTabItemList; prepareView is left empty, so subclasses add no extra
 * view preparation here.
 */
package com.nhn.android.music.home.my.adapter.card.base;

import android.content.Context;
import android.view.View;

import com.nhn.android.music.home.my.MyTabItemList;

public abstract class VerticalListCard extends BaseCardAdapter<MyTabItemList> {

	public VerticalListCard(Context context) {
		super(context);
	}

	@Override
	protected void prepareView(View view) {
	}
	
}
