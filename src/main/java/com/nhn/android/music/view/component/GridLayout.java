/*
 * Arranges children row by row in a grid with a fixed number of columns, with optional divider
 * drawables between columns and rows. onMeasure gives each child an equal share of the width left
 * after padding and dividers, and adds up the row heights. onLayout and drawDividers repeat the
 * same column arithmetic so that cells and dividers line up, and each row is as tall as its
 * tallest child plus margins. Once onMeasure sets distributeExtraWidth, both passes give the
 * pixels left over from the width division to the leftmost columns, one pixel each. Children must
 * carry GravityLayoutParams, whose gravity places each child inside its cell.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public class GridLayout extends ViewGroup {
    private static final String TAG = "GridLayout";

    /**
     * Receives the new width and height after each size change; it may stay null.
     */
    private DimensionChangeListener onLayoutSizeChangedListener;
    /**
     * Every measure, layout and draw pass divides by this value, so it must stay positive.
     * Children fill the cells in row-major order: with 3 columns, child 4 sits in row 1, column 1.
     */
    private int columnCount = 3;
    /**
     * setColumnCount keeps this equal to columnCount - 1. It is the number of vertical dividers
     * per row, so 3 columns with 4-pixel dividers take 8 pixels from the content width.
     */
    private int lastColumnIndex = columnCount - 1;
    private int verticalDividerSize;
    private int horizontalDividerSize;
    /**
     * onMeasure sets this to true, and nothing in this class sets it back to false.
     */
    private boolean distributeExtraWidth = false;
    @Nullable
    private Drawable verticalDivider;
    @Nullable
    private Drawable horizontalDivider;
    /**
     * True only for a ColorDrawable divider below API 11. In that case the draw helpers clip the
     * canvas to the divider rectangle instead of setting the drawable's bounds.
     */
    private boolean verticalDividerIsColor;
    private boolean horizontalDividerIsColor;




    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(final AttributeSet attrs) {
        return createLayoutParamsFromAttributes(attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(final ViewGroup.LayoutParams params) {
        return createLayoutParams(params);
    }

    @Override
    protected boolean checkLayoutParams(final ViewGroup.LayoutParams params) {
        // Any other params type is rejected, and ViewGroup then converts it through
        // generateLayoutParams(LayoutParams). The casts to GravityLayoutParams used when measuring
        // and placing children depend on this.
        return params instanceof GravityLayoutParams;
    }

    /**
     * Returns true if the device supports Api Levels 11 (Honeycomb) or greater.
     *
     * @return True if the device supports Api Levels 11 and above
     */
    public static boolean isHoneycombOrLater() {
        return(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB);
    }

    public GridLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initialize();
        applyAttributes(attrs);
    }


    /**
     * Sets the listener to be notified when the size of this view is changed
     *
     * @param listener
     *            The listener to be notified when the size of this view is
     *            changed
     */
    public void setOnLayoutSizeChangedListener(final DimensionChangeListener listener) {
        onLayoutSizeChangedListener = listener;
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Only the new size is passed on; the old width and height are dropped.
        if (onLayoutSizeChangedListener != null) {
            onLayoutSizeChangedListener.onDimensionChanged(w, h);
        }
    }

    /**
     * Set a drawable to be used as a horizontal divider between rows.
     *
     * @param divider Drawable that will divide each row.
     */
    public void setHorizontalDivider(@Nullable final Drawable divider) {
        if (horizontalDivider == divider) {
            return;
        }

        // A null divider resets the flag to false; the draw helper returns early for null in any
        // case.
        horizontalDividerIsColor = (divider != null)
                ? (divider instanceof ColorDrawable && !isHoneycombOrLater())
                : false;

        horizontalDivider = divider;
        // Clears the will-not-draw flag while either divider is set, and sets it again once both
        // are null.
        updateWillNotDraw();
    }

    /**
     * @param size Size of the horizontal divider in pixels.
     */
    public void setHorizontalDividerSize(final int size) {
        if (this.horizontalDividerSize == size) {
            return;
        }

        // The value is only stored. The next measure, layout and divider pass reads it, and this
        // setter requests none of those passes.
        horizontalDividerSize = size;
    }

    /**
     * Set a drawable to be used as a vertical divider between columns.
     *
     * @param divider Drawable that will divide each column.
     */
    public void setVerticalDivider(@Nullable final Drawable divider) {
        if (verticalDivider == divider) {
            return;
        }

        verticalDividerIsColor = (divider != null)
                ? (divider instanceof ColorDrawable && !isHoneycombOrLater())
                : false;

        verticalDivider = divider;
        updateWillNotDraw();
    }

    /**
     * @param size Size of the vertical divider in pixels.
     */
    public void setVerticalDividerSize(final int size) {
        if (this.verticalDividerSize == size) {
            return;
        }

        // As with the horizontal size, the value is only stored and takes effect on the next pass.
        verticalDividerSize = size;
    }

    public GridLayout(final Context context) {
        this(context, null);
    }

    public GridLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void updateWillNotDraw() {
        setWillNotDraw(verticalDivider == null && horizontalDivider == null);
    }

    private void applyAttributes(final AttributeSet attrs) {
    }

    private void initialize() {
    }

    private int getChildHeightWithMargins(final View view) {
        final GravityLayoutParams layoutParams = (GravityLayoutParams) view.getLayoutParams();

        // This is the cell height used for row heights. For example, a 40-pixel child with margins
        // of 4 and 6 gives 50.
        return view.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
    }

    /**
     * Returns the child's left edge inside a cell that starts at xOffset and is columnWidth wide.
     * START and END gravity are first resolved to LEFT or RIGHT using the layout direction. Any
     * horizontal value other than center or right falls back to the left margin.
     */
    private int getChildLeft(final View view, final int xOffset, final int columnWidth) {
        int x = xOffset;

        final GravityLayoutParams layoutParams = (GravityLayoutParams) view.getLayoutParams();

        final int direction = ViewCompat.getLayoutDirection(this);
        final int gravity = GravityCompat.getAbsoluteGravity(
                layoutParams.gravity, direction) & Gravity.HORIZONTAL_GRAVITY_MASK;

        switch (gravity) {
            case Gravity.CENTER_HORIZONTAL:
                // Centers the child and shifts it by half the difference between the margins. For
                // example, cell 100, child 60 and margins 4 and 0 give (100 - 60 + 4) / 2 = 22.
                x += (columnWidth - view.getMeasuredWidth() + layoutParams.leftMargin - layoutParams.rightMargin) / 2;
                break;
            case Gravity.RIGHT:
                // Puts the child's right edge rightMargin pixels inside the cell's right edge.
                x += columnWidth - view.getMeasuredWidth() - layoutParams.rightMargin;
                break;
            case Gravity.LEFT:
            default:
                x += layoutParams.leftMargin;
                break;
        }

        return x;
    }

    /**
     * Mirrors getChildLeft on the vertical axis within a row rowHeight tall. No layout-direction
     * step is needed, because direction only affects horizontal gravity.
     */
    private int getChildTop(final View view, final int yOffset, final int rowHeight) {
        int x = yOffset;

        final GravityLayoutParams layoutParams = (GravityLayoutParams) view.getLayoutParams();

        final int gravity = layoutParams.gravity & Gravity.VERTICAL_GRAVITY_MASK;

        switch (gravity) {
            case Gravity.CENTER_VERTICAL:
                x += (rowHeight - view.getMeasuredHeight() + layoutParams.topMargin - layoutParams.bottomMargin) / 2;
                break;
            case Gravity.BOTTOM:
                x += rowHeight - view.getMeasuredHeight() - layoutParams.bottomMargin;
                break;
            case Gravity.TOP:
            default:
                x += layoutParams.topMargin;
                break;
        }

        return x;
    }

    /**
     * A row's height is its tallest cell including margins, and a row with no children gives 0.
     * The index check stops at the end of a partial last row: with 7 children and 3 columns, row 2
     * reads only index 6 and breaks at 7.
     */
    private int getRowHeight(final int row) {
        int maxHeight = 0;

        for (int column = 0; column < columnCount; column++) {
            final int index = columnCount * row + column;

            if (index == getChildCount()) {
                break;
            }

            final View child = getChildAt(index);

            final int heightWithMargins = getChildHeightWithMargins(child);

            maxHeight = Math.max(maxHeight, heightWithMargins);
        }

        return maxHeight;
    }

    /**
     * A color divider is clipped to bounds rather than resized, and the save/restore pair removes
     * that clip so later drawing is not confined to it.
     */
    private void drawHorizontalDivider(final Canvas canvas, final android.graphics.Rect bounds) {
        if (horizontalDivider == null) {
            return;
        }

        final Drawable divider = horizontalDivider;
        final boolean colorDrawable = horizontalDividerIsColor;

        if (!colorDrawable) {
            divider.setBounds(bounds);
        } else {
            canvas.save();
            canvas.clipRect(bounds);
        }

        divider.draw(canvas);

        if (colorDrawable) {
            canvas.restore();
        }
    }

    /**
     * Same two drawing paths as drawHorizontalDivider, using the vertical divider and its flag.
     */
    private void drawVerticalDivider(final Canvas canvas, final android.graphics.Rect bounds) {
        if (verticalDivider == null) {
            return;
        }

        final Drawable divider = verticalDivider;
        final boolean colorDrawable = verticalDividerIsColor;

        if (!colorDrawable) {
            divider.setBounds(bounds);
        } else {
            canvas.save();
            canvas.clipRect(bounds);
        }

        divider.draw(canvas);

        if (colorDrawable) {
            canvas.restore();
        }
    }

    /**
     * Uses the same column widths and leftover-pixel rule as onLayout, so the dividers fall
     * exactly in the gaps between laid-out cells.
     */
    private void drawDividers(final Canvas canvas) {
        if (horizontalDivider == null && verticalDivider == null) {
            return;
        }

        final int columnCount = this.columnCount;
        final int lastColumn = lastColumnIndex;
        final boolean distributeExtraWidth = this.distributeExtraWidth;
        final int verticalDividerSize = this.verticalDividerSize;
        final int horizontalDividerSize = this.horizontalDividerSize;

        final int childCount = getChildCount();

        // Example: width 320, padding 10 on each side, 3 columns and 4-pixel dividers give 320 -
        // 20 - 8 = 292, so each column is 97 wide with 1 pixel left over.
        final int contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - (lastColumn * verticalDividerSize);
        final int columnWidth = contentWidth / columnCount;

        final int extraWidth = contentWidth % columnCount;
        // Counts a partial last row as a full row, so 7 children in 3 columns give 3 rows.
        final int rows = (int) Math.ceil(childCount / (double) columnCount);

        int yOffset = getPaddingTop();
        int xStart = getPaddingLeft();

        for (int row = 0; row < rows; row++) {
            final int rowHeight = getRowHeight(row);
            int extraWidthLeft = extraWidth;

            for (int column = 0; column < columnCount; column++) {
                // Only the gaps between columns get a divider, columnCount - 1 per row, even when
                // the last row is only partly filled.
                if (column < (columnCount - 1)) {
                    int columnDivWidth = columnWidth;
                    // In the 292-pixel example with distribution on, the first column becomes 98
                    // wide, so the dividers span x 108 to 112 and 209 to 213.
                    if (distributeExtraWidth && extraWidthLeft > 0) {
                        columnDivWidth++;
                        extraWidthLeft--;
                    }

                    xStart += columnDivWidth;

                    final int xEnd = xStart + verticalDividerSize;

                    // Draw a vertical divider here
                    drawVerticalDivider(
                            canvas,
                            new android.graphics.Rect(xStart, yOffset, xEnd, yOffset + rowHeight));

                    xStart = xEnd;
                }
            }

            // Resets to the left padding, which also serves as the horizontal divider's left edge.
            xStart = getPaddingLeft();

            // No divider is drawn below the last row.
            if (row < (rows - 1)) {
                // Despite its name, this is the right edge: the left padding cancels out, leaving
                // the measured width minus the right padding.
                final int width = xStart + getMeasuredWidth() - getPaddingRight() - getPaddingLeft();

                final int y = yOffset + rowHeight;

                // Draw a horizontal divider here
                drawHorizontalDivider(
                        canvas,
                        new android.graphics.Rect(xStart, y, width, y + horizontalDividerSize));

                // Steps past the row and its divider, the same step onLayout uses.
                yOffset += rowHeight + horizontalDividerSize;
            }
        }
    }

    /**
     * Create the default layout parameters instance for children.
     *
     * @return The new LayoutParams instance.
     */
    protected GravityLayoutParams createDefaultLayoutParams() {
        // A child added without params takes the whole column width, since MATCH_PARENT is
        // measured against the column-sized spec, and wraps its height.
        return new GravityLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    protected GravityLayoutParams createLayoutParams(final ViewGroup.LayoutParams params) {
        return new GravityLayoutParams(params);
    }

    public GravityLayoutParams createLayoutParamsFromAttributes(final AttributeSet attrs) {
        return new GravityLayoutParams(getContext(), attrs);
    }

    /**
     * Get the cell view for the specified coordinates.
     *
     * @param row N coordinate of the row with the cell that is requested.
     * @param column M coordinate of the column with the cell that is requested.
     * @return the view at the explicit row and column requested or NULL if it was not found
     */
    public View getCellView(final int row, final int column) {
        // Cells are stored row-major, so a column at or above columnCount points into a later row:
        // row 1, column 3 with 3 columns is index 6, which is row 2, column 0. getChildAt returns
        // null for an index past the last child, and the measure and layout loops use that null to
        // stop.
        final int pos = getCellIndex(row, column);
        return getChildAt(pos);
    }

    public int getColumnCount() {
        return columnCount;
    }

    /**
     * AT_MOST caps the desired size, UNSPECIFIED keeps it, and EXACTLY takes the spec size; any
     * other mode gives 0.
     */
    private int resolveDimension(final int measureSpec, final int desiredSize) {
        final int specMode = View.MeasureSpec.getMode(measureSpec);
        final int specSize = View.MeasureSpec.getSize(measureSpec);
        int result = 0;

        switch (specMode) {
            case View.MeasureSpec.AT_MOST:
                result = Math.min(desiredSize, specSize);
                break;
            case View.MeasureSpec.UNSPECIFIED:
                result = desiredSize;
                break;
            case View.MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }

        return result;
    }

    private int getCellIndex(final int row, final int column) {
        return (row * columnCount) + column;
    }

    @Override
    protected void measureChild(final View child, final int parentWidthMeasureSpec, final int parentHeightMeasureSpec) {
        final GravityLayoutParams params = (GravityLayoutParams) child.getLayoutParams();
        // Margins are subtracted from the space the spec offers. A MATCH_PARENT child in a
        // 97-pixel column with 2-pixel side margins is measured at 93.
        final int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec, (params.leftMargin + params.rightMargin), params.width);
        final int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec, params.topMargin + params.bottomMargin, params.height);

        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        // Dividers are painted before the children, so a child that overlaps a divider covers it.
        drawDividers(canvas);

        super.dispatchDraw(canvas);
    }

    /**
     * Places children row by row with the same width arithmetic as drawDividers. The l, t, r and b
     * arguments are not read; positions come from the measured width and the padding.
     */
    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        final int columnCount = this.columnCount;
        final int lastColumn = lastColumnIndex;
        final boolean distributeExtraWidth = this.distributeExtraWidth;
        final int verticalDividerSize = this.verticalDividerSize;
        final int horizontalDividerSize = this.horizontalDividerSize;

        final int childCount = getChildCount();

        final int contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - (lastColumn * verticalDividerSize);
        final int columnWidth = contentWidth / columnCount;

        final int extraWidth = contentWidth % columnCount;
        final int rows = (int) Math.ceil(childCount / (double) columnCount);

        int yOffset = getPaddingTop();

        for (int row = 0; row < rows; row++) {
            int xOffset = getPaddingLeft();

            final int rowHeight = getRowHeight(row);
            int extraWidthLeft = extraWidth;

            for (int column = 0; column < columnCount; column++) {
                int columnDivWidth = columnWidth;

                // A null here marks the end of a partial last row.
                final View view = getCellView(row, column);

                if (view == null) {
                    break;
                }

                final int childWidth = view.getMeasuredWidth();
                final int childHeight = view.getMeasuredHeight();
                int drawWidth = childWidth;

                // The leftover pixel widens both the cell and the child's drawn width, which keeps
                // the columns in step with drawDividers.
                if (distributeExtraWidth && extraWidthLeft > 0) {
                    columnDivWidth++;
                    drawWidth++;
                    extraWidthLeft--;
                }

                final int x = getChildLeft(view, xOffset, columnDivWidth);
                final int y = getChildTop(view, yOffset, rowHeight);

                // The width is capped at the cell, so a child measured wider than its column is
                // laid out at the column width. The height is the measured height even when it
                // exceeds the row.
                view.layout(x, y, x + Math.min(drawWidth, columnDivWidth), y + childHeight);

                // The next cell starts after this cell and one vertical divider.
                xOffset += columnDivWidth + verticalDividerSize;
            }

            // Rows are stacked with one horizontal divider between them; the offset computed after
            // the last row is not used.
            yOffset += rowHeight + horizontalDividerSize;
        }
    }

    /**
     * Measures every child against an equal column width and derives the grid's desired width and
     * height from the results.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Initialize values
        final int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
        final int parentWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        final int columnCount = this.columnCount;
        final int lastColumn = lastColumnIndex;
        final int verticalDividerSize = this.verticalDividerSize;
        final int horizontalDividerSize = this.horizontalDividerSize;

        final int contentWidth = parentWidth - getPaddingLeft() - getPaddingRight();
        // Each column's share of the width, rounded down: 300 pixels of content, 3 columns and
        // 4-pixel dividers give (300 - 8) / 3 = 97.
        final int columnWidth = (contentWidth - (lastColumn * verticalDividerSize)) / columnCount;
        final int rows = (int) Math.ceil(getChildCount() / (double) columnCount);

        int columns = columnCount;
        int cellChildHeight;

        int height = 0;
        int width = 0;

        for (int row = 0; row < rows; row++) {
            int rowHeight = 0;
            int childHeight = 0;

            for (int column = 0; column < columns; column++) {
                final View child = getCellView(row, column);

                if (child == null) {
                    break;
                }

                // Each child gets the column width with the parent's width mode. It also gets the
                // parent's height spec unchanged, so the height is not split among the rows.
                measureChild(
                        child,
                        View.MeasureSpec.makeMeasureSpec(columnWidth, widthSpecMode),
                        heightMeasureSpec);


                final int childWidth = child.getMeasuredWidth();

                childHeight = child.getMeasuredHeight();

                cellChildHeight = getChildHeightWithMargins(child);

                // Assumes every column is as wide as the widest child: 90-pixel children, 3
                // columns, 4-pixel dividers and 10-pixel padding give 270 + 8 + 20 = 298.
                width = Math.max((childWidth * columns) + (lastColumn * verticalDividerSize) + getPaddingLeft() + getPaddingRight(), width);

                rowHeight = Math.max(rowHeight, cellChildHeight);
             }

            // A divider is added only once the running height is above zero. So rows of 50 and 60
            // with 2-pixel dividers give 112 before padding.
            if (height > 0) {
                height = height + horizontalDividerSize;
            }

            height = height + rowHeight;
        }

        height = height + (getPaddingTop() + getPaddingBottom());

        final int measuredWidth = resolveDimension(widthMeasureSpec, width);
        height = resolveDimension(heightMeasureSpec, height);

        setMeasuredDimension(measuredWidth, height);

        // Spread the leftover pixels over the columns once the width no longer matches the children
        if (measuredWidth != width) {
            distributeExtraWidth = true;
        }
    }

    /**
     * Updates lastColumnIndex along with the count so the divider count stays in step. The new
     * count applies from the next measure and layout pass.
     */
    public void setColumnCount(final int columnCount) {
        if (this.columnCount == columnCount) {
            return;
        }

        this.columnCount = columnCount;
        lastColumnIndex = this.columnCount - 1;
    }
}
