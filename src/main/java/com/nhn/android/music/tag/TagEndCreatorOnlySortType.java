/*
 * Sort choices limited to two options, each pairing a server sort code, an optional order and a
 * label string resource. POPULAR leaves the order null, while ADDED sends ADD with ASC.
 * DEFAULT_TYPE and MUSICIAN_TYPE are aliases for existing constants rather than extra options.
 */
package com.nhn.android.music.tag;

import android.support.annotation.StringRes;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.list.ValueOption;

public enum TagEndCreatorOnlySortType implements TagSortable {

    POPULAR("POPULAR", R.string.text_sorting_popular), ADDED("ADD", "ASC", R.string.text_sorting_selection);

    public static final TagEndCreatorOnlySortType DEFAULT_TYPE = POPULAR;
    public static final TagEndCreatorOnlySortType MUSICIAN_TYPE = ADDED;

    String sortType;
    String order;
    int stringResId;

    TagEndCreatorOnlySortType(String sortType, @StringRes int stringResId) {
        this(sortType, null, stringResId);
    }

    TagEndCreatorOnlySortType(String sortType, String order, @StringRes int stringResId) {
        this.sortType = sortType;
        this.order = order;
        this.stringResId = stringResId;
    }

    public String getValue() {
        return this.sortType;
    }

    @Override
    public ValueOption[] getValues() {
        // Exposes all constants, in declaration order, as the options of a value list.
        return values();
    }

    @Override
    public int getId() {
        return stringResId;
    }

    public String getSortType() {
        return sortType;
    }

    public String getOrder() {
        return order;
    }

    public int getStringResId() {
        return stringResId;
    }
}
