/*
 * An image view that draws only part of its image, sized by a progress value in pixels, and paints
 * a solid rectangle of the colour set through setBackgroundColor over the same area. Orientation 0
 * fills from the left and 1 fills from the bottom. Callers set the progress and then invalidate;
 * onDraw uses the size saved in onSizeChanged.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class MediaControllerSeekBarBackgroundView extends AppCompatImageView {

    /**
     * Only 0 and 1 are handled, so any other value draws nothing.
     */
    private int orientation = 0;

    private int progress;

    private int viewWidth;

    private int viewHeight;

    private Paint backgroundPaint = new Paint();

    public MediaControllerSeekBarBackgroundView(Context context) {
        this(context, null);
    }

    public MediaControllerSeekBarBackgroundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaControllerSeekBarBackgroundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * The colour goes to the fill paint, not to the view background. The null check covers calls
     * made during the superclass constructor, which runs before the paint field is set.
     */
    @Override
    public void setBackgroundColor(int color) {
        if (backgroundPaint != null) {
            backgroundPaint.setColor(color);
        }
    }

    /**
     * Pixels, not a fraction, and not clamped to the view size.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until onSizeChanged has given a non-zero size.
        if(viewWidth == 0 || viewHeight == 0) return;
        switch (orientation) {
            // horizontal: fill from the left edge
            case 0:
                canvas.save();
                // The image is drawn clipped to the filled part, and the rectangle is drawn after
                // it, so an opaque colour covers it. A width of 1080 and a progress of 270 fill
                // the left quarter.
                canvas.clipRect(0, 0, progress, viewHeight);
                super.onDraw(canvas);
                canvas.restore();
                canvas.save();
                canvas.drawRect(0, 0, progress, viewHeight, backgroundPaint);
                canvas.restore();
                break;
            // vertical: fill from the bottom edge
            case 1:
                canvas.save();
                // The top of the fill is measured up from the bottom: a height of 200 and a
                // progress of 50 fill rows 150 to 200.
                canvas.clipRect(0, viewHeight - progress, viewWidth, viewHeight);
                super.onDraw(canvas);
                canvas.restore();
                canvas.save();
                canvas.drawRect(0, viewHeight - progress, viewWidth, viewHeight, backgroundPaint);
                canvas.restore();
                break;
        }
    }
}
