package com.nhn.android.music.tag.ui.view;

import android.view.MotionEvent;
import android.view.View;

import com.nhn.android.music.tag.Area;
import com.nhn.android.music.tag.Entry;

/**
 * Forwards touches on one grid cell to the listener, with the tag of that cell's entry.
 */
class TagGroupViewBinder$1 implements View.OnTouchListener {
    final com.nhn.android.music.tag.ui.view.TagGroupViewBinder binder;
    final TagEventListener listener;
    final Area item;
    final int position;

    TagGroupViewBinder$1(com.nhn.android.music.tag.ui.view.TagGroupViewBinder binder, TagEventListener listener, Area item, int position) {
        this.binder = binder;
        this.listener = listener;
        this.item = item;
        this.position = position;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The entry is looked up by position when the touch happens, so it must still exist in the
        // area's list.
        return listener.onTagTouch(((Entry) item.getEntries().get
                (position)).getTag(), v, event);
    }
}
