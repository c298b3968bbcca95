/*
 * Draws a rounded rectangle filled with a set color and, on touch, a circle centered on the touch
 * point. The circle grows to half the view width over DURATION ms while pressed. After release it
 * keeps growing and fades out over another DURATION. onTouchEvent records the state and a start
 * time, and onDraw derives the radius and alpha from the time elapsed, calling postInvalidate to
 * keep animating. Every touch event is consumed, and a release that never left the view's bounds
 * triggers performClick.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nhn.android.music.ResourceIds;

/**
 * RippleView
 *
 * 터치한 위치를 중심으로 원이 넓어지면서 나타나는 리플 효과를 그리는 View.
 */
public class RippleView extends View {
    private static final String TAG = "RippleView";

    @SuppressWarnings("UnusedDeclaration")
    public RippleView(Context context) {
        this(context, null);
    }

    @SuppressWarnings("UnusedDeclaration")
    public RippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 부모 View의 Background 색과 RoundRect의 모서리 둥근 정도를 저장한다.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.RippleView);
        // Styled attribute index 0 is the fill color and index 1 the corner radius, which defaults
        // to 0 for square corners.
        color = typedArray.getColor(0, 0xf3ffffff);
        cornerRadius = typedArray.getDimensionPixelSize(1, 0);
        typedArray.recycle();

        // Ripple 아래에 채울 배경 색을 설정한다.
        fillPaint.setColor(color);
        fillPaint.setStyle(Paint.Style.FILL);

        // Ripple 색을 설정한다.
        ripplePaint.setColor(0xf3eceff0);

        setWillNotDraw(false);

        // Forces software drawing for this view, because hardware-accelerated canvases on older
        // Android versions do not support clipPath, which onDraw uses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void setColor(int color) {
        this.color = color;
        fillPaint.setColor(this.color);

        invalidate();
    }

    public void setRippleColor(int rippleColor) {
        ripplePaint.setColor(rippleColor);

        invalidate();
    }

    /**
     * @return background채울 부분 rect
     */
    private RectF getBackgroundRect() {
        // The cached rect is reused while the view size is unchanged and rebuilt with new bounds
        // after a resize.
        if (backgroundRect != null && backgroundRect.width() == getWidth() && backgroundRect.height() == getHeight()) {
            return backgroundRect;
        }

        backgroundRect = new RectF();
        backgroundRect.right = getWidth();
        backgroundRect.bottom = getHeight();

        return backgroundRect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action keeps the whole gesture, including moves and the
        // release, on this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;

                // touch 된 부분의 rect 설정
                touchBounds = new Rect(getLeft(), getTop(), getRight(), getBottom());
                touchPoint.set(Math.round(event.getX()), Math.round(event.getY()));

                state = STATE_TOUCH_DOWN;

                touchTime = System.currentTimeMillis();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // A release after the finger left the bounds neither animates nor clicks.
                if (!moved) {
                    state = STATE_TOUCH_UP;

                    touchTime = System.currentTimeMillis();
                    invalidate();
                    performClick();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // touchBounds is in parent coordinates, so the event point is shifted by getLeft
                // and getTop before the check; leaving the view cancels the ripple and the later
                // click.
                if (!touchBounds.contains(getLeft() + (int) event.getX(), getTop() + (int) event.getY())) {
                    moved = true;
                    state = STATE_IDLE;

                    invalidate();
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                state = STATE_IDLE;
                invalidate();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // Time since the last down or up, which drives both animation phases.
        long currentTouchTime = System.currentTimeMillis() - touchTime;

        int radius = 0;
        switch (state) {
            // In a 200 px wide view, 150 ms after the press the radius is 150 * 200 / 2 / 300 = 50
            // px, holding at 100 px after 300 ms; postInvalidate keeps redrawing while the finger
            // is down.
            case STATE_TOUCH_DOWN: {
                ripplePaint.setAlpha(255);
                // 원의 반지름을 구한다
                radius = (currentTouchTime < DURATION) ?
                        Math.round((currentTouchTime * getWidth() / 2 / DURATION)) :
                        getWidth() / 2;

                postInvalidate();
            }
            break;

            case STATE_TOUCH_UP:
                // 원의 반지름이 커지게 구하고, 투명하게 애니메이션 되게 한다
                if (currentTouchTime < DURATION) {
                    // At 150 ms after release in a 200 px view, alpha is 255 * 150 / 300 = 127 and
                    // the radius is 100 + 50 = 150 px.
                    int alpha = Math.round((255 * (DURATION - currentTouchTime)) / DURATION);

                    ripplePaint.setAlpha(alpha);

                    radius = (getWidth() / 2) + Math.round(currentTouchTime * getWidth() / 2 / DURATION);

                } else {
                    // Once the fade is over the view goes idle with a transparent ripple paint,
                    // and the next frame draws only the background.
                    state = STATE_IDLE;

                    ripplePaint.setAlpha(0);
                }

                postInvalidate();
                break;
        }

        // 배경을 채운다.
        canvas.drawRoundRect(getBackgroundRect(), cornerRadius, cornerRadius, fillPaint);

        // save and restore stop the ripple clip from leaking into later drawing on the same
        // canvas.
        canvas.save();
        // 채운 부분 아래로 넘어가지 않도록 한다.
        if (state == STATE_TOUCH_DOWN || state == STATE_TOUCH_UP) {
            // The clip path is built from the background rect on the first ripple and reused after
            // that.
            if (clipPath == null) {
                // ripple이 넘어가지 않도록 rect영역을 지정한다.
                clipPath = new Path();
                clipPath.addRoundRect(getBackgroundRect(), cornerRadius, cornerRadius, Path.Direction.CW);
            }
            canvas.clipPath(clipPath);
        }
        // ripple 을 채운다
        canvas.drawCircle(touchPoint.x, touchPoint.y, radius, ripplePaint);
        canvas.restore();
    }

    /**
     * One of STATE_IDLE, STATE_TOUCH_DOWN or STATE_TOUCH_UP; in idle the radius stays 0, so no
     * circle is visible.
     */
    private int state = STATE_IDLE;
    private Rect touchBounds;
    private Point touchPoint = new Point();
    private Path clipPath;
    private RectF backgroundRect;

    private int color;
    private int cornerRadius;
    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean moved;

    private long touchTime;

    /**
     * Length in milliseconds of each phase, the press growth and the release fade.
     */
    private static final int DURATION = 300;
    private static final int STATE_IDLE = 1;
    private static final int STATE_TOUCH_DOWN = 2;
    private static final int STATE_TOUCH_UP = 3;
}
