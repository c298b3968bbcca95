/*
 * Lists the four profile tab categories, each holding the string resource for its label, and maps
 * a loosely written tab name back to a constant. The lookup converts both names with
 * TabTags.toTabTag and compares them ignoring case. When nothing matches, it returns a default,
 * which is LIKED_TAG unless the caller passes another.
 */
package com.nhn.android.music.tag.ui;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.tab.TabTags;

public enum TagUserType {

    CREATED_TAG(R.string.tab_category_created_tag),
    CREATED_ADDED_TRACK(R.string.tab_category_created_added_track),
    LIKED_TAG(R.string.tab_category_liked_tag),
    LIKED_DJ(R.string.tab_category_liked_dj);

    @StringRes
    int textResId;

    TagUserType(@StringRes int textResId) {
        this.textResId = textResId;
    }

    @NonNull
    public static TagUserType find(String value) {
        return find(value, LIKED_TAG);
    }

    /**
     * A null value returns defaultValue at once, before toTabTag is called. Otherwise the first
     * constant whose converted name matches wins.
     */
    public static TagUserType find(String value, TagUserType defaultValue) {
        if (value == null) {
            return defaultValue;
        }

        for (TagUserType tagUserType : values()) {
            if (isEqualTag(tagUserType.name(), value)) {
                return tagUserType;
            }
        }

        return defaultValue;
    }

    private static boolean isEqualTag(String tagUserType, String value) {
        return TabTags.toTabTag(tagUserType).equalsIgnoreCase(TabTags.toTabTag(value));
    }

    /**
     * Returns true only when selected is non-null and identical to one of types. An empty types
     * list gives false.
     */
    public static boolean contains(TagUserType selected, TagUserType... types) {
        if (selected == null) return false;
        for (TagUserType each : types) {
            if (selected == each) return true;
        }
        return false;
    }
}
