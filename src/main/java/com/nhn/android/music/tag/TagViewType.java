/*
 * Lists the adapter view types of the tag screen, each with an int code. The two find methods turn
 * an enum name or a code back into a constant and return UNDEFINED when nothing matches.
 */
package com.nhn.android.music.tag;

import com.nhn.android.music.view.component.recyclerview.AdapterMarker;

public enum TagViewType implements AdapterMarker {

    /**
     * The four special types use Integer.MIN_VALUE and the three values above it, which keeps them
     * apart from the content codes 1 to 13.
     */
    EMPTY(Integer.MIN_VALUE + 2),
    HEADER(Integer.MIN_VALUE),
    FOOTER(Integer.MIN_VALUE + 1),
    UNDEFINED(Integer.MIN_VALUE + 3),
    MENU(1),
    BANNER(2),
    MUSICNS_TOP_BANNER(3),
    POPULAR_DJ(4),
    HOT_TAG(5),
    PERSONALIZED(6),
    TAG(7),
    TAG_GROUP_PORTRAIT(8),
    TAG_GROUP_LANDSCAPE(9),
    TAG_QUEST(10),
    TAG_COMPILATION(11),
    TAG_COMPILATION_LABEL(12),
    TAG_THEME_LABEL(13);

    public
    int viewType;

    TagViewType(int viewType) {
        this.viewType = viewType;
    }

    public static TagViewType find(String name) {
        for(TagViewType state : TagViewType.values()) {
            if(state.name().equals(name))
                return state;
        }
        return UNDEFINED;
    }

    public static TagViewType find(int type) {
        for (TagViewType viewType : TagViewType.values()) {
            if (viewType.viewType == type) {
                return viewType;
            }
        }
        return UNDEFINED;
    }

    /**
     * Returns false for a null type or an empty list, and true only when the type is one of the
     * given constants.
     */
    public static boolean contains(TagViewType type, TagViewType... types) {
        if (type == null) {
            return false;
        }

        for (TagViewType tagViewType : types) {
            if (type == tagViewType) {
                return true;
            }
        }
        return false;
    }
}
