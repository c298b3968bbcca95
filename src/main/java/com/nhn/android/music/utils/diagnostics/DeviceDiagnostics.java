/*
 * Builds a text report of device and app state for diagnostics. create() starts the report with
 * the build fingerprint. Each append method writes key/value entries into one shared
 * MessageBuilder and returns this, so calls can be chained. dump() writes a separator between
 * groups. collectAll and collectSummary call the append methods in a fixed order with separators,
 * and the summary leaves out playlist, download, save location and preference data. Several append
 * methods read framework services or settings and skip their entries when a service is unavailable
 * or the API level is too low, and toString() returns the accumulated text.
 */
package com.nhn.android.music.utils.diagnostics;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.download.DownloadedTrackList;
import com.nhn.android.music.model.entry.DownloadTrack.Align;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playback.PlaybackService;
import com.nhn.android.music.playlist.ChannelManager;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.utils.CollectionUtils;
import com.nhn.android.music.utils.DeviceUtils;
import com.nhn.android.music.utils.HeadsetMonitor;
import com.nhn.android.music.utils.NetworkStater;
import com.nhn.android.music.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 기기 환경 정보를 수집한다.
 * */
public class DeviceDiagnostics {

    /**
     * Accumulates every entry and separator in the order the methods are called; nothing in this
     * class ever clears it, so the report only grows.
     */
    private MessageBuilder report;

    /**
     * Private, so create() is the only way to obtain an instance and every report starts with the
     * fingerprint entry.
     */
    private DeviceDiagnostics() {
        this.report = new MessageBuilder();
    }

    /**
     * Every append method funnels through here, so entries appear in exactly the order the calls
     * are made.
     */
    public void addEntry(String key, Object value) {
        report.appendKeyValue(key, value);
    }

    /**
     * 하나의 Collection 단위의 별도 구분을 위해서 기록한다.
     */
    public void dump() {
        report.appendSeparator();
    }

    /**
     * 기기환경정보를 추가
     */
    public static DeviceDiagnostics create() {
        DeviceDiagnostics diagnostics = new DeviceDiagnostics();
        diagnostics.addEntry("Device's fingerprint", Build.FINGERPRINT);
        return diagnostics;
    }

    @Override
    public String toString() {
        return report.toString();
    }

    // ---------------------------------------------------------------------------------------------------
    // 기기별 진단내역 추가 수집
    // ---------------------------------------------------------------------------------------------------

    /**
     * 재생목록 정보
     */
    public DeviceDiagnostics appendPlayListInfo() {
        addEntry("Channel Count ", ChannelManager.getChannelCount());
        addEntry("PlayList Item Count ", PlayListManager.getItemCount());
        addEntry("PlayList Multiple Mode ", PlayListManager.isMultipleModeEnabled());
        addEntry("PlayList Item Click Mode ", PlayListManager.getItemClickMode());
        addEntry("PlayList Filter Mode ", PlayListManager.getCurrentFilterType());

        return this;
    }

    /**
     * 다운로드곡 정보
     */
    public DeviceDiagnostics appendDownloadInfo() {
        // The cast to Align selects the Align overload of getDownloadedTrackList while passing
        // null; a null list is reported as a count of 0.
        List<?> downloadTrackList = DownloadedTrackList.getInstance().getDownloadedTrackList((Align) null);
        if (downloadTrackList == null) {
            addEntry("DownloadTrack Count ", 0);
        } else {
            addEntry("DownloadTrack Count", downloadTrackList.size());
        }
        return this;
    }

    /**
     * 배터리 충전정보
     * @see android.os.BatteryManager
     */
    public DeviceDiagnostics appendPowerInfo() {
        Context context = MusicApplication.getAppContext();
        // Passing a null receiver registers nothing and returns the last sticky battery intent, or
        // null when there is none, in which case no power entry is written.
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryStatus == null) {
            return this;
        }

