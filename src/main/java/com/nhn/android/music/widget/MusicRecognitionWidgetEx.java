/*
 * Second recognition widget provider, wired like the first but with its own install and removal
 * click codes; redraws are delegated to the updater WidgetUpdaterFactory creates for this class.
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
public class MusicRecognitionWidgetEx extends AppWidgetProvider {

	@Override
	public void onUpdate(
		Context context,
		AppWidgetManager appWidgetManager,
		int[] ids) {
		super.onUpdate(context, appWidgetManager, ids);

		// Runs after super.onUpdate, with the id array unchanged.
		WidgetUpdaterFactory.create(getClass()).update(context, getClass(), ids);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);

		NClickSender.getInstance().enqueueClick("m51.del", true);
	}

	@Override
	public final void onEnabled(Context context) {
		super.onEnabled(context);

		NClickSender.getInstance().enqueueClick("m51.inst", true);
	}
}
