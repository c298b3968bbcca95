/*
 * Builds the small player widget's RemoteViews and sends them to the given widget IDs. buildViews
 * picks a white or dark layout from the stored theme, lets WidgetPlayerViews bind the player views
 * for the widget class, and starts album art loading. update sends the result through
 * AppWidgetManager. It also serves as the fallback for unrecognized widget classes.
 */
package com.nhn.android.music.widget.view;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.nhn.android.music.R;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.widget.view2.AlbumArtWidgetLoader;
import com.nhn.android.music.widget.view2.WidgetPlayerViews;

public class SmallWidgetViewBuilder implements WidgetUpdater {

    public RemoteViews buildViews(Context context, Class<?> widgetClass, int[] appWidgetIds) {
        String packageName = context.getPackageName();
        RemoteViews views;
        // Theme value 0 selects white; anything else selects dark.
        if (PreferenceHelper.getInstance().getWidgetTheme(1) == 0) {
            views = new RemoteViews(packageName, R.layout.widget_layout_small_white);
        } else {
            views = new RemoteViews(packageName, R.layout.widget_layout_small_dark);
        }

        String name = widgetClass.getName();
        new WidgetPlayerViews(name, 1).bindViews(views);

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
