/*
 * Extends the view stack so that a registered listener learns which view is on top after each push
 * and each pop.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SearchViewStackLayout extends ViewStackLayout {
	private HeaderViewListener viewStackChangeListener;

	public SearchViewStackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void pushView(View view, AnimationType animationType) {
		super.pushView(view, animationType);
		if (viewStackChangeListener != null) {
			viewStackChangeListener.onHeaderView(view);
		}

	}

	@Override
	public boolean popView(AnimationType animationType) {
		boolean popped = super.popView(animationType);
		// Called even when nothing was popped; the listener then gets whatever getCurrentView
		// returns.
		if (viewStackChangeListener != null) {
			viewStackChangeListener.onHeaderView(this.getCurrentView());
		}
		return popped;
	}

	public void setOnViewStackChanged(HeaderViewListener listener) {
		viewStackChangeListener = listener;
	}
}
