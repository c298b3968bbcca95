/*
 * Draws an image block and then centers its style's label over it, both horizontally in the
 * block's content width and vertically in the enclosing RichTextLine.
 */
package com.nhn.android.music.notice;

import android.graphics.Canvas;
import android.graphics.Paint;

class CenteredTextBlock extends ImageBlock {
    final RichTextView view;

    public CenteredTextBlock(RichTextView parent, LayoutBlock block) {
        super(parent, block);

        view = parent;
    }

    @Override
    protected void draw(Canvas canvas, float offsetX, float offsetY) {
        super.draw(canvas, offsetX, offsetY);

        // Without a style there is no label, so only the image drawn by the superclass appears.
        if (style == null) {
            return;
        }

        canvas.save();

        String text = style.getLabel();
        if (text == null) {
            canvas.restore();

            return;
        }

        final RichTextLine richTextLine = ((RichTextLine) parent);
        final Paint textPaint = style.getPaint();
        final Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();

        float textWidth = textPaint.measureText(text);
        float textHeight = fontMetrics.ascent + fontMetrics.descent + fontMetrics.leading;

        // Horizontal centering: with contentWidth 100 and textWidth 39, x = offsetX + (100 - 40) /
        // 2 = offsetX + 30.
        float x = offsetX + ((contentWidth) - (textWidth + 1)) / 2;
        // The line's leading is taken out of its height first, so the label is centered in the
        // line's text area.
        float y = offsetY + (richTextLine.height - richTextLine.leading - (textHeight - 1)) / 2;

        canvas.drawText(text, x, y, style.getPaint());
        canvas.restore();
    }
}
