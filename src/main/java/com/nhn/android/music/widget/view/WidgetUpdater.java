/*
 * Single operation each widget builder implements to refresh its widgets.
 */
package com.nhn.android.music.widget.view;

import android.content.Context;

public interface WidgetUpdater {
    void update(Context context, Class<?> widgetClass, int[] appWidgetIds);
}
