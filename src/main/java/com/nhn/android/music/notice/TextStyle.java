/*
 * Describes how a run of rich text looks and applies that to the owning view's single Paint on
 * demand. All styles of a view share that Paint, and getPaint and measureText reconfigure it on
 * each call. A returned Paint therefore reflects this style only until another style is applied.
 */
package com.nhn.android.music.notice;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

public class TextStyle implements Cloneable {
	final RichTextView view;

	protected String label;

	protected float textSize;
	/**
	 * Bit 1 is bold and bit 2 is italic.
	 */
	protected int styleFlags;

	protected int color;
	protected int selectedColor;

	protected Drawable background;
	protected HighlightStyle highlight;

	protected int backgroundGravity;

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	public TextStyle(RichTextView view) {
		this.view = view;

		textSize = view.sp(14);

		styleFlags = 0;

		color = Color.BLACK;
		selectedColor = Color.BLACK;

		backgroundGravity = Gravity.NO_GRAVITY;

		setTextSize(view.getTextSize());
		setColor(view.getTextColors().getDefaultColor());
	}

	public TextStyle copy() {
		TextStyle textStyle = null;
		try {
			// Shallow copy: the view, background drawable and highlight are shared with the
			// original.
			textStyle = (TextStyle) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError();
		}
		return textStyle;
	}

	public void setTextSize(float size) {
		textSize = size;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setBold(boolean bold) {
		updateStyleFlags(bold ? 1 : 0, 1);
	}

	public boolean isBold() {
		return hasStyleFlag(1, 1);
	}

	public void setItalic(boolean italic) {
		updateStyleFlags(italic ? 2 : 0, 2);
	}

	public boolean isItalic() {
		return hasStyleFlag(2, 2);
	}

	public void setColor(int color) {
		if (this.color != color) {
			this.color = color;
		}
	}

	public int getColor() {
		return color;
	}

	public void setSelectedColor(int openedQuoteColor) {
		if (this.selectedColor != openedQuoteColor) {
			this.selectedColor = openedQuoteColor;
		}
	}

	public int getSelectedColor() {
		return selectedColor;
	}

	public void setBackground(Drawable background) {
		setBackgroundWithGravity(background, backgroundGravity);
	}

	public void setBackgroundWithGravity(Drawable background, int gravity) {
		// Gravity is stored only when the drawable changes, so the same drawable with a new
		// gravity keeps the old gravity.
		if (this.background != background) {
			this.background = background;
			this.backgroundGravity = gravity;
		}
	}

	public Drawable getBackground() {
		return background;
	}

	public void setHighlight(HighlightStyle highlight) {
		if (this.highlight != highlight) {
			this.highlight = highlight;
		}
	}

	public HighlightStyle getHighlight() {
		return highlight;
	}
	
	public void setLabel(String link) {
		label = link;
	}

	public String getLabel() {
		return label;
	}

	private void updateStyleFlags(int flags, int mask) {
		// Bits inside the mask come from flags and the rest are kept: with styleFlags 3,
		// setBold(false) gives (0 & 1) | (3 & ~1) = 2, italic only.
		styleFlags = (flags & mask) | (styleFlags & ~mask);
	}

	private boolean hasStyleFlag(int flag, int mask) {
		return (styleFlags & mask) == flag;
	}

	public float measureText(String text) {
		applyToPaint();
		return view.paint.measureText(text);
	}

	public Paint getPaint() {
		applyToPaint();
		return view.paint;
	}

	private void applyToPaint() {
		// Bold and skew are reset first so another style's settings don't carry over; italic is
		// drawn as a skew of -0.25.
		view.paint.setTextSize(getTextSize());
		view.paint.setFakeBoldText(false);
		view.paint.setTextSkewX(0f);
		view.paint.setColor(getColor());

		if (styleFlags != 0) {
			if (isBold()) {
				view.paint.setFakeBoldText(true);
			}

			if (isItalic()) {
				view.paint.setTextSkewX(-0.25f);
			}
		}

		// A selected or pressed view draws in the selected colour.
		if (view.isSelected() || view.isPressed()) {
			view.paint.setColor(getSelectedColor());
		}
	}
}
