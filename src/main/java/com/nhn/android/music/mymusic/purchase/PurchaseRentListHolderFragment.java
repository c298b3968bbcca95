/*
 * Hosts the purchase-history screen as a tabbed container with three pages: purchased, rented and
 * musician-league tracks. Each tab's tag is its PurchaseRentTabType name, and its arguments carry
 * the same tab type so the child fragment can look it up. Tab selections are reported through
 * TabSelectionClickLogger.
 */
package com.nhn.android.music.mymusic.purchase;

import android.support.design.widget.FragmentTabLayout;
import android.text.TextUtils;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.component.list.DefaultListHolderFragment;
import com.nhn.android.music.view.component.list.TabArgs;
import com.nhn.android.music.view.component.list.TabType;
import com.nhn.android.music.view.component.tab.TabComponent;
import com.nhn.android.music.view.component.tab.TabSelectListener;

public class PurchaseRentListHolderFragment extends DefaultListHolderFragment {

    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_purchase_rent_list_holder_fragment);
    }

    @Override
    protected boolean isBottomPanelHidden() {
        return true;
    }

    @Override
    protected int updateScreenName() {
        return R.layout.music_purchase_list_holder_view;
    }

    @Override
    protected void initTabs(TabComponent tabComponent) {
        // Tabs are added in PURCHASE, RENT, ML order. The first two share
        // PurchaseRentTrackListFragment and differ only in the tab type inside their arguments,
        // while ML uses its own fragment class.
        tabComponent.addTab(getString(R.string.purchase_tab_mp3), PurchaseRentTabType.PURCHASE.name(),
                PurchaseRentTrackListFragment.class, TabArgs.createArguments(getArguments(), PurchaseRentTabType.PURCHASE));
        tabComponent.addTab(getString(R.string.purchase_tab_rent), PurchaseRentTabType.RENT.name(),
                PurchaseRentTrackListFragment.class, TabArgs.createArguments(getArguments(), PurchaseRentTabType.RENT));
        tabComponent.addTab(getString(R.string.purchase_tab_league), PurchaseRentTabType.ML.name(),
                PurchaseRentMusicianLeagueListFragment.class, TabArgs.createArguments(getArguments(), PurchaseRentTabType.ML));

        tabComponent.setTabSelectListener(new TabSelectionClickLogger(this));
    }

    @Override
    public TabType[] getTabPages() {
        return PurchaseRentTabType.values();
    }

    /**
     * Sends a click code for the purchase and rent tabs and nothing for the league tab. It matches
     * by tag, so the tags set in initTabs must stay equal to the enum names.
     */
    static class TabSelectionClickLogger implements TabSelectListener {
    	final PurchaseRentListHolderFragment fragment;

    	TabSelectionClickLogger(PurchaseRentListHolderFragment fragment) {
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
}
