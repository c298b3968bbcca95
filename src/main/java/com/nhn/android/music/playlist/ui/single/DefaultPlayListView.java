/*
 * A drag-sort list view styled with WhiteFastScrollTheme through a ContextThemeWrapper; its touch
 * listener can be replaced and later restored, and an optional DragTrigger is called when a drag
 * starts.
 */
package com.nhn.android.music.playlist.ui.single;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.draglist.DragSortListView;

public class DefaultPlayListView extends DragSortListView {

    private DragTrigger dragTrigger;

    public DefaultPlayListView(Context context, AttributeSet attrs) {
        super(new ContextThemeWrapper(context, R.style.WhiteFastScrollTheme), attrs);
    }

    public void resetTouchListener() {
        // Puts back defaultTouchListener after setTouchListener has replaced it.
        setOnTouchListener(defaultTouchListener);
    }


    public void setTouchListener(OnTouchListener l){
    	setOnTouchListener(l);
    }

    public void setDragTrigger(DragTrigger dragTrigger) {
        this.dragTrigger = dragTrigger;
    }

    @Override
    protected void onDragStarted() {
        // Without a trigger set, a drag starts with no callback.
        if (dragTrigger != null) {
            dragTrigger.invoke();
        }
    }
}
