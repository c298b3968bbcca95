/*
 * Badge text view that pads its text with a space on each side and swallows any exception thrown
 * while sending accessibility events.
 */
package com.nhn.android.music.view.component;

import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

public class AdvancedBadgeView extends CustomTextView {

	private int marginHorizontal;
	private int marginVertical;
	private boolean shown;

	public void setMarginBadgeView(int h, int v) {
		this.marginHorizontal = h;
		this.marginVertical = v;
	}

	@Override
	public boolean isShown() {
		return this.shown;
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		// Every text set through this overload is padded, e.g. "3" becomes " 3 ".
		super.setText(" " + text + " ", type);
	}

	@Override
	public void sendAccessibilityEvent(int eventType) {
		// Exceptions from the accessibility dispatch are dropped, so they never reach the caller.
		try {
			super.sendAccessibilityEvent(eventType);
		} catch (Exception e) {
		}
	}

	@Override
	public void sendAccessibilityEventUnchecked(AccessibilityEvent event) {
		try {
			super.sendAccessibilityEventUnchecked(event);
		} catch (Exception e) {
		}
	}

	protected AdvancedBadgeView() {
		super(null);

	}

}
