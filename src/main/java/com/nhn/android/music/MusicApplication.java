/*
 * Sets up the whole app process at launch and exposes process state through static accessors.
 * onCreate returns at once in a process whose name contains ":device". Otherwise it initializes
 * preferences, the network and headset monitors, server endpoints, logging, login, Nelo, Ace and
 * RxJava error handling in that order, and stops there unless isMainProcess is true. In the main
 * process it also registers activity tracking, cast and the media receiver, starts playback and
 * runs initDataInBackground on its own thread. That thread sets sDataLoaded and posts
 * notifyInitialized to the main thread about 50 ms later; listeners added after loading run at
 * once.
 */
package com.nhn.android.music;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.libraries.cast.companionlibrary.cast.CastConfiguration;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.nhn.android.login.NLoginConfigurator;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.ServerApiAuthority;
import com.nhn.android.music.api.ServerApiConstants.ServerEnvType;
import com.nhn.android.music.api.ServerApiHelper;
import com.nhn.android.music.api.mac.ApiMacSigner;
import com.nhn.android.music.api.mac.RestApiMacSigner;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.MusicIntentReceiver;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.download.DownloadedTrackList;
import com.nhn.android.music.home.MusicianIdManager;
import com.nhn.android.music.lcs.LcsHelper;
import com.nhn.android.music.a.TrackMarker;
import com.nhn.android.music.mymusic.PopularTrackManager;
import com.nhn.android.music.notice.NaverNoticeManager;
import com.nhn.android.music.playback.PlaybackServiceStarter;
import com.nhn.android.music.playback.log.PendingStaLogCache;
import com.nhn.android.music.playback.mediacasting.MediaCastNotifier;
import com.nhn.android.music.playback.proxyserver.StreamCacheManager;
import com.nhn.android.music.playlist.ChannelManager;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.popup.BottomNotificationHelper;
import com.nhn.android.music.push.PushManager;
import com.nhn.android.music.tracking.SpLogManager;
import com.nhn.android.music.utils.BuildUtils;
import com.nhn.android.music.utils.HeadsetMonitor;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.NetworkMonitorFactory;
import com.nhn.android.music.utils.NetworkStateMonitor;
import com.nhn.android.music.utils.NetworkStateMonitor.State;
import com.nhn.android.music.utils.NetworkUtils;
import com.nhn.android.music.utils.StorageUtils;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.utils.VersionUtils;
import com.nhn.android.music.utils.ViewClickHelper;
import com.nhn.android.music.utils.cache.DiskCache;
import com.nhn.android.music.utils.cache2.BitmapCache;
import com.nhn.android.music.utils.cache2.LikeInfoCache;
import com.nhn.android.music.utils.cache2.PaletteCache;
import com.nhn.android.music.utils.cache2.TagContentCache;
import com.nhn.android.music.utils.cache2.ThumbnailCache;
import com.nhn.android.music.utils.diagnostics.DelegatingLogger;
import com.nhn.android.music.utils.diagnostics.FileLogger;
import com.nhn.android.music.utils.diagnostics.LogDispatcher;
import com.nhncorp.nelo2.android.NeloLog;
import com.nhncorp.nstatlog.AceConfig;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.CRC32;

public class MusicApplication extends MultiDexApplication {

    private static final String TAG = MusicApplication.class.getSimpleName();

    /**
     * Holds the default handler that was in place before initNelo installed appExceptionHandler,
     * so crashes are still passed on to it.
     */
    static Thread.UncaughtExceptionHandler sDefaultHandler;
    private static MusicApplication sInstance;
    private static boolean sDataLoaded;
    /**
     * Listeners waiting for background loading; guarded by sLock and emptied each time
     * notifyInitialized runs them.
     */
    private static ArrayList<InitializationListener> initListeners;
    private static boolean sUpdateNeeded;
    /**
     * Copied from the stored crash-after-launch flag in loadUserPreferences, and isPlayerReady
     * returns it, so it is true when the previous run recorded a crash.
     */
    private static boolean sPlayerReady;
    /**
     * Starts true, but onCreate overwrites it with whether external storage is mounted.
     */
    private static boolean sCastEnabled = true;
    private static final Object sLock = new Object();
    private static boolean sForeground = false;
    /**
     * Set once in onCreate by readOrientation; onConfigurationChanged does not update it, so it
     * keeps the orientation seen at startup.
     */
    private static int sOrientation;
    private static boolean sPlayServicesAvailable = false;
    /**
     * Set through setPreviousDatabaseVersion and read by migrateDatabase on the loading thread; it
     * stays 0 until set.
     */
    private static int previousDatabaseVersion = 0;
    private static Thread.UncaughtExceptionHandler appExceptionHandler;
    /**
     * Computed in attachBaseContext, before onCreate, and reported from onCreate only when Logger2
     * is disabled.
     */
    private static boolean sSignatureValid;

