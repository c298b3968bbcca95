/*
 * One My tab section, holding its type, view type, items, total count, display order and extra
 * counters. The constructor sets the view type and order from the item type. isChanged compares a
 * section with a newer copy to decide whether it differs. Only the type, view type, items, total
 * count and order are parceled, so requestId, createDate and the three counters come back as 0
 * after unparceling.
 */
package com.nhn.android.music.home.my;

import android.os.Parcel;
import android.os.Parcelable;

import com.nhn.android.music.home.my.adapter.MyTabCardViewType;
import com.nhn.android.music.model.entry.Track;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;

/**
 * 마이뮤직 섹션 리스트
 */
public class MyTabItemList extends MyTabItemListBase implements Parcelable, Serializable {

    private static final long serialVersionUID = -6073905781278719386L;

    private MyTabItemType itemType;
    private MyTabCardViewType viewType;
    private List<MyTabItem> items;
    private int totalCount;
    private int order;
    private long createDate;
    /**
     * Simple XML may leave this element and the two below it out, in which case each field stays
     * 0.
     */
    @Element(required = false)
    private int createdTagCount;
    @Element(required = false)
    private int tagContentCount;
    @Element(required = false)
    private int trackCount;
    private long requestId;

    /**
     * itemType must not be null: LIKE_MUSIC, for example, gives the view type TYPE_LIKE_MUSIC and
     * order 30.
     */
    public MyTabItemList(MyTabItemType itemType, List<MyTabItem> items, int totalCount) {
        this.itemType = itemType;
        this.viewType = itemType.getCardViewType();
        this.items = items;
        this.totalCount = totalCount;
        this.order = itemType.getId();
    }

    public static MyTabItemList newInstance(MyTabItemType type) {
        // Starts with an empty list but a total count of 1.
        return new MyTabItemList(type, new ArrayList<MyTabItem>(), 1);
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public long getRequestId() {
        return requestId;
    }

    public List<MyTabItem> getItems() {
        return items;
    }

    /**
     * Returns one entry per item, including null tracks, and an empty list when items is null.
     */
    public List<Track> getTracks() {
        List<Track> tracks = new ArrayList<Track>();
        if (items == null) {
            return tracks;
        }

        for (MyTabItem item : items) {
            tracks.add(item.getTrack());
        }

        return tracks;
    }

    @Override
    public MyTabItemType getItemType() {
        return itemType;
    }

    public MyTabCardViewType getViewType() {
        return viewType;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public int getTotalCount() {
        return totalCount;
    }

    public int getCreatedTagCount() {
        return createdTagCount;
    }

    public void setCreatedTagCount(int createdTagCount) {
        this.createdTagCount = createdTagCount;
    }

    public int getTagContentCount() {
        return tagContentCount;
    }

    public void setTagContentCount(int tagContentCount) {
        this.tagContentCount = tagContentCount;
    }

    public int getTrackCount() {
        return trackCount;
    }

    public void setTrackCount(int trackCount) {
        this.trackCount = trackCount;
    }

    @Override
    public int getItemSize() {
        return items == null ? 0 : items.size();
    }

    /**
     * For LIKE_MUSIC it counts only items with a positive track count, so counts 3, 0, 5 give 2;
     * other types return the plain size. It expects items to be non-null.
     */
    public int getValidItemSize() {
        switch (itemType) {
            case LIKE_MUSIC:
                int count = 0;
                for (MyTabItem item : items) {
                    if (item.getTrackCount() > 0) count++;
                }
                return count;

            default:
                return items.size();
        }
    }

    @Override
    public MyTabItem getItem(int position) {
        // Returns null for a missing or empty list; otherwise position must be within range.
        if (items == null || items.size() == 0) {
            return null;
        }

        return items.get(position);
    }

    public int getOrder() {
        return order;
    }

    public void setViewType(MyTabCardViewType viewType) {
        this.viewType = viewType;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * Compares numeric ids, so all items with empty or non-numeric ids match id 0.
     */
    public boolean contains(int id) {
        if (getItemSize() == 0) {
            return false;
        }

        for (MyTabItem item : getItems()) {
            if (item.getNumericId() == id) {
                return true;
            }
        }

        return false;
    }

    /**
     * This empty and target non-empty gives true, while target empty gives false. For album, tag
     * and like sections, any id missing from the target or a same-id item with another track count
     * gives true. Every type then compares the first ids, so [1,2] against [3,1,2] is true and
     * against [1,2,3] is false.
     */
    public boolean isChanged(MyTabItemList targetList) {
        int itemSize = getItemSize();
        int targetItemSize = targetList.getItemSize();

        if (itemSize == 0 || targetItemSize == 0) {
            if (itemSize == 0 && targetItemSize > 0) {
                return true;
            }
        } else {
            switch (itemType) {
                case MY_ALBUM:
                case MY_TAG:
                case LIKE_MUSIC:
                    for (MyTabItem item : items) {
                        if (!targetList.contains(item.getNumericId())) {
                            return true;
                        }

                        for (MyTabItem targetItem : targetList.getItems()) {
                            if (item.getNumericId() == targetItem.getNumericId()
                                    && item.getTrackCount() != targetItem.getTrackCount()) {
                                return true;
                            }
                        }
                    }
            }

            // Both lists are non-empty on this path, so neither item is null.
            MyTabItem myItem = getItem(0);
            MyTabItem targetItem = targetList.getItem(0);

            if (myItem.getNumericId() != targetItem.getNumericId()) {
                return true;
            }
        }

        return false;
    }

    public long getCreateDate() {
        return createDate;
    }

    /**
     * The Long is unboxed, so passing null throws NullPointerException.
     */
    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Type ids are written instead of ordinals, and the reading constructor maps them back
        // with find.
        dest.writeInt(itemType.getId());
        dest.writeInt(viewType.getId());
        dest.writeList(items);
        dest.writeInt(totalCount);
        dest.writeInt(order);
    }

    public static final Creator<MyTabItemList> CREATOR = new Creator<MyTabItemList>() {

        @Override
        public MyTabItemList createFromParcel(Parcel source) {
            return new MyTabItemList(source);
        }

        @Override
        public MyTabItemList[] newArray(int size) {
            return new MyTabItemList[size];
        }
    };

    /**
     * readList appends into an existing list, so one is created before reading.
     */
    MyTabItemList(Parcel source) {
        // An id with no matching constant leaves the type null.
        itemType = MyTabItemType.find(source.readInt());
        viewType = MyTabCardViewType.find(source.readInt());

        if (items == null) {
            items = new ArrayList<MyTabItem>();
        }
        source.readList(items, MyTabItem.class.getClassLoader());
        totalCount = source.readInt();
        order = source.readInt();
    }
}
