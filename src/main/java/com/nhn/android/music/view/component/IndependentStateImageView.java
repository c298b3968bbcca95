/*
 * Keeps an image from showing pressed just because its parent view is pressed, so it only shows
 * pressed when pressed itself.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class IndependentStateImageView extends FocusStrokeImageView {

	public IndependentStateImageView(final Context context) {
		super(context);
	}

	public IndependentStateImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public IndependentStateImageView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void setPressed(final boolean pressed) {
		// A request to press is dropped while the parent is pressed; a request to release always
		// goes through.
		if (pressed && (getParent() instanceof View) && ((View) getParent()).isPressed()) {
			return;
		}

		super.setPressed(pressed);
	}
}
