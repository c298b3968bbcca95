package com.nhn.android.music.view.component.list.binder;

import android.view.MotionEvent;
import android.view.View;

import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.view.component.binder.ClickTouchListener;
import com.nhn.android.music.view.component.list.ItemListener;

/**
 * Routes clicks and touches from a lyric search row to the item listener.
 */
class DefaultListSearchLyricsItemViewBinder$1 extends ClickTouchListener<ItemListener<Track>, Track> {
    final DefaultListSearchLyricsItemViewBinder binder;

    @Override
    protected void onItemClick(View view, int eventId, ItemListener<Track> listener, Track data, int position) {
        // Only clicks on the checkable layout reach the listener; any other event id is silently
        // ignored.
        switch (eventId) {
            case R.id.checkable_layout:
                listener.onItemUpdated(eventId, data);
                break;
        }
    }

    @Override
    protected boolean onItemTouch(View view, MotionEvent event, ItemListener<Track> listener, Track data,
            int position) {
        // The touch result is passed back unchanged, so the listener decides whether the event is
        // consumed.
        return listener.onItemTouched(view, event, data);
    }

    DefaultListSearchLyricsItemViewBinder$1(
            final DefaultListSearchLyricsItemViewBinder this$0) {
        binder = this$0;
    }
}
