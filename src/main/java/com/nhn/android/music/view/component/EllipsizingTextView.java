/*
 * Rewrites its own text before each draw so that it fits within the maximum line count. The text
 * last set from outside is kept in originalText, and applyEllipsis measures it with StaticLayout,
 * cuts it and appends "..." (followed by the VIEW_SYNOPSIS label when showOriginalSynopsis is on).
 * setMaxLines and outside text changes raise needsUpdate, and applyEllipsis clears it, so onDraw
 * recomputes only after one of those changes. settingText marks the view's own setText calls so
 * that onTextChanged does not replace originalText with the cut version. Measurement uses the
 * view's current width, so the result depends on the view having been laid out.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.nhn.android.music.R;

/**
 * TextView that automatically adds an ellipsis (...) character at the end of
 * the lines which do not fit inside of it.
 */
public class EllipsizingTextView extends CustomTextView {
    private static final String ELLIPSIS = "...";

    private static final String VIEW_SYNOPSIS = " 원문보기 >";

    /**
     * Read back by getMaxLineCount; it stays zero until setMaxLines is called.
     */
    private int mMaxLines;
    /**
     * These mirror the values passed to setLineSpacing, so createLayout measures with the same
     * spacing the view is given.
     */
    private float mLineSpacingMultiplier = 1.0f;
    private float mLineSpacingExtra = 0.0f;

    /**
     * Records whether the last applyEllipsis pass shortened the text or appended the label; only
     * the end of applyEllipsis writes it.
     */
    public boolean ellipsized;
    public boolean needsUpdate;
    public String originalText;
    /**
     * True only while applyEllipsis calls setText, so the onTextChanged that follows is not taken
     * as new original text.
     */
    public boolean settingText;
    public boolean showOriginalSynopsis = false;
    private boolean resizeOriginalSynopsis = false;
    /**
     * Pixels subtracted from the view's text size for the label; used only when
     * resizeOriginalSynopsis is true and this value is above zero.
     */
    private int originalSynopsisSizeDelta = 0;

