/*
 * Shows a centered image with colored circles behind it that keep growing from the image size to
 * the view's width while fading out, each circle starting half a cycle after the previous one. The
 * attribute constructors set color, duration, count and image size and create the image, and
 * buildAnimators creates the circles plus one AnimatorSet driving them all, rebuilt after any
 * setter. startRipple and stopRipple run and end that set. Detaching, or hiding the content_holder
 * view, stops it while pendingStart records that it should resume on attach or when shown again.
 */
package com.nhn.android.music.view.component;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nhn.android.music.R;
import com.nhn.android.music.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class CircularRippleView extends RelativeLayout {

    private static final String TAG = "CircularRippleView";
    private int rippleDuration;
    private AnimatorSet animatorSet;
    private int rippleAmount;
    private boolean rippling;
    private Paint paint = new Paint();
    /**
     * Starts true and is set again by each setter; startRipple rebuilds when it is set, so setter
     * changes take effect only at the next start.
     */
    private boolean needsRebuild = true;
    private ImageView imageView;
    private int imageSize;
    /**
     * Pixel width from the layout_width attribute, -1 when not given; used only as the fallback
     * for the image size.
     */
    private int layoutWidth;

    /**
     * flag for ripples to restart on onAttachedToWindow() and onVisibilityChanged()
     */
    private boolean pendingStart;

    /**
     * This constructor skips readAttributes, so no image view is created and imageView stays null.
     */
    public CircularRippleView(Context context) {
        super(context);
    }

    public CircularRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public CircularRippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (isInEditMode()) {
            return;
        }

        paint.setAntiAlias(true);

        TypedArray layoutArray = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.layout_width });
        layoutWidth = layoutArray.getDimensionPixelSize(0, -1);
        layoutArray.recycle();

        TypedArray tArray = context.obtainStyledAttributes(attrs, ResourceIds.CircularRippleView);

        // Attribute indices follow ResourceIds.CircularRippleView: 0 count (default 3), 1 color, 2
        // duration in ms (default 2000), 3 image size (default 0).
        int rippleColor = tArray.getColor(1, -1);
        paint.setColor(rippleColor);

        rippleDuration = tArray.getInt(2, 2000);
        rippleAmount = tArray.getInt(0, 3);
        imageSize = tArray.getDimensionPixelSize(3, 0);
        tArray.recycle();

        // Without an image size the image takes half the layout width, e.g. 200 px gives a 100 px
        // image.
        if (imageSize <= 0) {
            imageSize = layoutWidth / 2;
        }

        imageView = new ImageView(context);
        LayoutParams params = new LayoutParams(imageSize, imageSize);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, TRUE);
        super.addView(imageView, params);
    }

    public void setRippleColor(int rippleColor) {
        paint.setColor(rippleColor);
        needsRebuild = true;
    }

    public void setRippleDurationTime(int time) {
        this.rippleDuration = time;
        needsRebuild = true;
    }

    public void setRippleAmount(int rippleAmount) {
        this.rippleAmount = rippleAmount;
        needsRebuild = true;
    }

    public int getRippleColor() {
        return paint.getColor();
    }

    public ImageView getImageView() {
        return imageView;
    }

    public int getImageSize() {
        return imageSize;
    }

    private void buildAnimators() {
        needsRebuild = false;

        // With the defaults of 2000 ms and 3 circles the start delays are 0, 1000 and 2000 ms, so
        // the circles run half a cycle apart.
        int rippleDelay = rippleDuration / 2;
        // Circles scale from the image size up to the width in this view's LayoutParams, e.g. 200
        // / 100 gives 2.0; this needs LayoutParams to be set and imageSize to be positive.
        float targetScale = getLayoutParams().width / (float) imageSize;
        LayoutParams animatedLayoutParams = new LayoutParams(imageSize, imageSize);
        animatedLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, TRUE);
        // Old circles are removed first so a rebuild doesn't stack a second set.
        removeRippleChildren();

        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new LinearInterpolator());

        List<Animator> animList = new ArrayList<Animator>();
        for (int i = 0; i < rippleAmount; i++) {
            RippleCircleView rippleView = new RippleCircleView(getContext(), paint.getColor());
            // Index 0 puts each new circle behind the image and behind the circles added before
            // it.
            addView(rippleView, 0, animatedLayoutParams);

            long delay = rippleDelay * i;

            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleX", 1.0f, targetScale);
            scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleXAnimator.setRepeatMode(ObjectAnimator.RESTART);
            scaleXAnimator.setStartDelay(delay);
            scaleXAnimator.setDuration(rippleDuration);
            animList.add(scaleXAnimator);

            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleY", 1.0f, targetScale);
            scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleYAnimator.setRepeatMode(ObjectAnimator.RESTART);
            scaleYAnimator.setStartDelay(delay);
            scaleYAnimator.setDuration(rippleDuration);
            animList.add(scaleYAnimator);

            // Alpha falls from 1 to 0 over the same cycle, so each circle fades out as it reaches
            // full size.
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rippleView, "Alpha", 1.0f, 0f);
            alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            alphaAnimator.setRepeatMode(ObjectAnimator.RESTART);
            alphaAnimator.setStartDelay(delay);
            alphaAnimator.setDuration(rippleDuration);
            animList.add(alphaAnimator);
        }

        animatorSet.playTogether(animList);
    }

    private void startIfPending() {
        if (pendingStart) {
            pendingStart = false;
            startRipple();
        }
    }

    private void stopOrPend() {
        if (!pendingStart) {
            // Records whether it was running; if a start is already pending, for example hidden
            // and then detached, the flag is kept rather than overwritten with a rippling that is
            // now false.
            pendingStart = rippling;
        }
        stopRipple();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startIfPending();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopOrPend();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // onVisibilityChanged reports this view or an ancestor; only changes of the one with id
        // content_holder start or stop the ripple.
        if (changedView.getId() != R.id.content_holder) {
            return;
        }
        if (visibility == VISIBLE) {
            startIfPending();
            return;
        } else {
            stopOrPend();
            return;
        }
    }

    public void startRipple() {
        if (rippling) {
            return;
        }

        // Starting requires the image's drawable to be a BitmapHolder; otherwise nothing runs, and
        // when called from startIfPending the pending flag is already cleared.
        if (!(imageView.getDrawable() instanceof BitmapHolder)) {
            return;
        }

        // Rebuild after a setter changed a setting or when the circles are no longer children.
        if (needsRebuild || !hasRippleChild()) {
            buildAnimators();
        }

        if (!rippling) {
            clearAnimation();

            animatorSet.start();
            rippling = true;
        }
    }

    public void stopRipple() {
        if (!rippling) {
            return;
        }

        // end() stops the infinite animators; the circles stay as children and are reused by the
        // next start unless a rebuild is needed.
        if (animatorSet != null) {
            animatorSet.end();
        }
        rippling = false;
    }

    private boolean hasRippleChild() {
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if (childView == null)
                continue;
            if (childView instanceof RippleCircleView) {
                return true;
            }
        }
        return false;
    }

    private void removeRippleChildren() {
        int childCount = super.getChildCount();
        // Walks from the end so removing a child doesn't shift the indices still to be visited;
        // RippleLayer children are removed too.
        for (int i = childCount - 1; i >= 0; i--) {
            View childView = super.getChildAt(i);
            if (childView == null) {
                continue;
            }
            if (childView instanceof RippleCircleView || childView instanceof RippleLayer) {
                removeViewAt(i);
            }
        }
    }
}
