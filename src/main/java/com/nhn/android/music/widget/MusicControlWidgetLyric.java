/*
 * App widget provider whose update callback hands every instance id to the builder chosen for its
 * own class.
 */
package com.nhn.android.music.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import com.nhn.android.music.widget.view.WidgetUpdaterFactory;

/**
 * Lyrics Widget: the player controls with the synced lyric list, drawn by the builder
 * WidgetUpdaterFactory picks for this class.
 */
public class MusicControlWidgetLyric extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] ids) {
        super.onUpdate(context, appWidgetManager, ids);

        // getClass() both picks the builder and names the provider, so all ids are redrawn in one
        // call.
        WidgetUpdaterFactory.create(getClass()).update(context, getClass(), ids);
    }
}
