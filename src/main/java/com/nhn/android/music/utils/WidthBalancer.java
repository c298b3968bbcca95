/*
 * Splits a base width between two items by their weights, then moves most of one item's unused
 * allotment to the other. Callers set the base width and both measured ratios, call balanceWidths,
 * and then read each item's max width.
 */
package com.nhn.android.music.utils;

public class WidthBalancer {
    private int baseWidth;
    private WidthItem firstItem;
    private WidthItem secondItem;

    public WidthBalancer(int baseWidth, float firstWeight, float secondWeight) {
        this.baseWidth = baseWidth;
        firstItem = new WidthItem(firstWeight);
        secondItem = new WidthItem(secondWeight);
    }

    public void setBaseWidth(int baseWidth) {
        this.baseWidth = baseWidth;
    }

    public void setFirstMeasuredRatio(float measuredRatio) {
        firstItem.setMeasuredRatio(measuredRatio);
    }

    public void setSecondMeasuredRatio(float measuredRatio) {
        secondItem.setMeasuredRatio(measuredRatio);
    }

    public int getFirstMaxWidth() {
        return firstItem.getMaxWidth();
    }

    public int getSecondMaxWidth() {
        return secondItem.getMaxWidth();
    }

    /**
     * Balancing is refused when the base width is 0, when either measured ratio is 0, or when the
     * weights add up to more than 1. In those cases balanceWidths returns false and the max widths
     * keep their old values.
     */
    private boolean isBalanceable() {
        if (baseWidth == 0)
            return false;

        if (firstItem.getMeasuredRatio() == 0 || secondItem.getMeasuredRatio() == 0)
            return false;

        if (firstItem.getWeight() + secondItem.getWeight() > 1)
            return false;

        return true;
    }

    public boolean balanceWidths() {
        if (!isBalanceable())
            return false;

        // When both measured values together fit in the base width, each item may use the full
        // width.
        if ((int) (firstItem.getMeasuredRatio() + secondItem.getMeasuredRatio()) <= baseWidth) {
            firstItem.setMaxWidth(baseWidth);
            secondItem.setMaxWidth(baseWidth);
            return true;
        }

        int firstWidth = getAllocatedWidth(firstItem);
        int secondWidth = getAllocatedWidth(secondItem);

        // 90% of the surplus of the first over-allocated item moves to the other item. Example:
        // base 100, weights 0.5 and 0.5, measured 30 and 90: first gets 50, surplus 20, 18 moves,
        // giving 32 and 68.
        if (firstWidth > firstItem.getMeasuredRatio()) {
            int widthToGive = getOverflowWidth(firstItem);
            firstItem.setMaxWidth(firstWidth - widthToGive);
            secondItem.setMaxWidth(secondWidth + widthToGive);
        } else if (secondWidth > secondItem.getMeasuredRatio()) {
            int widthToGive = getOverflowWidth(secondItem);
            firstItem.setMaxWidth(firstWidth + widthToGive);
            secondItem.setMaxWidth(secondWidth - widthToGive);
        } else {
            firstItem.setMaxWidth(firstWidth);
            secondItem.setMaxWidth(secondWidth);
        }

        return true;
    }

    private int getOverflowWidth(WidthItem item) {
        double overflowWidth = getAllocatedWidth(item) - item.getMeasuredRatio();
        return (int) (overflowWidth * 0.9);
    }

    private int getAllocatedWidth(WidthItem widthControl) {
        return (int) (baseWidth * widthControl.getWeight());
    }
}
