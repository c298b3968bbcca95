/*
 * Draws a small filled bar for a text run whose style has a highlight, sized through the owner
 * view's sp and painted with the style's paint; without a style or highlight nothing is drawn.
 */
package com.nhn.android.music.notice;

import android.graphics.Canvas;

class HighlightBlock extends TextBlock {
	final RichTextView ownerView;
	TextStyle style;

	public HighlightBlock(RichTextView view, LayoutBlock parent) {
		super(view, parent);
		this.ownerView = view;
	}

	@Override
	protected void draw(Canvas canvas, float offset_x, float offset_y) {
		if (style != null) {
			HighlightStyle drawable = style.getHighlight();
			if (drawable != null) {
				canvas.save();
				final float marginLeft = ownerView.sp(drawable.getMarginLeft());
				final float width = ownerView.sp(drawable.getBoxWidth());
				final float marginRight = ownerView.sp(drawable.getMarginRight());
				
				// the box width value is used as the bar's vertical extent
				float posX = offset_x + marginRight;
				// The bar starts the right-margin amount past offset_x, is the left-margin amount
				// wide and is centred in the parent's height: parent height 30 and bar height 16
				// put its top 7 below offset_y.
				float posY = offset_y + (parent.getHeight() - width) / 2;

				canvas.drawRect(posX, posY, posX + marginLeft, posY + width, style.getPaint());
				canvas.restore();
			}
		}
	}
}
