/*
 * A single click and touch listener that remembers the item, data and position last passed to
 * bind. It forwards each click or touch to the abstract hooks together with those values, so one
 * instance can be reattached as rows are rebound.
 */
package com.nhn.android.music.view.component.binder;

import android.view.MotionEvent;
import android.view.View;

public abstract class ClickTouchListener<E, T> implements View.OnClickListener, View.OnTouchListener {

    private E item;

    private T data;

    private int position;

    protected ClickTouchListener() {
    }

    @Override
    public void onClick(View v) {
        // The clicked view's id is passed as which, so one listener can tell apart several child
        // views.
        onItemClick(v, v.getId(), item, data, position);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return onItemTouch(v, event, item, data, position);
    }

    protected abstract void onItemClick(View view, int which, E item, T data, int index);

    protected abstract boolean onItemTouch(View view, MotionEvent event, E item, T data, int index);

    /**
     * Returns this so that binding and attaching can be chained.
     */
    public ClickTouchListener<E, T> bind(E item, T type, int index) {
        this.item = item;
        this.data = type;
        this.position = index;
        return this;
    }

}
