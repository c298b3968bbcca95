/*
 * Gson-serialisable play event made of one page-view item under the key pv and a list of items
 * under cu. addItems creates the list on first use and appends to it. The nested Type enum names
 * playback states and tells which of them end playback.
 */
package com.nhn.android.music.playback.log.event;

import com.google.gson.annotations.SerializedName;
import com.nhn.android.music.utils.EnumUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Event {

    @SerializedName("pv")
    private LogItem pageView;

    @SerializedName("cu")
    private List<LogItem> items;

    public void setPageView(LogItem pageView) {
        this.pageView = pageView;
    }

    /**
     * Even a call with no items creates the list, so after any addItems call getItems returns a
     * list, possibly empty, and cu is serialised as an empty array rather than left out.
     */
    public void addItems(LogItem... items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }

        if (items == null || items.length == 0) {
            return;
        }

        // Items are appended in argument order, and duplicates and null entries are kept.
        this.items.addAll(new ArrayList<>(Arrays.asList(items)));
    }

    public List<LogItem> getItems() {
        return items;
    }

    @Override
    public String toString() {
        return new StringBuffer("Event{")
                .append("pv=").append(pageView)
                .append(", cu=").append(items)
                .append('}').toString();
    }

    enum Type {
        PLAY,
        PLAYING,
        PAUSE,
        SEEKING,
        SEEKED,
        END,
        ERROR,
        SKIP,
        STOP;

        /**
         * END, ERROR, STOP and SKIP count as end states; null and every other state do not.
         */
        static boolean isEndState(Type type) {
            if (type == null) {
                return false;
            }

            if (EnumUtils.containsEnum(type, new Type[]{END, ERROR, STOP, SKIP})) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Names must match a constant exactly, e.g. END is an end state, but end or an unknown
         * name makes valueOf fail, and the null type then gives false. A null name is not caught
         * here, because valueOf throws NullPointerException for it.
         */
        static boolean isEndState(String stateName) {
            Type type = null;
            try {
                type = Type.valueOf(stateName);
            } catch (IllegalArgumentException e) {
                // ignore
            }
            return isEndState(type);
        }
    }

}
