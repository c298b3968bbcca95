package com.nhn.android.music.tag.ui.view;

import com.nhn.android.music.view.component.recyclerview.AdapterMarker;

/**
 * Maps adapter view type ids to grid cell kinds.
 */
enum TagGroupViewBinder$TagGroupViewType implements AdapterMarker {
    UNDEFINED(Integer.MIN_VALUE + 3),
    TAG(1);

    public int viewType;

    TagGroupViewBinder$TagGroupViewType(int viewType) {
        this.viewType = viewType;
    }

    public static TagGroupViewBinder$TagGroupViewType find(int type) {
        for (TagGroupViewBinder$TagGroupViewType viewType : values()) {
            if (viewType.viewType == type) {
                return viewType;
            }
        }

        // Any id with no match becomes UNDEFINED, which the grid shows as an unknown item.
        return UNDEFINED;
    }
}
