/*
 * Control widget provider: the system's update requests go to the updater WidgetUpdaterFactory
 * supplies for this class. The first add and the last removal of the widget each queue a click
 * code through NClickSender.
 */
package com.nhn.android.music.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.os.Bundle;

import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.widget.view.WidgetUpdaterFactory;

/**
 * Music Control Widget
 */
public class MusicControlWidget extends AppWidgetProvider {

    public MusicControlWidget() {
    }

    @Override
    public void onUpdate(
            Context context,
            AppWidgetManager appWidgetManager,
            int[] ids) {
        super.onUpdate(context, appWidgetManager, ids);

        WidgetUpdaterFactory.create(getClass()).update(context, getClass(), ids);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId,
                                          Bundle newOptions) {
        // Only forwards to the base class, so a size or option change does not trigger an update
        // from here.
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onDisabled(Context context) {
        // Called after the last instance is removed; super runs first and the click is queued
        // afterwards.
        super.onDisabled(context);

        NClickSender.getInstance().enqueueClick("w41.del", true);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

        NClickSender.getInstance().enqueueClick("w41.inst", true);
    }
}
