package com.nhn.android.music.tag.ui.view;

import com.nhn.android.music.view.component.recyclerview.AdapterMarker;

enum TagPersonalizedContainerViewBinder$TagPersonalizedViewType implements AdapterMarker {
    /**
     * UNDEFINED uses a value far from the real types, so no adapter type of 1 or 2 can ever map to
     * it.
     */
    UNDEFINED(-2147483645),
    TAG(1),
    EMPTY_TAG(2);

    public int viewType;

    TagPersonalizedContainerViewBinder$TagPersonalizedViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * The lookup is linear over three constants; an unmatched value yields UNDEFINED, never null.
     */
    public static TagPersonalizedContainerViewBinder$TagPersonalizedViewType find(int viewTypeOrdinal) {
        for (TagPersonalizedContainerViewBinder$TagPersonalizedViewType viewType : values()) {
            if (viewType.viewType == viewTypeOrdinal) {
                return viewType;
            }
        }

        return UNDEFINED;
    }

    /**
     * The match is exact and case-sensitive on the constant name; a null or unknown marker yields
     * UNDEFINED.
     */
    public static TagPersonalizedContainerViewBinder$TagPersonalizedViewType find(String marker) {
        for (TagPersonalizedContainerViewBinder$TagPersonalizedViewType viewType : values()) {
            if (viewType.name().equals(marker)) {
                return viewType;
            }
        }

        return UNDEFINED;
    }
}
