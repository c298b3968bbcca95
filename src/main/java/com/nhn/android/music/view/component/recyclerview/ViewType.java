/*
 * Defines the reserved negative view type constants used by HeaderFooterAdapter and classifies any
 * view type as data, custom or fixed.
 */
package com.nhn.android.music.view.component.recyclerview;

public class ViewType {
    /**
     * The fixed types occupy Integer.MIN_VALUE to MIN_VALUE + 3, far below the custom range, so
     * they never count as custom or data types.
     */
    public static final int TYPE_HEADER = Integer.MIN_VALUE;

    public static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    public static final int TYPE_LOAD_MORE = Integer.MIN_VALUE + 2;

    public static final int TYPE_EMPTY = Integer.MIN_VALUE + 3;

    public static boolean isDataType(int viewType) {
        return viewType >= 0;
    }

    public static boolean isCustomType(int viewType) {
        // Custom types run from -9 through -1: -5 qualifies, while -10 and 0 do not.
        return viewType < 0 && viewType > -10;
    }

    public static boolean isLoadMoreType(int viewType) {
        return viewType == TYPE_LOAD_MORE;
    }

    public static boolean isFixedType(int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
            case TYPE_FOOTER:
            case TYPE_LOAD_MORE:
            case TYPE_EMPTY:
                return true;
            default:
                return false;
        }
    }
}
