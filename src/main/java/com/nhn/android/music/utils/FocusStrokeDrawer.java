package com.nhn.android.music.utils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;

public class FocusStrokeDrawer {

    private StrokeHelper strokeHelper;

    /**
     * For a view that is not focusable strokeHelper stays null, and every drawing method then
     * returns early.
     */
    private FocusStrokeDrawer(View view) {
        if (view.isFocusable()) {
            int color = ContextCompat.getColor(view.getContext(), R.color.focused_border_color);
            // The 2 dp stroke width is converted to pixels for the view's density and truncated to
            // an int.
            int strokeSize = (int) DimensionUtils.dpToPixel(2.0f, view.getContext());
            strokeHelper = new StrokeHelper(new StrokeBuilder()
                                            .setDrawType(StrokeHelper.DrawType.FOCUSED)
                                            .setStrokeWidth(strokeSize)
                                            .setStrokeColor(color)
                                            .build());

            if (view instanceof ViewGroup) {
                // if view is viewGroup, should call setWillNotDraw method(false)
                // otherwise custom ondraw method does not run
                view.setWillNotDraw(false);
            }
        }
    }

    /**
     * creates a FocusStrokeDrawer for a focusable view.
     * @param view - current view
     * @return FocusStrokeDrawer, or null if view is null or not focusable
     */
    public static FocusStrokeDrawer create(View view) {
        // Callers must handle a null result for a null or non-focusable view.
        if (view == null || !view.isFocusable()) {
            return null;
        }
        return new FocusStrokeDrawer(view);
    }

    /**
     * if view is focused, invalidate (call ondraw)
     * @param view - target view
     * @param hasFocus - has focus if true
     */
    public void onFocusChanged(View view, boolean hasFocus) {
        // Losing focus triggers no redraw here, so the ring stays until something else invalidates
        // the view.
        if (hasFocus) {
            view.invalidate();
        }
    }

    /**
     * draws the stroke according to the draw type
     * @param view - target view
     * @param canvas - Canvas instance
     */
    public void draw(View view, Canvas canvas) {
        // A view still marked willNotDraw never reaches onDraw, so nothing is drawn for it here
        // either.
        if (view.willNotDraw() || strokeHelper == null) {
            return;
        }

        switch (strokeHelper.getDrawType()) {
            case NORMAL:
                drawStroke(canvas);
                break;

            case FOCUSED:
                // The FOCUSED type draws only while the view holds focus; NORMAL draws every time.
                if (view.isFocused()) {
                    drawStroke(canvas);
                }
                break;

            default:
                break;
        }
    }

    /**
     * draws the fill when a fill color is set
     * @param view - target view
     * @param canvas - Canvas instance
     */
    public void drawOverlay(View view, Canvas canvas) {
        if (view.willNotDraw() || strokeHelper == null) {
            return;
        }

        drawFocusRing(canvas);
    }

    /**
     * invalidates the view when it is scrolled
     * @param view - target view
     * @param isVertical - is vertical view if true
     * @param scrollPosition - current scroll position
     * @param range - screen size
     */
    public void onViewScrolled(View view, boolean isVertical, int scrollPosition, @Nullable Rect range) {
        // Every scroll event redraws the whole view; the direction, position and range are not
        // used.
        view.invalidate();
    }

    /***
     * update stroke bounds
     * @param view - target view
     * @param invalidate if true, draw bounds of view else padding included size
     * @param width view width
     * @param height view height
     * @param oldWidth previous view width
     * @param oldHeight previous view height
     */
    public void updateBounds(View view, boolean invalidate, int width, int height, int oldWidth, int oldHeight) {
        if (strokeHelper == null) {
            return;
        }

        // True uses the full view size; false insets the bounds by each padding edge.
        if (invalidate) {
            strokeHelper.updateBounds(0, 0, width, height);
        } else {
            strokeHelper.updateBounds(
                    view.getPaddingLeft(),
                    view.getPaddingTop(),
                    width - view.getPaddingRight(),
                    height - view.getPaddingBottom()
            );
        }
    }

    private void drawFocusRing(Canvas canvas) {
        int fillColor = strokeHelper.getFillColor();
        // A fill colour of 0 means none is set, so no fill is drawn.
        if (fillColor != 0) {
            strokeHelper.drawFill(canvas);
        }
    }

    private void drawStroke(Canvas canvas) {
        int strokeSize = strokeHelper.getStrokeSize();
        // A stroke size of 0 or less skips the draw call.
        if (strokeSize > 0) {
            strokeHelper.drawStroke(canvas);
        }
    }

}
