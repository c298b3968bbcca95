/*
 * Text view that paints a coloured rectangle, widened by the padding, behind each laid-out line
 * before drawing the text. The constructor folds lineSpacingExtra and the vertical padding into
 * the layout's line spacing. onMeasure corrects the height when DeviceUtils.hasNativeLineSpacing()
 * is false. draw also carries a small state machine that lowers the background alpha from
 * fromValue to toValue over transitionDuration, invalidating itself each frame until the
 * transition is done.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.annotation.ColorRes;
import android.support.v4.graphics.ColorUtils;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

import com.nhn.android.music.utils.DeviceUtils;

/**
 * 텍스트에 배경 색을 넣기위한 커스터마이징 텍스트뷰
 *
 */
public class TagHighlightTextView extends CustomTextView {
    private RectF lineBounds;
    private int currentOffset = 0;
    private int toValue;
    private int fromValue;
    private int startDelay = 0;
    private int transitionDuration;
    private long startTime;
    private TransitionState transitionState = TransitionState.TRANSITION_NONE;
    private int textBackgroundColor;
    private Paint paint = new Paint();
    /**
     * Pixel value of the lineSpacingExtra attribute. totalLineSpacing adds the top and bottom
     * padding to it, and stays zero when no attributes were given.
     */
    private final int lineSpacingExtra;
    private int totalLineSpacing;

    public enum TransitionState {
        TRANSITION_STARTING, TRANSITION_RUNNING, TRANSITION_NONE;
    }

    public TagHighlightTextView(Context context) {
        this(context, null);
    }

    public TagHighlightTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagHighlightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        lineBounds = new RectF();
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs,
                    new int[]{android.R.attr.lineSpacingExtra});
            lineSpacingExtra = ta.getDimensionPixelSize(0, 0);
            totalLineSpacing = lineSpacingExtra + getPaddingTop() + getPaddingBottom();
            // Adds the padding to the spacing between lines, matching the padding draw adds to
            // each line's rect; for lineSpacingExtra 4 and padding 2 and 2 the layout adds 8 px
            // per line.
            setLineSpacing(totalLineSpacing, 1.0f);
            ta.recycle();
        } else {
            lineSpacingExtra = 0;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (!DeviceUtils.hasNativeLineSpacing()) {
            // 하단 마진을 0으로 되돌림
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
            if (layoutParams != null && layoutParams.bottomMargin != 0) {
                layoutParams.bottomMargin = 0;
            }
        }
    }

    public void setTextBackgroundColor(int backgroundColor) {
        this.textBackgroundColor = backgroundColor;
    }

    public void setTextBackgroundColorResource(@ColorRes int resId) {
        this.textBackgroundColor = getResources().getColor(resId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


        // line spacing 만큼 높이를 보정
        if (!DeviceUtils.hasNativeLineSpacing()) {
            // For a non-exact height with lineSpacingExtra above zero, the spacing is taken off
            // the measured height, so 100 px becomes 92 with totalLineSpacing 8. An exact height
            // is instead enlarged before measuring, so 100 becomes 108.
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                // Height 고정
                if (lineSpacingExtra > 0) {
                    setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() - totalLineSpacing);
                }
                return;
            } else {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + totalLineSpacing,
                        MeasureSpec.EXACTLY);
            }

        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    @Override
    public void draw(Canvas canvas) {
        Layout layout = getLayout();
        if (lineBounds == null || layout == null) {
            super.draw(canvas);
            return;
        }


        int lineCount;
        boolean done = false;

        // STARTING only stamps the start time, pushed back by startDelay, and moves to RUNNING.
        // RUNNING interpolates currentOffset linearly, and any other state marks the frame as
        // done.
        switch (transitionState) {
            case TRANSITION_STARTING:
                startTime = SystemClock.uptimeMillis() + startDelay;
                transitionState = TransitionState.TRANSITION_RUNNING;
                break;

            case TRANSITION_RUNNING:
                // Until the delayed start time is reached, the offset stays unchanged and the view
                // keeps invalidating. Example: fromValue 0, toValue 255 and a 500 ms duration with
                // 250 ms elapsed give param 0.5 and currentOffset 127.
                if (startTime >= 0 && startTime <= SystemClock.uptimeMillis()) {
                    final float normalizedDuration = (float) (SystemClock.uptimeMillis() - startTime)
                            / transitionDuration;
                    done = normalizedDuration >= 1.f;
                    float param = Math.min(normalizedDuration, 1.0f);
                    currentOffset = (int) (fromValue + (toValue - fromValue) * param);
                }
                break;

            default:
                done = true;
        }

        lineCount = layout.getLineCount();
        int color = textBackgroundColor;
        // Spacing the layout adds per line, which the constructor set to totalLineSpacing when
        // attributes were given.
        int lineSpacing = (int) layout.getSpacingAdd();
        if (transitionState != TransitionState.TRANSITION_NONE) {
            // Fades by lowering the alpha, clamped at zero: alpha 255 with offset 127 gives 128.
            color = ColorUtils.setAlphaComponent(color, Math.max(Color.alpha(color) - currentOffset, 0));
        }
        paint.setColor(color);

        for (int i = 0; i < lineCount; i++) {
            boolean lastLine = i + 1 == lineCount;                // layout의 맨 마지막 라인인지 되는지.

            lineBounds.left = layout.getLineLeft(i);
            lineBounds.right = layout.getLineRight(i) + getPaddingLeft() + getPaddingRight();

            // A single bottom-gravity line gets a rect that starts at the line's bottom, lowered
            // further by the spacing on native-spacing devices, and is as tall as the line plus
            // the vertical padding.
            if ((getGravity() & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM && lineCount == 1) {
                lineBounds.top = layout.getLineBottom(i) + (DeviceUtils.hasNativeLineSpacing() ? lineSpacing : 0);
                lineBounds.bottom = lineBounds.top + (layout.getLineBottom(i) - layout.getLineTop(i)) + getPaddingTop() + getPaddingBottom();
            } else {
                lineBounds.top = layout.getLineTop(i);
                lineBounds.bottom = layout.getLineBottom(i) + getPaddingTop() + getPaddingBottom();
            }

            // The last line keeps its full bottom on native-spacing devices; every other line, and
            // every line on other devices, loses the spacing band.
            if (!DeviceUtils.hasNativeLineSpacing() || !lastLine) {
                lineBounds.bottom -= lineSpacing;                 // 라인 간격만큼 하단을 줄임
            }

            canvas.drawRect(lineBounds, paint);
        }

        // Text is drawn after the rects so it lies on top of the background.
        super.draw(canvas);

        // A finished transition returns to NONE, so later draws use the full colour; otherwise
        // another frame is requested.
        if (done) {
            transitionState = TransitionState.TRANSITION_NONE;
        } else if (TransitionState.TRANSITION_NONE != transitionState) {
            invalidate();
        }
    }

}
