/*
 * Names the two footer sections of the my-tab list, each pairing a section view id with the layout
 * inflated for it.
 */
package com.nhn.android.music.home.my;

import com.nhn.android.music.R;

public enum MyTabListFooterType implements MyTabContentType {
    PROGRESS(R.id.list_footer_progress, R.layout.my_tab_footer_loadmore),
    MENUS(R.id.list_footer_menu, R.layout.my_tab_footer_menu_container);

    /**
     * Only MENUS is listed here, so hasVisibleContent ignores the progress section.
     */
    public static final MyTabListFooterType[] VISIBLE_CONTENTS = { MyTabListFooterType.MENUS };

    int id;
    private int inflatedId;
    int layout;

    MyTabListFooterType(int id, int layoutId) {
        this.id = id;
        this.layout = layoutId;
        // Footer types have no separate inflated view, so getInflatedId returns 0 for both.
        this.inflatedId = 0;
    }

    @Override
    public int getInflatedId() {
        return inflatedId;
    }

    @Override
    public int getId() {
        return id;
    }

    public static boolean compare(MyTabListFooterType type, int id) {
        return type.getId() == id;
    }
}
