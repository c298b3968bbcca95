/*
 * Picks the lists for the requested types out of a map keyed by type id and keys them again by
 * each list's display order.
 */
package com.nhn.android.music.home.my;

import android.support.v4.util.SparseArrayCompat;

public class MyTabItemListUtils {

    public static SparseArrayCompat<MyTabItemList> selectLists(
            SparseArrayCompat<MyTabItemList> sources, MyTabItemType... types) {

        SparseArrayCompat<MyTabItemList> lists = new SparseArrayCompat<MyTabItemList>();
        for (MyTabItemType type : types) {
            MyTabItemList list = sources.get(type.getId());
            if (list != null) {
                // append falls back to put when keys are out of order, so a later list with the
                // same order replaces the earlier one.
                lists.append(list.getOrder(), list);
            }
        }
        return lists;
    }
}
