/*
 * Draws three round-capped bars centered in the view, plus an optional icon, and animates them
 * through a recognition and search cycle. The public calls check phase and only post numbered
 * messages to stateHandler. StateHandler then calls the package-level animate, start and stop
 * methods and sets phase. Running animators write into shared fields (levels, currentColor, the
 * animator references) and request redraws, and onDraw reads those fields on every frame to choose
 * what to draw. The handlers are bound at construction to the current thread's looper, so the view
 * must be created on a looper thread.
 */
package com.nhn.android.music.search.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.nhn.android.music.ResourceIds;
import com.nhn.android.music.utils.DimensionUtils;

import java.util.Arrays;

public class IntensityView extends View {
    /**
     * Pixel defaults, used when a styled attribute does not override them.
     */
    private static final int DEFAULT_RADIUS = DimensionUtils.dpToPixel(4f);
    private static final int DEFAULT_GAP = DimensionUtils.dpToPixel(5f);
    private static final int DEFAULT_WAVE_AMPLITUDE = DimensionUtils.dpToPixel(4f);
    private static final int DEFAULT_MAX_LENGTH = DimensionUtils.dpToPixel(26f);

    private int iconResId = 0;

    /**
     * The tint that the background returns to; ColorHandler and StateHandler read it.
     */
    int defaultColor = 0xff00c73c;
    private int peakColor = 0xff2f96f9;
    private int riseDuration = 200;
    private int fallDuration = 350;
    private int dotRadius = DEFAULT_RADIUS;
    private int barGap = DEFAULT_GAP;
    /**
     * Per-bar length ratio, where 0 draws a dot; BarUpdateListener writes it and onDraw multiplies
     * it by maxBarLength.
     */
    float[] levels;
    private int waveAmplitude = DEFAULT_WAVE_AMPLITUDE;
    private int maxBarLength = DEFAULT_MAX_LENGTH;
    private Drawable icon;

    // animators
    ValueAnimator fadeAnimator;
    /**
     * Holds either the recognition waves or the failure shakes; WaveRepeatListener nulls
     * individual slots as the waves stop.
     */
    ValueAnimator[] waveAnimators;
    private ValueAnimator progressAnimator;
    /**
     * Stroke-width multipliers during the search pulse; null when no pulse is active.
     */
    private ValueAnimator[] pulseAnimators;
    /**
     * Non-null while a tint animation runs; updateLevel and ColorHandler use it as a busy flag,
     * and the end listeners null it.
     */
    ValueAnimator colorAnimator;
    /**
     * One rise-and-fall animation set per bar, replaced by animateLevel.
     */
    Animator[] barAnimators;

    Phase phase = Phase.IDLE;

    /**
     * The tint last applied, and the start point of the next color animation.
     */
    int currentColor = defaultColor;

    /**
     * Handler() binds to the constructing thread's looper and throws if that thread has none.
     */
    Handler stateHandler = new StateHandler(this);
    private Handler colorHandler = new ColorHandler(this);

    /**
     * Callback for the current cancel, fail or finish operation; each accepted call replaces it,
     * StateHandler runs it on message 4 or 7, and cancelAllAnimations clears it.
     */
    OnStateEndListener listener;

