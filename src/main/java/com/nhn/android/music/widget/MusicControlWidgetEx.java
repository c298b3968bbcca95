/*
 * Second control-widget provider, wired like the first but reporting its own install and removal
 * click codes; redraws go to whatever updater WidgetUpdaterFactory builds for this class.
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
public class MusicControlWidgetEx extends AppWidgetProvider {

    @Override
    public void onUpdate(
            Context context,
            AppWidgetManager appWidgetManager,
            int[] ids) {
        super.onUpdate(context, appWidgetManager, ids);

        // The id array from the system is forwarded unchanged to the updater.
        WidgetUpdaterFactory.create(getClass()).update(context, getClass(), ids);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId,
                                          Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }


    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);

        NClickSender.getInstance().enqueueClick("w51.del", true);

    }


    @Override
    public void onEnabled(Context context) {
        // The system calls this when the first instance of this provider is added, not for each
        // later one.
        super.onEnabled(context);

        NClickSender.getInstance().enqueueClick("w51.inst", true);

    }
}
