/*
 * Names the three purchase-history tabs; the names serve as tab tags and as the stamped track
 * "tabType".
 */
package com.nhn.android.music.mymusic.purchase;

import com.nhn.android.music.view.component.list.TabType;

public enum PurchaseRentTabType implements TabType {
    PURCHASE,
    RENT,
    ML;

    @Override
    public TabType getDefaultValue() {
        return PURCHASE;
    }

    public TabType[] getValues() {
        return PurchaseRentTabType.values();
    }
}
