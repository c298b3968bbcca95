/*
 * Callback pair reporting that a list item of type T changed or was removed.
 */
package com.nhn.android.music.musician;

import com.nhn.android.music.view.component.list.ListItemListener;

public interface ItemChangeListener<T> extends ListItemListener {

    void onItemChanged(T item);

    void onItemRemoved(T item);

}
