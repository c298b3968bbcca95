package com.nhn.android.music.mymusic.purchase;

import com.nhn.android.music.R;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.component.list.DefaultListHolderFragment;
import com.nhn.android.music.view.component.list.TabArgs;
import com.nhn.android.music.view.component.list.TabType;
import com.nhn.android.music.view.component.tab.TabComponent;

/**
 * Hosts the purchase, rent and musician-league tabs; each tab's tag is its PurchaseRentTabType
 * name.
 */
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
        // The tag passed here is what the tab select listener compares against.
        tabComponent.addTab(getString(R.string.purchase_tab_mp3), PurchaseRentTabType.PURCHASE.name(),
                PurchaseRentTrackListFragment.class, TabArgs.createArguments(getArguments(), PurchaseRentTabType.PURCHASE));
        tabComponent.addTab(getString(R.string.purchase_tab_rent), PurchaseRentTabType.RENT.name(),
                PurchaseRentTrackListFragment.class, TabArgs.createArguments(getArguments(), PurchaseRentTabType.RENT));
        tabComponent.addTab(getString(R.string.purchase_tab_league), PurchaseRentTabType.ML.name(),
                PurchaseRentMusicianLeagueListFragment.class, TabArgs.createArguments(getArguments(), PurchaseRentTabType.ML));

        // Sends click statistics when a tab is selected.
        tabComponent.setTabSelectListener(new PurchaseRentListHolderFragment$1(this));
    }

    @Override
    public TabType[] getTabPages() {
        return PurchaseRentTabType.values();
    }
}
