package com.nhn.android.music.notice;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class RichTextLine extends BlockContainer {

    protected float height = 0.0f;
    protected float ascent = 0.0f;
    protected float descent = 0.0f;
    protected float leading;
    protected float paddingTop;
    protected float extraSpace;

    public float getBaseline() {
        return this.height - (descent + leading);
    }

    @Override
    public float getHeight() {
        return height;
    }

    final RichTextView view;

    public RichTextLine(RichTextView view, LayoutBlock parent) {
        super(parent);
        this.view = view;
    }

    @SuppressLint("WrongCall")
    @Override
    protected void draw(Canvas canvas, float x, float y) {
        int count = getChildCount();
        float left = x;

        for (int i = 0; i < count; i++) {
            LayoutBlock block = getChild(i);
            if (null != block) {
                block.draw(canvas, left, y);
                left += block.getMeasuredWidth();
            }
        }
    }

    private TextStyle createRunStyle(int start, int end, CharSequence text) {
        TextStyle textStyle = new TextStyle(this.view);

        ColorStateList textColor = this.view.getTextColors();
        int color = textColor.getColorForState(new int[]{android.R.attr.state_pressed}, Integer.MIN_VALUE);
        if (color != Integer.MIN_VALUE) {
            textStyle.setSelectedColor(color);
        } else {
            color = this.view.getTextColors().getColorForState(new int[]{android.R.attr.state_selected}, this.view.getTextColors().getDefaultColor());
            textStyle.setSelectedColor(color);
        }

        if (text instanceof SpannedString) {
            SpannedString spanned = (SpannedString) text;
            Object[] spans = spanned.getSpans(start, end, Object.class);
            if (spans.length != 0) {
                for (Object span : spans) {
                    if (span instanceof ImageSpan) {
                        ImageSpan imgSpan = (ImageSpan) span;
                        int alignment = imgSpan.getVerticalAlignment();
                        Drawable drawable = imgSpan.getDrawable();
                        textStyle.setBackgroundWithGravity(drawable, alignment);
                    } else if (span instanceof StyleSpan) {
                        int style = ((StyleSpan) span).getStyle();
                        if (style == Typeface.BOLD) {
                            textStyle.setBold(true);
                        } else if (style == Typeface.ITALIC) {
                            textStyle.setItalic(true);
                        }
                    } else if (span instanceof ForegroundColorSpan) {
                        int foregroundColor = ((ForegroundColorSpan) span).getForegroundColor();
                        textStyle.setColor(foregroundColor);
                    } else if (span instanceof RangeSpan) {
                        RangeSpan rangeSpan = (RangeSpan) span;
                        textStyle.setColor(rangeSpan.getStartOffset());
                        textStyle.setSelectedColor(rangeSpan.getEndOffset());
                    } else if (span instanceof AbsoluteSizeSpan) {
                        AbsoluteSizeSpan sizeSpan = (AbsoluteSizeSpan) span;
                        int sizeInPixels = view.toPixel(sizeSpan.getSize());
                        textStyle.setTextSize(sizeInPixels);
                    } else if (span instanceof HighlightStyle) {
                        HighlightStyle highlightSpan = (HighlightStyle) span;
                        textStyle.setHighlight(highlightSpan);
                        textStyle.setColor(highlightSpan.getBorderColor());
                        textStyle.setSelectedColor(highlightSpan.getHighlightColor());
                    } else if (span instanceof MediaTokenInfo) {
                        MediaTokenInfo mediaInfo = (MediaTokenInfo) span;
                        int sizeInPixels = view.toPixel(mediaInfo.getTextSize());
                        textStyle.setTextSize(sizeInPixels);
                        textStyle.setColor(mediaInfo.getColor());
                        textStyle.setSelectedColor(mediaInfo.getSelectedColor());
                        textStyle.setBackground(mediaInfo.getBackground());
                        textStyle.setLabel(mediaInfo.getLabel());
                    }
                }
            }
        }

        return textStyle;
    }

    @Override
    protected RichTextView.FormattingType resolveFormatting(int startOffset, float estimatedLeftWidth) {
        int textLength = this.view.getText().length();
        return layoutRange(startOffset, textLength, estimatedLeftWidth, false);
    }

    protected RichTextView.FormattingType layoutRange(int startOffset, int textLength, float estimatedLeftWidth, boolean ellipsizeMode) {
        this.contentWidth = estimatedLeftWidth;

        RichTextView.FormattingType result = RichTextView.FormattingType.LayoutFinished;
        CharSequence text = this.view.getText();

        ArrayList<Integer> splittedText = new ArrayList<>();
        splittedText.add(startOffset);
        splittedText.add(textLength);

        if (text instanceof SpannedString) {
            SpannedString spanned = (SpannedString) text;
            Object[] spans = spanned.getSpans(startOffset, textLength, Object.class);
            if (spans.length != 0) {
                for (Object span : spans) {
                    int s = spanned.getSpanStart(span);
                    int e = spanned.getSpanEnd(span);

                    if (startOffset <= s && splittedText.contains(s) == false) {
                        splittedText.add(s);
                    }

                    if (startOffset <= e && splittedText.contains(e) == false) {
                        splittedText.add(e);
                    }
                }
            }
        }

        Integer[] splittedTextArray = new Integer[splittedText.size()];
        splittedText.toArray(splittedTextArray);
        Arrays.sort(splittedTextArray);

        float currentLineWidth = 0.0f;
        float drawLeft = 0.0f;
        float newLineWidth = 0.0f;
        float newLineAscent = 0.0f;
        float newLineDescent = 0.0f;

        float availableWidth = estimatedLeftWidth;

        String ellipsize = this.view.getEllipsizeString();
        float ellipsizeWidth = 0.0f;
        boolean needEllipsize = ellipsizeMode == false &&
                (this.view.ellipsize != null || this.view.ellipsizeTailStart > 0) &&
                ellipsize != null && this.view.maxLines > 0 &&
                this.view.maxLines - 1 == this.view.getLineCount();

        if (needEllipsize) {
            ellipsizeWidth = this.view.paint.measureText(ellipsize);
            availableWidth -= ellipsizeWidth;
        }

        int enableBreakIndex = startOffset;
        for (int x = 0; x < splittedTextArray.length - 1; x++) {
            int runStart = splittedTextArray[x];
            int runEnd = splittedTextArray[x + 1];

            Drawable backgroundDrawable = null;
            HighlightStyle highlight = null;
            float itemHeight = 0.0f;

            TextStyle textStyle = createRunStyle(runStart, runEnd, text);

            for (int i = runStart; i < runEnd; i++) {
                char c = text.charAt(i);

                // Line Break Check
                if (isLineBreak(c)) {
                    if (runStart < i) {
                        TextBlock textBlock = new TextBlock(this.view, this);
                        textBlock.startIndex = runStart;
                        textBlock.endIndex = i;
                        textBlock.contentWidth = (currentLineWidth - newLineWidth) - drawLeft;
                        textBlock.posX = drawLeft;
                        drawLeft += textBlock.contentWidth;
                        textBlock.textStyle = textStyle;
                        this.addChild(textBlock);

                        this.ascent = Math.max(newLineAscent, this.ascent);
                        this.descent = Math.max(newLineDescent, this.descent);

                        itemHeight = Math.max(itemHeight, (ascent + descent));
                        this.height = Math.max(height, itemHeight);
                    }

                    EndBlock endBlock = new EndBlock(this);
                    endBlock.startIndex = i;
                    endBlock.endIndex = i + 1;
                    this.addChild(endBlock);

                    result = RichTextView.FormattingType.LayoutFinished;
                    return result;
                }

                Paint.FontMetrics fm = textStyle.getPaint().getFontMetrics();
                newLineAscent = Math.max(-fm.ascent, newLineAscent);
                newLineDescent = Math.max(fm.descent + fm.leading, newLineDescent);

                backgroundDrawable = textStyle.getBackground();
                highlight = textStyle.getHighlight();

                // Measure the width of the current character or item
                if (backgroundDrawable != null) {
                    if (backgroundDrawable instanceof BitmapDrawable) {
                        Bitmap bitmap = ((BitmapDrawable) backgroundDrawable).getBitmap();
                        if (bitmap != null) {
                            newLineWidth = bitmap.getWidth();
                            itemHeight = bitmap.getHeight();
                        }
                    } else {
                        Rect bounds = backgroundDrawable.getBounds();
                        newLineWidth = bounds.right - bounds.left;
                        itemHeight = bounds.bottom - bounds.top;
                    }
                } else if (highlight != null) {
                    float paddingSum = highlight.getBoxWidth() + highlight.getMarginLeft() + highlight.getMarginRight();
                    newLineWidth = this.view.sp(paddingSum);
                } else {
                    newLineWidth = textStyle.measureText(String.valueOf(c));
                }

                currentLineWidth += newLineWidth;

                // Line wrap if width too long
                if (availableWidth < currentLineWidth) {
                    result = RichTextView.FormattingType.LayoutFull;
                    int c2 = children.size();

                    if (this.view.wordWrap && enableBreakIndex > startOffset) {
                        TextBlock textBlock = new TextBlock(this.view, this);
                        textBlock.startIndex = runStart;
                        textBlock.endIndex = Math.min(enableBreakIndex + 1, i);
                        textBlock.contentWidth = (currentLineWidth - newLineWidth) - drawLeft;
                        textBlock.posX = drawLeft;
                        drawLeft += textBlock.contentWidth;
                        textBlock.textStyle = textStyle;
                        this.addChild(textBlock);

                        this.ascent = Math.max(newLineAscent, this.ascent);
                        this.descent = Math.max(newLineDescent, this.descent);
                        itemHeight = Math.max(itemHeight, (ascent + descent));
                        this.height = Math.max(height, itemHeight);

                        // 새 블록의 끝 위치 이후에서 시작하는 기존 블록을 제거한다
                        for (int z = c2 - 1; z >= 0; z--) {
                            LayoutBlock block = this.children.get(z);
                            if (textBlock.endIndex <= block.startIndex) {
                                this.children.remove(z);
                            } else {
                                break;
                            }
                        }
                    } else if (backgroundDrawable == null && highlight == null) {
                        if (runStart < i) {
                            TextBlock textBlock = new TextBlock(this.view, this);
                            textBlock.startIndex = runStart;
                            textBlock.endIndex = i;
                            textBlock.contentWidth = (currentLineWidth - newLineWidth) - drawLeft;
                            textBlock.posX = drawLeft;
                            drawLeft += textBlock.contentWidth;
                            textBlock.textStyle = textStyle;
                            this.addChild(textBlock);

                            this.ascent = Math.max(newLineAscent, this.ascent);
                            this.descent = Math.max(newLineDescent, this.descent);
                            itemHeight = Math.max(itemHeight, (ascent + descent));
                            this.height = Math.max(height, itemHeight);
                        }
                    }

                    if (needEllipsize) {
                        applyEllipsis(drawLeft, ellipsizeWidth, estimatedLeftWidth);
                    }
                    return result;
                }

                if (this.view.isWordSeparator(c)) {
                    enableBreakIndex = i;
                }

                if ((backgroundDrawable != null) || (highlight != null)) {
                    break;
                }
            }

            if (backgroundDrawable != null) {
                boolean isLabeledBackground = textStyle.getLabel() != null ? true : false;
                if (isLabeledBackground) {
                    CenteredTextBlock centeredTextBLock = new CenteredTextBlock(this.view, this);
                    centeredTextBLock.startIndex = runStart;
                    centeredTextBLock.endIndex = runEnd;
                    centeredTextBLock.contentWidth = newLineWidth;
                    centeredTextBLock.posX = drawLeft;
                    drawLeft += centeredTextBLock.contentWidth;
                    centeredTextBLock.style = textStyle;
                    this.addChild(centeredTextBLock);
                } else {
                    ImageBlock imgBlock = new ImageBlock(this.view, this);
                    imgBlock.startIndex = runStart;
                    imgBlock.endIndex = runEnd;
                    imgBlock.contentWidth = newLineWidth;
                    imgBlock.posX = drawLeft;
                    drawLeft += imgBlock.contentWidth;
                    imgBlock.style = textStyle;

                    this.addChild(imgBlock);
                }
            } else if (highlight != null) {
                HighlightBlock imgBlock = new HighlightBlock(this.view, this);
                imgBlock.startIndex = runStart;
                imgBlock.endIndex = runEnd;
                imgBlock.contentWidth = newLineWidth;
                imgBlock.posX = drawLeft;
                drawLeft += imgBlock.contentWidth;
                imgBlock.style = textStyle;

                this.addChild(imgBlock);
            } else {
                TextBlock textBlock = new TextBlock(this.view, this);
                textBlock.startIndex = runStart;
                textBlock.endIndex = runEnd;
                textBlock.contentWidth = currentLineWidth - drawLeft;
                textBlock.posX = drawLeft;
                drawLeft += textBlock.contentWidth;
                textBlock.textStyle = textStyle;
                this.addChild(textBlock);
            }

            this.ascent = Math.max(newLineAscent, this.ascent);
            this.descent = Math.max(newLineDescent, this.descent);
            itemHeight = Math.max(itemHeight, ascent + descent);
            this.height = Math.max(this.height, itemHeight);
        }

        return result;
    }

    private void applyEllipsis(float startDrawLeft, float ellipsisWidth, float estimatedLeftWidth) {
        if (this.view.ellipsizeTailStart > 0) {
            int startIndex = this.getStartIndex();
            if ((startIndex <= this.view.ellipsizeTailStart) && (this.view.ellipsizeTailStart < this.view.getText().length())) {
                children.clear();
                float availableWidth = estimatedLeftWidth - ellipsisWidth;
                layoutRange(this.view.ellipsizeTailStart, this.view.getText().length(), availableWidth, true);

                float tailWidth = this.getWidth();

                List<LayoutBlock> tempChildren = new ArrayList<LayoutBlock>();
                tempChildren.addAll(children.subList(0, children.size()));

                children.clear();
                layoutRange(startIndex, this.view.ellipsizeTailStart, availableWidth - tailWidth, true);

                EllipsisBlock ellipsisBlock = new EllipsisBlock(this.view, this);
                ellipsisBlock.contentWidth = ellipsisWidth;
                if (children.size() > 0) {
                    int endIndex = children.size() - 1;
                    LayoutBlock block = children.get(endIndex);
                    ellipsisBlock.posX = block.posX + block.getWidth();
                }
                children.add(ellipsisBlock);

                float endDrawLeft = ellipsisBlock.posX + ellipsisWidth;

                for (LayoutBlock drawInfo : tempChildren) {
                    drawInfo.posX += endDrawLeft;
                }

                children.addAll(tempChildren);

                this.contentWidth = estimatedLeftWidth;
            }
        } else if (this.view.ellipsize == TextUtils.TruncateAt.START) {
            EllipsisBlock ellipsisBlock = new EllipsisBlock(view, this);
            ellipsisBlock.contentWidth = ellipsisWidth;
            ellipsisBlock.posX = 0;

            for (LayoutBlock drawInfo : children) {
                drawInfo.posX += ellipsisWidth;
            }

            children.add(0, ellipsisBlock);
        } else if (this.view.ellipsize == TextUtils.TruncateAt.MIDDLE) {
            int c2 = children.size();
            float textWidth = estimatedLeftWidth / 2.0f;
            float startWidth = 0.0f;

            for (int j = 0; j < c2; j++) {
                LayoutBlock drawinfo = children.get(j);
                if (textWidth <= drawinfo.posX + drawinfo.contentWidth) {
                    if (drawinfo instanceof TextBlock) {
                        TextBlock textBlock = (TextBlock) drawinfo;
                        TextStyle textStyle = textBlock.textStyle;

                        CharSequence text = this.view.getText();

                        for (int y = textBlock.startIndex; y < textBlock.endIndex; y++) {
                            String t = String.valueOf(text.charAt(y));
                            float measureWidth = textStyle.measureText(t);
                            startWidth += measureWidth;
                            if (startWidth >= textWidth) {
                                int result = y;
                                startWidth -= measureWidth;

                                TextBlock truncatedBlock = new TextBlock(this.view, textBlock.parent);
                                truncatedBlock.textStyle = textBlock.textStyle.copy();
                                truncatedBlock.startIndex = textBlock.startIndex;
                                truncatedBlock.endIndex = result;
                                truncatedBlock.posX = drawinfo.posX;
                                truncatedBlock.contentHeight = textBlock.contentHeight;
                                truncatedBlock.contentWidth = startWidth;

                                children.add(j, truncatedBlock);

                                EllipsisBlock ellipsisBlock = new EllipsisBlock(this.view, this);
                                ellipsisBlock.contentWidth = ellipsisWidth;
                                ellipsisBlock.posX = truncatedBlock.posX + truncatedBlock.contentWidth;
                                children.add(j + 1, ellipsisBlock);

                                float remainingWidth = estimatedLeftWidth - (startWidth + ellipsisWidth);

                                // j+2보다 크거나 같은 index의 자식을 모두 제거한다.
                                for (int x = children.size() - 1; x >= j + 2; x--) {
                                    children.remove(x);
                                }

                                layoutRange(truncatedBlock.endIndex, this.view.getText().length(), remainingWidth, true);

                                this.contentWidth = estimatedLeftWidth;
                                return;
                            }
                        }
                    } else {
                        EllipsisBlock ellipsisBlock = new EllipsisBlock(this.view, this);
                        ellipsisBlock.contentWidth = ellipsisWidth;
                        ellipsisBlock.posX = drawinfo.posX;
                        children.add(j, ellipsisBlock);

                        int nextIndex = j + 1;
                        if (nextIndex < c2) {
                            for (int x = nextIndex; x < c2; x++) {
                                LayoutBlock block = children.get(x);
                                block.posX += ellipsisWidth;
                            }
                        }
                    }
                    return;
                }
            }
        } else if (this.view.ellipsize == TextUtils.TruncateAt.END) {
            EllipsisBlock ellipsisBlock = new EllipsisBlock(this.view, this);
            ellipsisBlock.contentWidth = ellipsisWidth;
            ellipsisBlock.posX = startDrawLeft;
            this.addChild(ellipsisBlock);
        }
    }

    public boolean isLineBreak(char c) {
        return c == '\n' || c == '\r' || c == '\u000b';
    }
}