    public IntensityView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public IntensityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public IntensityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public IntensityView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
    }

    // 변수 초기화를 함께 처리한다
    private void readAttributes(Context context, AttributeSet attrs) {
        // With attrs null (construction from code), every field keeps its default, but the per-bar
        // arrays below are still allocated.
        if (attrs != null) {
            TypedArray array = context.getTheme().obtainStyledAttributes(attrs, ResourceIds.IntensityView, 0, 0);
            // Recycling in finally returns the TypedArray even if a read throws.
            try {
                iconResId = array.getResourceId(8, 0);
                defaultColor = array.getColor(0, 0xff00c73c);
                // Reads index 1, the styled peak color shown while the level is high.
                peakColor = array.getColor(1, 0xff2f96f9);
                riseDuration = array.getInteger(7, 200);
                fallDuration = array.getInteger(6, 350);
                dotRadius = array.getDimensionPixelSize(4, DEFAULT_RADIUS);
                barGap = array.getDimensionPixelSize(2, DEFAULT_GAP);
                waveAmplitude = array.getDimensionPixelSize(5, DEFAULT_WAVE_AMPLITUDE);
                maxBarLength = array.getDimensionPixelSize(3, DEFAULT_MAX_LENGTH);
            } finally {
                array.recycle();
            }
        }

        // The field initializer copied the built-in default before the attributes were read, so
        // currentColor has to follow the styled defaultColor here.
        currentColor = defaultColor;

        // software layer below API 19
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        // 초기화를 수행함
        barAnimators = new Animator[3];
        // Three slots match the three pivots, offsets and animators per effect that onDraw and the
        // start methods index.
        levels = new float[3];
        Arrays.fill(levels, 0.0f);

        // The icon is loaded only when an icon attribute was given; otherwise onDraw never draws
        // one.
        if (icon == null && iconResId != 0) {
            icon = ContextCompat.getDrawable(context, iconResId);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        boolean shouldDrawIcon = false;
        boolean shouldDrawOnGoingState = false;
        boolean shouldDrawProgress = false;
        boolean shouldDrawLines = false;

        float iconAlpha = 1.0f;
        float iconScale = 1.0f;
        float iconRotation = 0.0f;
        float lineAlpha = 1.0f;
        float scaleX = 1.0f;
        float scaleY = 1.0f;

        // Phase picks the base layer: IDLE draws only the icon, and the recognition phases draw
        // bars. Every other phase (search done, scaling, failure, waiting) draws bars, plus the
        // progress shape while progressAnimator exists.
        switch (phase) {
            case IDLE:
                shouldDrawIcon = true;
                break;

            case RECOG_DONE_ANIM:
            case ON_RECOG:
            case ON_SEARCH:
            case RECOG_CANCEL_ANIM:
            case RECOG_PREPARE_ANIM:
                shouldDrawOnGoingState = true;
                break;
            case SEARCH_DONE_ANIM:
            case SEARCH_DONE_ANIM_KEEP_STATE:
            default:
                // if there are progress animator remaining
                if(progressAnimator != null) {
                    shouldDrawProgress = true;
                }
                shouldDrawOnGoingState = true;
                break;
        }

        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        // Example: dotRadius 4px, barGap 5px and width 100 give a step of 13 and pivots {37, 50,
        // 63}.
        int[] pivot = {w / 2, w / 2, w / 2};
        // Runs once, with i equal to 1, placing the outer bars one step to each side of the middle
        // bar.
        for (int i = 1; 1 - i >= 0; ++i) {
            pivot[1 - i] = pivot[1] - ((dotRadius * 2 + barGap) * i);
            pivot[1 + i] = pivot[1] + ((dotRadius * 2 + barGap) * i);
        }
        int start = pivot[0];
        int end = pivot[pivot.length - 1];
        for (int i = 2; i < pivot.length - 1; ++i) {
            if (pivot[i] >= end) {
                pivot[i] = -1;
            }
        }
        pivot[0] = start;
        pivot[pivot.length - 1] = end;

        // The stroke is one dot diameter wide, so a near-zero-length line with round caps shows as
        // a dot of radius dotRadius.
        float strokeWidth = dotRadius * 2f;
        int baseLine = h / 2;

        Paint barPaint = new Paint();
        barPaint.setStrokeWidth(strokeWidth);
        barPaint.setDither(true);
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeJoin(Paint.Join.ROUND);
        barPaint.setStrokeCap(Paint.Cap.ROUND);

        // 각 요소별 높이를 구한다
        int barLen[] = new int[3];
        for (int i = 0; i < barLen.length; ++i) {
            // Example: maxBarLength 26px and level 0.5 give a bar 13px long.
            barLen[i] = (int) (maxBarLength * levels[i]);
        }

        // 각 요소별 offset 값을 구한다
        int[] offsetY = new int[3];
        int[] offsetX = new int[3];
        float[] pulseScale = new float[3];

        Arrays.fill(offsetY, 0);
        Arrays.fill(offsetX, 0);
        Arrays.fill(pulseScale, 1.0f);

        // Values below 1 are raised to 1, so a pulse never draws a bar thinner than the base
        // width.
        if (pulseAnimators != null) {
            for (int i = 0; i < pulseAnimators.length; i++) {
                pulseScale[i] = (Float) pulseAnimators[i].getAnimatedValue();

                if (pulseScale[i] < 1.0f) {
                    pulseScale[i] = 1.0f;
                }
            }
        }

        // 최초 초기 프레임은 아이콘이 보여야 함
        if (phase == Phase.IDLE) {
            shouldDrawIcon = true;
        }

        if (shouldDrawProgress) {

            // startSearchProgress maps 0 to 1540 linearly over 1540 ms, so this value is about the
            // milliseconds elapsed, and the ranges below form a timeline.
            int progress = (Integer) progressAnimator.getAnimatedValue();
            // From 0 to 300 ms all bars rise by 10dp, and the outer bars spread by -7dp and +10dp
            // as the interpolation goes from 0 to 1.
            if (progress < 300) {
                float ratio = 1.0f;
                // ratio is 1, so the divisor is 300; progress 150 feeds 0.5 into the interpolator.
                float interpolated = new FastOutSlowInInterpolator().getInterpolation(progress / (300f * ratio));
                Arrays.fill(offsetY, DimensionUtils.dpToPixel(-10f * interpolated));
                offsetX[0] = DimensionUtils.dpToPixel(-7f * interpolated);
                offsetX[2] = DimensionUtils.dpToPixel(10f * interpolated);
            }
            // From 300 to 400 ms the bars move from the lifted pose; at full interpolation the
            // offsets are (-2, 2), (-6, 7) and (-6, 1) dp.
            if (progress >= 300 && progress < 400) {
                float interpolated = new FastOutSlowInInterpolator().getInterpolation((progress - 300f) / 100f);
                offsetX[0] = DimensionUtils.dpToPixel(-7f + (5f * interpolated));
                offsetY[0] = DimensionUtils.dpToPixel(-10f + (12f * interpolated));
                offsetX[1] = DimensionUtils.dpToPixel(0 + (-6f * interpolated));
                offsetY[1] = DimensionUtils.dpToPixel(-10f + (17f * interpolated));
                offsetX[2] = DimensionUtils.dpToPixel(10f + (-16f * interpolated));
                offsetY[2] = DimensionUtils.dpToPixel(-10f + (11f * interpolated));
            }
            // From 400 to 640 ms the bars give way to a polyline: clearing shouldDrawOnGoingState
            // skips the bar branch, and the stroke narrows from 5dp to 4dp.
            if (progress >= 400 && progress < 640) {
                float interpolated = new LinearOutSlowInInterpolator().getInterpolation((progress - 400f) / 240f);
                offsetX[0] = DimensionUtils.dpToPixel(0f + (-2f * interpolated));
                offsetY[0] = DimensionUtils.dpToPixel(8f + (-7f * interpolated));
                offsetX[1] = DimensionUtils.dpToPixel(-7f + (2f * interpolated));
                offsetY[1] = DimensionUtils.dpToPixel(14f + (-3f * interpolated));
                offsetX[2] = DimensionUtils.dpToPixel(-15f + (18f * interpolated));
                offsetY[2] = DimensionUtils.dpToPixel(9f + (-21f * interpolated));

                float strokeDiff = (-1.0f * interpolated) + 5f;
                barPaint.setStrokeWidth(DimensionUtils.dpToPixel(strokeDiff));
                shouldDrawOnGoingState = false;
                shouldDrawLines = true;
            }
            // From 640 to 940 ms the polyline settles into the final shape that the later ranges
            // hold.
            if (progress >= 640 && progress < 940) {
                float interpolated = new LinearOutSlowInInterpolator().getInterpolation((progress - 640f) / 300f);
                offsetX[0] = DimensionUtils.dpToPixel(-2f + (2f * interpolated));
                offsetY[0] = DimensionUtils.dpToPixel(1f + (2f * interpolated));
                offsetX[1] = DimensionUtils.dpToPixel(-5f);
                offsetY[1] = DimensionUtils.dpToPixel(11f + (-1f * interpolated));
                offsetX[2] = DimensionUtils.dpToPixel(3f + (-3f * interpolated));
                offsetY[2] = DimensionUtils.dpToPixel(-12f + (1f * interpolated));
                barPaint.setStrokeWidth(DimensionUtils.dpToPixel(4f));
                shouldDrawOnGoingState = false;
                shouldDrawLines = true;
            }
            if (progress >= 940) {
                // hold the final shape; KEEP_STATE and WAIT_IDLE keep it after the animation ends
                if (progress < 1340 || (phase == Phase.SEARCH_DONE_ANIM_KEEP_STATE || phase == Phase.WAIT_IDLE)) {
                    offsetX[0] = DimensionUtils.dpToPixel(0f);
                    offsetY[0] = DimensionUtils.dpToPixel(3f);
                    offsetX[1] = DimensionUtils.dpToPixel(-5f);
                    offsetY[1] = DimensionUtils.dpToPixel(10f);
                    offsetX[2] = DimensionUtils.dpToPixel(0f);
                    offsetY[2] = DimensionUtils.dpToPixel(-11f);
                    barPaint.setStrokeWidth(DimensionUtils.dpToPixel(4f));
                    shouldDrawOnGoingState = false;
                    shouldDrawLines = true;
                }

                // shrink and fade out the lines while the icon grows back
                if (progress >= 1340 && (phase != Phase.SEARCH_DONE_ANIM_KEEP_STATE && phase != Phase.WAIT_IDLE)) {
                    offsetX[0] = DimensionUtils.dpToPixel(0f);
                    offsetY[0] = DimensionUtils.dpToPixel(3f);
                    offsetX[1] = DimensionUtils.dpToPixel(-5f);
                    offsetY[1] = DimensionUtils.dpToPixel(10f);
                    offsetX[2] = DimensionUtils.dpToPixel(0f);
                    offsetY[2] = DimensionUtils.dpToPixel(-11f);
                    barPaint.setStrokeWidth(DimensionUtils.dpToPixel(4f));

                    // The input (1540 - progress) / 200 falls from 1 at 1340 to 0 at 1540; at 1440
                    // it is 0.5. The lines' scale and alpha follow it, while the icon's scale and
                    // alpha are 1 minus it.
                    float transitionProgress = new LinearOutSlowInInterpolator().getInterpolation((1540 - progress) / 200f);
                    lineAlpha = transitionProgress;
                    scaleX = transitionProgress;
                    scaleY = transitionProgress;
                    iconScale = 1.0f - transitionProgress;
                    iconAlpha = iconScale;
                    shouldDrawLines = true;
                    shouldDrawOnGoingState = false;
                    shouldDrawIcon = true;
                }
            }
        } else if (waveAnimators != null) {
            // Used only when no progress shape is shown. Each offset is the wave value times
            // waveAmplitude, so 0.5 with an 8px amplitude gives 4px; null slots keep 0.
            for (int i = 0; i < offsetY.length; i++) {

                if (waveAnimators[i] != null) {
                    offsetY[i] = (int) ((Float) waveAnimators[i].getAnimatedValue() * waveAmplitude);
                }
            }
        }

        if (shouldDrawOnGoingState) {
            float barAlpha;
            // fadeAnimator goes from 1 to 0 on fade-out and from 0 to 1 on fade-in. As the ratio
            // rises, the outer bars slide toward the middle and thin, the icon grows, the bars
            // fade and the icon's rotation unwinds to 0.
            if (fadeAnimator != null) {
                DecelerateInterpolator interpolator = new DecelerateInterpolator();
                int expand = dotRadius;

                float ratio = (Float) fadeAnimator.getAnimatedValue();
                float dotInterval = (float) dotRadius * 2 + barGap;
                pulseScale[0] = pulseScale[0] - ratio;
                // Example: step 13 and ratio 0.5 give +6 for the left bar and -6 for the right
                // bar, since the int cast truncates toward zero.
                offsetX[0] = offsetY[0] = (int) (dotInterval * ratio);
                pulseScale[2] = pulseScale[2] - ratio;
                offsetX[2] = offsetY[2] = (int) -(dotInterval * ratio);

                iconScale = ratio;
                barAlpha = 1.0f - ratio;
                iconRotation = barAlpha;
                shouldDrawIcon = true;
            } else {
                shouldDrawIcon = false;
                barAlpha = 1.0f;
            }

            // draw bars
            for (int i = 0; i < pivot.length; ++i) {
                if (pivot[i] == -1) {
                    continue;
                }
                int len = barLen[i];
                int offY = offsetY[i];
                // wave 시에는 폭에 따라 감쇠가 일어나게 변경한다
                if (len > 1) {
                    // Example: a bar at half of maxBarLength gets a factor of 0.5^20, about 1e-6,
                    // so its offset becomes 0; bars of length 0 or 1 keep the full wave. The
                    // compound assignment truncates back to int.
                    offY *= Math.pow((1.0f - (float) len / maxBarLength), 20);
                }

                // Example: len 13 and baseLine 50 give 44 to 56, since 13/2 is 6.
                int top = baseLine - len / 2;
                int bottom = baseLine + len / 2;

                // Level 0 makes top equal bottom; moving top by one pixel keeps a segment to draw,
                // so the round caps still show a dot.
                if (top == bottom)
                    top -= 1;

                int x = pivot[i] + offsetX[i];
                // Each bar gets its own Paint, so its pulse width and alpha do not carry over to
                // the other bars through the shared barPaint.
                Paint barChildPaint = new Paint(barPaint);
                barChildPaint.setStrokeWidth(barPaint.getStrokeWidth() * pulseScale[i]);
                barChildPaint.setColor(0xffffffff);
                barChildPaint.setAlpha((int) (255 * barAlpha));
                canvas.drawLine(x, top + offY, x, bottom + offY, barChildPaint);
            }
        } else if (shouldDrawLines) {
            // Each point sits at pivot + offsetX and baseLine + offsetY. drawLines takes pairs of
            // points, so the middle point is repeated to join the segments 0 to 1 and 1 to 2.
            int[] offY = new int[3];
            Arrays.fill(offY, baseLine);

            for (int i = 0; i < pivot.length; ++i) {
                pivot[i] += offsetX[i];
                offY[i] += offsetY[i];
            }

            Paint p = new Paint(barPaint);
            p.setColor(0xffffffff);
            p.setAlpha((int) (255 * lineAlpha));

            canvas.save();
            // Scales about the canvas center by scaleX and scaleY, which are 1 except in the final
            // shrink; save and restore keep this transform off the icon.
            canvas.scale(scaleX, scaleY, canvas.getWidth() / 2, canvas.getHeight() / 2);
            canvas.drawLines(new float[]{pivot[0], offY[0], pivot[1], offY[1], pivot[1], offY[1], pivot[2], offY[2]}, p);
            canvas.restore();
        }

        if (shouldDrawIcon && icon != null) {
            // Example: a 48px icon at scale 0.5 is 24px wide and starts at (w - 24) / 2, which
            // keeps it centered.
            int justWidth = (int) (icon.getIntrinsicWidth() * iconScale);
            int justHeight = (int) (icon.getIntrinsicHeight() * iconScale);

            Rect iconBounds = new Rect();
            iconBounds.left = (w - justWidth) / 2;
            iconBounds.top = (h - justHeight) / 2;
            iconBounds.right = iconBounds.left + justWidth;
            iconBounds.bottom = iconBounds.top + justHeight;
            icon.setBounds(iconBounds);

            canvas.save();
            // Turns 90 * iconRotation degrees about the center; during a fade iconRotation is 1
            // minus the fade ratio.
            canvas.rotate(90 * iconRotation, canvas.getWidth() / 2, canvas.getHeight() / 2);
            icon.setAlpha((int) (255 * iconAlpha));
            icon.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Accepted only in IDLE; posts message 0 after delay ms, which starts the fade-out and
     * RECOG_PREPARE_ANIM. phase changes only when the message runs, so a second call made within
     * the delay also returns true and posts again.
     */
    public boolean startDelayed(long delay) {
        if (phase != Phase.IDLE) {
            return false;
        }
        stateHandler.sendEmptyMessageDelayed(0, delay);
        return true;
    }

    /**
     * Accepted only while preparing or recognizing. Message 3 stops the waves and fades the icon
     * back in, and the stored listener runs when that fade-in ends.
     */
    public boolean cancelRecognition(OnStateEndListener listener) {
        if (phase != Phase.RECOG_PREPARE_ANIM
            && phase != Phase.ON_RECOG) {
            return false;
        }
        this.listener = listener;
        stateHandler.sendEmptyMessage(3);
        return true;
    }

    /**
     * Same phases as cancelRecognition, but message 10 runs the shake animation before the fade-in
     * that ends with the listener.
     */
    public boolean failRecognition(OnStateEndListener listener) {
        if (phase != Phase.RECOG_PREPARE_ANIM
            && phase != Phase.ON_RECOG) {
            return false;
        }
        this.listener = listener;
        stateHandler.sendEmptyMessage(10);
        return true;
    }

    /**
     * Accepted only while searching or pulsing; message 10 stops the pulse or waves and runs the
     * shake.
     */
    public boolean failSearch(OnStateEndListener listener) {
        if (phase != Phase.ON_SEARCH
            && phase != Phase.ON_SEARCH_SCALING) {
            return false;
        }
        this.listener = listener;
        stateHandler.sendEmptyMessage(10);
        return true;
    }

    /**
     * needsContinueProgress true gives SEARCH_DONE_ANIM_KEEP_STATE, so the final shape stays drawn
     * and the phase ends at WAIT_IDLE instead of IDLE.
     */
    public boolean finishSearch(boolean needsContinueProgress, OnStateEndListener listener) {
        if (phase != Phase.ON_SEARCH
            && phase != Phase.ON_RECOG
            && phase != Phase.ON_SEARCH_SCALING) {
            return false;
        }
        this.listener = listener;
        // 기존 상태를 끊고 다음 상태로 이행한다
        stateHandler.obtainMessage(5, needsContinueProgress).sendToTarget();
        return true;
    }

    /**
     * Behaves like finishSearch(false): the progress shape plays through and the view returns to
     * IDLE.
     */
    public boolean endSearch(OnStateEndListener listener) {
        if (phase != Phase.ON_SEARCH
            && phase != Phase.ON_RECOG
            && phase != Phase.ON_SEARCH_SCALING) {
            return false;
        }
        this.listener = listener;
        // 기존 상태를 끊고 다음 상태로 이행한다
        stateHandler.obtainMessage(5, false).sendToTarget();
        return true;
    }

    /**
     * Drops every pending state message, including a delayed start and queued level updates,
     * before message 8 forces IDLE, cancels the animations and restores the default tint.
     */
    public void reset() {
        stateHandler.removeCallbacksAndMessages(null);
        stateHandler.sendEmptyMessage(8);
    }

    /**
     * True after a keep-state finish, until reset or another message 8 or 4 path moves the view
     * on.
     */
    public boolean isWaiting() {
        return phase == Phase.WAIT_IDLE;
    }

    /**
     * Ignored outside ON_RECOG.
     */
    public void updateLevel(float level, float max) {
        if(phase != Phase.ON_RECOG) return;

        // Example: level 3 and max 10 give 0.3, which is not above 0.3, so the tint is left alone;
        // ratios between 0 and 0.3 change only the bars. A max of 0 gives an infinite or NaN ratio
        // in float arithmetic.
        float ratio = level / max;
        // 각 숫자에 따라 지연시간을 넣어서 애니메이션 처리함
        for (int i = 0; i < levels.length; i++) {
            // Bar i is updated i * 100 ms later, so bars 0, 1 and 2 react at 0, 100 and 200 ms;
            // message 9 carries the index in arg1 and the boxed ratio in obj.
            stateHandler.sendMessageDelayed(stateHandler.obtainMessage(9, i, 0, ratio), i * 100);
        }

        if (level == 0.0f) {
            // 일정 시간동안 측정이 없는 경우, 원래 색상으로 돌림
            if(!colorHandler.hasMessages(1)) {
                colorHandler.sendEmptyMessageDelayed(1, 500);
            }
        } else if(ratio > 0.3f) {
            // levels의 비율이 0.3(즉 30%) 보다 큰 경우에만 peakColor로 변경함
            colorHandler.removeMessages(1);
            if (colorAnimator == null) {          // 더 이상 처리하지 않는 경우에만 처리됨
                if (currentColor != peakColor) {    // 변경 대상이 아직 남아있는 경우에만 색상 처리
                    if (colorAnimator != null) {
                        colorAnimator.cancel();
                    }
                    int startRed = Color.red(currentColor);
                    int startGreen = Color.green(currentColor);
                    int startBlue = Color.blue(currentColor);
                    int endRed = Color.red(peakColor);
                    int endGreen = Color.green(peakColor);
                    int endBlue = Color.blue(peakColor);
                    // Animates from 0 to 1, and ColorUpdateListener blends each channel;
                    // ColorEndListener nulls colorAnimator at the end so the next peak can start.
                    colorAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                    colorAnimator.addUpdateListener(
                            new ColorUpdateListener(this, startRed, endRed, startGreen, endGreen, startBlue, endBlue));
                    colorAnimator.addListener(new ColorEndListener(this));
                    colorAnimator.setInterpolator(new LinearOutSlowInInterpolator());
                    colorAnimator.setDuration(500);
                    colorAnimator.start();
                }
            }
        }
    }

    /**
     * Animates 1 to 0 over 300 ms; onDraw reads it as the fade ratio, and the end posts message 1.
     */
    final void animateFadeOut() {
        fadeAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        fadeAnimator.setDuration(300);
        fadeAnimator.setInterpolator(new LinearOutSlowInInterpolator());
        fadeAnimator.addUpdateListener(new FadeOutInvalidateListener(this));
        fadeAnimator.addListener(new FadeOutEndListener(this));
        fadeAnimator.start();
    }

    /**
     * Animates 0 to 1 over 300 ms; the end posts message 4, which finishes the current operation.
     */
    final void animateFadeIn() {
        fadeAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        fadeAnimator.setDuration(300);
        fadeAnimator.setInterpolator(new LinearOutSlowInInterpolator());
        fadeAnimator.addUpdateListener(new FadeInInvalidateListener(this));
        fadeAnimator.addListener(new FadeInEndListener(this));
        fadeAnimator.start();
    }

    /**
     * Replaces waveAnimators with three shakes from 0 to 0.3 of the amplitude. Each runs 5 times
     * (repeat count 4) for 300 ms, staggered by 40 ms, so the last ends at about 80 + 1500 = 1580
     * ms, and only its end posts message 11.
     */
    final void startFailAnimation() {
        waveAnimators = new ValueAnimator[3];
        ShakeInvalidateListener listener = new ShakeInvalidateListener(this);
        for (int i = 0; i < waveAnimators.length; i++) {
            ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 0.3f);
            animator.setInterpolator(new ShakeInterpolator());
            animator.setRepeatCount(4);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setDuration(300);
            animator.setStartDelay(i * 40);
            animator.addListener(new ShakeEndListener(this));
            animator.addUpdateListener(listener);
            waveAnimators[i] = animator;
            animator.start();
        }
    }

    /**
     * Infinite 1200 ms cycles staggered by 100 ms; they stop only through waitForWaves' repeat
     * listener or cancelAllAnimations.
     */
    final void startRecogWave() {
        waveAnimators = new ValueAnimator[3];
        WaveInvalidateListener listener = new WaveInvalidateListener(this);
        for (int i = 0; i < waveAnimators.length; i++) {
            ValueAnimator animator =
                    ValueAnimator.ofFloat(0.0f, 1.0f);
            animator.setInterpolator(new ShakeInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setDuration(1200);
            animator.setStartDelay(i * 100);
            animator.addUpdateListener(listener);
            waveAnimators[i] = animator;
            animator.start();
        }
    }

    /**
     * An int animation from 0 to 1540 with linear interpolation over 1540 ms, so its value tracks
     * elapsed milliseconds for onDraw's timeline; the end posts message 7.
     */
    final void startSearchProgress() {
        progressAnimator =
                ValueAnimator.ofInt(0, 1540);
        progressAnimator.setStartDelay(0);
        progressAnimator.setDuration(1540);
        progressAnimator.addUpdateListener(new ProgressInvalidateListener(this));
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addListener(new ProgressEndListener(this));
        progressAnimator.start();
    }

    /**
     * Lets each running wave finish its current cycle, and WaveRepeatListener posts message 6 once
     * all have stopped. With a null array only the tint reset is posted.
     */
    final void waitForWaves() {
        if (waveAnimators != null) {
            for (ValueAnimator va: waveAnimators) {
                if (va != null) {
                    // isRunning is false for an ended animator or one still in its start delay;
                    // then message 6 is posted at once, the loop stops, and the remaining waves
                    // get no repeat listener.
                    if (!va.isRunning()) {
                        stateHandler.sendEmptyMessage(6);
                        break;
                    }
                    va.addListener(new WaveRepeatListener(this));
                }
            }
        }
        // The tint goes back to the default whenever waiting for the waves begins.
        colorHandler.sendEmptyMessage(1);
    }

    /**
     * Stroke-width multipliers from 1.0 to 1.5 over 600 ms, repeating forever, staggered by 100
     * ms; onDraw reads them as pulseScale.
     */
    final void startSearchPulse() {
        pulseAnimators = new ValueAnimator[3];
        PulseInvalidateListener listener = new PulseInvalidateListener(this);
        for (int i = 0; i < pulseAnimators.length; i++) {
            ValueAnimator animator =
                    ValueAnimator.ofFloat(1.0f, 1.5f);
            animator.setInterpolator(new PingPongInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setDuration(600);
            animator.setStartDelay(i * 100);
            animator.addUpdateListener(listener);
            pulseAnimators[i] = animator;
            animator.start();
        }
    }

    /**
     * A repeat count of 0 lets each pulse finish its cycle, while nulling the array makes onDraw
     * use scale 1 from the next frame.
     */
    final void stopSearchPulse() {
        if (pulseAnimators != null) {
            for (ValueAnimator va : pulseAnimators) {
                va.setRepeatCount(0);
            }
        }
        pulseAnimators = null;
    }

    /**
     * The phase check drops delayed level messages that arrive after recognition has ended.
     */
    void animateLevel(int idx, float ratio) {
        if(phase != Phase.ON_RECOG) return;

        // Only a rise starts a new set; for example, a current level of 0.6 and a new ratio of 0.4
        // is ignored and the running fall continues. A NaN ratio fails the comparison too.
        if (levels[idx] < ratio) {
            ValueAnimator.AnimatorUpdateListener listener = new BarUpdateListener(this, idx);
            ValueAnimator increase = ValueAnimator.ofFloat(levels[idx], ratio);
            // The rise time is proportional to the climb: riseDuration 200 from 0.2 to 0.7 gives
            // 100 ms.
            increase.setDuration((long) (riseDuration * (ratio - levels[idx])));
            increase.setInterpolator(new LinearOutSlowInInterpolator());
            increase.addUpdateListener(listener);

            // The fall always runs from the new peak to 0 over fallDuration, whatever the height.
            ValueAnimator decrease = ValueAnimator.ofFloat(ratio, 0.0f);
            decrease.setDuration(fallDuration);
            decrease.setInterpolator(new FastOutSlowInInterpolator());
            decrease.addUpdateListener(listener);

            AnimatorSet anim = new AnimatorSet();
            anim.playSequentially(increase, decrease);
            anim.addListener(new BarEndListener(this, idx));
            anim.start();

            // The old set is ended after the new one starts; its BarEndListener still finds itself
            // in the slot and clears it, and then the new set is stored.
            if (barAnimators[idx] != null) {
                barAnimators[idx].end();
            }
            barAnimators[idx] = anim;
        }
    }

    /**
     * Listeners are removed before end() so that no end callback posts 1, 4, 7 or 11 or nulls a
     * field during the reset. The update listeners go too, so the caller must request the redraw.
     */
    final void cancelAllAnimations() {
        if (fadeAnimator != null) {
            fadeAnimator.removeAllListeners();
            fadeAnimator.end();
            fadeAnimator = null;
        }
        if (progressAnimator != null) {
            progressAnimator.removeAllListeners();
            progressAnimator.end();
            progressAnimator = null;
        }
        if (colorAnimator != null) {
            colorAnimator.removeAllListeners();
            colorAnimator.end();
            colorAnimator = null;
        }
        if (pulseAnimators != null) {
            for (ValueAnimator va : pulseAnimators) {
                if (va != null) {
                    va.removeAllListeners();
                    va.end();
                }
            }
        }
        if (waveAnimators != null) {
            for (ValueAnimator va : waveAnimators) {
                if (va != null) {
                    va.removeAllListeners();
                    va.end();
                }
            }
        }
        // Clearing the listener keeps it from being called again, and zeroed levels make the next
        // frame draw dots.
        listener = null;
        Arrays.fill(levels, 0.0f);
    }
}
