/*
 * Pager built on SafetyViewPager that reaches ViewPager's private drag flag through reflection, so
 * subclasses can force the "being dragged" state. The field is looked up once in the constructor,
 * and every setIsBeingDragged call reuses it.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.nhn.android.music.utils.Logger2;

import java.lang.reflect.Field;

public class CustomVerticalViewPager extends SafetyViewPager {

    private static String TAG = CustomVerticalViewPager.class.getSimpleName();

    private Field isBeingDraggedField;

    public CustomVerticalViewPager(Context context) {
        this(context, null);
    }

    public CustomVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        initDragField();
    }

    private void initDragField() {
        try {
            // The lookup uses the literal field name. If it fails, the error is only logged and
            // isBeingDraggedField stays null.
            isBeingDraggedField = ViewPager.class.getDeclaredField("mIsBeingDragged");
            isBeingDraggedField.setAccessible(true);
        } catch (Exception e) {
            Logger2.error(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * Writes straight into ViewPager's internal flag on this instance, so the lookup in
     * initDragField must have succeeded.
     */
    protected void setIsBeingDragged(boolean isBeingDragged) {
        try {
            isBeingDraggedField.set(this, isBeingDragged);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

}
