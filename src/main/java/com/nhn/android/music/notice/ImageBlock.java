/*
 * Draws a text run's background drawable, vertically centred in its line. Bitmaps are drawn
 * directly with their own paint, and other drawables are drawn after moving the canvas to the
 * block's position.
 */
package com.nhn.android.music.notice;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

class ImageBlock extends TextBlock {
	final RichTextView ownerView;
	TextStyle style;

	public ImageBlock(RichTextView view, LayoutBlock parent) {
		super(view, parent);
		this.ownerView = view;
	}

	@Override
	protected void draw(Canvas canvas, float offset_x, float offset_y) {
		if (style != null) {
			Drawable drawable = style.getBackground();
			if (drawable != null) {
				canvas.save();
				// The parent must be a RichTextLine, or this cast throws ClassCastException.
				RichTextLine line = (RichTextLine) parent;
				if (drawable instanceof BitmapDrawable) {
					BitmapDrawable bd = (BitmapDrawable) drawable;
					Bitmap bitmap = bd.getBitmap();
					// The line's height minus its leading minus the image height gives the vertical
					// slack, and half of it goes above the image.
					float gap = line.height - line.leading - bitmap.getHeight();
					canvas.drawBitmap(bitmap, offset_x, offset_y + gap / 2, bd.getPaint());
				} else {
					Rect pad = drawable.getBounds();
					float gap = line.height - line.leading - (pad.bottom - pad.top);
					canvas.translate(offset_x, offset_y + gap / 2);
					drawable.draw(canvas);
				}
				canvas.restore();
			}
		}
	}
}
