/*
 * Reads and writes a view's margins through its layout params. getMarginParams supplies the params
 * for the other methods; setMargin and addMargin change one side or a group of sides chosen by
 * MarginType. fillMargins applies a Rect in which negative sides mean keep the current value,
 * writing only when isMarginChanged reports a difference.
 */
package com.nhn.android.music.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public class MarginLayoutParamsUtils {

    public enum MarginType {
        LEFT, TOP, RIGHT, BOTTOM, LEFT_RIGHT, TOP_BOTTOM, RECT
    }

    /**
     * A view without layout params counts as changed.
     */
    public static boolean isMarginChanged(View view, Rect margin) {
        ViewGroup.MarginLayoutParams marginParams = getMarginParams(view);
        if (marginParams == null) {
            return true;
        }

        if (marginParams.leftMargin != margin.left) {
            return true;
        }

        if (marginParams.topMargin != margin.top) {
            return true;
        }

        if (marginParams.rightMargin != margin.right) {
            return true;
        }

        if (marginParams.bottomMargin != margin.bottom) {
            return true;
        }

        return false;
    }

    public static ViewGroup.MarginLayoutParams getMarginParams(View view) {
        if (view != null) {
            // The cast throws ClassCastException when the params are not margin params; a null
            // view yields null.
            return (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        } else {
            return null;
        }
    }

    /**
     * Null params are ignored, so callers can pass getMarginParams output straight in.
     */
    public static void setMargins(ViewGroup.MarginLayoutParams params, int left,
            int top,
            int right,
            int bottom) {
        if (params != null) {
            params.setMargins(left, top, right, bottom);
        }
    }

    /**
     * Mutates the given Rect: with current margins 4,0,4,0 and a Rect of -1,10,-1,-1, the Rect
     * becomes 4,10,4,0 and only the top margin changes, to 10.
     */
    public static void fillMargins(View view,
            Rect margin) {
        ViewGroup.MarginLayoutParams params = getMarginParams(view);
        if (params == null) {
            return;
        }

        if (margin.left < 0) {
            margin.left = params.leftMargin;
        }

        if (margin.top < 0) {
            margin.top = params.topMargin;
        }

        if (margin.right < 0) {
            margin.right = params.rightMargin;
        }

        if (margin.bottom < 0) {
            margin.bottom = params.bottomMargin;
        }

        if (isMarginChanged(view, margin)) {
            setMargins(params, margin.left, margin.top, margin.right, margin.bottom);
        }
    }

    public static void setMargin(View view,
            MarginType type,
            int margin) {
        ViewGroup.MarginLayoutParams params = getMarginParams(view);
        if (params == null) {
            return;
        }

        // Grouped types write the same value to each side they cover; sides outside the type keep
        // their current value.
        switch (type) {
            case LEFT:
                setMargins(params, margin, params.topMargin, params.rightMargin, params.bottomMargin);
                break;
            case TOP:
                setMargins(params, params.leftMargin, margin, params.rightMargin, params.bottomMargin);
                break;
            case RIGHT:
                setMargins(params, params.leftMargin, params.topMargin, margin, params.bottomMargin);
                break;
            case BOTTOM:
                setMargins(params, params.leftMargin, params.topMargin, params.rightMargin, margin);
                break;
            case LEFT_RIGHT:
                setMargins(params, margin, params.topMargin, margin, params.bottomMargin);
                break;
            case TOP_BOTTOM:
                setMargins(params, params.leftMargin, margin, params.rightMargin, margin);
                break;
            case RECT:
                setMargins(params, margin, margin, margin, margin);
                break;
            default:
                break;
        }
    }

    /**
     * getMargin returns 0 for grouped types, so addMargin with RECT and 8 sets all four margins to
     * 8 whatever they were.
     */
    public static void addMargin(View view,
            MarginType type,
            int addValue) {

        int curMargin = getMargin(view, type);
        setMargin(view, type, curMargin + addValue);
    }

    public static int getMargin(View view,
            MarginType type) {
        ViewGroup.MarginLayoutParams params = getMarginParams(view);
        if (params == null) {
            return 0;
        }

        int margin = 0;

        // Only single sides are read; LEFT_RIGHT, TOP_BOTTOM and RECT leave the result at 0.
        switch (type) {
            case TOP:
                margin = params.topMargin;
                break;
            case BOTTOM:
                margin = params.bottomMargin;
                break;
            case LEFT:
                margin = params.leftMargin;
                break;
            case RIGHT:
                margin = params.rightMargin;
                break;
        }

        return margin;
    }

}
