/*
 * Lists each My tab section with its id, whether login is needed, card view type, request type,
 * display size, title and icon resource. find maps a stored id back to its constant; MyTabItemList
 * also uses the id as its default order and in its parcel. The two findBy methods filter constants
 * in declaration order, skipping negative ids, which none of the current constants has.
 */
package com.nhn.android.music.home.my;

import com.nhn.android.music.R;
import com.nhn.android.music.home.my.adapter.MyTabCardViewType;
import com.nhn.android.music.request.template.RequestType;

import java.util.ArrayList;
import java.util.List;

/**
 * 마이뮤직 탭 섹션 타잎
 */
public enum MyTabItemType {
    /**
     * Section ids are spaced by ten, so a section's default order follows its id.
     */
    SAVED_MUSIC(10, Authority.NONE, MyTabCardViewType.TYPE_SAVED_MUSIC, RequestType.REQUEST, 3, R.string.my_music_downloaded, R.color.transparent),
    MY_ALBUM(20, Authority.USER, MyTabCardViewType.TYPE_MY_ALBUM, RequestType.REQUEST, 3, R.string.my_music_list, R.color.transparent),
    LIKE_MUSIC(30, Authority.USER, MyTabCardViewType.TYPE_LIKE_MUSIC, RequestType.REQUEST, 4, R.string.my_music_like, R.color.transparent),
    RECENTLY_PLAYED_MUSIC(40, Authority.NONE, MyTabCardViewType.TYPE_RECENTLY_PLAYED_MUSIC, RequestType.REQUEST, 3, R.string.my_music_recent_music, R.color.transparent),
    MY_TAG(50, Authority.USER, MyTabCardViewType.TYPE_MY_TAG, RequestType.REQUEST, 3, R.string.my_music_tag, R.color.transparent),
    /**
     * The two menu entries request nothing and show one item each.
     */
    MY_TOP_30(1003, Authority.NONE, MyTabCardViewType.TYPE_MENU, RequestType.NONE, 1, R.string.my_music_top_30, R.color.transparent),
    PURCHASE_LIST(1004, Authority.USER, MyTabCardViewType.TYPE_MENU, RequestType.NONE, 1, R.string.my_music_purchase_list, R.color.transparent),
    ;

    int id;
    Authority authority;
    MyTabCardViewType cardViewType;
    RequestType requestType;
    int displaySize;
    int titleResId;
    int iconResId;

    private MyTabItemType(int id, Authority authority, MyTabCardViewType cardViewType, RequestType requestType, int displaySize, int titleResId, int iconResId) {
        this.id = id;
        this.authority = authority;
        this.cardViewType = cardViewType;
        this.requestType = requestType;
        this.displaySize = displaySize;
        this.titleResId = titleResId;
        this.iconResId = iconResId;
    }

    /**
     * 아이디로 마이뮤직 타잎을 찾는다.
     */
    public static MyTabItemType find(int id) {
        // Searches linearly by id, so 30 gives LIKE_MUSIC and an unknown id gives null.
        for (MyTabItemType myTabItemType : MyTabItemType.values()) {
            if (id == myTabItemType.getId()) {
                return myTabItemType;
            }
        }

        return null;
    }

    /**
     * USER gives MY_ALBUM, LIKE_MUSIC, MY_TAG and PURCHASE_LIST, and NONE gives SAVED_MUSIC,
     * RECENTLY_PLAYED_MUSIC and MY_TOP_30.
     */
    public static MyTabItemType[] findByAuthority(Authority authority) {
        List<MyTabItemType> typeList = new ArrayList<MyTabItemType>();
        for (MyTabItemType myTabItemType : MyTabItemType.values()) {
            if (myTabItemType.getId() < 0) {
                continue;
            }

            if (authority == myTabItemType.getAuthority()) {
                typeList.add(myTabItemType);
            }
        }

        MyTabItemType[] types = typeList.toArray(new MyTabItemType[0]);

        return types;
    }

    /**
     * TYPE_MENU gives MY_TOP_30 and PURCHASE_LIST; a view type that no section uses gives an empty
     * array.
     */
    public static MyTabItemType[] findByCardViewTypes(MyTabCardViewType cardViewType) {
        List<MyTabItemType> typeList = new ArrayList<MyTabItemType>();
        for (MyTabItemType myTabItemType : MyTabItemType.values()) {
            if (myTabItemType.getId() < 0) {
                continue;
            }

            if (cardViewType == myTabItemType.getCardViewType()) {
                typeList.add(myTabItemType);
            }
        }

        MyTabItemType[] types = typeList.toArray(new MyTabItemType[0]);
        return types;
    }

    /**
     * True only when called with no arguments or an empty array.
     */
    public static boolean isEmpty(MyTabItemType... types) {
        return types.length == 0;
    }

    public int getId() {
        return id;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getDisplaySize() {
        return displaySize;
    }

    public Authority getAuthority() {
        return authority;
    }

    public MyTabCardViewType getCardViewType() {
        return cardViewType;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    /**
     * 인증 여부
     */
    public enum Authority {
        /**
         * NONE sections are shown without login, while USER sections need a logged-in user.
         */
        NONE,
        USER,
    }
}
