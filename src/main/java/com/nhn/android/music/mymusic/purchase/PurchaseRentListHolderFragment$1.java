package com.nhn.android.music.mymusic.purchase;

import android.support.design.widget.FragmentTabLayout;
import android.text.TextUtils;

import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.view.component.tab.TabSelectListener;

/**
 * Sends a click event for the purchase and rent tabs; the musician-league tab sends none.
 */
class PurchaseRentListHolderFragment$1 implements TabSelectListener {
	final PurchaseRentListHolderFragment fragment;

	PurchaseRentListHolderFragment$1(PurchaseRentListHolderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTabSelected(FragmentTabLayout.Tab tab) {
		if (TextUtils.equals(tab.getTag(), PurchaseRentTabType.PURCHASE.name())) {
			NClickSender.getInstance().requestClick("buy.mp3");
		} else if (TextUtils.equals(tab.getTag(), PurchaseRentTabType.RENT.name())) {
			NClickSender.getInstance().requestClick("buy.sav");
		}
	}
}
