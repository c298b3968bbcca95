/*
 * ListView that stops claiming a drag once horizontal finger travel exceeds vertical travel, so a
 * horizontally scrolling child keeps the gesture. Travel is summed from ACTION_DOWN on each move
 * event; in every other case the ListView's own interception logic decides.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 수평 스크롤과 수직 스크롤을 동시에 사용하는 화면에서 수평 스크롤이 되고 있을 때, 수직 스크롤이 동작하지 않는 기능을 가진 ListView
 */
public class ScrollLockableListView extends ListView {

    public ScrollLockableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();

        switch (action) {
            // A new gesture clears the accumulated travel and records the starting point.
            case MotionEvent.ACTION_DOWN:
                totalDy = 0;
                totalDx = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                // Absolute step lengths are summed, so back-and-forth motion accumulates: moves of
                // (+10, +3) then (-8, +4) give 18 horizontal against 7 vertical.
                totalDx += Math.abs(curX - lastX);
                totalDy += Math.abs(curY - lastY);
                lastX = curX;
                lastY = curY;
                if (totalDx > totalDy) {
                    // Returning false without calling super leaves the event with the child for
                    // this move.
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private float totalDy;
    private float totalDx;
    private float lastX;
    private float lastY;

}
