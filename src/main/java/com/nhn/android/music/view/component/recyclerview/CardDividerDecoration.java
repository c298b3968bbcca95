/*
 * Draws a thin horizontal divider between the visible card rows of a RecyclerView, using a stroke
 * paint whose color and width come from resources.
 */
package com.nhn.android.music.view.component.recyclerview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nhn.android.music.R;

public class CardDividerDecoration extends RecyclerView.ItemDecoration {

    private Paint paint;

    public CardDividerDecoration(Context context) {
        Resources resources = context.getResources();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(resources.getColor(R.color.home_card_divider_color));
        paint.setStrokeWidth(resources.getDimensionPixelSize(R.dimen.card_view_divider_height));
    }

    /**
     * No offsets are reserved, so each line is drawn over the bottom edge of a child rather than
     * in a gap.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        // The loop stops one short of childCount, so the last attached child gets no line, and
        // with a single child nothing is drawn.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            float y = child.getBottom();

            c.drawLine(left, y, right, y, paint);
        }
    }

}