        // Are we charging / charged?
        int plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

        // EXTRA_PLUGGED reads as -1 when absent; values other than AC, USB and wireless are
        // written as their raw number, so an unplugged device (0) reports "0" and a missing extra
        // reports "-1".
        switch (plugged) {
            case BatteryManager.BATTERY_PLUGGED_AC: addEntry("Power plugged", "AC"); break;
            case BatteryManager.BATTERY_PLUGGED_USB: addEntry("Power plugged", "USB"); break;
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                addEntry("Power plugged", "WIRELESS"); break;
            default:
                addEntry("Power plugged", "" + plugged);
                break;
        }
        return this;
    }

    /**
     * DLNA, Google cast 재생정보
     */
    public DeviceDiagnostics appendCastMode() {
        // The player type is the cast mode: 2 is DLNA, 3 is Google Cast, and any other type counts
        // as local playback.
        switch (PlaybackControl.getQueueSize()) {
            case 2:
                addEntry("Cast Mode", "DLNA");
                break;
            case 3:
                addEntry("Cast Mode", "Google Cast");
                break;
            default:
                addEntry("Cast Mode", "LOCAL");
                break;
        }
        return this;
    }

    /**
     * 파일저장 위치
     */
    public DeviceDiagnostics appendSaveLocation() {
        addEntry("Save Location Path", PreferenceHelper.getInstance().getSavePath());
        addEntry("Save Document File Uri", PreferenceHelper.getInstance().getSaveDocumentFilePath());
        return this;
    }

    /**
     * 이퀄라이저 정보
     */
    public DeviceDiagnostics appendEqualizerInfo() {
        // The enabled flag is always written; bass boost and virtualizer levels are added only
        // when the equalizer is on, so a disabled equalizer yields a single entry.
        addEntry("Enabled Eq", PreferenceHelper.getInstance().isEqEnabled());
        if (PreferenceHelper.getInstance().isEqEnabled()) {
            addEntry("Enabled Eq Bass Boost", PreferenceHelper.getInstance().getBassBoost());
            addEntry("Enabled Eq Virtualizer", PreferenceHelper.getInstance().getVirtualizer());
        }

        return this;
    }

    /**
     * 백그라운드 Power Manager 상태
     */
    public DeviceDiagnostics appendPowerManagerInfo() {
        Context context = MusicApplication.getAppContext();
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // If the power service is unavailable, none of the power-manager entries are written.
        if (powerManager == null) {
            return this;
        }

        // use for API 23+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isDozeMode = powerManager.isDeviceIdleMode();
            boolean isWhiteListed = powerManager.isIgnoringBatteryOptimizations(context.getPackageName());

            addEntry("Device Idle Mode", isDozeMode);
            addEntry("Ignoring Battery Optimizations", isWhiteListed);

            // True only when the device is idle and the app is not exempt: idle true with exempt
            // false gives true, while idle true with exempt true gives false.
            addEntry("Doze Mode", (isDozeMode && !isWhiteListed));
        }

        // use for API 21+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            boolean isPowerSaveMode = powerManager.isPowerSaveMode();
            boolean isInteractive = powerManager.isInteractive();
            addEntry("Power Save Mode", isPowerSaveMode);
            addEntry("Interactive Mode", isInteractive);
        }

        // use for Samsung Phone with API 23+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && DeviceUtils.isSamsung()) {
            // A missing setting reads as the default 1, so on a Samsung device without this key
            // the report shows true for data restriction.
            int result = Settings.Global.getInt(context.getContentResolver(), "low_power_back_data_off", 1);
            addEntry("Data Restrict by Samsung", result == 1);
        }

        return this;
    }

    /**
     * Wake Lock, Wifi Lock 정보
     */
    public DeviceDiagnostics appendWakeLockInfo() {
        addEntry("Wake Lock Held", PlaybackService.getInstance().isSleepTimerActive());
        // Remaining times are written as text with an " ms" suffix, so 5000 becomes "5000 ms".
        addEntry("Wake Lock ElapsedTime", PlaybackService.getInstance().getSleepTimerRemaining() + " ms");

        addEntry("Wifi Lock Held", PlaybackService.getInstance().isLockTimerActive());
        addEntry("Wifi Lock ElapsedTime", PlaybackService.getInstance().getLockTimerRemaining() + " ms");

        return this;
    }

    /**
     * 네트워크 상태
     */
    public DeviceDiagnostics appendNetworkInfo() {
        // Settings.Global exists only from API 17, so older devices get no sleep-policy entry.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // A missing setting reads as -1, which matches no case, so no sleep-policy entry is
            // written; any other unrecognized value is skipped the same way.
            int policy = Settings.Global.getInt(MusicApplication.getAppContext().getContentResolver(), Settings.Global.WIFI_SLEEP_POLICY, -1);
            switch (policy) {
                case Settings.Global.WIFI_SLEEP_POLICY_DEFAULT:
                    addEntry("Wifi Sleep Policy", "WIFI_SLEEP_POLICY_DEFAULT");
                    break;
                case Settings.Global.WIFI_SLEEP_POLICY_NEVER:
                    addEntry("Wifi Sleep Policy", "WIFI_SLEEP_POLICY_NEVER");
                    break;
                case Settings.Global.WIFI_SLEEP_POLICY_NEVER_WHILE_PLUGGED:
                    addEntry("Wifi Sleep Policy", "WIFI_SLEEP_POLICY_NEVER_WHILE_PLUGGED");
                    break;
                default:
                    break;
            }
        }

        boolean wifiConnected = NetworkStater.getInstance().isWifiConnected();
        addEntry("Wifi-connected", wifiConnected);

        boolean networkConnected = NetworkStater.getInstance().isNetworkConnected();
        addEntry("Network-connected", networkConnected);

        String networkState = String.valueOf(NetworkStater.getInstance().getNetworkState());
        addEntry("Network-state", networkState);

        // Proxy host and port come from the JVM system properties, and each is written only when
        // non-empty, so an unset proxy adds no entries.
        String proxyHost = System.getProperty("http.proxyHost");
        String proxyPort = System.getProperty("http.proxyPort");
        if (!TextUtils.isEmpty(proxyHost)) {
            addEntry("Proxy Host", proxyHost);
        }

        if (!TextUtils.isEmpty(proxyPort)) {
            addEntry("Proxy Port", proxyPort);
        }

        int restrictBackgroundStatus = NetworkUtils.getDataSaverStatus(MusicApplication.getAppContext());
        // Only the values 1, 2 and 3 produce an entry; any other status is left out of the report.
        switch (restrictBackgroundStatus) {
            case 1:
                addEntry("Restrict Background Status", "DISABLED");
                break;
            case 2:
                addEntry("Restrict Background Status", "WHITELISTED");
                break;
            case 3:
                addEntry("Restrict Background Status", "ENABLED");
                break;
        }
        return this;
    }

    /**
     * 블루투스 연결방식
     */
    public DeviceDiagnostics appendBluetoothInfo() {
        addEntry("Bluetooth a2dp connected", HeadsetMonitor.getInstance().isBluetoothA2dpOn());
        addEntry("Headset connected", HeadsetMonitor.getInstance().isConnected());
        return this;
    }

    /**
     * SharedPreferences 저장정보
     */
    public DeviceDiagnostics appendPreferences() {
        SharedPreferences pref = MusicApplication.getAppContext().getSharedPreferences("naver.music.settings", Context.MODE_PRIVATE);
        if (pref == null) {
            return this;
        }

        Map<String, ?> stored = pref.getAll();
        if (stored != null) {
            // Every stored preference is copied under its own key, so the output grows with the
            // number of saved settings.
            for (String key : stored.keySet()) {
                addEntry(key, stored.get(key));
            }
        }

        return this;
    }

    /**
     * 프로세스 정보
     */
    public DeviceDiagnostics appendProcessInfo() {
        // If the activity service is unavailable, an empty list is used, so the emptiness check
        // below returns without adding entries.
        ActivityManager activityManager = (ActivityManager) MusicApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> pids;
        if (activityManager != null) {
            pids = activityManager.getRunningAppProcesses();
        } else {
            pids = new ArrayList<ActivityManager.RunningAppProcessInfo>();
        }

        if (CollectionUtils.isEmpty(pids)) {
            return this;
        }

        // Each process gets its own "Process Name" entry, so that key repeats once per process;
        // the value joins the name with the bucket from importanceName, e.g. "name
        // (IMPORTANCE_FOREGROUND)".
        for (ActivityManager.RunningAppProcessInfo processInfo : pids) {
            int importance = processInfo.importance;
            addEntry("Process Name", processInfo.processName + " (" + importanceName(importance) + ")");
        }

        return this;
    }

    /**
     * Play 컨트롤러 정보
     */
    public DeviceDiagnostics appendProxyInfo() {
        addEntry("Proxy Server Running", PlaybackService.getInstance().isProxyRunning());
        addEntry("MusicPlayController Initialized", PlaybackService.getInstance().isInitialized());
        return this;
    }

    // 전체 수집
    public DeviceDiagnostics collectAll() {
        // Starting with dump() sets the collected sections apart from the fingerprint written by
        // create(); calling this twice appends everything again because the builder is never
        // reset.
        dump();
        appendPlayListInfo();
        appendDownloadInfo();
        dump();
        appendPowerInfo();
        dump();
        appendCastMode();
        appendSaveLocation();
        dump();
        appendEqualizerInfo();
        appendWakeLockInfo();
        appendPowerManagerInfo();
        dump();
        appendNetworkInfo();
        appendBluetoothInfo();
        dump();
        appendProxyInfo();
        dump();
        appendPreferences();
        dump();
        appendProcessInfo();

        return this;
    }

    // 요약형
    public DeviceDiagnostics collectSummary() {
        // Follows the same pattern as collectAll but leaves out the playlist, download, save
        // location and preference sections.
        dump();
        appendPowerInfo();
        appendCastMode();
        appendEqualizerInfo();
        dump();
        appendWakeLockInfo();
        appendPowerManagerInfo();
        appendNetworkInfo();
        appendBluetoothInfo();
        appendProxyInfo();
        dump();
        appendProcessInfo();

        return this;
    }

    /**
     * @param importance - importance of process
     * @return - importance of process without leading {@link ActivityManager.RunningAppProcessInfo} class
     */
    private static String importanceName(int importance) {
        // Upper bounds are checked in ascending order and the first bound the value does not
        // exceed names it: 100 or less is FOREGROUND, 125 is FOREGROUND_SERVICE, 126 falls to
        // TOP_SLEEPING, 301 to CACHED, and anything over 1000 to ETC.
        if (importance <= 100) {
            return "IMPORTANCE_FOREGROUND";
        }

        if (importance <= 125) {
            return "IMPORTANCE_FOREGROUND_SERVICE";
        }

        if (importance <= 150) {
            return "IMPORTANCE_TOP_SLEEPING";
        }

        if (importance <= 200) {
            return "IMPORTANCE_VISIBLE";
        }

        if (importance <= 230) {
            return "IMPORTANCE_PERCEPTIBLE";
        }

        if (importance <= 270) {
            return "IMPORTANCE_CANT_SAVE_STATE";
        }

        if (importance <= 300) {
            return "IMPORTANCE_SERVICE";
        }

        if (importance <= 400) {
            return "IMPORTANCE_CACHED";
        }

        if (importance <= 1000) {
            return "IMPORTANCE_GONE";
        }

        return "IMPORTANCE_ETC"; // 1000 초과
    }
}
