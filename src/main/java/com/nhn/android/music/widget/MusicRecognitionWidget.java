/*
 * Recognition widget provider: update requests go to the updater WidgetUpdaterFactory builds for
 * this class, and the first add and last removal queue click codes. Option changes keep the base
 * behavior, since they are not overridden.
 */
package com.nhn.android.music.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.widget.view.WidgetUpdaterFactory;

/**
 * Music Recognition Widget
 */
public class MusicRecognitionWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(
            Context context,
            AppWidgetManager appWidgetManager,
            int[] ids) {
        super.onUpdate(context, appWidgetManager, ids);

        WidgetUpdaterFactory.create(getClass()).update(context, getClass(), ids);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);

        NClickSender.getInstance().enqueueClick("w41.del", true);
    }

    @Override
    public final void onEnabled(Context context) {
        super.onEnabled(context);

        NClickSender.getInstance().enqueueClick("w41.inst", true);
    }
}
