/*
 * Sort choices for a tag's content list, each with a server sort code, an optional order and a
 * label string resource. Lookups map stored or received values back to a constant, and each one
 * falls back to POPULAR instead of returning null.
 */
package com.nhn.android.music.tag;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.list.ValueOption;

import java.io.Serializable;

public enum TagEndSortType implements TagSortable {

    POPULAR("POPULAR", R.string.text_sorting_popular), ADDED("ADD", "ASC", R.string.text_sorting_selection), DATE(
            "DATE", R.string.text_sorting_release);

    public static final TagEndSortType DEFAULT_TYPE = POPULAR;

    String sortType;
    String order;
    int stringResId;

    TagEndSortType(String sortType, @StringRes int stringResId) {
        this(sortType, null, stringResId);
    }

    TagEndSortType(String sortType, String order, @StringRes int stringResId) {
        this.sortType = sortType;
        this.order = order;
        this.stringResId = stringResId;
    }

    public String getValue() {
        return this.sortType;
    }

    @Override
    public ValueOption[] getValues() {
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

    @NonNull
    public static TagEndSortType find(Serializable order) {
        for (TagEndSortType type : values()) {
            if (type != order) {
                continue;
            }

            if (type == order) {
                return type;
            }
        }

        return DEFAULT_TYPE;
    }

    @NonNull
    public static TagEndSortType find(String sortType) {
        for (TagEndSortType type : values()) {
            if (type.sortType.equals(sortType)) {
                return type;
            }
        }

        return DEFAULT_TYPE;
    }

    @NonNull
    public static TagEndSortType find(String sortType, String order) {
        if (TextUtils.isEmpty(order)) {
            return find(sortType);
        }

        for (TagEndSortType type : values()) {
            if (!TextUtils.equals(type.sortType, sortType)) {
                continue;
            }

            if (!TextUtils.equals(type.order, order)) {
                continue;
            }

            return type;
        }

        return DEFAULT_TYPE;
    }
}
