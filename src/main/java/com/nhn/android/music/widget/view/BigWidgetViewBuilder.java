/*
 * Builds the large player widget's RemoteViews and sends them to the given widget IDs. update
 * calls buildViews, which picks a white or dark layout from the stored theme, has
 * WidgetPlayerViews bind the player views for the widget class, and starts album art loading for
 * the same IDs. update then hands the finished views to AppWidgetManager.
 */
package com.nhn.android.music.widget.view;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.nhn.android.music.R;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.widget.view2.AlbumArtWidgetLoader;
import com.nhn.android.music.widget.view2.WidgetPlayerViews;

public class BigWidgetViewBuilder implements WidgetUpdater {

    public RemoteViews buildViews(Context context, Class<?> widgetClass, int[] appWidgetIds) {
        String packageName = context.getPackageName();
        RemoteViews views;
        // A stored theme value of 0 selects the white layout; any other value selects the dark
        // one.
        if (PreferenceHelper.getInstance().getWidgetTheme(2) == 0) {
            views = new RemoteViews(packageName, R.layout.widget_layout_big_white);
        } else {
            views = new RemoteViews(packageName, R.layout.widget_layout_big_dark);
        }

        String name = widgetClass.getName();
        new WidgetPlayerViews(name, 2).bindViews(views);

        AlbumArtWidgetLoader widgetLoader = new AlbumArtWidgetLoader();
        widgetLoader.loadAlbumArt(views, appWidgetIds);

        return views;
    }

    @Override
    public void update(Context context, Class<?> widgetClass, int[] appWidgetIds) {
        RemoteViews views = buildViews(context, widgetClass, appWidgetIds);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        widgetManager.updateAppWidget(appWidgetIds, views);
    }

}
