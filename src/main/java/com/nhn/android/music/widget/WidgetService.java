/*
 * Supplies the lyrics list factory for collection views in an app widget, creating a new
 * LyricsRemoteViewsFactory from the binding intent on every onGetViewFactory call.
 */
package com.nhn.android.music.widget;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.RemoteViewsService;

import com.nhn.android.music.utils.LogUtils;
import com.nhn.android.music.widget.view.LyricsRemoteViewsFactory;

@SuppressLint("NewApi")
public class WidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        LogUtils.debug("test", "LyricsTest WidgetService onGetViewFactory");
        int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        int widgetType = intent.getIntExtra("EXTRA_LYRIC_WIDGET_TYPE", 0);
        // The whole binding intent goes to the factory, so it reads any extras it needs itself.
        return new LyricsRemoteViewsFactory(intent);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
