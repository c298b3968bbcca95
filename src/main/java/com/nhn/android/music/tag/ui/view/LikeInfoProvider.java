/*
 * List item that can look up like information of type T by a string key.
 */
package com.nhn.android.music.tag.ui.view;

import com.nhn.android.music.view.component.binder.ListItem;

public interface LikeInfoProvider<T> extends ListItem {

    T getLikeInfo(String key);
}
