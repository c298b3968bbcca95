/*
 * Builds the music recognition widget in a white or dark layout, chosen by the stored theme, and
 * binds its views through WidgetRecognitionViews. Unlike the player builders it loads no album
 * art, and update simply pushes the result to all given widget IDs.
 */
package com.nhn.android.music.widget.view;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.nhn.android.music.R;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.widget.view2.WidgetRecognitionViews;

public class RecognitionWidgetViewBuilder implements WidgetUpdater {
    public RemoteViews buildViews(Context context, Class<?> widgetClass, int[] appWidgetIds) {
        String packageName = context.getPackageName();
        RemoteViews views;
        // Theme value 0 selects the white layout; any other value selects dark.
        if (PreferenceHelper.getInstance().getWidgetTheme(3) == 0) {
            views = new RemoteViews(packageName, R.layout.widget_music_recognition_white);
        } else {
            views = new RemoteViews(packageName, R.layout.widget_music_recognition_dark);
        }

        String name = widgetClass.getName();
        // The binder receives the widget class name.
        new WidgetRecognitionViews(name, 3).bindViews(views);

        return views;
    }

    @Override
    public void update(Context context, Class<?> widgetClass, int[] appWidgetIds) {
        RemoteViews views = buildViews(context, widgetClass, appWidgetIds);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        widgetManager.updateAppWidget(appWidgetIds, views);
    }
}
