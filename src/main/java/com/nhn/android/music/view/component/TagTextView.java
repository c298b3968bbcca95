/*
 * Text view that formats its text only once its width is known. setLazyText stores the text and an
 * optional suffix, and the text is applied from onSizeChanged, or from onMeasure when an exact
 * width arrives first. setFormattedText works out how many characters fit the padded width, passes
 * overlong text through TagTextUtils.wrapText with that count, appends the suffix with
 * TagTextUtils.appendTagSpan and sets the result.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;

public class TagTextView extends CustomTextView {

    private CharSequence text;
    private CharSequence suffix;
    private boolean sizeInitialized = false;

    public TagTextView(Context context) {
        this(context, null);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns 0 when the whole text fits, or when even the first character alone does not;
     * otherwise returns the count of leading characters whose summed widths fit. The width arrives
     * with padding already removed by getContentWidth, and the left padding plus half the right is
     * taken off again. Example: six 10 px characters in width 35 leave 60, 50, 40, then 30 < 35 at
     * index 3, so 3 is returned.
     */
    private int getFittingLength(int componentWidth) {
        final Paint paint = getPaint();
        if (paint == null) {
            return 0;
        }

        int width = componentWidth - (getPaddingLeft() + (getPaddingRight() / 2));
        float contentLength = paint.measureText(text.toString());
        if (contentLength < width) {
            return 0;
        }

        for (int i = text.length() - 1; i > 0; --i) {
            contentLength -= paint.measureText(String.valueOf(text.charAt(i)));
            if (contentLength < width) {
                return i;
            }
        }
        return 0;
    }

    private void setFormattedText(int componentWidth) {
        if (TextUtils.isEmpty(text)) {
            setText(text);
            return;
        }
        // A zero width leaves the current text in place until a real size arrives.
        if (componentWidth == 0) {
            return;
        }

        int fitLength = getFittingLength(componentWidth);
        SpannableStringBuilder ssb;
        if (fitLength > 0) {
            ssb = new SpannableStringBuilder(TagTextUtils.wrapText(text.toString(), fitLength));
        } else {
            ssb = new SpannableStringBuilder(text);
        }

        if (!TextUtils.isEmpty(suffix)) {
            TagTextUtils.appendTagSpan(this, ssb, suffix.toString());
        }

        setText(ssb);
    }

    // 패딩 빼기 이후의 길이를 계산하기 위해
    private int getContentWidth(int measuredWidth) {
        return measuredWidth - getPaddingLeft() - getPaddingRight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (!sizeInitialized && !TextUtils.isEmpty(text)) {
            int mode = MeasureSpec.getMode(widthMeasureSpec);
            if (mode == MeasureSpec.EXACTLY) {
                final int width = MeasureSpec.getSize(widthMeasureSpec);
                setFormattedText(getContentWidth(width));
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Reformats on first sizing and on each width change; changes in height alone keep the
        // current text.
        if (!sizeInitialized || oldw != w) {
            setFormattedText(getContentWidth(w));
            sizeInitialized = true;
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setLazyText(CharSequence text) {
        this.text = text;

        // 크기가 정해지기 전이면 onSizeChanged()에서 적용된다.
        if (!sizeInitialized) {
            return;
        }

        final int measuredWidth = getMeasuredWidth();
        setFormattedText(getContentWidth(measuredWidth));
    }

    /**
     * The suffix is stored before the text is applied and stays for later single-argument calls.
     */
    public void setLazyText(CharSequence text, CharSequence suffix) {
        this.suffix = suffix;
        setLazyText(text);
    }

}
