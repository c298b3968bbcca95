/*
 * Contract for views sized by ratio, together with the shared Measurer that RatioFrameLayout,
 * RatioImageView and RatioViewPager call from onMeasure to turn their type and ratio into new
 * specs.
 */
package com.nhn.android.music.view.component.ratio;

import android.view.View;

/**
 * A view sized by ratio: its width is a fraction of the width its parent offers, and its height
 * follows its ratio type.
 */
public interface RatioView {

    enum RatioType {
        /**
         * Height follows the content, as laid out.
         */
        FREE,
        /**
         * Height equals width.
         */
        SQUARE
    }

    void setRatioType(RatioType ratioType);

    /**
     * Fraction of the offered width this view takes; 0 or less takes all of it.
     */
    void setRatio(float ratio);

    /**
     * Measures specs for a RatioView from the specs its parent gives: {widthSpec, heightSpec}, the
     * given ones where the view measures as usual.
     */
    final class Measurer {
        private Measurer() {
        }

        public static int[] measure(RatioType ratioType, float ratio, int widthMeasureSpec, int heightMeasureSpec) {
            // An unspecified width gives no size to scale, so the specs pass through. FREE with no
            // ratio also passes through.
            if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED
                    || (ratioType != RatioType.SQUARE && ratio <= 0)) {
                return new int[]{widthMeasureSpec, heightMeasureSpec};
            }
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            if (ratio > 0) {
                // The cast truncates: 0.33 of 100px is 33.
                width = (int) (width * ratio);
            }
            int exactWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            // SQUARE reuses the exact width spec as its height, so 400px at ratio 0.5 gives 200 by
            // 200. FREE keeps the parent's height spec.
            return new int[]{exactWidth, ratioType == RatioType.SQUARE ? exactWidth : heightMeasureSpec};
        }
    }
}
