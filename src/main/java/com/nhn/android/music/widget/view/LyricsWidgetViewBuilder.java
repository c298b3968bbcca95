/*
 * Builds the lyrics widget: a themed layout with player views and album art, plus a list backed by
 * LyricsRemoteViewService. update pushes these views, schedules a delayed message on a shared
 * handler, and asks the widget layer to refresh the lyric list. The list's rows come from
 * LyricsRemoteViewsFactory, which receives the widget IDs through the service intent.
 */
package com.nhn.android.music.widget.view;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.nhn.android.music.R;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.widget.LyricsSyncHandler;
import com.nhn.android.music.widget.view2.AlbumArtWidgetLoader;
import com.nhn.android.music.widget.view2.WidgetPlayerViews;

public class LyricsWidgetViewBuilder implements WidgetUpdater {

    /**
     * Static, so all builders share one queue, and scheduleRefresh cancels a message queued by any
     * of them.
     */
    private static LyricsSyncHandler handler = new LyricsSyncHandler();

    public RemoteViews buildViews(Context context, Class<?> widgetClass, int[] appWidgetIds) {
        String packageName = context.getPackageName();
        RemoteViews views;
        if (PreferenceHelper.getInstance().getWidgetTheme(4) == 0) {
            views = new RemoteViews(packageName, R.layout.widget_lyrics_layout_white);
        } else {
            views = new RemoteViews(packageName, R.layout.widget_lyrics_layout_dark);
        }

        String name = widgetClass.getName();
        new WidgetPlayerViews(name, 4).bindViews(views);

        AlbumArtWidgetLoader widgetLoader = new AlbumArtWidgetLoader();
        widgetLoader.loadAlbumArt(views, appWidgetIds);
        // Ties the list view to the service so the factory supplies its rows.
        setRemoteAdapter(context, views, appWidgetIds);

        return views;
    }

    @Override
    public void update(Context context, Class<?> widgetClass, int[] appWidgetIds) {
        RemoteViews views = buildViews(context, widgetClass, appWidgetIds);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        widgetManager.updateAppWidget(appWidgetIds, views);

        scheduleRefresh();
        com.nhn.android.music.widget.WidgetUpdater.refreshLyricWidgetList();
    }

    private void setRemoteAdapter(Context context, RemoteViews views, int[] appWidgetIds) {
        Intent svcIntent = new Intent(context, LyricsRemoteViewService.class);
        // LyricsRemoteViewsFactory reads this int array to know which widgets to scroll.
        svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds);
        // Intents that differ only in extras count as equal, so putting the extras into the data
        // URI keeps adapters for different ID sets distinct.
        svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));
        views.setRemoteAdapter(R.id.listViewWidget, svcIntent);
    }

    private void scheduleRefresh() {
        handler.removeMessages(1);
        // Removing any pending message first means repeated updates within a second leave a single
        // message, sent a second after the last one.
        handler.sendMessageDelayed(handler.obtainMessage(1), 1000L);
    }

}
