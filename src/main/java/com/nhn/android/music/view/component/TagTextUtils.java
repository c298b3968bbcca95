/*
 * Text helpers for tag labels. wrapText splits a tag string onto two lines near a character limit.
 * appendTagSpan draws a tag's text inside a stroked box on a bitmap and inserts it into a
 * spannable as an image span.
 */
package com.nhn.android.music.view.component;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;

import com.nhn.android.music.R;
import com.nhn.android.music.tag.TagUtils;

class TagTextUtils {

    /**
     * Measures length with each pair of separators counted as one character. Example: "a_b_c" with
     * "_" has two separators and measures 5 - 1 = 4; a single separator is counted in full.
     */
    private static int measureWidth(String text, String tokenStr){
        int count = TagUtils.countOccurrences(text, tokenStr);
        if(count>1){
            return text.length()-(int)Math.floor(count/2);
        }
        return text.length();
    }
    /**
     * Tags starting with "#" split on underscores, other text on spaces. Returns the text
     * unchanged when it fits or no rule applies; otherwise it inserts one platform line separator.
     * Example, limit 10: "hello world foo" measures 14; the head "hello worl" has one space, so
     * wrapPos is 10; the last space is at 5, leaving "world foo" of length 9, so the result is
     * "hello", a line break, then "world foo".
     */
    static String wrapText(String text,int wrapLimit) {
        int textLength = text.length();
        String tokenStr = " ";
        if(text.startsWith("#")){
            tokenStr = "_";
        }
        if(measureWidth(text,tokenStr)<=wrapLimit){
            return text;
        }
        if (textLength>wrapLimit) {
            int wrapPos = TagUtils.countOccurrences(text.substring(0, wrapLimit), tokenStr) < 2 ? wrapLimit : wrapLimit + 1; // +1 if the head contains two or more separators
            String textL = text.substring(0, wrapPos);
            String textR = text.substring(wrapPos);
            int spaceLastIndex = textL.lastIndexOf(tokenStr);
            // Length from just after the head's last separator to the end of the whole text,
            // discounted like measureWidth. With no separator, spaceLastIndex -1 makes it the full
            // length, and the first rule is skipped anyway.
            int titleLength = textLength - spaceLastIndex - 1;
            String title = text.substring(spaceLastIndex + 1);
            int titleEmCount = TagUtils.countOccurrences(title, tokenStr);
            if (titleEmCount > 1) {
                titleLength -= (int) Math.floor(titleEmCount/2);
            }

            if (spaceLastIndex!=-1 && titleLength >= 2 && titleLength < wrapLimit) { // break before the last word if it is at least 2 long and fits
                return textL.substring(0, spaceLastIndex) + System.getProperty("line.separator") + textL.substring(spaceLastIndex + 1) + textR;
            }
            if (textL.endsWith(tokenStr)) {
                // #1 Left string ends with separator -> drop it -> line break before right string
                if (measureWidth(textR,tokenStr)<wrapLimit) {
                    return textL.substring(0, textL.length() - 1) + System.getProperty("line.separator") + textR;
                }
            }
            if (textR.startsWith(tokenStr)) {
                // #2 Right string starts with separator -> drop it -> line break before the rest
                if (measureWidth(textR.substring(1),tokenStr)<wrapLimit) {
                    return textL + System.getProperty("line.separator") + textR.substring(1);
                }
            }
            // #3 Right string length less than limit -> Line break
            if (measureWidth(textR.substring(1),tokenStr)<wrapLimit) {
                return textL + System.getProperty("line.separator") + textR;
            }
        }

        return text;
    }

    /**
     * The span covers only the last of the two appended spaces, so the first one stays as a plain
     * gap before the image.
     */
    static void appendTagSpan(View itemView, SpannableStringBuilder builder, String tag) {
        builder.append("  "); // 이미지 span은 한글자에 대응되는 거라 dummy char를 넣는다.
        Drawable tagDrawable = createTagDrawable(itemView, tag);
        tagDrawable.setBounds(0, 0, tagDrawable.getIntrinsicWidth(), tagDrawable.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(tagDrawable, ImageSpan.ALIGN_BOTTOM);
        builder.setSpan(span, builder.length()-1, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Text is 12 times the display density, and the box height comes from
     * tag_end_count_box_height. The canvas is as wide as the text plus the margin plus 13 px, and
     * as tall as the box plus 3 times the density, leaving room below the box. Example: density 2,
     * a 40 px box and 20 px text height give a margin of 10 and a canvas height of 46.
     */
    static BitmapDrawable createTagDrawable(View itemView, String tag){
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(itemView.getResources().getColor(R.color.subtext));

        float scaledDensity = itemView.getResources().getDisplayMetrics().density;

        Resources resources = itemView.getResources();
        float textSize = 12;

        textPaint.setTextSize(textSize*scaledDensity);
        float textRadius = resources.getDimensionPixelSize(R.dimen.tag_end_count_box_height);
        float dotSize = resources.getDimensionPixelSize(R.dimen.tag_end_count_box_stroke_size);
        Rect textBounds = new Rect();
        textPaint.getTextBounds(tag, 0, tag.length(), textBounds);

        float tagTextWidth = textPaint.measureText(tag);
        float tagTextHeight = textBounds.height();

        // Half the space left above the text inside the box, cut to whole pixels; it sets the
        // baseline below and also widens the canvas.
        float textMarginH = (int) ((textRadius - tagTextHeight) / 2f); // drawVCenter
        float canvasWidth = tagTextWidth + textMarginH + 13;
        float canvasHeight = textRadius + scaledDensity * 3;

        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        Bitmap backimage = Bitmap.createBitmap((int) canvasWidth, (int) canvasHeight, config);
        Canvas tagCanvas = new Canvas(backimage);
        tagCanvas.drawText(tag, (int) ((canvasWidth - tagTextWidth) / 2f) - 1, //drawHCenter
                textMarginH + tagTextHeight - 3,
                textPaint);

        // The same Paint is reset and reused for the border, so the text color and size do not
        // carry over.
        textPaint.reset();
        textPaint.setColor(resources.getColor(R.color.tag_end_count_text_color));
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(dotSize);

        // 두꺼욱한 사각형 테두리 그리기
        float x1 = (int) (dotSize/2f);
        float y1 = (int) (dotSize/2f);
        // The rectangle is inset by half the stroke at the top left and by a full stroke at the
        // right. Its bottom sits at the box height minus the stroke, not at the canvas bottom.
        float x2 = canvasWidth - (int)dotSize;
        float y2 = textRadius - (int)dotSize;
        tagCanvas.drawRect(x1, y1, x2, y2, textPaint);
        return new BitmapDrawable(itemView.getResources(), backimage);
    }
}
