/*
 * Draws the view's ellipsis string at the baseline of its parent line, using the view's default
 * paint, and reports that layout is finished as soon as it is reached.
 */
package com.nhn.android.music.notice;

import android.graphics.Canvas;

class EllipsisBlock extends LayoutBlock {
    final RichTextView view;

    public EllipsisBlock(RichTextView parent, LayoutBlock block) {
        super(block);

        view = parent;
    }

    @Override
    protected RichTextView.FormattingType resolveFormatting(int startIndex, float contentWidth) {
        // Always ends layout at this block, whatever the start index or width.
        return RichTextView.FormattingType.LayoutFinished;
    }

    @Override
    protected void draw(Canvas canvas, float offsetX, float offsetY) {
        String text = view.getEllipsizeString();
        if (text == null) {
            return;
        }

        canvas.save();

        float posX = offsetX;
        // The parent must be a RichTextLine; its baseline is the vertical position.
        float posY = offsetY + ((RichTextLine) parent).getBaseline();
        canvas.drawText(text, posX, posY, view.defaultPaint);

        canvas.restore();
    }
}
