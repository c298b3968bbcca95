/*
 * getColumnCount gives 1 for one item, 2 for two to six, otherwise 3; getSpanCount is itemCount
 * divided by that and rounded up, capped at 4 (seven items: 3).
 */
package com.nhn.android.music.musicpreview.view;

public class SpanCountHelper {
    public static int getSpanCount(int itemCount) {
        return Math.min(1 + (itemCount - 1) / getColumnCount(itemCount), 4);
    }

    public static int getColumnCount(int itemCount) {
        if(itemCount == 1) {
            return 1;
        } else if(itemCount >= 2 ) {
            if(itemCount <= 6) {
                return 2;
            }
        }

        return 3;
    }

}
