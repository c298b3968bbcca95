/*
 * Marks the end of a layout: it reports that formatting is finished and draws nothing.
 */
package com.nhn.android.music.notice;

import android.graphics.Canvas;

class EndBlock extends LayoutBlock {
	public EndBlock(LayoutBlock parent) {
		super(parent);
	}

	@Override
	protected RichTextView.FormattingType resolveFormatting(int pos, float width) {
		return RichTextView.FormattingType.LayoutFinished;
	}

	@Override
	protected void draw(Canvas canvas, float offset_x, float offset_y) {
	}
}
