/*
 * Maps a widget provider class to the builder that draws it, using subclass checks against known
 * widget classes so that subclasses get their base's builder. create never returns null; unmatched
 * classes fall back to the small player builder.
 */
package com.nhn.android.music.widget.view;

import android.support.annotation.NonNull;

import com.nhn.android.music.widget.MusicBigWidget;
import com.nhn.android.music.widget.MusicBigWidgetEx;
import com.nhn.android.music.widget.MusicControlWidget;
import com.nhn.android.music.widget.MusicControlWidgetEx;
import com.nhn.android.music.widget.MusicControlWidgetLyric;
import com.nhn.android.music.widget.MusicRecognitionWidget;
import com.nhn.android.music.widget.MusicRecognitionWidgetEx;

public class WidgetUpdaterFactory {

    @NonNull
    public static WidgetUpdater create(Class<?> widgetClass) {
        // Checks run in this order, so a class assignable to more than one group gets the first
        // match.
        if (isControlWidget(widgetClass)) {
            return new SmallWidgetViewBuilder();
        } else if (isBigWidget(widgetClass)) {
            return new BigWidgetViewBuilder();
        } else if (isRecognitionWidget(widgetClass)) {
            return new RecognitionWidgetViewBuilder();
        } else if (isLyricWidget(widgetClass)) {
            return new LyricsWidgetViewBuilder();
        } else {
            // Unknown classes get the small player layout rather than null.
            return new SmallWidgetViewBuilder();
        }
    }

    private static boolean isControlWidget(Class<?> widgetClass) {
        // isAssignableFrom is also true for subclasses of either class.
        return MusicControlWidget.class.isAssignableFrom(widgetClass) ||
                MusicControlWidgetEx.class.isAssignableFrom(widgetClass);
    }

    private static boolean isBigWidget(Class<?> widgetClass) {
        return MusicBigWidget.class.isAssignableFrom(widgetClass) ||
                MusicBigWidgetEx.class.isAssignableFrom(widgetClass);
    }

    private static boolean isLyricWidget(Class<?> widgetClass) {
        return MusicControlWidgetLyric.class.isAssignableFrom(widgetClass);
    }

    private static boolean isRecognitionWidget(Class<?> widgetClass) {
        return MusicRecognitionWidget.class.isAssignableFrom(widgetClass) ||
                MusicRecognitionWidgetEx.class.isAssignableFrom(widgetClass);
    }
}
