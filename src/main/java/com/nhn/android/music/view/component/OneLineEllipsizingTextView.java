/*
 * Shows text on one line with a count appended, in one of two modes chosen by the inherited
 * showOriginalSynopsis flag. When the flag is false, the platform's single-line END ellipsis is
 * applied to the original text. When it is true, applyEllipsis measures layouts itself to fit the
 * text plus countText within getMaxLineCount lines, adding "..." before the count when it shortens
 * the text. The count is colored by a span, but the span reaches the view only in the
 * showOriginalSynopsis path. The inherited needsUpdate flag gates all this work and is cleared
 * afterwards.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.nhn.android.music.R;

/**
 * Ellipsizing text view that appends a highlighted count text after the (possibly shortened) text.
 */
public class OneLineEllipsizingTextView extends EllipsizingTextView {

    /**
     * An empty default means the colored span below covers zero characters.
     */
    private String countText = "";

    public OneLineEllipsizingTextView(Context context) {
        super(context);
    }

    public OneLineEllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OneLineEllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCountText(String countText) {
        this.countText = countText;
    }

    @Override
    public void ellipsizeIfNeeded() {
        if (this.needsUpdate) {

            if (!showOriginalSynopsis) {
                this.needsUpdate = false;
                super.setSingleLine();
                super.setEllipsize(TextUtils.TruncateAt.END);
                String getText = getText().toString();
                // The text is reset only when the displayed text differs from the original, which
                // avoids a redundant setText.
                if (!originalText.equals(getText)) {
                    setText(originalText);
                }
            } else {
                super.setEllipsize(null);
                applyEllipsis();
            }
        }
    }

    private String ellipsizeToLines(Layout layout, String text) {
        int desiredLineCount = getMaxLineCount();
        String suffixEllipsis = "...";
        suffixEllipsis += countText;
        // The first attempt keeps the text up to the end of the last allowed line, then adds "..."
        // and the count.
        int endPosition = layout.getLineEnd(desiredLineCount - 1);
        String truncatedText = text.substring(0, endPosition) + suffixEllipsis;
        Layout truncatedLayout = createLayout(truncatedText);
        // If that still needs too many lines, each pass drops one character from the end of the
        // full text passed in, not from the first attempt's prefix, then re-measures. For example,
        // with a 50-character text, the next try is 49 characters plus the suffix.
        while (truncatedLayout.getLineCount() > desiredLineCount) {
            text = text.substring(0, text.length() - 1);
            truncatedText = text + suffixEllipsis;
            truncatedLayout = createLayout(truncatedText);
        }
        return truncatedText;
    }

    @Override
    public void applyEllipsis() {

        int maxLineCount = getMaxLineCount();
        boolean ellipsized = false;

        String text = originalText;
        Layout layout = createLayout(text);
        // There are three outcomes: the text alone overflows and is shortened; the text fits but
        // the count pushes it over and it is shortened; or text plus count fits as is.
        if (layout.getLineCount() > maxLineCount) {
            text = ellipsizeToLines(layout, text);
            ellipsized = true;
        } else if (layout.getLineCount() <= maxLineCount) {
            String totalTextWithMore = text + countText;
            Layout layoutWithMore = createLayout(totalTextWithMore);
            if (layoutWithMore.getLineCount() > maxLineCount) {
                text = ellipsizeToLines(layout, text);
                ellipsized = true;
            } else {
                text = totalTextWithMore;
                ellipsized = false;
            }
        }

        int textColor = getResources().getColor(R.color.C_f46b6b);
        int end = text.length();
        // Every branch ends with countText, so the span range is always the last
        // countText.length() characters.
        int start = end - countText.length();
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        spannable.setSpan(new ForegroundColorSpan(textColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // toString drops the span. The plain string is used for the comparison and for the branch
        // without showOriginalSynopsis.
        text = spannable.toString();


        if (!text.equals(getText())) {
            // settingText is raised around setText and cleared in finally, even when setText
            // throws; any exception is discarded.
            settingText = true;
            try {
                if (showOriginalSynopsis) {
                    setText(spannable);
                } else {
                    setText(text);
                }
            } catch (Exception e) {

            } finally {
                settingText = false;
            }
        }

        // This is cleared even when the text was unchanged, so the next call does no work until
        // needsUpdate is set again.
        this.needsUpdate = false;

        if (ellipsized != this.ellipsized) {
            this.ellipsized = ellipsized;
        }
    }
}
