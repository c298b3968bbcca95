package com.nhn.android.music.notice;

/**
 * 리치 텍스트의 사이즈가 설정된 경우 글자가 넘치면 ellipsize를 해야 하는 것에 유의해야 함.
 */
class RichTextRootLayout extends BlockContainer {
    final RichTextView view;

    public RichTextRootLayout(RichTextView parent, LayoutBlock block) {
        super(block);

        view = parent;
    }

    @Override
    protected RichTextView.FormattingType resolveFormatting(int startIndex, float contentWidth) {
        this.contentWidth = contentWidth;
        this.startIndex = 0;
        this.endIndex = view.getText().length();

        // 현재 ellipsize 속성을 저장함.
        view.ellipsize = view.getEllipsize();

        boolean breakLayout = false;
        RichTextView.FormattingType breakType = RichTextView.FormattingType.LayoutFinished;
        boolean isFirstLine = true;

        float currentHeight = 0;
        while (breakLayout == false) {
            RichTextLine line = new RichTextLine(view, this);
            line.posX = 0;
            line.posY = currentHeight;
            line.paddingTop = view.linePaddingTop;
            line.leading = view.lineLeading;

            boolean layoutFinished = false;
            RichTextView.FormattingType type = line.resolveFormatting(startIndex, contentWidth);
            // A line that is already full with no children could never make progress, so the loop
            // stops here to avoid adding empty lines forever.
            if (line.getChildCount() == 0 && type == RichTextView.FormattingType.LayoutFull) {
                breakType = RichTextView.FormattingType.LayoutFinished;
                break;
            }

            addChild(line);
            // The next line starts where this one ended. If the end index never advanced, only the
            // maxLines or maxHeight limits would end the loop.
            startIndex = line.getEndIndex();

            // 첫 라인의 padding-top 값을 뺌.
            if (isFirstLine) {
                if (view.trimFirstLinePadding) {
                    line.paddingTop = 0;
                }

                isFirstLine = false;
            }

            if (type == RichTextView.FormattingType.AllLayoutFinished || startIndex >= endIndex) {
                layoutFinished = true;
                breakLayout = true;
            }

            // 마지막 라인의 padding-bottom 값을 뺌.
            if (layoutFinished) {
                if (view.trimLastLineLeading) {
                    line.leading = 0;
                }
            }

            // On a line the width field holds its vertical extent, so padding and leading are
            // added to it. Both are never negative, which makes the max the same as the sum.
            line.height = Math.max(line.height, line.height + line.paddingTop + line.leading) ;

            breakType = type;

            currentHeight += line.getHeight();

            // 최대 라인수가 설정된 경우 성능을 위해 줄을 잘라 냄.
            if (view.maxLines > 0 && getChildCount() >= view.maxLines) {
                break;
            }

            // 최대 줄수의 높이가 설정된 경우 그 높이를 넘기면, 성능을 위해 줄 레이아웃을 더 하지 않도록 함.
            if (view.maxHeight > 0 && currentHeight > view.maxHeight)  {
                break;
            }
        }

        return breakType;
    }

    @Override
    public float getWidth() {
        if (children.size() > 0) {
            return children.get(0).getWidth();
        }

        return 0;
    }
}
