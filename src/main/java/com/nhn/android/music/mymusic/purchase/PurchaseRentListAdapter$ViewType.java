package com.nhn.android.music.mymusic.purchase;

import com.nhn.android.music.view.component.recyclerview.AdapterMarker;

/**
 * View type ids for the adapter; the values must differ from each other and from other view types
 * the adapter uses.
 */
enum PurchaseRentListAdapter$ViewType implements AdapterMarker {
    LABEL(1), TRACK_ITEM(2);

    public int viewType;

    PurchaseRentListAdapter$ViewType(final int aViewType) {
        viewType = aViewType;
    }

    /**
     * Returns null for an id that matches no constant.
     */
    public static PurchaseRentListAdapter$ViewType find(final int type) {
        for (PurchaseRentListAdapter$ViewType viewType : values()) {
            if (viewType.viewType == type) {
                return viewType;
            }
        }

        return null;
    }
}
