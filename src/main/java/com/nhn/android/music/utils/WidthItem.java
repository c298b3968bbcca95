/*
 * Holds one side's fixed weight, its measured ratio, and the max width that WidthBalancer assigns.
 * The max width stays 0 until balanceWidths succeeds.
 */
package com.nhn.android.music.utils;

class WidthItem {
    private float weight;
    private float measuredRatio;
    private int maxWidth;

    public WidthItem(float weight) {
        this.weight = weight;
    }

    public void setMeasuredRatio(float ratio) {
        this.measuredRatio = ratio;
    }

    public float getWeight() {
        return weight;
    }

    public float getMeasuredRatio() {
        return measuredRatio;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }
}
