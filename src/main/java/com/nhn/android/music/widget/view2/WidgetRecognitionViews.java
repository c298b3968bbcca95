/*
 * Fills the recognition widget's RemoteViews with opacity, click broadcasts, and the layout and
 * texts for the current recognition state. bindViews applies the three steps in order.
 * bindRecognitionState reads the static MusicRecognitionService.state on each bind to choose the
 * start or stop layout, the recognition or result container, and the title and body strings.
 * Opacity comes from preferences once at construction. Clicks go to WidgetEventReceiver with
 * eventSender, built the same way as for the player widget.
 */
package com.nhn.android.music.widget.view2;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.widget.MusicRecognitionService;
import com.nhn.android.music.widget.WidgetEventReceiver;

public class WidgetRecognitionViews {
    private final int alpha;
    private final int widgetType;
    private final String eventSender;

    /**
     * widgetType keys the opacity lookup and is reused as the PendingIntent request code and the
     * settings extra.
     */
    public WidgetRecognitionViews(String eventSender, int widgetType) {
        this.alpha = PreferenceHelper.getInstance().getWidgetOpacity(widgetType);
        this.widgetType = widgetType;
        this.eventSender = eventSender;
    }

    public void bindViews(RemoteViews remoteViews) {
        bindAlpha(remoteViews);
        bindClickActions(remoteViews);
        bindRecognitionState(remoteViews);
    }

    private void bindAlpha(RemoteViews remoteViews) {
        // Only the background and the two intensity images take the opacity. The buttons and texts
        // stay fully opaque.
        remoteViews.setInt(R.id.widget_background_img, "setAlpha", alpha);
        remoteViews.setInt(R.id.widget_recognition_start_intensity, "setAlpha", alpha);
        remoteViews.setInt(R.id.widget_recognition_stop_intensity, "setAlpha", alpha);
    }

    private void bindRecognitionState(RemoteViews remoteViews) {
        // States 0 and 2 both show the start layout in the recognition container and differ only
        // in the title string. State 1 shows the stop layout. State 3 switches to the result
        // container, and any other value changes nothing.
        switch (MusicRecognitionService.state) {
            case 0: {
                setRecognitionLayout(true, remoteViews);
                remoteViews.setViewVisibility(R.id.widget_recognition_container, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.widget_result_container, View.GONE);
                setResultText(remoteViews, ResourceUtils.getAppString(R.string.widget_recognition_title_listen_start), ResourceUtils.getAppString(R.string.widget_recognition_body));
                break;
            }
            case 1: {
                setRecognitionLayout(false, remoteViews);
                remoteViews.setViewVisibility(R.id.widget_recognition_container, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.widget_result_container, View.GONE);
                setResultText(remoteViews, ResourceUtils.getAppString(R.string.widget_recognition_title_listen), ResourceUtils.getAppString(R.string.widget_recognition_body_start));
                break;
            }
            case 2: {
                setRecognitionLayout(true, remoteViews);
                remoteViews.setViewVisibility(R.id.widget_recognition_container, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.widget_result_container, View.GONE);
                setResultText(remoteViews, ResourceUtils.getAppString(R.string.widget_recognition_title_listen_fail), ResourceUtils.getAppString(R.string.widget_recognition_body));
                break;
            }
            case 3: {
                setRecognitionLayout(true, remoteViews);
                remoteViews.setViewVisibility(R.id.widget_recognition_container, View.GONE);
                remoteViews.setViewVisibility(R.id.widget_result_container, View.VISIBLE);
                // Without a service instance the containers still switch, but no text is set.
                if (MusicRecognitionService.getInstance() != null) {
                    setResultText(remoteViews, MusicRecognitionService.getInstance().getTrackTitle(), MusicRecognitionService.getInstance().getArtist());
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    private void bindClickActions(RemoteViews remoteViews) {
        Context context = MusicApplication.getAppContext();

        // The result container itself is clickable, so tapping a shown result sends the
        // result-activity action.
        setClickIntent(context, remoteViews, R.id.widget_naver_logo_img, "com.nhn.android.music.action.WIDGET_START_HOME_ACTIVITY");
        setClickIntent(context, remoteViews, R.id.widget_recognition_start_button, "com.nhn.android.music.action.WIDGET_RECOGNITION_START_SCANNING");
        setClickIntent(context, remoteViews, R.id.widget_recognition_stop_button, "com.nhn.android.music.action.WIDGET_RECOGNITION_FINISH_SCANNING");
        setClickIntent(context, remoteViews, R.id.widget_result_container, "com.nhn.android.music.action.WIDGET_RECOGNITION_START_RESULT_ACTIVITY");
        setClickIntent(context, remoteViews, R.id.widget_setttings_btn, "com.nhn.android.music.action.WIDGET_RUN_APP_WIDGET_SETTINGS");
    }

    /**
     * This uses the same scheme as the player views. Request code widgetType plus a distinct
     * action per view keeps each PendingIntent separate, and FLAG_UPDATE_CURRENT rewrites the
     * extras on every bind.
     */
    private void setClickIntent(final Context context, RemoteViews remoteView, int viewId, String action) {
        Intent intent = new Intent(context, WidgetEventReceiver.class);
        intent.setAction(action);
        intent.putExtra("EXTRA_WIDGET_EVENT_SENDER", eventSender);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        if (viewId == R.id.widget_setttings_btn) {
            intent.putExtra("EXTRA_MUSIC_APP_WIDGET_TYPE", widgetType);
        }

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, widgetType, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        remoteView.setOnClickPendingIntent(viewId, pendingIntent);
    }

    /**
     * Exactly one of the start and stop layouts is visible after each call.
     */
    private void setRecognitionLayout(boolean isStartState, RemoteViews remoteViews) {
        if (isStartState) {
            remoteViews.setViewVisibility(R.id.widget_recognition_start_layout, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.widget_recognition_stop_layout, View.GONE);
        } else {
            remoteViews.setViewVisibility(R.id.widget_recognition_start_layout, View.GONE);
            remoteViews.setViewVisibility(R.id.widget_recognition_stop_layout, View.VISIBLE);
        }
    }

    /**
     * The pair is written into both containers' text views, so whichever container is visible
     * shows the same title and artist.
     */
    private void setResultText(RemoteViews remoteViews, String title, String artist) {
        remoteViews.setTextViewText(R.id.widget_music_title, title);
        remoteViews.setTextViewText(R.id.widget_music_desc, artist);
        remoteViews.setTextViewText(R.id.widget_result_music_title, title);
        remoteViews.setTextViewText(R.id.widget_result_music_artist, artist);
    }
}