    private BroadcastReceiver mediaReceiver;
    private com.android.volley.toolbox.ImageLoader imageLoader;
    private DiskCache dataLoader;
    private NetworkStateMonitor networkMonitor;

    static {
        TrackMarker.class.isAnnotation();

        // Marks a crash in preferences so the next start's loadUserPreferences sees it, then
        // forwards the exception to the saved default handler; when none was saved it does nothing
        // more.
        appExceptionHandler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                PreferenceHelper.getInstance().setCrashAfterLaunch(true);
                if (sDefaultHandler != null) {
                    sDefaultHandler.uncaughtException(thread, ex);
                }
            }
        };

        initListeners = new ArrayList<>();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Setting sInstance here makes getInstance and getAppContext usable before onCreate runs.
        sInstance = this;
        sSignatureValid = isSignatureValid();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger2.warn("onTrimMemory : ", "level : " + level);
        // Shows the trim level as a toast on builds where isReleaseBuild is false.
        if (!BuildUtils.isReleaseBuild()) {
            ToastUtils.showToast("onTrimMemory : " + level);
        }
        // TRIM_MEMORY_BACKGROUND (40) and the higher MODERATE and COMPLETE levels clear the
        // caches; lower levels such as UI_HIDDEN (20) or RUNNING_LOW only log.
        if (level >= TRIM_MEMORY_BACKGROUND) {
            clearMemoryCaches();
        }
    }

    private void clearMemoryCaches() {
        BitmapCache.clearCache();
        PaletteCache.clearCache();
        LikeInfoCache.clearCache();
        TagContentCache.clearCache();
        ViewClickHelper.clearClickTimes();
    }

    // Compares the CRC32 of the first signing certificate with the expected value.
    private boolean isSignatureValid() {
        final long validCrc32 = 3067075988L;
        try {
            // Only the first signature is checked; any failure, such as an empty signatures array,
            // makes the result false.
            Signature signature = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures[0];
            byte[] currentSigBytes = signature.toByteArray();
            CRC32 crc32 = new CRC32();
            crc32.update(currentSigBytes, 0, currentSigBytes.length);
            long crc = crc32.getValue();
            return crc == validCrc32;
        } catch (Exception e) {
            return false;
        }
    }

    private void initAce() {
        try {
            com.nhncorp.nstatlog.ace.AceEventTracker.a(new AceConfig(this, getResources().getString(R.string.ace_service_id))
                    .a(getResources().getString(R.string.ace_host)));
        } catch (Resources.NotFoundException e) {
            LogDispatcher.error("INIT_ACE_CLIENT_ERROR", e.getMessage(), e);
        }
    }

    private void initServerEnv() {
        // The stored server API choice selects the environment, and the tracking endpoints below
        // are derived from it; this runs after initUserSession has initialized PreferenceHelper.
        ServerEnvType currentEnv = ServerEnvType.find(PreferenceHelper.getInstance().getServerApi());
        ServerApiHelper apiHelper = ServerApiHelper.getInstance();
        apiHelper.setEnvType(currentEnv);
        Logger2.debug(TAG, currentEnv + "");

        NClickSender.hostHeader = apiHelper.getUrlString(ServerApiAuthority.NCLICK_HOST);
        NClickSender.baseUrl = apiHelper.getUrlString(ServerApiAuthority.NCLICK_PREFIX);
        LcsHelper.cookie = apiHelper.getUrlString(ServerApiAuthority.LCS);
        SpLogManager.host = apiHelper.getUrlString(ServerApiAuthority.SPLOG_HOST);
    }

    private void initLogFilters() {
        // Errors always go to DelegatingLogger; DEBUG-level file logging is added only when the
        // preference is on, and that preference is read once at startup.
        timber.log.Timber.plant(new DelegatingLogger(Log.ERROR));
        if (PreferenceHelper.getInstance().isEnableFileLogging()) {
            timber.log.Timber.plant(new FileLogger(Log.DEBUG));
        }
    }

    private void readOrientation() {
        try {
            sOrientation = getResources().getConfiguration().orientation;
        } catch (Exception e) {
            // Falls back to portrait if the configuration cannot be read.
            sOrientation = Configuration.ORIENTATION_PORTRAIT;
        }
    }

    private void initApiClients() {
        try {
            // Calling getInstance creates both signers up front; a failure is only logged, and
            // startup continues.
            ApiMacSigner.getInstance();
            RestApiMacSigner.getInstance();
        } catch (Exception e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
        }
    }

    private void initLogin() {
        NLoginConfigurator.setIDPShowing(true);
        NLoginConfigurator.addLine();
        LogInHelper.getInstance().initialize(this);
        // Starts a background login at startup; onNetworkStateChanged repeats it whenever the
        // network connects while the user is still logged out.
        LogInHelper.getInstance().requestBackgroundLogin(null);
    }

    private void initUserSession() {
        PreferenceHelper.getInstance().initialize(this);
    }

    private void initNetworkMonitor() {
        NetworkMonitorFactory monitorCreator = new NetworkMonitorFactory();
        // The monitor calls onNetworkStateChanged on each change and is kept in a field so that
        // onTerminate can stop it.
        networkMonitor = monitorCreator.createNetworkMonitor(this, state -> onNetworkStateChanged(state));
        NetworkUtils.startMonitoring(networkMonitor);
    }

    private static void onNetworkStateChanged(final State state) {
        // The monitor starts before initLogin in onCreate, so changes are ignored until
        // LogInHelper reports it is initialized.
        if (!LogInHelper.getInstance().isInitialized() || getAppContext() == null) {
            return;
        }

        final boolean connected = NetworkUtils.isConnected(state);

        if (connected) {
            PendingStaLogCache.getInstance().scheduleDispatchIfNeeded();
        }

        if (connected && !LogInHelper.getInstance().isLoggedIn()) {
            LogInHelper.getInstance().requestBackgroundLogin(null);
        }

        // Runs on every accepted change, whether connected or not.
        MediaCastNotifier.cancelDiscoveryNotification(getAppContext());
    }

    private void initAppMonitor() {
        HeadsetMonitor.getInstance().start(this);
    }

    private void initCast() {
        try {
            // sPlayServicesAvailable becomes true only on SUCCESS, but the cast manager is
            // initialized whatever the result.
            int googlePlayAvailable = com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
            if (googlePlayAvailable == ConnectionResult.SUCCESS) {
                sPlayServicesAvailable = true;
            }

            String applicationId = getResources().getString(R.string.cast_app_id);
            CastConfiguration.Builder builder = new CastConfiguration.Builder(applicationId)
                    .enableAutoReconnect()
                    .enableWifiReconnection()
                    .setLaunchOptions(true, Locale.getDefault())
                    .addNamespace("urn:x-cast:com.nhn.android.music");

            if (Logger2.isEnabled()) {
                builder.enableDebug();
            }

            VideoCastManager.initialize(this, builder.build());
        } catch (final Exception | VerifyError e) {
            NeloLog.error("GOOGLE_CAST_SETUP_EXCEPTION", e.getMessage());
        }
    }

    private void initRxErrorHandler() {
        // RxJava errors that reach the global plugin handler are logged to NeloLog under
        // "RX_JAVA_ERROR".
        RxJavaPlugins.setErrorHandler(e -> onRxError(e));
    }

    private static void onRxError(Throwable e) throws Exception {
        NeloLog.error("RX_JAVA_ERROR", e.getMessage());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Logger2.debug(TAG, "MusicApplication - onCreate");

        if (getCurrentProcessName().contains(":device")) {
            return;
        }

        ApplicationInitializer.initialize(this);
        // initUserSession comes first because loadUserPreferences and the steps after it read
        // PreferenceHelper.
        initUserSession();
        loadUserPreferences();
        initNetworkMonitor();
        initAppMonitor();
        initServerEnv();
        initLogFilters();
        initApiClients();
        initLogin();
        readOrientation();

        try {
            // Class.forName initializes AsyncTask here, so its static setup runs on the main
            // thread, where onCreate is called.
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // initNelo installs the crash-flag handler and flushes LogDispatcher entries queued before
        // Nelo was ready.
        initNelo();
        initAce();
        initRxErrorHandler();

        // An IllegalStateException from the process check is swallowed, and initialization then
        // continues as in the main process.
        try {
            if (!isMainProcess()) {
                return;
            }
        } catch (IllegalStateException e) {
        }
        registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        initCast();
        registerMediaReceiver();
        BottomNotificationHelper.initialize();

        // A signature mismatch is reported only when Logger2 is disabled, so builds with logging
        // on never send it.
        if (!Logger2.isEnabled() && !sSignatureValid) {
            try {
                NeloLog.error("INVALID_SIGNATURE_ERROR", "Invalid signature");
            } catch (Exception e) {
                Logger2.error(TAG, e.getLocalizedMessage());
            }
        }

        PendingStaLogCache.getInstance().scheduleDispatchIfNeeded();

        Logger2.debug(TAG, "MusicApplication - startService - MediaPlaybackService");
        PlaybackServiceStarter.startPlaybackService(this);

        // Cast stays enabled only if external storage is mounted at startup.
        setCastEnabled(StorageUtils.isExternalStorageMounted());
        StreamCacheManager.updateCacheDir();

        MusicApplication application = this;
        Runnable initialization = () -> application.initDataInBackground();

        // initDataLoader and MusicianIdManager.init run on the main thread before the loading
        // thread is started at MAX_PRIORITY.
        initDataLoader();

        MusicianIdManager.init(this);

        Logger2.debug(TAG, "MusicApplication - start DataLoading thread");
        Thread init = new Thread(initialization);
        init.setPriority(Thread.MAX_PRIORITY);
        init.start();

        initNotice();

        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    private void initDataInBackground() {
        // Each step runs in order on the loading thread; if any of them throws, sDataLoaded stays
        // false and queued listeners are never called.
        DownloadedTrackList.getInstance().reload();

        ChannelManager.getInstance().init(this);
        PlayListManager.getInstance().init(this);

        PushManager.registerPush(getAppContext());

        PopularTrackManager.clearOldPopularTracks();

        migrateDatabase();

        sDataLoaded = true;

        Logger2.debug(TAG, "MusicApplication - Notifiy initialize complete");
        // The delayed post moves the listener callbacks onto the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(() -> notifyInitialized(), 50);

        Logger2.debug(TAG, "MusicApplication - initialize complete");
    }

    private static void notifyInitialized() {
        // Runs the listeners while holding sLock, skipping null entries, then clears the list so
        // each queued listener is called once.
        synchronized (sLock) {
            if (initListeners.size() > 0) {
                for (InitializationListener listener : initListeners) {
                    if (listener != null) {
                        listener.onInitialized();
                    }
                }
            }
            initListeners.clear();
        }
    }

    /**
     * Copies the stored first-launch and crash-after-launch flags into statics and then resets
     * both to false, so only the first call per start sees the stored values; a second call reads
     * false for both.
     */
    public static void loadUserPreferences() {
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
        sUpdateNeeded = preferenceHelper.isFirstLaunch();
        sPlayerReady = preferenceHelper.isCrashAfterLaunch();

        preferenceHelper.setFirstLaunch(false);
        preferenceHelper.setCrashAfterLaunch(false);
    }

    public static boolean isUpdateNeeded() {
        return sUpdateNeeded;
    }

    public static boolean isPlayerReady() {
        return sPlayerReady;
    }

    private void migrateDatabase() {
        // Only an upgrade from database versions 13 through 19 clears the stream cache; with the
        // default of 0 nothing happens.
        if (previousDatabaseVersion > 12 && previousDatabaseVersion < 20) {
            StreamCacheManager.clearCache();
        }
    }

    private void initDataLoader() {
        dataLoader = ThumbnailCache.getProvider().get();
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated environments, so this teardown does not run
        // on production devices.
        NetworkUtils.stopMonitoring(networkMonitor);
        HeadsetMonitor.getInstance().stop(this);

        PendingStaLogCache.getInstance().clearPendingLogs();
        ActivityTracker.getInstance().clearActivities();
        unregisterActivityLifecycleCallbacks(ActivityTracker.getInstance());

        if (dataLoader != null) {
            dataLoader.close();
        }

        ApplicationInitializer.release();
        super.onTerminate();
    }

    private void initNelo() {
        String neloHost = "log-collector.example";
        int neloPort = 10006;
        String projectName = "YOUR_NELO_PROJECT_NAME";
        // With logging enabled, ".50" is appended to the reported version name.
        String projectVersion = Logger2.isEnabled()
                ? VersionUtils.getVersionName(this) + ".50"
                : VersionUtils.getVersionName(this);
        String logType = "";
        boolean neloInit = NeloLog.init(this, neloHost, neloPort, projectName, projectVersion, logType);
        // The crash handler is swapped in only when NeloLog initialized, and the current default
        // is saved first so appExceptionHandler can forward to it.
        if (neloInit) {
            sDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(appExceptionHandler);
        }
        // Pending log entries are flushed whether or not Nelo initialized.
        LogDispatcher.flushPending();
    }

    private boolean isMainProcess() {
        return TextUtils.equals(getCurrentProcessName(), "com.nhn.android.music");
    }

    private String getCurrentProcessName() {
        // Finds this process's name by matching its pid in the running-process list. When the
        // activity manager, the list or a match is missing, or anything throws, it returns the
        // main package name, so callers then treat this as the main process.
        try {
            int pid = android.os.Process.myPid();
            ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            if (manager == null) {
                return "com.nhn.android.music";
            }
            List<ActivityManager.RunningAppProcessInfo> processList = manager.getRunningAppProcesses();
            if (processList == null) {
                return "com.nhn.android.music";
            }

            for (ActivityManager.RunningAppProcessInfo processInfo : processList) {
                if (processInfo.pid == pid) {
                    return processInfo.processName;
                }
            }
        } catch (final Exception e) {
            Logger2.error("MultiProcessApplication", e.getLocalizedMessage());
        }
        return "com.nhn.android.music";
    }

    public static boolean isDataLoaded() {
        return sDataLoaded;
    }

    /**
     * When data is already loaded, the listener runs at once on the caller's thread. Otherwise it
     * is queued until notifyInitialized, and adding the same listener again has no effect. A null
     * listener can be queued, but it is skipped when the listeners are notified.
     */
    public static synchronized void addInitializedListener(final InitializationListener listener) {
        if (isDataLoaded()) {
            if (listener != null) {
                listener.onInitialized();
            }
            return;
        }

        synchronized (sLock) {
            if (!initListeners.contains(listener)) {
                initListeners.add(listener);
            }
        }
    }

    public static void registerMediaReceiver() {
        // Registers at most once: a non-null mediaReceiver means it is already registered, and
        // only a successful unregisterMediaReceiver clears it.
        if (sInstance == null || sInstance.mediaReceiver != null) {
            return;
        }

        IntentFilter f = new IntentFilter();
        f.addAction(Intent.ACTION_MEDIA_EJECT);
        f.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        f.addAction(Intent.ACTION_MEDIA_REMOVED);
        f.addAction(Intent.ACTION_MEDIA_MOUNTED);
        // Media mount broadcasts carry the mount path as a file URI, and an IntentFilter without a
        // matching data scheme does not match intents that carry data.
        f.addDataScheme("file");

        sInstance.mediaReceiver = new MusicIntentReceiver();
        sInstance.registerReceiver(sInstance.mediaReceiver, f);
    }

    public static MusicApplication getInstance() {
        return sInstance;
    }

    public static Context getAppContext() {
        return sInstance.getApplicationContext();
    }

    public static Context getContext() {
        return getAppContext();
    }

    public static boolean isReady() {
        return isDataLoaded();
    }

    public static void runWhenReady(InitializationListener listener) {
        addInitializedListener(listener);
    }

    public static void unregisterMediaReceiver() {
        if (sInstance == null || sInstance.mediaReceiver == null) {
            return;
        }

        try {
            sInstance.unregisterReceiver(sInstance.mediaReceiver);
            // The field is cleared only after a successful unregister, so after a failure
            // registerMediaReceiver still treats the receiver as registered.
            sInstance.mediaReceiver = null;
        } catch (final Exception e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
        }
    }

    public static boolean isCastEnabled() {
        return sCastEnabled;
    }

    public static void setCastEnabled(boolean castEnabled) {
        MusicApplication.sCastEnabled = castEnabled;
    }

    private void initNotice() {
        final NaverNoticeManager noticeManager = NaverNoticeManager.getInstance();
        if (noticeManager.isNotInitialized()) {
            Logger2.debug(TAG, "+NaverNoticeManager.init");
            noticeManager.init(NClickSender.getInstance().getUserAgent(),
                    "client://music");
        }
    }

    public static com.android.volley.toolbox.ImageLoader getImageLoader(Context context) {
        return ((MusicApplication) context.getApplicationContext()).imageLoader;
    }

    public static boolean isForeground() {
        return sForeground;
    }

    public static void setForeground(boolean foreground) {
        MusicApplication.sForeground = foreground;
    }

    public static int getOrientation() {
        return sOrientation;
    }

    public static boolean isPlayServicesAvailable() {
        return sPlayServicesAvailable;
    }

    public static void setPreviousDatabaseVersion(int previousDatabaseVersion) {
        MusicApplication.previousDatabaseVersion = previousDatabaseVersion;
    }

    /**
     * Undoes runtime setup: unregisters the media receiver, dismisses any toast, stops the
     * playback service and resets download state; registerMediaReceiver can register the receiver
     * again afterwards.
     */
    public void clearResources() {
        unregisterMediaReceiver();
        Logger2.debug(TAG, ">> clearResources()");

        ToastUtils.dismissToast();

        Logger2.warn(TAG, ">> quitMediaPlayer()");
        PlaybackServiceStarter.stopPlaybackService(this);

        DownloadedTrackList.getInstance().resetDownloadState();
    }
}
