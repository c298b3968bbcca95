/*
 * Home-screen widget provider that hands each system update request to the updater
 * WidgetUpdaterFactory returns for its own class. It queues a click code when the first instance
 * is placed and another when the last is removed. Resize and option changes get only the base
 * behavior.
 */
package com.nhn.android.music.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.os.Bundle;

import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.widget.view.WidgetUpdaterFactory;

/**
 * Big Music Player Widget
 */
public class MusicBigWidget extends AppWidgetProvider {

	public MusicBigWidget() {
	}

	@Override
	public void onUpdate(
		Context context,
		AppWidgetManager appWidgetManager,
		int[] ids) {
		super.onUpdate(context, appWidgetManager, ids);

		// getClass() is passed rather than a class literal, so a subclass gets the updater for its
		// own class; the ids are the instances the system asked to refresh.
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

		// The system calls this after the last instance of this provider is removed; super runs
		// before the click is queued.
		NClickSender.getInstance().enqueueClick("wdg.del", true);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);

		NClickSender.getInstance().enqueueClick("wdg.inst", true);
	}
}
