/*
 * Holds fixed colours and sizes for a highlight bar, set once in the constructor and only read
 * afterwards.
 */
package com.nhn.android.music.notice;

import android.graphics.Color;

public class HighlightStyle {
	private final int borderColor;
	private final int highlightColor;
	private final float marginLeft;
	private final float boxWidth;
	private final float marginRight;
	private final float boxHeight;
	
	public HighlightStyle() {
		borderColor = Color.parseColor("#dad8d8");
		highlightColor = Color.parseColor("#5da3ee");
		// These are unscaled numbers; HighlightBlock passes them through the view's sp before
		// drawing.
		marginLeft = 0.67f;
		boxWidth = 10.67f;
		marginRight = 4.67f;
		boxHeight = 4.67f;
	}

	public int getBorderColor() {
		return borderColor;
	}

	public int getHighlightColor() {
		return highlightColor;
	}

	public float getMarginLeft() {
		return marginLeft;
	}

	public float getBoxWidth() {
		return boxWidth;
	}

	public float getMarginRight() {
		return marginRight;
	}

	public float getBoxHeight() {
		return boxHeight;
	}
}
