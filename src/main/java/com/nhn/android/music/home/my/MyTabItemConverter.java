/*
 * Contract for turning up to displaySize source items of one type into tab items.
 */
package com.nhn.android.music.home.my;

import java.util.List;

interface MyTabItemConverter<T> {
    List<MyTabItem> convert(MyTabItemType type, List<T> items, int displaySize);
}
