/*
 * Replaces TextView's own layout. Each measure builds a new RichTextRootLayout over the content
 * width and takes its height as the view height. Draw then paints that layout inside the padding
 * box. TextView settings (lines, height, ellipsis, shadow) are mirrored in package-visible fields,
 * with 0 meaning no limit. Stroke, kept tail and line spacing options sit beside them, so every
 * overridden setter must keep its field in step with the base class.
 */
package com.nhn.android.music.notice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that lays its (spanned) text out itself, line by line through RichTextRootLayout, so
 * highlight boxes, media tokens and the ellipsis can be placed inside a line.
 */
public class RichTextView extends TextView {

    enum FormattingType {
        /** The block is done and the next one may follow on the same line. */
        LayoutFinished,
        /** The line has no room left; the layout goes on with a new line. */
        LayoutFull,
        /** All of the text is laid out. */
        AllLayoutFinished
    }

    TextPaint paint;
    /**
     * The same object as paint, not a copy.
     */
    Paint defaultPaint;

    TextUtils.TruncateAt ellipsize;
    int ellipsizeTailStart = -1;
    /**
     * 0 stands for no limit; TextView's Integer.MAX_VALUE is mapped to it here and in setMaxLines.
     */
    int maxLines;
    int maxHeight;

    float shadowRadius;
    float shadowDx;
    float shadowDy;
    int shadowColor;

    float strokeWidth;
    int strokeColor;

    /**
     * Word wrapping starts on; the trim and padding options start at false or 0 until set.
     */
    boolean wordWrap = true;
    boolean trimFirstLinePadding;
    boolean trimLastLineLeading;
    float linePaddingTop;
    float lineLeading;

    private RichTextRootLayout rootLayout;

    public RichTextView(Context context) {
        this(context, null);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The line blocks set style and color on this paint and draw with it.
        paint = getPaint();
        defaultPaint = paint;
        ellipsize = getEllipsize();
        // Fields are read back after super() has applied the XML attributes, so they start with
        // the same values as the base view.
        maxLines = getMaxLines() == Integer.MAX_VALUE ? 0 : getMaxLines();
        maxHeight = getMaxHeight() == Integer.MAX_VALUE ? 0 : getMaxHeight();
        shadowRadius = getShadowRadius();
        shadowDx = getShadowDx();
        shadowDy = getShadowDy();
        shadowColor = getShadowColor();
        lineLeading = getLineSpacingExtra();
    }

    @Override
    public void setMaxLines(int lines) {
        super.setMaxLines(lines);
        maxLines = lines == Integer.MAX_VALUE ? 0 : lines;
    }

    @Override
    public void setMaxHeight(int height) {
        super.setMaxHeight(height);
        maxHeight = height == Integer.MAX_VALUE ? 0 : height;
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        super.setEllipsize(where);
        ellipsize = where;
    }

    @Override
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        super.setShadowLayer(radius, dx, dy, color);
        shadowRadius = radius;
        shadowDx = dx;
        shadowDy = dy;
        shadowColor = color;
    }

    /**
     * The text from this index on always stays visible at the end of the last line; the text
     * before it is cut with the ellipsis. -1 turns this off.
     */
    public void setEllipsizeTailStart(int index) {
        ellipsizeTailStart = index;
        requestLayout();
    }

    public void setStroke(float width, int color) {
        strokeWidth = width;
        strokeColor = color;
        // A stroke only changes drawing, so a redraw is enough; the tail index changes line breaks
        // and therefore calls requestLayout.
        invalidate();
    }

    String getEllipsizeString() {
        return "\u2026";
    }

    boolean isWordSeparator(char c) {
        return Character.isWhitespace(c);
    }

    int toPixel(int dp) {
        // Rounded to whole pixels: at density 1.5, 3 dp gives 4.5 and becomes 5, whereas sp()
        // keeps the fraction.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics()));
    }

    float sp(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    /**
     * The lines laid out so far (while laying out: the lines before the current one).
     */
    @Override
    public int getLineCount() {
        return rootLayout != null ? rootLayout.getChildCount() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Width minus the compound paddings; for example, 400 minus 16 and 16 leaves 368 for the
        // text.
        float contentWidth = width - getCompoundPaddingLeft() - getCompoundPaddingRight();

        // A fresh layout on every measure, so no line state carries over from the previous width.
        rootLayout = new RichTextRootLayout(this, null);
        rootLayout.resolveFormatting(0, contentWidth);

        // For example, 120.3 rounds up to 121, and a maxHeight of 100 then caps it, before the
        // paddings are added.
        int contentHeight = (int) Math.ceil(rootLayout.getHeight());
        if (maxHeight > 0) {
            contentHeight = Math.min(contentHeight, maxHeight);
        }
        int height = contentHeight + getCompoundPaddingTop() + getCompoundPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before the first measure has built a layout.
        if (rootLayout == null) {
            return;
        }
        canvas.save();
        // Clipping to the padding box hides any line cut off by maxHeight or lying past the view's
        // bounds.
        canvas.clipRect(getCompoundPaddingLeft(), getCompoundPaddingTop(),
                getWidth() - getCompoundPaddingRight(), getHeight() - getCompoundPaddingBottom());
        rootLayout.draw(canvas, getCompoundPaddingLeft(), getCompoundPaddingTop());
        canvas.restore();
    }
}
