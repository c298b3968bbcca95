/*
 * Drives a music recognition widget whose look follows a static state code set from
 * UPDATE_RECOGNITION_WIDGET broadcasts. States 0 and 2 show the start layout with prompt or
 * failure text, 1 shows the stop layout with listening text, and 3 shows the result container. The
 * result title and artist come from MusicRecognitionService. The provider starts that service when
 * enabled, and on any broadcast when getInstance returns null, and stops it when the last instance
 * is removed. Updates and broadcast handling are posted to the shared background handler, and
 * broadcast work runs only while instances exist.
 */
package com.nhn.android.music.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.nhn.android.music.R;
import com.nhn.android.music.utils.LogUtils;

public abstract class MusicRecognitionWidgetProvider extends BaseAppWidgetProvider {

    /**
     * Static so the code survives the per-broadcast provider instances within the process; it is 0
     * until the first update broadcast and is shared by all subclasses.
     */
    protected static int recognitionState;

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

        // The service is started only when getInstance reports no running instance.
        if (MusicRecognitionService.getInstance() == null) {
            LogUtils.debug("MusicRecognitionWidget", "++ recognitionSv == null");
            Intent startService = new Intent(context, MusicRecognitionService.class);
            context.startService(startService);
        }
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Unlike the player widget there is no readiness wait; the rebuild is posted at once.
        post(()-> updateWidgets(context, appWidgetManager, appWidgetIds));
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        // 음악인식 서비스가 실행 중이 아니면 시작
        if (MusicRecognitionService.getInstance() == null) {
            // Every broadcast, not just updates, restarts the service if no instance is reported.
            Intent startService = new Intent(context, MusicRecognitionService.class);
            context.startService(startService);
        }

