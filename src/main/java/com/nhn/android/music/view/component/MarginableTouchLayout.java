/*
 * A FrameLayout that pushes the x of move and up touch events away from its horizontal centre
 * before its children see them. Touches near an edge land further out, by up to 40 pixels at
 * either edge, while down events keep their position.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MarginableTouchLayout extends FrameLayout {
	public MarginableTouchLayout(Context context) {
		super(context);
	}

	public MarginableTouchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE || ev.getAction() == MotionEvent.ACTION_UP) {
			int threshold = getWidth();
			stretchTouch(ev, threshold);
		}

		return super.dispatchTouchEvent(ev);
	}

	private void stretchTouch(MotionEvent ev, int threshold) {
		float x = ev.getX();
		float y = ev.getY();
		// Integer division happens first: a width of 301 gives a centre of 150.
		float center = threshold / 2;

		if (x > center) {
			// For a width of 400 and an x of 300 the centre is 200, so x moves by 100/200 × 40 =
			// 20 and becomes 320.
			x += ((x - center) / center) * 40f;
		} else if (x < center) {
			x -= ((center - x) / center) * 40f;
		}

		// The event is changed in place, so super.dispatchTouchEvent passes the shifted x on to
		// the children.
		ev.setLocation(x, y);
	}
}
