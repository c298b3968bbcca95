/*
 * Names the two header sections of the my-tab list. Each carries its position in the header
 * container, the id of its section view, the layout inflated for it, and the id of the inflated
 * content, which the header helper uses to find or create that view.
 */
package com.nhn.android.music.home.my;

import com.nhn.android.music.R;

public enum MyTabListHeaderType implements MyTabContentType {
    BANNER(0, R.id.list_header_banner, R.layout.my_tab_header_banner_container, R.id.inflated_banner),

    TICKET(1, R.id.list_footer_ticket, R.layout.my_tab_ticket_container, R.id.inflated_ticket_info);

    /**
     * Both types are listed, in index order, BANNER then TICKET.
     */
    public static final MyTabListHeaderType[] VISIBLE_CONTENTS
        = new MyTabListHeaderType[] {
        BANNER,
        TICKET
    };

    int index;
    int id;
    int layout;
    int inflatedId;

    MyTabListHeaderType(int index, int id, int layoutId, int inflatedId) {
        this.index = index;
        this.id = id;
        this.layout = layoutId;
        this.inflatedId = inflatedId;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getInflatedId() {
        return inflatedId;
    }

    public static boolean compare(MyTabListHeaderType type, int id) {
        return type.getId() == id;
    }
}