        if (hasWidgets(context)) {
            post(()->handleSkinChanged(context, intent));
        }
    }

    @Override
    public void onDisabled(Context context) {
        LogUtils.debug("MusicRecognitionWidget", ">> onDisabled(recognition)");
        super.onDisabled(context);

        // Runs when the last instance of this provider is removed, so the service is stopped only
        // if an instance exists.
        MusicRecognitionService usc = MusicRecognitionService.getInstance();
        if (usc != null) {
            usc.stopSelf();
        }
    }

    @Override
    protected void handleSkinChanged(Context context, Intent intent) {
        super.handleSkinChanged(context, intent);

        if (intent.getAction().equals("com.nhn.android.music.action.UPDATE_RECOGNITION_WIDGET")) {
            try {
                // A missing extra yields 0, the idle start layout. The state is stored before
                // onUpdate so the posted rebuild reads the new value.
                MusicRecognitionWidgetProvider.recognitionState = intent.getIntExtra("EXTRA_WIDGET_RECOGNITION_STATE", 0);

                AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
                int[] ids = widgetManager.getAppWidgetIds(new ComponentName(context, getProviderClass()));
                // onUpdate posts updateWidgets onto the handler, so the rebuild runs after this
                // task finishes.
                this.onUpdate(context, widgetManager, ids);
            } catch (Exception e) {
                LogUtils.error("MusicRecognitionWidget", Log.getStackTraceString(e));
            }
        }
    }

    @Override
    protected void updateContent(Context context, RemoteViews remoteViews, int widgetId) {
        // The theme is set before applying style, intensity icons and logo, all of which read
        // image ids from widgetState.
        widgetState.setTheme(theme);

        applyCommonStyle(remoteViews);
        updateIntensityIcons(remoteViews);
        updateLogo(remoteViews);
        updateWidgetView(context, remoteViews);
    }

    @Override
    protected void bindClickEvents(Context context, RemoteViews remoteViews, int appWidgetId) {
        // Five click targets: logo, start and stop buttons, result container and settings.
        setClickIntent(context, remoteViews, appWidgetId, R.id.widget_naver_logo_img, "com.nhn.android.music.action.WIDGET_START_HOME_ACTIVITY");
        setClickIntent(context, remoteViews, appWidgetId, R.id.widget_recognition_start_button, "com.nhn.android.music.action.WIDGET_RECOGNITION_START_SCANNING");
        setClickIntent(context, remoteViews, appWidgetId, R.id.widget_recognition_stop_button, "com.nhn.android.music.action.WIDGET_RECOGNITION_FINISH_SCANNING");
        setClickIntent(context, remoteViews, appWidgetId, R.id.widget_result_container, "com.nhn.android.music.action.WIDGET_RECOGNITION_START_RESULT_ACTIVITY");
        setClickIntent(context, remoteViews, appWidgetId, R.id.widget_setttings_btn, "com.nhn.android.music.action.WIDGET_RUN_APP_WIDGET_SETTINGS");
    }

    private void updateWidgetView(Context context, RemoteViews remoteViews) {
        LogUtils.debug("MusicRecognitionWidget", ">> setWidgetView(), mRecognitionState = " + recognitionState);
        // A state outside 0 to 3 sets no layout, visibility or text, leaving the layout as
        // declared.
        switch (recognitionState) {
            case 0:
                setRecognitionLayout(true, remoteViews);
                remoteViews.setViewVisibility(R.id.widget_recognition_container, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.widget_result_container, View.GONE);
                // States 0 and 2 differ only in the title string; both use the theme's title and
                // artist colours.
                setRecognizedTrackText(remoteViews, context.getResources().getString(R.string.widget_recognition_title_listen_start),
                        context.getResources().getString(R.string.widget_recognition_body), widgetState.titleTextColor, widgetState.artistTextColor);
                break;
            case 1:
                setRecognitionLayout(false, remoteViews);
                remoteViews.setViewVisibility(R.id.widget_recognition_container, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.widget_result_container, View.GONE);
                setRecognizedTrackText(remoteViews, context.getResources().getString(R.string.widget_recognition_title_listen),
                        context.getResources().getString(R.string.widget_recognition_body_start),
                        context.getResources().getColor(R.color.green_face), widgetState.artistTextColor);
                break;
            case 2:
                setRecognitionLayout(true, remoteViews);
                remoteViews.setViewVisibility(R.id.widget_recognition_container, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.widget_result_container, View.GONE);
                setRecognizedTrackText(remoteViews, context.getResources().getString(R.string.widget_recognition_title_listen_fail),
                        context.getResources().getString(R.string.widget_recognition_body), widgetState.titleTextColor, widgetState.artistTextColor);
                break;
            case 3:
                setRecognitionLayout(true, remoteViews);
                remoteViews.setViewVisibility(R.id.widget_recognition_container, View.GONE);
                remoteViews.setViewVisibility(R.id.widget_result_container, View.VISIBLE);

                // When no service instance exists, the result container is shown but its texts are
                // left unset.
                if (MusicRecognitionService.getInstance() != null) {
                    String recognizedTitle = MusicRecognitionService.getInstance().getTrackTitle();
                    String recognizedArtist = MusicRecognitionService.getInstance().getArtist();
                    setRecognizedTrackText(remoteViews, recognizedTitle, recognizedArtist,
                            context.getResources().getColor(R.color.green_face), context.getResources().getColor(R.color.green_face));
                }
                break;
        }
    }

    private void updateIntensityIcons(RemoteViews remoteViews) {
        remoteViews.setImageViewResource(R.id.widget_recognition_start_intensity, widgetState.recognitionStartIntensityImage);
        // Both intensity icons take the skin alpha, like the background and lines.
        remoteViews.setInt(R.id.widget_recognition_start_intensity, "setAlpha", alpha);
        remoteViews.setImageViewResource(R.id.widget_recognition_stop_intensity, widgetState.recognitionStopIntensityImage);
        remoteViews.setInt(R.id.widget_recognition_stop_intensity, "setAlpha", alpha);
    }

    private void updateLogo(RemoteViews remoteViews) {
        remoteViews.setImageViewResource(R.id.widget_naver_logo_img, widgetState.logoImage);
    }

    /**
     * The same title and artist are written to both the recognition and result views, so whichever
     * container is visible shows them.
     */
    private void setRecognizedTrackText(final RemoteViews remoteViews, String title, String artist, int titleColor, int artistColor) {
        SpannableStringBuilder recognizedTitleStringBuilder = new SpannableStringBuilder(title);
        SpannableStringBuilder recognizedArtistStringBuilder = new SpannableStringBuilder(artist);

        ForegroundColorSpan titleForegroundColorSpan = new ForegroundColorSpan(titleColor);
        ForegroundColorSpan artistForegroundColorSpan = new ForegroundColorSpan(artistColor);
        recognizedTitleStringBuilder.setSpan(titleForegroundColorSpan, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        recognizedArtistStringBuilder.setSpan(artistForegroundColorSpan, 0, artist.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        remoteViews.setTextViewText(R.id.widget_music_title, recognizedTitleStringBuilder);
        remoteViews.setTextViewText(R.id.widget_music_artist, recognizedArtistStringBuilder);
        remoteViews.setTextViewText(R.id.widget_result_music_title, recognizedTitleStringBuilder);
        remoteViews.setTextViewText(R.id.widget_result_music_artist, recognizedArtistStringBuilder);
    }

    /**
     * true shows the start layout and hides the stop layout, false the reverse, so exactly one is
     * visible.
     */
    void setRecognitionLayout(boolean isStart, RemoteViews remoteViews) {
        if (isStart) {
            remoteViews.setViewVisibility(R.id.widget_recognition_start_layout, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.widget_recognition_stop_layout, View.GONE);
        } else {
            remoteViews.setViewVisibility(R.id.widget_recognition_start_layout, View.GONE);
            remoteViews.setViewVisibility(R.id.widget_recognition_stop_layout, View.VISIBLE);
        }
    }

    /**
     * Returns the last state stored from an update broadcast, or 0 if none has arrived in this
     * process.
     */
    public static int getRecognitionState() {
        return recognitionState;
    }
}
