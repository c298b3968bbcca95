/*
 * Two fixed groups of providers, control and recognition, are redrawn through updateWidgets. It
 * first moves itself to the main thread, then asks AppWidgetManager for each class's instance ids
 * and hands them to that class's builder. refreshLyricWidgetList skips the builders and only tells
 * the lyric widget's list to reload its data.
 */
package com.nhn.android.music.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.utils.LogUtils;
import com.nhn.android.music.widget.view.WidgetUpdaterFactory;

/**
 * Redraws the home screen widgets from the current playback and recognition state. Each widget
 * class is drawn by the builder WidgetUpdaterFactory picks for it, and only when it has instances.
 * Widgets are drawn on the main thread only (a call from another thread, such as the playback
 * thread, is posted there), and a failed draw is logged, so a widget never stops its caller.
 */
public class WidgetUpdater {

    private static final String TAG = WidgetUpdater.class.getSimpleName();

    /**
     * The order here is the drawing order within one update; a provider class missing from this
     * array is never redrawn by updateControlWidgets.
     */
    private static final Class<?>[] CONTROL_WIDGETS = {MusicControlWidget.class, MusicControlWidgetEx.class,
            MusicBigWidget.class, MusicBigWidgetEx.class, MusicControlWidgetLyric.class};

    private static final Class<?>[] RECOGNITION_WIDGETS = {MusicRecognitionWidget.class,
            MusicRecognitionWidgetEx.class};

    public static void updateControlWidgets() {
        updateWidgets(CONTROL_WIDGETS);
    }

    public static void updateRecognitionWidgets() {
        updateWidgets(RECOGNITION_WIDGETS);
    }

    /**
     * Only reloads the lyric list rows (the current line moved); the rest of the lyric widget
     * stays as drawn.
     */
    public static void refreshLyricWidgetList() {
        Context context = MusicApplication.getAppContext();
        // Without an application context no widget can be reached, so the refresh is skipped.
        if (context == null) {
            return;
        }
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, MusicControlWidgetLyric.class));
        if (ids != null && ids.length > 0) {
            manager.notifyAppWidgetViewDataChanged(ids, R.id.listViewWidget);
        }
    }

    private static void updateWidgets(Class<?>[] widgetClasses) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Re-posts the same call to the main looper; when it runs there, this check passes and
            // the update reads the state current at that moment.
            new Handler(Looper.getMainLooper()).post(() -> updateWidgets(widgetClasses));
            return;
        }
        Context context = MusicApplication.getAppContext();
        if (context == null) {
            return;
        }
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        for (Class<?> widgetClass : widgetClasses) {
            int[] ids = manager.getAppWidgetIds(new ComponentName(context, widgetClass));
            // Classes with no instances on the home screen are skipped without building any views.
            if (ids != null && ids.length > 0) {
                try {
                    WidgetUpdaterFactory.create(widgetClass).update(context, widgetClass, ids);
                } catch (Exception e) {
                    LogUtils.error(TAG, "updateAppWidget failed : " + e);
                }
            }
        }
    }
}
