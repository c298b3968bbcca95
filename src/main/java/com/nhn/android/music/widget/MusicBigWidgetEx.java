/*
 * Widget provider wired like the big widget: each update request goes to the updater
 * WidgetUpdaterFactory builds for this class, and enabling and disabling queue their own click
 * codes.
 */
package com.nhn.android.music.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.os.Bundle;

import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.widget.view.WidgetUpdaterFactory;

public class MusicBigWidgetEx extends AppWidgetProvider {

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
		super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);

		NClickSender.getInstance().enqueueClick("w52.del", true);
	}

	@Override
	public final void onEnabled(Context context) {
		super.onEnabled(context);

		NClickSender.getInstance().enqueueClick("w52.inst", true);
	}
}
