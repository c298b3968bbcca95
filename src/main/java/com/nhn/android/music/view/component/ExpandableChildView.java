/*
 * A plain View that paints a list of borrowed child views itself, stacked top to bottom with an
 * optional divider after each, instead of hosting them as real children. The animated adapter
 * clears it, sets the list's divider, adds measured children, then animates its height. Drawing
 * clips each child to its measured height.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

class ExpandableChildView extends View {
    private Drawable divider;
    private int dividerWidth;
    private int dividerHeight;

    private List<View> childViews;

    public ExpandableChildView(Context context) {
        super(context);
        this.childViews = new ArrayList<View>();
    }

    /**
     * A null divider is ignored and any earlier divider stays in use; its bounds use the given
     * width and height, not this view's size.
     */
    public void setDivider(Drawable divider, int width, int height) {
        if (divider != null) {
            this.divider = divider;
            this.dividerWidth = width;
            this.dividerHeight = height;
            this.divider.setBounds(0, 0, this.dividerWidth, this.dividerHeight);
        }
    }

    /**
     * Each child is laid out once, at this view's current width and its own measured height. It is
     * only stored in the list, never given a parent.
     */
    public void addChildView(View childView) {
        childView.layout(0, 0, getWidth(), childView.getMeasuredHeight());
        this.childViews.add(childView);
    }

    /**
     * Places every stored child at this view's own left and top, so all children share one origin;
     * the vertical stacking happens only in dispatchDraw.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int childCount = this.childViews.size();
        for (int i = 0; i < childCount; i++) {
            View childView = this.childViews.get(i);
            childView.layout(l, t, l + childView.getMeasuredWidth(), t + childView.getMeasuredHeight());
        }
    }

    public void clearChildViews() {
        this.childViews.clear();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // This outer save pairs with the final restore, undoing the translations added for each
        // child.
        canvas.save();
        if (this.divider != null) {
            this.divider.setBounds(0, 0, dividerWidth, dividerHeight);
        }

        int childCount = this.childViews.size();
        for (int i = 0; i < childCount; i++) {
            View childView = this.childViews.get(i);

            canvas.save();
            canvas.clipRect(0, 0, this.getWidth(), childView.getMeasuredHeight());
            childView.draw(canvas);
            canvas.restore();

            // Each child advances the canvas by its measured height, plus dividerHeight when a
            // divider is set; the divider is drawn below the child.
            canvas.translate(0f, childView.getMeasuredHeight());

            if (this.divider != null) {
                this.divider.draw(canvas);
                canvas.translate(0f, dividerHeight);
            }
        }

        canvas.restore();
    }
}
