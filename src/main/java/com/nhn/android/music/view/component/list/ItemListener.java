/*
 * Extends ListItemListener with typed callbacks for an item that has been updated at a position
 * and for touches on an item's view.
 */
package com.nhn.android.music.view.component.list;

import android.view.MotionEvent;
import android.view.View;

public interface ItemListener<T> extends ListItemListener {

    void onItemUpdated(int position, T currentItem);
    public boolean onItemTouched(View touchedView, MotionEvent event, T item);

}
