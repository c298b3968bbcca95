/*
 * Reserves blank leading space beside the first lines of a paragraph. The first lineCount lines
 * are indented by indent pixels and later lines by 0. drawLeadingMargin paints nothing, so the
 * space stays empty.
 */
package com.nhn.android.music.view.component;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

class IconSpan implements LeadingMarginSpan.LeadingMarginSpan2
{
    final DrawableMultiLineTextView view;
    private int lineCount;
    private int indent;

    IconSpan(DrawableMultiLineTextView view, int lineCount, int indent)
    {
        this.view = view;
        this.lineCount = lineCount;
        this.indent = indent;
    }

    @Override
    public int getLeadingMargin(boolean first)
    {
        // Android passes first as true for the lines counted by getLeadingMarginLineCount.
        return first ? indent : 0;
    }

    @Override
    public int getLeadingMarginLineCount()
    {
        return lineCount;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
            CharSequence text, int start, int end, boolean first, Layout layout)
    {

    }
}