    public EllipsizingTextView(Context context) {
        super(context);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizingTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Set Is Show Original Synopsis
     */
    public void setIsShowOriginalSynopsis(boolean value){
        showOriginalSynopsis = value;
    }

    /**
     * Set Original Synopsis Size Size
     * (affect only showOriginalSynopsis)
     */
    public void setResizeOriginalSynopsisSize(boolean value, int deltaSize){
        resizeOriginalSynopsis = value;
        originalSynopsisSizeDelta = deltaSize;
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        mMaxLines = maxLines;
        // Makes the next draw run applyEllipsis again with the new limit.
        needsUpdate = true;
    }

    public int getMaxLineCount() {
        if (mMaxLines <= 0) {
            // an unset or non-positive limit counts as a single line
            return 1;
        }
        return mMaxLines;
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        this.mLineSpacingExtra = add;
        this.mLineSpacingMultiplier = mult;
        super.setLineSpacing(add, mult);
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        if (!settingText) {
            originalText = text.toString();
            needsUpdate = true;
        }
    }

    public void ellipsizeIfNeeded() {
        if (needsUpdate) {
            // Platform ellipsizing is cleared through super, which skips this class's setEllipsize
            // check, so the platform does not cut the text a second time.
            super.setEllipsize(null);
            applyEllipsis();
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        ellipsizeIfNeeded();
        super.onDraw(canvas);
    }

    public void applyEllipsis() {
        final int maxLineCount = getMaxLineCount();
        String modifiedText = originalText;
        boolean ellipsized;
        Layout layout = createLayout(modifiedText);
        final int lineCount = layout.getLineCount();
        String ellipsis = EllipsizingTextView.ELLIPSIS;
        if( showOriginalSynopsis ){
            ellipsis = EllipsizingTextView.ELLIPSIS + EllipsizingTextView.VIEW_SYNOPSIS;
        }
        final int ellipsisLength = ellipsis.length();
        if (lineCount <= maxLineCount) {
            if ( lineCount == maxLineCount ) {
                if( showOriginalSynopsis ) {
                    // Measures the text with the label appended to check that it still fits in
                    // maxLineCount lines.
                    String synopsisText = modifiedText + EllipsizingTextView.VIEW_SYNOPSIS;
                    Layout tmpLayout = createLayout(synopsisText);
                    final int resizedTextLineCount = tmpLayout.getLineCount();
                    if ( resizedTextLineCount > maxLineCount ) {
                        // When the text is not longer than the ellipsis plus one, the end index is
                        // clamped to zero and only the ellipsis plus label remains.
                        modifiedText = modifiedText.substring(0, Math.max(0, modifiedText.length() - 1 - ellipsisLength)) + ellipsis;
                    } else{
                        //-- 원문보기 붙여서 추가해도 공간이 남을 때: "원문보기" 문구는 무조건 붙인다.
                        modifiedText = synopsisText;
                    }
                    ellipsized = true;
                } else {
                    // At exactly the limit without the label, the text is left unchanged and is
                    // not counted as ellipsized.
                    ellipsized = false;
                }
            }else {
                if (showOriginalSynopsis) {
                    modifiedText += EllipsizingTextView.VIEW_SYNOPSIS;
                }
                ellipsized = false;
            }
        } else {
            // Character offset where the last permitted line ends; everything after it is dropped
            // before the finer trimming.
            final int lineEndIndex = layout.getLineEnd(maxLineCount - 1);
            String trimmedText = originalText.substring(0, lineEndIndex).trim();
            // Each pass removes the last two characters and measures again, until the text lays
            // out within the limit.
            while (createLayout(trimmedText).getLineCount() > maxLineCount) {
                int lastSpace = trimmedText.length() - 1;
                trimmedText = trimmedText.substring(0, lastSpace - 1);
            }
            // Room for the ellipsis is made by dropping its length plus one more character. The
            // result is not measured again, so it may still wrap if the ellipsis is wider than
            // what was removed. A text not longer than the ellipsis plus one keeps only the
            // ellipsis.
            modifiedText = trimmedText.substring(0, Math.max(0, trimmedText.length() - 1 - ellipsisLength)) + ellipsis;
            ellipsized = true;
        }

        // style the trailing "original synopsis" label
        SpannableStringBuilder resizeBuilder = new SpannableStringBuilder(modifiedText);
        int originalSynopsisTextColor = getResources().getColor(R.color.C_131_140_181);
        // When the label has been appended it is the tail of modifiedText, so its start is found
        // from the lengths alone.
        int appendStartPosition = modifiedText.length() - VIEW_SYNOPSIS.length();
        int appendEndPosition = modifiedText.length();
        if (appendStartPosition >= 0) {
            // Example: a 42px text size with a delta of 6 gives a 36px label; with a delta of 0 no
            // size span is added, only the colour.
            if (resizeOriginalSynopsis && originalSynopsisSizeDelta > 0) {
                int orgSynopsisTextSize = (int)(this.getTextSize() - originalSynopsisSizeDelta);
                AbsoluteSizeSpan originalSynopsisTextSize = new AbsoluteSizeSpan(orgSynopsisTextSize);
                resizeBuilder.setSpan(originalSynopsisTextSize, appendStartPosition, appendEndPosition,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ForegroundColorSpan originalSynopsisColor = new ForegroundColorSpan(originalSynopsisTextColor);
            resizeBuilder.setSpan(originalSynopsisColor, appendStartPosition, appendEndPosition,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        final String newText = resizeBuilder.toString();
        if (!newText.equals(getText())) {
            // Raised around setText so that onTextChanged leaves originalText as it is; the
            // finally block lowers it again even if setText throws.
            settingText = true;
            try {
                if (showOriginalSynopsis) {
                    // Only the builder carries the colour and size spans; the plain string branch
                    // shows the text without them.
                    setText(resizeBuilder);
                } else {
                    setText(newText);
                }
            } catch (Exception exception) {
            } finally {
                settingText = false;
            }
        }
        // Cleared even when setText was skipped, so later draws do no work until new text or a new
        // limit arrives.
        this.needsUpdate = false;
        if (ellipsized != this.ellipsized) {
            this.ellipsized = ellipsized;
        }
    }

    public Layout createLayout(final String text) {
        // Lays the text out at the view's content width, which is the width minus left and right
        // padding, using the view's paint and spacing and without extra font padding.
        return new StaticLayout(text, getPaint(), getWidth() - getPaddingLeft() - getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, mLineSpacingMultiplier,
                mLineSpacingExtra, false);
    }

    /**
     * Set ellipsizing on this view explicitly, to avoid overriding behavior.
     */
    @Override
    public void setEllipsize(final TextUtils.TruncateAt where) {
        // While the label is shown, outside calls are dropped so that only applyEllipsis decides
        // the cut.
        if( !showOriginalSynopsis ) {
            super.setEllipsize(where);
        }
    }
}
