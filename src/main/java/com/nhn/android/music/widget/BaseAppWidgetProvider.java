/*
 * Shared base for app widget providers, in which subclasses supply the layout, widget type,
 * content and click bindings. updateWidgets builds one RemoteViews per widget id, fills it through
 * updateContent and then bindClickEvents, and pushes it to AppWidgetManager. Theme and alpha come
 * from SkinController for the subclass's widget type when an instance is created. They are read
 * again when a skin-changed broadcast arrives, which then reruns onUpdate for every id of the
 * concrete provider. post queues work on one process-wide background HandlerThread shared by all
 * providers, so posted updates run one at a time in posting order.
 */
package com.nhn.android.music.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.nhn.android.music.R;
import com.nhn.android.music.controller.SkinController;
import com.nhn.android.music.utils.LogUtils;

/**
 * 공통 위젯 프로바이더
 */
public abstract class BaseAppWidgetProvider extends AppWidgetProvider {

    private static final String logTag = BaseAppWidgetProvider.class.getSimpleName();

    /**
     * Holds the image and colour resource ids that the apply methods read; subclasses call
     * setTheme on it before applyCommonStyle so the ids match the current theme.
     */
    protected WidgetState widgetState = new WidgetState();

    protected int theme;

    /**
     * Passed straight to ImageView setAlpha on the background, line and intensity images, so it
     * scales their opacity on the 0 to 255 range.
     */
    protected int alpha;

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        PackageManager pm = context.getPackageManager();

        ComponentName receiver = new ComponentName(context, getProviderClass());

        // Turns the concrete provider's receiver component on at runtime; DONT_KILL_APP keeps the
        // app process alive while the component state changes.
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    {
        // This instance initializer runs before any subclass constructor, so a subclass
        // getWidgetType must not depend on its own instance fields. A manifest receiver is created
        // anew for each broadcast, so these values are read fresh each time.
        theme = SkinController.getInstance().getThemeId(getWidgetType());
        alpha = SkinController.getInstance().getAlpha(getWidgetType());
    }

    @CallSuper
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }

    protected final Class<?> getProviderClass() {
        // getClass returns the runtime subclass, so every ComponentName and sender extra built
        // from this names the concrete provider declared in the manifest rather than this abstract
        // base.
        return getClass();
    }

    // 위젯 업데이트를 처리하는 백그라운드 스레드
    private static HandlerThread handlerThread = new HandlerThread("app-widget-handler-thread");

    static {
        // Static initializers run in textual order, so the thread is started here before the
        // Handler field below asks for its looper; getLooper on an unstarted thread would not
        // return a usable looper.
        handlerThread.start();
    }

    /**
     * A single handler shared by every subclass, so player and recognition widget updates share
     * one queue.
     */
    private static final Handler handler = new Handler(handlerThread.getLooper());

    protected void post(Runnable runnable) {
        if (handler == null) {
            return;
        }

        try {
            handler.post(runnable);
        } catch (Exception e) {
            LogUtils.error(logTag, Log.getStackTraceString(e));
        }
    }

    protected void handleSkinChanged(Context context, Intent intent) {
        String action = intent.getAction();

        // Only the skin-changed action is handled here; subclasses check their own actions after
        // calling this.
        if (TextUtils.equals(action, "com.nhn.android.music.action.SKIN_CHANGED")) {
            // Theme and alpha are refreshed before onUpdate so the rebuilt views pick up the new
            // skin.
            theme = SkinController.getInstance().getThemeId(getWidgetType());
            alpha = SkinController.getInstance().getAlpha(getWidgetType());

            try {
                AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
                int[] ids = widgetManager.getAppWidgetIds(new ComponentName(context, getProviderClass()));
                // Calls the subclass onUpdate, which in both shown subclasses posts updateWidgets
                // back onto the shared handler instead of running it inline.
                onUpdate(context, widgetManager, ids);
            } catch (Exception e) {
                LogUtils.error(logTag, Log.getStackTraceString(e));
            }
        }
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected void updateWidgets(Context context, AppWidgetManager widgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            // A fresh RemoteViews for each id, so nothing set for one widget carries over to the
            // next; content is applied before click bindings.
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), getLayoutId());

            updateContent(context, remoteViews, appWidgetId);
            bindClickEvents(context, remoteViews, appWidgetId);

            try {
                widgetManager.updateAppWidget(appWidgetId, remoteViews);
            } catch (Exception e) {
                // A failed push for one id is logged and the loop moves on to the remaining ids.
                LogUtils.error(logTag, "updateAppWidget failed : " + e);
            }
        }
    }

    protected abstract void updateContent(Context context, RemoteViews remoteViews, int appWidgetId);

    protected abstract void bindClickEvents(Context context, RemoteViews remoteViews, int appWidgetId);

    protected void setClickIntent(Context context, RemoteViews remoteViews, int widgetId, int clickedViewId, String intentAction) {
        Intent intent = new Intent(intentAction);
        // Tells the broadcast receiver which concrete provider the click came from.
        intent.putExtra("EXTRA_WIDGET_EVENT_SENDER", getProviderClass().getName());
        // Lets the broadcast reach receivers even when the package is in the stopped state.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        // Only the settings button also carries the widget type, so its handler knows which kind
        // of widget to configure.
        if (clickedViewId == R.id.widget_setttings_btn) {
            intent.putExtra("EXTRA_MUSIC_APP_WIDGET_TYPE", getWidgetType());
        }

        // The widget id is the request code and each view uses its own action. PendingIntents
        // count as different when either the code or the action differs, so every button of every
        // instance gets its own intent. FLAG_UPDATE_CURRENT refreshes the extras of an existing
        // match.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(clickedViewId, pendingIntent);
    }

    protected abstract int getWidgetType();

    protected final boolean hasWidgets(Context context) {
        ComponentName thisWidget = new ComponentName(context, getProviderClass());

        // No instances?
        int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(thisWidget);
        // An empty id array means no placed instance of this provider, and returns false.
        return appWidgetIds.length > 0;
    }

    /**
     * Applies background, settings button and divider lines, all taken from widgetState, so
     * setTheme must be called first.
     */
    protected void applyCommonStyle(RemoteViews remoteViews) {
        applyBackground(remoteViews);
        applySettingsButton(remoteViews);
        applyLines(remoteViews);
    }

    protected void applyBackground(RemoteViews remoteViews) {
        remoteViews.setImageViewResource(R.id.widget_background_img, widgetState.backgroundImage);
        // Alpha goes to the background and both lines but not to the settings button.
        remoteViews.setInt(R.id.widget_background_img, "setAlpha", alpha);
    }

    protected void applySettingsButton(RemoteViews remoteViews) {
        remoteViews.setImageViewResource(R.id.widget_setttings_btn, widgetState.settingsButtonImage);
    }

    protected void applyLines(RemoteViews remoteViews) {
        remoteViews.setImageViewResource(R.id.widget_width_line, widgetState.lineImage);
        remoteViews.setImageViewResource(R.id.widget_height_line, widgetState.lineImage);
        remoteViews.setInt(R.id.widget_width_line, "setAlpha", alpha);
        remoteViews.setInt(R.id.widget_height_line, "setAlpha", alpha);
    }
}
