/*
 * Base of the rich-text layout tree. Each block keeps a parent, a measured size, a position
 * relative to its parent and the text index range it covers. Subclasses supply formatting and
 * drawing.
 */
package com.nhn.android.music.notice;

import android.graphics.Canvas;

abstract class LayoutBlock {

	protected LayoutBlock parent;

	protected float contentWidth;
	protected float contentHeight;

	protected float posX;
	protected float posY;

	protected int startIndex;
	protected int endIndex;

	public LayoutBlock(LayoutBlock parent) {
		this.parent = parent;
	}

	protected int getStartIndex() {
		return startIndex;
	}

	protected int getEndIndex() {
		return endIndex;
	}

	protected float getMeasuredWidth() {
		return contentWidth;
	}

	protected float getWidth() {
		return contentWidth;
	}

	protected float getHeight() {
		return contentHeight;
	}

	protected abstract RichTextView.FormattingType resolveFormatting(int pos, float width);

	protected abstract void draw(Canvas canvas, float offset_x, float offset_y);
}
