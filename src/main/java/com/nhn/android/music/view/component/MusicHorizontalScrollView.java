/*
 * A HorizontalScrollView that tracks whether a finger is down. The flag is set when
 * onInterceptTouchEvent sees ACTION_DOWN and cleared when its own touch listener sees ACTION_UP;
 * the listener returns false so normal scrolling still runs. It also keeps its single-argument
 * added child as a LinearLayout.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class MusicHorizontalScrollView extends HorizontalScrollView {
	Handler handler = new Handler();
	// true between a touch down and the matching up
	boolean touching = false;
	private int pointerId = -1;
	private LinearLayout contentLayout;
	private int savedScrollX = 0;

	public MusicHorizontalScrollView(Context context) {
		super(context);
		setOnTouchListener(touchListener);
	}

	public MusicHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(touchListener);
	}

	@Override
	public void addView(View child) {
		// Only this single-argument overload records the child, and a child that is not a
		// LinearLayout throws ClassCastException at the cast.
		contentLayout = (LinearLayout) child;

		super.addView(child);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercept is used because it sees the down event even when a child goes on to handle the
		// touch.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			touching = true;
		}
		return super.onInterceptTouchEvent(ev);
	}


	private OnTouchListener touchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only ACTION_UP clears the flag; returning false passes the event on to the scroll
			// view's own handling.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				touching = false;
			}
			return false;
		}
	};
}
