package com.nhn.android.music.view.component.list.binder;

import android.view.MotionEvent;
import android.view.View;

import com.nhn.android.music.R;
import com.nhn.android.music.tag.Tag;
import com.nhn.android.music.view.component.binder.ClickTouchListener;
import com.nhn.android.music.view.component.list.ItemListener;

/**
 * Routes clicks and touches from a tag search row to the item listener.
 */
class DefaultListSearchTagItemViewBinder$1 extends ClickTouchListener<ItemListener<Tag>, Tag> {
    final DefaultListSearchTagItemViewBinder binder;

    @Override
    protected void onItemClick(View view, int eventId, ItemListener<Tag> listener, Tag data, int position) {
        // Only the checkable layout id is forwarded; any other event id does nothing.
        switch (eventId) {
            case R.id.checkable_layout:
                listener.onItemUpdated(eventId, data);
                break;
        }
    }

    @Override
    protected boolean onItemTouch(View view, MotionEvent event, ItemListener<Tag> listener, Tag data,
            int position) {
        // The listener's return value decides whether the touch is consumed.
        return listener.onItemTouched(view, event, data);
    }

    DefaultListSearchTagItemViewBinder$1(
            final DefaultListSearchTagItemViewBinder this$0) {
        binder = this$0;
    }
}
