/*
 * Draws a row of vertical bars whose heights move up and down as a small equalizer animation. Bar
 * width, spacing, peak height and count come from styled attributes, with fallbacks when they are
 * missing, and heights and directions start out random. While animating, each onDraw moves every
 * bar by one pixel and schedules the next frame. The loop therefore runs by repeated invalidation
 * and ends once stopAnimation clears the flag and the pending frame draws without posting another.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.nhn.android.music.ResourceIds;

import java.util.Random;

public class EqAnimationView extends View {
    private int barWidth;
    private int barIntervalOffset;
    private int maxBarHeight;
    private int barCount;

    private Paint barPaint;
    /**
     * Replaced in readAttributes by an array sized to barCount.
     */
    private boolean[] barGrowing = new boolean[4];

    private Random random;
    private int[] barHeights;

    private boolean animating;

    public EqAnimationView(Context context) {
        this(context, null);
    }

    public EqAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.EqAnimationView);
        // A missing attribute reads as -1, and the checks below replace it with fixed pixel
        // defaults.
        barWidth = (int) array.getDimension(3, -1.0F);
        barIntervalOffset = (int) array.getDimension(1, -1.0F);
        maxBarHeight = (int) array.getDimension(2, -1.0F);
        barCount = array.getInt(0, -1);
        array.recycle();

        if (barWidth <= 0) {
            barWidth = 10;
        }

        if (barIntervalOffset <= 0) {
            barIntervalOffset = 16;
        }

        if (maxBarHeight <= 0) {
            maxBarHeight = 50;
        }

        if (barCount <= 0) {
            barCount = 4;
        }


        barHeights = new int[barCount];
        barGrowing = new boolean[barCount];
        // Seeded from the clock, so the starting pattern differs between runs.
        random = new Random(System.currentTimeMillis());
        for (int i = 0; i < barHeights.length; i++) {
            barHeights[i] = random.nextInt(maxBarHeight);
            barGrowing[i] = random.nextBoolean();
        }

        barPaint = new Paint();
        barPaint.setStrokeWidth(barWidth);
        barPaint.setColor(0xFF00CF7C);
    }

    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
        barPaint.setStrokeWidth(barWidth);
        invalidate();
    }

    public void setBarIntervalOffsetX(int barIntervalOffset) {
        this.barIntervalOffset = barIntervalOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (animating) {
            updateBars();
        }
        drawBars(canvas);
    }

    private void updateBars() {
        // One random value per frame, and only the bar whose index equals it reverses direction.
        // Because the value ranges up to maxBarHeight, with 4 bars and a height of 50 just 4 of
        // the 50 possible values hit a bar.
        int random = this.random.nextInt(maxBarHeight);

        for (int i = 0; i < barHeights.length; i++) {
            // Turns a bar around at the limits: a growing bar at maxBarHeight starts falling, and
            // a falling bar at 0 starts growing.
            if (barGrowing[i] && barHeights[i] >= maxBarHeight) {
                barGrowing[i] = false;
            } else if (!barGrowing[i] && barHeights[i] <= 0) {
                barGrowing[i] = true;
            } else if (i == random) {
                barGrowing[i] = !barGrowing[i];
            }

            if (barGrowing[i]) {
                barHeights[i]++;
            } else {
                barHeights[i]--;
            }
        }
    }

    public void startAnimation() {
        // Repeated calls do nothing; the first invalidate starts the draw loop.
        if (animating) return;
        animating = true;
        invalidate();
    }

    public void stopAnimation() {
        if (!animating) return;
        // No invalidate here: the frame already scheduled draws once more without updating and
        // does not post another.
        animating = false;
    }

    private void drawBars(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Nothing is drawn until the view has a size.
        if (w == 0 || h == 0) return;

        // centering assumes four bars
        int totalWidth = barWidth * 4 + (barIntervalOffset - barWidth) * 3;
        // Example: with a width of 100, a bar width of 10 and a spacing of 16, totalWidth is 40 +
        // 18 = 58, and startX is 50 - 29 + 5 = 26 plus the left padding, the centre of the first
        // bar.
        int startX = w / 2 - totalWidth / 2 + barWidth / 2 + getPaddingLeft();
        // originY is the bottom of a band maxBarHeight tall and centred vertically; bars grow
        // upward from it.
        int originY = h / 2 - maxBarHeight / 2 + getPaddingTop() + maxBarHeight;
        for (int i = 0; i < barHeights.length; i++) {
            canvas.drawLine(startX, originY, startX, originY - barHeights[i], barPaint);
            startX += barIntervalOffset;
        }

        if (animating) {
            // The frame delay scales so that a full rise of maxBarHeight one-pixel steps takes
            // about 800ms; a height of 50 gives 16ms frames, using integer division.
            postInvalidateDelayed(800 / maxBarHeight);
        }
    }
}
