/*
 * Draws the range startIndex to endIndex of the view's text at the parent line's baseline. It uses
 * the block's TextStyle paint, or the view's default paint when there is no style. When the view
 * has a stroke width, an outline is drawn first and the fill on top of it.
 */
package com.nhn.android.music.notice;

import android.graphics.Canvas;
import android.graphics.Paint;

class TextBlock extends LayoutBlock {
    final RichTextView view;
    /**
     * When null, the text is drawn with the view's default paint, with no stroke and no shadow.
     */
    TextStyle textStyle;

    public TextBlock(RichTextView parent, LayoutBlock block) {
        super(block);

        view = parent;
    }

    @Override
    protected RichTextView.FormattingType resolveFormatting(int startIndex, float contentWidth) {
        return RichTextView.FormattingType.LayoutFinished;
    }

    @Override
    protected void draw(Canvas canvas, float offsetX, float offsetY) {
        // NOTE 특정 값이 잘못 된 경우 그리지 않음.
        CharSequence text = view.getText();

        // An empty or reversed range, or one past the end of the text, draws nothing instead of
        // throwing.
        if (text == null || startIndex >= endIndex || endIndex > text.length()) {
            return;
        }

        canvas.save();

        float posX = offsetX;
        // The parent is always assumed to be a RichTextLine. Its baseline is used as the vertical
        // offset.
        float posY = offsetY + ((RichTextLine) parent).getBaseline();

        if (textStyle != null) {
            Paint defaultPaint = textStyle.getPaint();

            if (view.strokeWidth > 0) {
                // The outline starts from a copy of the view's default paint, so the style's paint
                // keeps its own fill settings.
                Paint strokePaint = new Paint(view.defaultPaint);
                strokePaint.setColor(view.strokeColor);
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setStrokeWidth(view.strokeWidth);

                if (view.shadowRadius > 0) {
                    strokePaint.setShadowLayer(view.shadowRadius, view.shadowDx, view.shadowDy, view.shadowColor);
                }

                canvas.drawText(text, startIndex, endIndex, posX, posY, strokePaint);
            } else {
                // no stroke
                if (view.shadowRadius > 0) {
                    // setShadowLayer changes the style's own Paint, so the shadow stays on it for
                    // later draws with that paint.
                    defaultPaint.setShadowLayer(view.shadowRadius, view.shadowDx, view.shadowDy, view.shadowColor);
                }
            }

            // Drawn after the outline, so the fill lies over the stroke's inner half.
            canvas.drawText(text, startIndex, endIndex, posX, posY, defaultPaint);
        } else {
            canvas.drawText(text, startIndex, endIndex, posX, posY, view.defaultPaint);
        }

        canvas.restore();
    }
}
