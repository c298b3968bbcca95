/*
 * Draws the layout and its children into an offscreen ARGB bitmap, punches out the corners with an
 * alpha mask, and copies the result onto the real canvas. The mask is opaque only outside a
 * rounded rectangle, so the CLEAR transfer mode erases just the corner areas. Both bitmaps are
 * created lazily in draw at the canvas size. onSizeChanged drops them, so the next draw rebuilds
 * them at the new size.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.nhn.android.music.ResourceIds;

/**
 * 모서리를 둥글게 처리하는 custom layout.
 * 마스크 이미지를 통해 둥근 모서리를 draw 한다.
 */
public class RoundedCornerRelativeLayout extends RelativeLayout {
    private float cornerRadius;
    private Bitmap layerBitmap;
    private Canvas layerCanvas;
    private Bitmap maskBitmap;
    private Paint layerPaint;
    private Paint maskPaint;

    public RoundedCornerRelativeLayout(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public RoundedCornerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public RoundedCornerRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    /**
     * When inflated from XML, attribute index 0 gives the radius with an 8 px default; when built
     * in code without attrs the radius is 8 dp, which is 16 px at density 2.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.RoundedCornerRelativeLayout);
            cornerRadius = typedArray.getDimensionPixelSize(0, 8);
            typedArray.recycle();
        } else {
            cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    context.getResources().getDisplayMetrics());
        }

        layerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // CLEAR erases destination pixels wherever the mask is opaque, which is only in the
        // corners.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // ViewGroups skip their own drawing by default; clearing that flag keeps the draw path
        // active even with no background.
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        // Bitmaps are sized to the incoming canvas rather than the view, and are built only when
        // missing.
        if (layerBitmap == null || layerCanvas == null) {
            layerBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
            layerCanvas = new Canvas(layerBitmap);
        }

        // Children and background go into the offscreen layer so the corners can be cut before
        // anything reaches the screen.
        super.draw(layerCanvas);

        if (maskBitmap == null) {
            maskBitmap = createMask(canvas.getWidth(), canvas.getHeight());
        }

        layerCanvas.drawBitmap(maskBitmap, 0f, 0f, maskPaint);
        canvas.drawBitmap(layerBitmap, 0f, 0f, layerPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Clearing all three fields makes the next draw rebuild the layer and the mask at the new
        // size.
        layerBitmap = null;
        layerCanvas = null;
        maskBitmap = null;
    }

    /**
     * Fills the whole mask opaque, then clears the rounded rectangle inside it, leaving alpha only
     * in the four areas outside the corner curves.
     */
    private Bitmap createMask(int width, int height) {
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(mask);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFFFFFFF);
        canvas.drawRect(0, 0, width, height, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRoundRect(new RectF(0, 0, width, height), cornerRadius, cornerRadius, paint);

        return mask;
    }
}
