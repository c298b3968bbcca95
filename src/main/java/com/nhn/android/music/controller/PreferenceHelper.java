/*
 * Keeps the app's settings in one process-wide object backed by the SharedPreferences file named
 * by APP_PREFNAME. The first getInstance call reads the stored settings into fields through
 * readValue, readDefaultValue and readBoolean. It also migrates a legacy video quality value and
 * records the current version. Most getters then return those cached fields, and a few fill in and
 * persist a default when the field is empty. Setters update the field at once and pass the disk
 * write to saveValue, which queues a Command in pendingWrites and starts a CommandThread if none
 * is running, so the stored value can change after the setter returns. putValue and removeValue
 * commit a single key synchronously, and dequeue hands out queued commands oldest first.
 */
package com.nhn.android.music.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.api.ServerApiConstants;
import com.nhn.android.music.api.ServerApiConstants;
import com.nhn.android.music.model.MusicDownloadWorker;
import com.nhn.android.music.ndrive.common.Base64;
import com.nhn.android.music.ndrive.model.NCloudRegisterUserResult;
import com.nhn.android.music.playback.StreamingBitrate;
import com.nhn.android.music.playlist.filter.FilterType;
import com.nhn.android.music.tutorial.CoachMarkType;
import com.nhn.android.music.utils.BuildUtils;
import com.nhn.android.music.utils.CollectionUtils;
import com.nhn.android.music.utils.Logger2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * A single instance is created eagerly in the static field, and the private constructor does
 * nothing. The fields therefore hold Java defaults until loadSettings fills them through
 * getInstance or initialize.
 */
public final class PreferenceHelper {

    /**
     * File name of the SharedPreferences store. readValue and readBoolean always open this file,
     * and every saveValue call in this class passes it, so all settings here share one preferences
     * file.
     */
    public static final String APP_PREFNAME = "naver.music.settings";
    public static final String KEY_APP_FIRST_LAUNCH = "settings.app.first.launch";
    public static final String KEY_APP_CRASH_AFTER_LAUNCH = "settings.app.crash.after.launch";

    public static final String KEY_SAVE_PATH = "settings.music.save_path";
    public static final String KEY_SEQ_INFO = "settings.player.sequenceinfo";
    public static final String KEY_REPEAT_INFO = "settings.player.repeateinfo";
    public static final String KEY_NDRIVE_FIRST_NOTICE = "settings.notice.ndrive.first";

    public static final String KEY_DOWNLOAD_TRACK_KEY = "settings.download_request_trackkeys";

    public static final String KEY_HAS_NEW_NOTICE = "settings.hasnewnotice";
    public static final String KEY_NEWTRACK_PLAYLIST = "settings.isnewtrackplaylist";
    public static final String KEY_3G_AUTO_NOTI_ACCEPT = "settings.is3gautonotiaccept";
    public static final String KEY_RADIO_SEED_TYPE = "settings.radio.seedtype";
    public static final String KEY_RADIO_SEED_ID = "settings.radio.seedid";
    public static final String KEY_RADIO_SEED_ADULT = "settings.radio.seedadult";
    public static final String KEY_DEVICE_HASH = "settings.device.hash";
    public static final String KEY_VERSIONS = "settings.versions";
    public static final String KEY_LATEST_VERSION = "settings.latest_version";

    public static final String KEY_BASIC_WIDGET_THEME = "settings.basic.widget.theme";
    public static final String KEY_BASIC_WIDGET_OPACITY = "settings.basic.widget.opacity";
    public static final String KEY_EXTENSION_WIDGET_THEME = "settings.extension.widget.theme";
    public static final String KEY_EXTENSION_WIDGET_OPACITY = "settings.extension.widget.opacity";
    public static final String KEY_MUSIC_RECOGNITION_WIDGET_THEME = "settings.music.recognition.widget.theme";
    public static final String KEY_MUSIC_RECOGNITION_WIDGET_OPCATITY = "settings.music.recognition.widget.opacity";
    public static final String KEY_MUSIC_LYRIC_WIDGET_THEME = "settings.music.lyric.widget.theme";
    public static final String KEY_MUSIC_LYRIC_WIDGET_OPCATITY = "settings.music.lyric.widget.opacity";

    public static final String KEY_RECOMMEND_RADIO_TYPE = "settings.radio.recommend.type";
    public static final String KEY_GENRE_RADIO_TYPE = "settings.radio.daily.type";

    public static final String KEY_SETTINGS_USE_SCREEN_LOCK = "settings.isusescreenlock";
    public static final String KEY_SETTINGS_ALLOW_LANDSCAPE = "settings.isallowlandscape";
    public static final String KEY_LYRICS_TEXT_SIZE_INDEX = "settings.lyrics.textsizeindex";
    public static final String KEY_DOWNLOAD_QUALITY = "settings.download.music.quality";
    public static final String KEY_STREAMING_QUALITY = "settings.streaming.music.quality";
    public static final String KEY_WIFI_STREAMING_QUALITY = "settings.wifi.streaming.music.quality";
    public static final String KEY_ALLOW_3G = "settings.allow.3gNetwork";
    public static final String KEY_USER_INFO = "UserInfo";
    public static final String KEY_NCLOUD_USER_INFO = "settings.ncloud.userinfo";
    public static final String KEY_SHOWDELETEPRELOAD = "settings.show.delete.preload.tracks";
    public static final String KEY_LCS_BCOOKIE = "settings.lcs.bcookie";
    public static final String KEY_LCS_PAUSE_TIME = "settings.lcs.app.pausetime";

    public static final String KEY_LTE_VIDEO_QUALITY = "settings.video.lte.quality";
    public static final String KEY_WIFI_VIDEO_QUALITY = "settings.video.wifi.quality";

    public static final String KEY_MUSIC_TIMER = "settings.timer.app.musictimer";
    public static final String KEY_MUSIC_TIMER_TYPE = "settings.timer.app.musictimertype";

    public static final String KEY_DEVICE_ID = "settings.device.id";
    /**
     * Holds the same key string as KEY_HAS_NEW_NOTICE, so hasNewNoticeAlt is loaded from the same
     * stored boolean as hasNewNotice. setHasNewNotice writes that key but changes only the
     * hasNewNotice field, so hasNewNoticeAlt reflects the write only after the next load.
     */
    public static final String KEY_HAS_NEW_NOTICE_ALT = "settings.hasnewnotice";
    public static final String KEY_FACEBOOK_LOGIN_ID = "settings.login.facebook";
    public static final String KEY_LOGIN_ID = "settings.login.loginid";
    public static final String KEY_HOME_SELECTION = "settings.home.selection.v2";
    public static final String KEY_ENABLE_FILE_LOGGING = "settings.enable.file.logging";
    public static final String KEY_ENABLE_NCLICK_PREVIEW = "settings.enable.nclick.preview";
    public static final String KEY_SERVER_API = "settings.set.server.api";

    public static final String KEY_MEDIA_EJECTED = "settings.media.ejected";

    public static final String KEY_EQ_ENABLED = "settings.eq.enabled";
    public static final String KEY_EQ_PRESET = "settings.eq.preset";
    public static final String KEY_EQ_PRESET_NAME = "settings.eq.preset_name";
    public static final String KEY_EQ_BASS_BOOST = "settings.eq.bass.boost";
    public static final String KEY_EQ_VIRTUALIZER = "settings.eq.virtualizer";

    public static final String KEY_PLAYLIST_PLAY_MODE = "settings.playlist.playmode";
    public static final String KEY_PLAYLIST_MULTI_MODE = "settings.playlist.multimode";

    public static final String KEY_VIBE_PROMOTION_VIDEO_SHOWN = "settings.vibe_promotion.video.shown";
    public static final String KEY_VIBE_PROMOTION_CHECKED_DATE = "settings.vibe_promotion.checked_date";

    public static final String KEY_EXIT_DIALOG_DO_NOT_SHOW = "radio.do_not_show_exit_dialog";
    public static final String KEY_CAST_NOTIFICATION_DO_NOT_SHOW = "media_cast.notification.do_not_show";
    public static final String KEY_CAST_RECEIVER_PLAY_MODE = "cast.receiver.playmode";

    public static final String KEY_PREVENT_ADD_DUPLICATED_PLAYLIST = "settings.ispreventaddduplicatedplaylist";
    public static final String KEY_SAVE_PLAY_MODE = "settings.issaveplaymode";
    public static final String KEY_TUTORIAL_SHOWN = "settings.tutorial.shown";
    public static final String KEY_COACH_MARK_CONFIRMED = "settings.coachmark.confirmed";
    public static final String KEY_PLAYLIST_TYPE = "settings.playlist.type";
    public static final String KEY_PLAYLIST_ORDERING = "settings.playlist.ordering";
    public static final String KEY_LOCAL_CACHE = "settings.local.cache";
    public static final String KEY_LOCAL_CACHE_LOCATION = "settings.local.cache.location";
    public static final String KEY_LYRICS_SEEK = "settings.player.lyrics.seek";

    public static final String KEY_USE_HEADSET = "settings.use_headset";
    public static final String KEY_USE_AUDIO_FOCUS = "settings.use_audio_focus";
    public static final String KEY_USE_REMOTE_CONTROL = "settings.use_remote_control";
    public static final String KEY_USE_REMOTE_CONTROL_AUTO_START = "settings.use_remote_control_auto_start";
    public static final String KEY_USE_REMOTE_CONTROL_ALBUM_IMAGE = "settings.use_remote_control_client_album_image";
    public static final String KEY_USE_MEDIA_CASTING = "settings.use_media_casting";
    public static final String KEY_USE_PLAY_DURING_CALL = "settings.use_play_during_call";

    public static final String KEY_HTTPS_DISABLED = "settings.https.disabled";

    public static final String KEY_USE_MEDIA_PLAYER = "settings.media_player.enabled";

    public static final String KEY_SAVE_DOCUMENT_FILE_PATH = "settings.music.save_document_file_path";

    public static final String KEY_PUSH = "settings.music.settings.push";
    public static final String KEY_PUSH_MARKETING = "settings.music.settings.push.marketing";
    public static final String KEY_RECENT_PUSH_TOKEN = "settings.music.recent_push_token";
    public static final String KEY_EXPIRED_FCM_TOKEN = "settings.music.expired_fcm_token";

    public static final String KEY_POWER_SAVE_DO_NOT_SHOW = "settings.playback.popup.power_save_mode_do_not_show_dialog";

    public static final String KEY_APP_NOTIFICATION_DENIED_DO_NOT_SHOW = "settings.dialog.app_notification_denied_do_not_show_dialog";

    public static final String KEY_BANNER_DIALOG_CHECKED_DATE = "settings.banner_dialog_checked_date";


    private boolean firstLaunch;
    private boolean crashAfterLaunch;

    private String musicSavePath;
    private String downloadRequestTrackKeys;

    private String loginId;

    private int playlistOrder;

    private String downloadMusicQuality;
    /**
     * Loaded by passing the stored integer id, or -1 when absent, to StreamingBitrate.find.
     * getStreamingBitrate replaces null or BITRATE_UNDEFINED with BITRATE_AAC, so read the value
     * through the getter rather than the field.
     */
    private StreamingBitrate streamingBitrate;
    private StreamingBitrate wifiStreamingBitrate;

    private String lteVideoQuality;
    private String wifiVideoQuality;

    private String deviceId;
    private boolean hasNewNotice;
    private boolean hasNewNoticeAlt;
    private boolean newTrackPlaylist;
    private boolean is3gAutoNotiAccept;
    private boolean allow3gNetwork;

    private boolean sequenceInfo; // 순차 재생
    private int repeatInfo;

    private boolean ndriveFirstNotice;

    private boolean mediaEjected;
    private boolean localCache;
    private boolean localCacheLocation;

    private boolean showDeletePreloadTracks; // 기본값으로 안보이째

    private String facebookLoginId;
    /**
     * Raw stored value of KEY_USER_INFO, read with the 'S' flag, so it is a String or "" when
     * absent. It is exposed only through the deprecated getUserInfo, and no setter in this class
     * writes it.
     */
    private Object userInfo;

    /**
     * Holds Base64 text of the Gson JSON for an NCloudRegisterUserResult.Response, not plain JSON.
     * setNCloudUserInfo encodes into it and getNCloudUserInfo decodes it, so both must keep the
     * same encoding.
     */
    private String ncloudUserInfo;

    private int lyricsTextSizeIndex; // 가사보기 화면 텍스트 크기 조절
    private boolean useScreenLock;
    private boolean allowLandscape; // 가로 보기 사용

    private int radioSeedType;
    private int radioSeedId;
    private boolean radioSeedAdult;

    private String deviceHash;

    /**
     * Per-widget theme values, one for each of the widget type numbers 1 to 4 that getWidgetTheme
     * and setWidgetTheme switch on.
     */
    private int basicWidgetTheme;
    private int extensionWidgetTheme;
    private int recognitionWidgetTheme;
    private int lyricWidgetTheme;

    /**
     * Opacity per widget type. A value of -1, which readDefaultValue yields for a missing int, is
     * treated by getWidgetOpacity as unset and replaced by 255.
     */
    private int basicWidgetOpacity;
    private int extensionWidgetOpacity;
    private int recognitionWidgetOpacity;
    private int lyricWidgetOpacity;

    private int recommendRadioType;
    private int genreRadioType;
    private long musicTimer = 0;
    private long musicTimerType = 0;

    private int homeSelection;

    private boolean enableFileLogging;
    private boolean enableNclickPreview;

    private String lcsBcookie;
    private long lcsPauseTime;

    private String serverApi;

    private boolean lyricsSeek;

    private boolean pushEnabled;
    private boolean pushMarketingEnabled;

    private String recentPushToken;
    /**
     * JSON object text that maps a timestamp string to an expired token, or "" after
     * clearExpiredFcmToken. addExpiredFcmToken rewrites the whole text and getExpiredFcmTokenMap
     * parses it.
     */
    private String expiredFcmToken;

    private boolean eqEnabled;
    private int eqPreset;
    private String eqPresetName;
    private int bassBoost;
    private int virtualizer;

    private boolean useHeadset;
    private boolean useAudioFocus;
    private boolean useRemoteControl;
    private boolean useRemoteControlAutoStart;
    private boolean useRemoteControlAlbumImage;
    private boolean useMediaCasting;
    private boolean usePlayDuringCall;

    private boolean httpsDisabled;

    // Media Player/Media Controller 사용 설정, default false
    private boolean mediaPlayerEnabled;
    private String castReceiverPlayMode;

    /**
     * Stored as the Uri's string form and rebuilt with Uri.parse on load. It stays null when the
     * stored string is empty or absent.
     */
    private Uri saveDocumentFilePath;

    private boolean doNotShowExitDialog;

    private boolean castNotificationDoNotShow;

    private boolean playlistPlayMode;
    /**
     * Holds the CoachMarkType names the user has confirmed. Lookups and additions use the enum's
     * name(), so renaming an enum constant leaves its stored entry unmatched.
     */
    private Set<String> coachMarkConfirmed;
    private boolean preventDuplicatePlaylist;
    private int playlistType;
    private boolean savePlayMode;
    private boolean playlistMultiMode;

    private boolean tutorialShown;

    private boolean powerSaveDoNotShow;

    private boolean appNotificationDeniedDoNotShow;
    private String bannerDialogCheckedDate;

    /**
     * Version strings recorded by updateVersions: the current code, earlier codes already stored,
     * and "NEW" when the current code was recorded on a first launch.
     */
    private Set<String> versions;
    private int latestVersion;

    private boolean vibePromotionVideoShown;
    private String vibePromotionCheckedDate;

    /**
     * Set only as the last step of loadSettings. getInstance and initialize check it under
     * instanceLock so settings load once. If loadSettings throws before the end, the flag stays
     * false and the next getInstance call retries the whole load.
     */
    private boolean initialized;

    /**
     * Application context captured by initialize. getContext falls back to
     * MusicApplication.getAppContext() while this is null.
     */
    private Context context;

    /**
     * Created at class load, before any context is available. Loading is deferred to
     * getInstance(Context) or initialize.
     */
    private static PreferenceHelper instance = new PreferenceHelper();

    /**
     * Guards the initialized check and the call to loadSettings. It is separate from the monitors
     * that enqueue and dequeue use.
     */
    private static final Object instanceLock = new Object();

    private final String tag = "PreferenceHelper";

    /**
     * FIFO queue of pending writes shared between saveValue callers and dequeue callers. Both
     * enqueue and dequeue lock on this list itself.
     */
    private final ArrayList<Command> pendingWrites = new ArrayList<Command>();

    private PreferenceHelper() {

    }

    /**
     * Uses the application context from MusicApplication if the instance is not yet initialized.
     */
    public static PreferenceHelper getInstance() {
        return getInstance(null);
    }

    /**
     * Returns the shared instance. On the first call it loads all settings synchronously on the
     * calling thread while holding instanceLock, so that call pays for the full preferences read.
     * Later calls return at once and ignore the context argument.
     */
    public static PreferenceHelper getInstance(Context context) {
        synchronized (instanceLock) {
            if (instance.initialized) {
                return instance;
            }

            Context initContext;
            if (null == context) {
                initContext = MusicApplication.getAppContext();
            } else {
                initContext = context;
            }
            // initialize locks instanceLock again. Java monitors are reentrant, so the nested
            // synchronized block does not deadlock.
            instance.initialize(initContext);
            return instance;
        }
    }

    /**
     * Returns the context set by initialize, or the application's context if that is still null.
     * This gives the read and write helpers a context either way.
     */
    public Context getContext() {
        if (null != context)
            return context;
        return MusicApplication.getAppContext();
    }

    /**
     * Public, so it can also be called directly. It replaces the stored context on every call but
     * reloads nothing once initialized is true.
     */
    public void initialize(Context context) {
        // getApplicationContext keeps an Activity or Service passed in from being held for the
        // life of this singleton.
        this.context = context.getApplicationContext();
        synchronized (instanceLock) {
            if (!initialized) {
                loadSettings();
            }
        }
    }

    /**
     * Reads keys with a type flag ('B', 'S', 'I', 'L' or 'V') and casts the returned Object to the
     * field's type. readDefaultValue supplies false, "", -1, -1L or an empty set for missing keys,
     * while readValue and readBoolean pass explicit defaults such as true. A failed read returns
     * null, and unboxing that null into a primitive field throws here.
     */
    private void loadSettings() {

        // Defaults to true, so a fresh install with no stored key counts as a first launch.
        // updateVersions below depends on this value.
        this.firstLaunch = (Boolean) readValue(KEY_APP_FIRST_LAUNCH, 'B', true);
        this.crashAfterLaunch = (Boolean) readValue(KEY_APP_CRASH_AFTER_LAUNCH, 'B', false);

        this.loginId = (String) readDefaultValue(KEY_LOGIN_ID, 'S');

        this.downloadMusicQuality = (String) readDefaultValue(KEY_DOWNLOAD_QUALITY, 'S');
        // A missing key gives -1, which is passed to find unchanged. The getter decides what an
        // unusable result means.
        this.streamingBitrate = StreamingBitrate.find((Integer) readDefaultValue(KEY_STREAMING_QUALITY, 'I'));
        this.wifiStreamingBitrate = StreamingBitrate.find((Integer) readDefaultValue(KEY_WIFI_STREAMING_QUALITY, 'I'));

        this.facebookLoginId = (String) readDefaultValue(KEY_FACEBOOK_LOGIN_ID, 'S');
        this.allow3gNetwork = (Boolean) readDefaultValue(KEY_ALLOW_3G, 'B');
        this.userInfo = readDefaultValue(KEY_USER_INFO, 'S');
        this.ncloudUserInfo = (String) readDefaultValue(KEY_NCLOUD_USER_INFO, 'S');
        this.sequenceInfo = (Boolean) readDefaultValue(KEY_SEQ_INFO, 'B');
        this.repeatInfo = (Integer) readDefaultValue(KEY_REPEAT_INFO, 'I');

        this.ndriveFirstNotice = (Boolean) readDefaultValue(KEY_NDRIVE_FIRST_NOTICE, 'B');

        this.mediaEjected = (Boolean) readDefaultValue(KEY_MEDIA_EJECTED, 'B');

        this.showDeletePreloadTracks = (Boolean) readDefaultValue(KEY_SHOWDELETEPRELOAD, 'B');

        this.lcsBcookie = (String) readDefaultValue(KEY_LCS_BCOOKIE, 'S');
        this.lcsPauseTime = (Long) readDefaultValue(KEY_LCS_PAUSE_TIME, 'L');

        this.deviceId = (String) readDefaultValue(KEY_DEVICE_ID, 'S');

        this.lteVideoQuality = (String) readDefaultValue(KEY_LTE_VIDEO_QUALITY, 'S');
        // Migrates the legacy "MV_450P" value. The setter accepts "MV_480P", sees that it differs
        // from the loaded string, queues the save and updates the field. The Wi-Fi block below
        // does the same.
        if (TextUtils.equals(lteVideoQuality, "MV_450P")) {
            setLteVideoQuality("MV_480P");
        }

        this.wifiVideoQuality = (String) readDefaultValue(KEY_WIFI_VIDEO_QUALITY, 'S');
        if (TextUtils.equals(wifiVideoQuality, "MV_450P")) {
            setWifiVideoQuality("MV_480P");
        }

        this.musicTimer = (Long) readDefaultValue(KEY_MUSIC_TIMER, 'L');
        this.musicTimerType = (Long) readDefaultValue(KEY_MUSIC_TIMER_TYPE, 'L');

        // A missing ordering key yields 200 here instead of the usual -1 fallback.
        this.playlistOrder = (Integer) readValue(KEY_PLAYLIST_ORDERING, 'I', 200);

        this.hasNewNotice = (Boolean) readDefaultValue(KEY_HAS_NEW_NOTICE, 'B');
        this.hasNewNoticeAlt = (Boolean) readDefaultValue(KEY_HAS_NEW_NOTICE_ALT, 'B');
        // readBoolean with true makes the setting start enabled when nothing has been stored.
        this.is3gAutoNotiAccept = (Boolean) readBoolean(KEY_3G_AUTO_NOTI_ACCEPT, true);
        this.newTrackPlaylist = (Boolean) readDefaultValue(KEY_NEWTRACK_PLAYLIST, 'B');

        this.lyricsTextSizeIndex = (Integer) readDefaultValue(KEY_LYRICS_TEXT_SIZE_INDEX, 'I');
        this.useScreenLock = (Boolean) readBoolean(KEY_SETTINGS_USE_SCREEN_LOCK, true);
        this.allowLandscape = (Boolean) readBoolean(KEY_SETTINGS_ALLOW_LANDSCAPE, true);

        this.radioSeedId = (Integer) readDefaultValue(KEY_RADIO_SEED_ID, 'I');
        this.radioSeedType = (Integer) readDefaultValue(KEY_RADIO_SEED_TYPE, 'I');
        this.radioSeedAdult = (Boolean) readDefaultValue(KEY_RADIO_SEED_ADULT, 'B');

        this.downloadRequestTrackKeys = (String) readDefaultValue(KEY_DOWNLOAD_TRACK_KEY, 'S');

        this.deviceHash = (String) readDefaultValue(KEY_DEVICE_HASH, 'S');

        this.basicWidgetTheme = (Integer) readDefaultValue(KEY_BASIC_WIDGET_THEME, 'I');
        this.basicWidgetOpacity = (Integer) readDefaultValue(KEY_BASIC_WIDGET_OPACITY, 'I');

        this.extensionWidgetTheme = (Integer) readDefaultValue(KEY_EXTENSION_WIDGET_THEME, 'I');
        this.extensionWidgetOpacity = (Integer) readDefaultValue(KEY_EXTENSION_WIDGET_OPACITY, 'I');

        this.recognitionWidgetTheme = (Integer) readDefaultValue(KEY_MUSIC_RECOGNITION_WIDGET_THEME, 'I');
        this.recognitionWidgetOpacity = (Integer) readDefaultValue(KEY_MUSIC_RECOGNITION_WIDGET_OPCATITY, 'I');

        this.lyricWidgetTheme = (Integer) readDefaultValue(KEY_MUSIC_LYRIC_WIDGET_THEME, 'I');
        this.lyricWidgetOpacity = (Integer) readDefaultValue(KEY_MUSIC_LYRIC_WIDGET_OPCATITY, 'I');

        this.musicSavePath = (String) readDefaultValue(KEY_SAVE_PATH, 'S');

        this.recommendRadioType = (Integer) readDefaultValue(KEY_RECOMMEND_RADIO_TYPE, 'I');
        this.genreRadioType = (Integer) readDefaultValue(KEY_GENRE_RADIO_TYPE, 'I');
        this.homeSelection = (Integer) readDefaultValue(KEY_HOME_SELECTION, 'I');

        this.enableFileLogging = (Boolean) readDefaultValue(KEY_ENABLE_FILE_LOGGING, 'B');
        this.enableNclickPreview = (Boolean) readDefaultValue(KEY_ENABLE_NCLICK_PREVIEW, 'B');
        this.serverApi = (String) readDefaultValue(KEY_SERVER_API, 'S');

        this.lyricsSeek = (Boolean) readValue(KEY_LYRICS_SEEK, 'B', true);

        this.localCache = (Boolean) readValue(KEY_LOCAL_CACHE, 'B', true);
        this.localCacheLocation = (Boolean) readValue(KEY_LOCAL_CACHE_LOCATION, 'B', false);

        this.pushEnabled = (Boolean) readValue(KEY_PUSH, 'B', true);
        this.pushMarketingEnabled = (Boolean) readValue(KEY_PUSH_MARKETING, 'B', true);
        this.recentPushToken = (String) readDefaultValue(KEY_RECENT_PUSH_TOKEN, 'S');
        this.expiredFcmToken = (String) readDefaultValue(KEY_EXPIRED_FCM_TOKEN, 'S');

        this.useHeadset = (Boolean) readValue(KEY_USE_HEADSET, 'B', true);
        this.useAudioFocus = (Boolean) readValue(KEY_USE_AUDIO_FOCUS, 'B', true);
        this.useRemoteControl = (Boolean) readValue(KEY_USE_REMOTE_CONTROL, 'B', true);
        this.useRemoteControlAutoStart = (Boolean) readValue(KEY_USE_REMOTE_CONTROL_AUTO_START, 'B', false);
        this.useRemoteControlAlbumImage = (Boolean) readValue(KEY_USE_REMOTE_CONTROL_ALBUM_IMAGE, 'B', true);
        this.useMediaCasting = (Boolean) readValue(KEY_USE_MEDIA_CASTING, 'B', true);
        this.usePlayDuringCall = (Boolean) readValue(KEY_USE_PLAY_DURING_CALL, 'B', false);

        this.eqEnabled = (Boolean) readDefaultValue(KEY_EQ_ENABLED, 'B');
        this.eqPreset = (Integer) readValue(KEY_EQ_PRESET, 'I', -1);
        this.eqPresetName = (String) readDefaultValue(KEY_EQ_PRESET_NAME, 'S');
        this.bassBoost = (Integer) readDefaultValue(KEY_EQ_BASS_BOOST, 'I');
        this.virtualizer = (Integer) readDefaultValue(KEY_EQ_VIRTUALIZER, 'I');

        this.doNotShowExitDialog = (Boolean) readDefaultValue(KEY_EXIT_DIALOG_DO_NOT_SHOW, 'B');
        this.castNotificationDoNotShow = (Boolean) readDefaultValue(KEY_CAST_NOTIFICATION_DO_NOT_SHOW, 'B');

        this.savePlayMode = (Boolean) readDefaultValue(KEY_SAVE_PLAY_MODE, 'B');
        this.preventDuplicatePlaylist = (Boolean) readValue(KEY_PREVENT_ADD_DUPLICATED_PLAYLIST, 'B', true);

        this.playlistType = (Integer) readValue(KEY_PLAYLIST_TYPE, 'I',
                FilterType.NONE.getId());
        // When nothing is stored, release builds start with httpsDisabled set to true and other
        // builds with false.
        this.httpsDisabled = (Boolean) readValue(KEY_HTTPS_DISABLED, 'B',
                BuildUtils.isReleaseBuild() ? true : false);

        this.mediaPlayerEnabled = (Boolean) readValue(KEY_USE_MEDIA_PLAYER, 'B', false);
        this.castReceiverPlayMode = (String) readDefaultValue(KEY_CAST_RECEIVER_PLAY_MODE, 'S');

        this.playlistPlayMode = (Boolean) readDefaultValue(KEY_PLAYLIST_PLAY_MODE, 'B');
        this.playlistMultiMode = (Boolean) readDefaultValue(KEY_PLAYLIST_MULTI_MODE, 'B');

        // An absent key yields "", which TextUtils.isEmpty filters out, leaving the Uri field
        // null.
        String saveDocumentFilePath = (String) readDefaultValue(KEY_SAVE_DOCUMENT_FILE_PATH, 'S');
        if (!TextUtils.isEmpty(saveDocumentFilePath)) {
            this.saveDocumentFilePath = Uri.parse(saveDocumentFilePath);
        }

        this.playlistPlayMode = (Boolean) readDefaultValue(KEY_PLAYLIST_PLAY_MODE, 'B');

        // A copy of the stored set is used as a mutable field. setCoachMarkConfirmed adds to it in
        // place. When the key is absent this is a fresh empty HashSet, so the field is never null
        // after a successful load.
        this.coachMarkConfirmed = (HashSet<String>) readDefaultValue(KEY_COACH_MARK_CONFIRMED, 'V');
        this.tutorialShown = (Boolean) readDefaultValue(KEY_TUTORIAL_SHOWN, 'B');

        this.powerSaveDoNotShow = (Boolean) readDefaultValue(KEY_POWER_SAVE_DO_NOT_SHOW, 'B');

        this.appNotificationDeniedDoNotShow = (Boolean) readDefaultValue(KEY_APP_NOTIFICATION_DENIED_DO_NOT_SHOW, 'B');
        this.bannerDialogCheckedDate = (String) readDefaultValue(KEY_BANNER_DIALOG_CHECKED_DATE, 'S');

        // Like coachMarkConfirmed, this is a fresh HashSet copy, so updateVersions can add to it
        // directly.
        this.versions = (HashSet<String>) readDefaultValue(KEY_VERSIONS, 'V');
        // The (int) cast on an Object unboxes an Integer. A missing key gives 0.
        this.latestVersion = (int)readValue(KEY_LATEST_VERSION , 'I', 0);

        // Runs after firstLaunch has been read, so isFirstLaunch inside it sees the stored value.
        updateVersions();

        this.vibePromotionVideoShown = (Boolean) readDefaultValue(KEY_VIBE_PROMOTION_VIDEO_SHOWN, 'B');
        this.vibePromotionCheckedDate = (String) readDefaultValue(KEY_VIBE_PROMOTION_CHECKED_DATE, 'S');

        // Set last, so any exception above leaves the instance uninitialized and getInstance will
        // try again.
        this.initialized = true;
    }

    // Records the current version code (4065) and marks a first launch with "NEW".
    private void updateVersions() {
        // Changes the set only when it is empty or lacks "4065"; once the current code is present,
        // nothing is added. For example, {"4010"} on a later launch becomes {"4010", "4065"}, and
        // an empty set on a first launch becomes {"NEW", "4065"}.
        if (CollectionUtils.isEmpty(versions) || !versions.contains(String.valueOf(4065))) {
            if (versions == null) {
                versions = new HashSet<>();
            }

            if (isFirstLaunch()) {
                if (!versions.contains("NEW")) {
                    versions.add("NEW");
                }
            }

            versions.add(String.valueOf(4065));
        }
        // This write is queued on every load, even when the set did not change.
        saveValue(KEY_VERSIONS, versions, 'V', APP_PREFNAME);
    }

    /**
     * Returns "4065" when the set is empty. Otherwise it joins the entries with commas in HashSet
     * iteration order, which is not sorted.
     */
    @NonNull
    public String getVersions() {
        if (CollectionUtils.isEmpty(versions)) {
            return String.valueOf(4065);
        } else {
            return TextUtils.join(",", versions);
        }
    }

    /**
     * Returns the greatest stored version other than "NEW" and "4065", or "NEW" when nothing else
     * is stored. For example, versions {"NEW", "3990", "4010", "4065"} leave ["3990", "4010"], and
     * the result is "4010".
     */
    public String getLatestVersionString() {
        List<String> versionList = new ArrayList<>(Arrays.asList(TextUtils.split(getVersions(), ",")));

        if (versionList.contains("NEW")) {
            versionList.remove("NEW");
        }

        if (versionList.contains(String.valueOf(4065))) {
            versionList.remove(String.valueOf(4065));
        }

        // Collections.sort on strings uses character order, not numeric order. The last element
        // after sorting is taken as the latest.
        Collections.sort(versionList);

        if (versionList.size() > 0) {
            return versionList.get(versionList.size() - 1);
        }

        return "NEW";
    }

    public boolean isFirstLaunch() {
        return firstLaunch;
    }

    /**
     * As in the other setters, the field changes immediately, while the stored value changes only
     * when the queued write runs.
     */
    public void setFirstLaunch(boolean firstLaunch) {
        saveValue(KEY_APP_FIRST_LAUNCH, firstLaunch, 'B', APP_PREFNAME);
        this.firstLaunch = firstLaunch;
    }

    public void setCrashAfterLaunch(boolean crashAfterLaunch) {
        saveValue(KEY_APP_CRASH_AFTER_LAUNCH, crashAfterLaunch, 'B', APP_PREFNAME);
        this.crashAfterLaunch = crashAfterLaunch;
    }

    public boolean isCrashAfterLaunch() {
        return crashAfterLaunch;
    }

    /**
     * Fills an empty path with MusicDownloadWorker.getDownloadDirectory() and persists it, so the
     * first call can queue a write.
     */
    public String getSavePath() {
        if (TextUtils.isEmpty(musicSavePath)) {
            setSavePath(MusicDownloadWorker.getDownloadDirectory());
        }

        return musicSavePath;
    }

    public void setSavePath(String path) {
        saveValue(KEY_SAVE_PATH, path, 'S', APP_PREFNAME);
        musicSavePath = path;
    }

    public String getDownloadRequestTrackKeys() {
        return downloadRequestTrackKeys;
    }

    /**
     * Concatenates onto the current string with no separator, so trackKeys must carry any
     * delimiter. With an absent key the field starts as "", so the first append stores just
     * trackKeys.
     */
    public void appendDownloadRequestTrackKeys(String trackKeys) {
        downloadRequestTrackKeys += trackKeys;
        setDownloadRequestTrackKeys(downloadRequestTrackKeys);
    }

    /**
     * Skips the write only for a non-empty value equal to the current one. An empty or null value
     * is always queued, which lets callers clear the keys.
     */
    public void setDownloadRequestTrackKeys(String trackKeys) {
        if (!TextUtils.isEmpty(trackKeys) && trackKeys.equals(downloadRequestTrackKeys)) {
            return;
        }
        saveValue(KEY_DOWNLOAD_TRACK_KEY, trackKeys, 'S', APP_PREFNAME);
        downloadRequestTrackKeys = trackKeys;
    }

    public int getLyricsTextSizeIndex() {
        return lyricsTextSizeIndex;
    }

    /**
     * Setters with this unchanged check skip saveValue entirely, so no Command is queued and no
     * thread is started.
     */
    public void setLyricsTextSizeIndex(int lyricsTextSizeIndex) {
        if (this.lyricsTextSizeIndex == lyricsTextSizeIndex)
            return;

        saveValue(KEY_LYRICS_TEXT_SIZE_INDEX, lyricsTextSizeIndex, 'I', APP_PREFNAME);
        this.lyricsTextSizeIndex = lyricsTextSizeIndex;
    }

    public boolean isUseScreenLock() {
        return useScreenLock;
    }

    public void setUseScreenLock(boolean useScreenLock) {
        saveValue(KEY_SETTINGS_USE_SCREEN_LOCK, useScreenLock, 'B', APP_PREFNAME);
        this.useScreenLock = useScreenLock;
    }

    public boolean isAllowLandscape() {
        return allowLandscape;
    }

    public void setAllowLandscape(boolean allowLandscape) {
        saveValue(KEY_SETTINGS_ALLOW_LANDSCAPE, allowLandscape, 'B', APP_PREFNAME);
        this.allowLandscape = allowLandscape;
    }

    public boolean hasNewNotice() {
        return hasNewNotice;
    }

    public void setHasNewNotice(boolean hasNewNotice) {
        if (this.hasNewNotice == hasNewNotice)
            return;

        saveValue(KEY_HAS_NEW_NOTICE, hasNewNotice, 'B', APP_PREFNAME);
        this.hasNewNotice = hasNewNotice;
    }

    public boolean isHasNewNoticeAlt() {
        return hasNewNoticeAlt;
    }

    public boolean is3gAutoNotiAccept() {
        return is3gAutoNotiAccept;
    }

    public void set3gAutoNotiAccept(boolean is3gAutoNotiAccept) {
        if (this.is3gAutoNotiAccept == is3gAutoNotiAccept)
            return;
        saveValue(KEY_3G_AUTO_NOTI_ACCEPT, is3gAutoNotiAccept, 'B', APP_PREFNAME);
        this.is3gAutoNotiAccept = is3gAutoNotiAccept;
    }

    /**
     * Returns early only when the current id is non-empty and equal to the argument. Setting ""
     * when the current id is already empty still queues a write.
     */
    public void setLoginId(String loginId) {
        if (!TextUtils.isEmpty(this.loginId) && this.loginId.equals(loginId))
            return;

        saveValue(KEY_LOGIN_ID, loginId, 'S', APP_PREFNAME);
        this.loginId = loginId;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setPlayListOrder(int order) {
        if (this.playlistOrder == order)
            return;

        saveValue(KEY_PLAYLIST_ORDERING, order, 'I', APP_PREFNAME);
        this.playlistOrder = order;
    }

    public int getPlaylistOrder() {
        return playlistOrder;
    }

    /**
     * An empty stored quality is replaced with "MOBILE_MP3_192" and persisted on first read.
     */
    public String getDownloadMusicQuality() {
        if (TextUtils.isEmpty(downloadMusicQuality)) {
            setDownloadMusicQuality("MOBILE_MP3_192");
        }
        return downloadMusicQuality;
    }

    public void setDownloadMusicQuality(String quality) {
        saveValue(KEY_DOWNLOAD_QUALITY, quality, 'S', APP_PREFNAME);
        downloadMusicQuality = quality;
    }

    @NonNull
    public StreamingBitrate getStreamingBitrate() {
        if (streamingBitrate == null || streamingBitrate == StreamingBitrate.BITRATE_UNDEFINED) {
            return StreamingBitrate.BITRATE_AAC;
        } else {
            return streamingBitrate;
        }
    }

    /**
     * Persists the bitrate's integer id rather than the enum, matching the StreamingBitrate.find
     * lookup in loadSettings.
     */
    public void setStreamingBitrate(StreamingBitrate bitrate) {
        saveValue(KEY_STREAMING_QUALITY, bitrate.getId(), 'I', APP_PREFNAME);
        streamingBitrate = bitrate;
    }

    @NonNull
    public StreamingBitrate getWifiStreamingBitrate() {
        if (wifiStreamingBitrate == null || wifiStreamingBitrate == StreamingBitrate.BITRATE_UNDEFINED) {
            return StreamingBitrate.BITRATE_AAC;
        } else {
            return wifiStreamingBitrate;
        }
    }

    public void setWifiStreamingBitrate(StreamingBitrate bitrate) {
        saveValue(KEY_WIFI_STREAMING_QUALITY, bitrate.getId(), 'I', APP_PREFNAME);
        wifiStreamingBitrate = bitrate;
    }

    public String getFacebookLoginId() {
        return facebookLoginId;
    }

    public void setFacebookLoginId(String facebookLoginId) {
        saveValue(KEY_FACEBOOK_LOGIN_ID, facebookLoginId, 'S', APP_PREFNAME);
        this.facebookLoginId = facebookLoginId;
    }

    public boolean isNdriveFirstNotice() {
        return ndriveFirstNotice;
    }

    public void setNdriveFirstNotice(boolean ndriveFirstNotice) {
        if (this.ndriveFirstNotice == ndriveFirstNotice)
            return;

        saveValue(KEY_NDRIVE_FIRST_NOTICE, ndriveFirstNotice, 'B', APP_PREFNAME);
        this.ndriveFirstNotice = ndriveFirstNotice;
    }

    public boolean isMediaEjected() {
        return mediaEjected;
    }

    public void setMediaEjected(boolean ejected) {
        if (this.mediaEjected == ejected) {
            return;
        }

        saveValue(KEY_MEDIA_EJECTED, ejected, 'B', APP_PREFNAME);
        this.mediaEjected = ejected;
    }

    public boolean isShowDeletePreloadTracks() {
        return showDeletePreloadTracks;
    }

    public void setShowDeletePreloadTracks(boolean showDeletePreloadTracks) {
        if (this.showDeletePreloadTracks == showDeletePreloadTracks)
            return;

        saveValue(KEY_SHOWDELETEPRELOAD, showDeletePreloadTracks, 'B', APP_PREFNAME);
        this.showDeletePreloadTracks = showDeletePreloadTracks;
    }

    @Deprecated
    public Object getUserInfo() {
        return userInfo;
    }

    /**
     * Returns null when nothing is stored. Otherwise it Base64-decodes the field's bytes into JSON
     * text and parses it with Gson. A JsonIOException is printed and null is returned.
     */
    public NCloudRegisterUserResult.Response getNCloudUserInfo() {
        NCloudRegisterUserResult.Response result = null;
        if (TextUtils.isEmpty(ncloudUserInfo))
            return result;
        try {
            String json = new String(Base64.decodeBase64(ncloudUserInfo.getBytes()));
            result = new Gson().fromJson(json, NCloudRegisterUserResult.Response.class);
        }
        catch (JsonIOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * A null user leaves the stored info untouched. The field is set to the encoded text before
     * the save is queued, so getNCloudUserInfo can decode it right away.
     */
    public void setNCloudUserInfo(NCloudRegisterUserResult.Response user) {
        if (user == null)
            return;
        try {
            ncloudUserInfo = new Gson().toJson(user);
            ncloudUserInfo = new String(Base64.encodeBase64(ncloudUserInfo.getBytes()));
            saveValue(KEY_NCLOUD_USER_INFO, ncloudUserInfo, 'S', APP_PREFNAME);
        }
        catch (JsonIOException e) {
            e.printStackTrace();
        }
    }

    public boolean isAllow3gNetwork() {
        return allow3gNetwork;
    }

    public void setAllow3gNetwork(boolean allow) {
        if (this.allow3gNetwork == allow)
            return;

        saveValue(KEY_ALLOW_3G, allow, 'B', APP_PREFNAME);
        this.allow3gNetwork = allow;
    }

    public void setSequenceInfo(boolean isSequence) {
        if (this.sequenceInfo == isSequence)
            return;

        saveValue(KEY_SEQ_INFO, isSequence, 'B', APP_PREFNAME);
        this.sequenceInfo = isSequence;
    }

    public boolean isSequenceInfo() {
        return sequenceInfo;
    }

    public void setRepeateInfo(int repeateInfo) {
        if (this.repeatInfo == repeateInfo)
            return;

        saveValue(KEY_REPEAT_INFO, repeateInfo, 'I', APP_PREFNAME);
        this.repeatInfo = repeateInfo;
    }

    public int getRepeatInfo() {
        return repeatInfo;
    }

    public String getLcsBcookie() {
        return lcsBcookie;
    }

    /**
     * The comparison unboxes the Long argument to a long, so equal values are skipped even when
     * they are different Long objects.
     */
    public void setMusicTimer(Long musicTimer) {
        if (this.musicTimer == musicTimer) {
            return;
        }

        saveValue(KEY_MUSIC_TIMER, musicTimer, 'L', APP_PREFNAME);
        this.musicTimer = musicTimer;
    }

    public Long getMusicTimer() {
        return musicTimer;
    }

    public void setMusicTimerType(Long musicTimerType) {
        if (this.musicTimerType == musicTimerType) {
            return;
        }

        saveValue(KEY_MUSIC_TIMER_TYPE, musicTimerType, 'L', APP_PREFNAME);
        this.musicTimerType = musicTimerType;
    }

    public Long getMusicTimerType() {
        return musicTimerType;
    }

    public void setDeviceId(String hash) {
        if (!TextUtils.isEmpty(this.deviceId) && this.deviceId.equals(hash))
            return;

        saveValue(KEY_DEVICE_ID, hash, 'S', APP_PREFNAME);
        this.deviceId = hash;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Accepts only "MV_270P", "MV_480P" or "MV_720P", matched case-insensitively. Empty or other
     * values return silently and nothing is stored. An accepted value is stored with the caller's
     * casing.
     */
    public void setLteVideoQuality(String quality) {
        if (TextUtils.isEmpty(quality)) {
            return;
        }

        if (!quality.equalsIgnoreCase("MV_270P") && !quality.equalsIgnoreCase("MV_480P") &&
            !quality.equalsIgnoreCase("MV_720P")) {
            return;
        }

        // This unchanged check is case-sensitive, so "mv_480p" after "MV_480P" still queues a
        // write.
        if (!TextUtils.isEmpty(this.lteVideoQuality) && this.lteVideoQuality.equals(quality)) {
            return;
        }

        saveValue(KEY_LTE_VIDEO_QUALITY, quality, 'S', APP_PREFNAME);
        this.lteVideoQuality = quality;
    }

    /**
     * An empty field falls back to "MV_270P" through the setter, which validates and persists it.
     */
    public String getLteVideoQuality() {
        if (TextUtils.isEmpty(lteVideoQuality)) {
            setLteVideoQuality("MV_270P");
        }
        return lteVideoQuality;
    }

    public void setWifiVideoQuality(String quality) {
        if (TextUtils.isEmpty(quality)) {
            return;
        }

        if (!quality.equalsIgnoreCase("MV_270P") && !quality.equalsIgnoreCase("MV_480P") &&
            !quality.equalsIgnoreCase("MV_720P")) {
            return;
        }

        if (!TextUtils.isEmpty(this.wifiVideoQuality) && this.wifiVideoQuality.equals(quality)) {
            return;
        }

        saveValue(KEY_WIFI_VIDEO_QUALITY, quality, 'S', APP_PREFNAME);
        this.wifiVideoQuality = quality;
    }

    public String getWifiVideoQuality() {
        if (TextUtils.isEmpty(wifiVideoQuality)) {
            setWifiVideoQuality("MV_270P");
        }
        return wifiVideoQuality;
    }

    /**
     * Queues three separate writes in the order id, type, adult, with no unchanged check.
     */
    public void setRadioSeed(int seedType, int seedId, boolean adult) {
        saveValue(KEY_RADIO_SEED_ID, seedId, 'I', APP_PREFNAME);
        this.radioSeedId = seedId;

        saveValue(KEY_RADIO_SEED_TYPE, seedType, 'I', APP_PREFNAME);
        this.radioSeedType = seedType;

        saveValue(KEY_RADIO_SEED_ADULT, adult, 'B', APP_PREFNAME);
        this.radioSeedAdult = adult;
    }

    public int getRadioSeedType() {
        return radioSeedType;
    }

    public int getRadioSeedId() {
        return radioSeedId;
    }

    public boolean isRadioSeedAdult() {
        return radioSeedAdult;
    }

    /**
     * Widget types 1 to 4 select the basic, extension, recognition and lyric themes. Any other
     * type yields 0.
     */
    public int getWidgetTheme(int widgetType) {
        int theme = 0;
        switch (widgetType) {
            case 1:
                theme = basicWidgetTheme;
                break;
            case 2:
                theme = extensionWidgetTheme;
                break;
            case 3:
                theme = recognitionWidgetTheme;
                break;
            case 4:
                theme = lyricWidgetTheme;
                break;
            default:
                break;
        }
        // Themes other than 0 and 1, including the -1 read for a missing key, are reported as 0.
        // For example, type 1 with basicWidgetTheme of -1 returns 0.
        return isValidTheme(theme) ? theme : 0;
    }

    /**
     * Only 0 and 1 count as valid. getWidgetTheme uses this to clamp stored values.
     */
    public static boolean isValidTheme(int theme) {
        return theme == 1 || theme == 0;
    }

    /**
     * The theme is stored as given, with no check; getWidgetTheme later maps out-of-range values
     * to 0. Unknown widget types store nothing.
     */
    public void setWidgetTheme(int widgetType, int theme) {
        switch (widgetType) {
            case 1:
                saveValue(KEY_BASIC_WIDGET_THEME, theme, 'I', APP_PREFNAME);
                basicWidgetTheme = theme;
                break;
            case 2:
                saveValue(KEY_EXTENSION_WIDGET_THEME, theme, 'I', APP_PREFNAME);
                extensionWidgetTheme = theme;
                break;
            case 3:
                saveValue(KEY_MUSIC_RECOGNITION_WIDGET_THEME, theme, 'I', APP_PREFNAME);
                recognitionWidgetTheme = theme;
                break;
            case 4:
                saveValue(KEY_MUSIC_LYRIC_WIDGET_THEME, theme, 'I', APP_PREFNAME);
                lyricWidgetTheme = theme;
                break;
            default:
                break;
        }
    }

    /**
     * Starts at 255 and keeps it when the type is unknown or the stored opacity is -1. For
     * example, type 2 with extensionWidgetOpacity 128 returns 128, and with -1 it returns 255.
     */
    public int getWidgetOpacity(int widgetType) {
        int opacity = 255;
        switch (widgetType) {
            case 1:
                opacity = (basicWidgetOpacity != -1) ? basicWidgetOpacity : opacity;
                break;
            case 2:
                opacity = (extensionWidgetOpacity != -1) ? extensionWidgetOpacity : opacity;
                break;
            case 3:
                opacity = (recognitionWidgetOpacity != -1) ? recognitionWidgetOpacity : opacity;
                break;
            case 4:
                opacity = (lyricWidgetOpacity != -1) ? lyricWidgetOpacity : opacity;
                break;
            default:
                break;
        }
        return opacity;
    }

    /**
     * Stores the opacity as given, with no range check. Storing -1 makes getWidgetOpacity report
     * 255 again.
     */
    public void setWidgetOpacity(int widgetType, int opacity) {
        switch (widgetType) {
            case 1:
                saveValue(KEY_BASIC_WIDGET_OPACITY, opacity, 'I', APP_PREFNAME);
                basicWidgetOpacity = opacity;
                break;
            case 2:
                saveValue(KEY_EXTENSION_WIDGET_OPACITY, opacity, 'I', APP_PREFNAME);
                extensionWidgetOpacity = opacity;
                break;
            case 3:
                saveValue(KEY_MUSIC_RECOGNITION_WIDGET_OPCATITY, opacity, 'I', APP_PREFNAME);
                recognitionWidgetOpacity = opacity;
                break;
            case 4:
                saveValue(KEY_MUSIC_LYRIC_WIDGET_OPCATITY, opacity, 'I', APP_PREFNAME);
                lyricWidgetOpacity = opacity;
                break;
            default:
                break;
        }
    }

    public void setEqEnabled(boolean enabled) {
        if (eqEnabled == enabled) {
            return;
        }

        saveValue(KEY_EQ_ENABLED, enabled, 'B', APP_PREFNAME);
        eqEnabled = enabled;
    }

    public boolean isEqEnabled() {
        return eqEnabled;
    }

    /**
     * eqPreset loads with -1 when absent, so a first call with -1 counts as unchanged and stores
     * nothing.
     */
    public void setPrefferdEqPreset(int preset) {
        if (eqPreset == preset) {
            return;
        }

        saveValue(KEY_EQ_PRESET, preset, 'I', APP_PREFNAME);
        eqPreset = preset;
    }

    public int getEqPreset() {
        return eqPreset;
    }

    /**
     * A null current name never matches, so the first call always queues a write. Passing null
     * after a non-null name queues null.
     */
    public void setEqPresetName(String presetName) {
        if (eqPresetName != null && eqPresetName.equals(presetName)) {
            return;
        }

        saveValue(KEY_EQ_PRESET_NAME, presetName, 'S', APP_PREFNAME);
        eqPresetName = presetName;
    }

    public String getEqPresetName() {
        return eqPresetName;
    }

    public int getBassBoost() {
        return bassBoost;
    }

    public void setPrefferdBassBoostSettings(int bassBoost) {
        if (this.bassBoost == bassBoost) {
            return;
        }

        saveValue(KEY_EQ_BASS_BOOST, bassBoost, 'I', APP_PREFNAME);
        this.bassBoost = bassBoost;
    }

    public int getVirtualizer() {
        return virtualizer;
    }

    public void setPrefferdVirtualizerSettings(int virtualizer) {
        if (this.virtualizer == virtualizer) {
            return;
        }

        saveValue(KEY_EQ_VIRTUALIZER, virtualizer, 'I', APP_PREFNAME);
        this.virtualizer = virtualizer;
    }

    // Queues the value and lets the background thread write it.
    public void saveValue(String key, Object value, char valueType, String prefName) {
        // The command is queued before startSaveThread runs, so it is already in pendingWrites
        // when a thread is started.
        Command command = new Command(this);
        command.name = key;
        command.data = value;
        command.flag = valueType;
        command.path = prefName;
        command.kind = 0;
        enqueue(command);
        startSaveThread();
    }

    /**
     * Starts a new CommandThread only when there is none or the previous one is no longer alive.
     * An exception while creating or starting it is logged, and the command stays queued.
     */
    private void startSaveThread() {
        try {
            if (saveThread == null || !saveThread.isAlive()) {
                saveThread = new CommandThread(this);
                saveThread.start();
            }
        } catch (Exception e) {
            Logger2.error(tag, Log.getStackTraceString(e));
        }
    }

    /**
     * The most recent CommandThread started by startSaveThread. It is replaced once the previous
     * thread is no longer alive.
     */
    private CommandThread saveThread;

    public String getDeviceHash() {
        return deviceHash;
    }

    public void setDeviceHash(String deviceHash) {
        saveValue(KEY_DEVICE_HASH, deviceHash, 'S', APP_PREFNAME);
        this.deviceHash = deviceHash;
    }

    /**
     * Writes one key with a synchronous commit and returns commit's result. It returns false if
     * anything throws, including a ClassCastException when the value does not match the flag, such
     * as an Integer given for 'L'. Unknown flags fall back to storing String.valueOf(value).
     */
    boolean putValue(String preferenceName, String key, Object value, char valueFlag) {
        boolean result = false;
        try {
            SharedPreferences pref =
                    getContext().getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();

            switch (valueFlag) {
                case 'B': // boolean
                    // Parsing toString accepts Boolean values and the strings "true" or "false".
                    // Any other text stores false.
                    editor.putBoolean(key, Boolean.parseBoolean(value.toString()));
                    break;
                case 'S': // string
                    editor.putString(key, String.valueOf(value));
                    break;
                case 'I': // integer
                    editor.putInt(key, (Integer) value);
                    break;
                case 'L': //long
                    editor.putLong(key, (Long) value);
                    break;
                case 'V':
                    editor.putStringSet(key, (Set<String>) value);
                    break;
                default:
                    editor.putString(key, String.valueOf(value));
                    break;
            }

            // commit writes on the calling thread and returns whether it succeeded.
            result = editor.commit();
        }
        catch (Exception e) {
            Logger2.error(tag, Log.getStackTraceString(e));
        }
        return result;
    }

    /**
     * Deletes one key with a synchronous commit. It returns false on failure or exception.
     */
    boolean removeValue(String preferenceName, String key) {
        boolean result = false;
        try {
            SharedPreferences pref =
                    getContext().getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.remove(key);

            result = editor.commit();
        }
        catch (Exception e) {
            Logger2.error(tag, Log.getStackTraceString(e));
        }
        return result;
    }

    /**
     * Reads a boolean from APP_PREFNAME with the given default. If the read throws, it logs the
     * error and returns null.
     */
    private Object readBoolean(String key, boolean defValue) {
        Object value = null;
        try {
            SharedPreferences pref = getContext().getSharedPreferences(APP_PREFNAME,
                    Context.MODE_PRIVATE);
            value = pref.getBoolean(key, defValue);

        }
        catch (Exception e) {
            Logger2.error(tag, Log.getStackTraceString(e));
        }
        return value;

    }

    /**
     * Returns a boxed value whose type follows the flag, or null if the read throws. A
     * ClassCastException from a key stored under another type is caught and logged here too.
     */
    private Object readValue(String key, char valueFlag, Object defaultValue) {
        Object value = null;

        try {
            SharedPreferences pref = getContext().getSharedPreferences(APP_PREFNAME,
                    Context.MODE_PRIVATE);

            // With no default, each type gets a fixed fallback: false, "", -1, -1L or an empty
            // set. For example, readDefaultValue(KEY_REPEAT_INFO, 'I') on a fresh install returns
            // -1.
            if (defaultValue == null) {
                switch (valueFlag) {
                    case 'B': // boolean
                        value = pref.getBoolean(key, Boolean.parseBoolean(Boolean.valueOf(false)
                                .toString()));
                        break;
                    case 'S': // string
                        value = pref.getString(key, "".toString());
                        break;
                    case 'I': // integer
                        value = pref.getInt(key, -1);
                        break;
                    case 'L': //long
                        value = pref.getLong(key, -1);
                        break;
                    case 'V':
                        // A copy, so callers get a mutable set of their own: the set
                        // SharedPreferences returns is its stored one and must not be modified.
                        value = new HashSet<String>(pref.getStringSet(key, new HashSet<String>()));
                        break;
                    default:
                        value = pref.getString(key, ((String) defaultValue));
                        break;
                }
            } else {
                // With a default, the default is converted to the flag's type. The 'V' branch
                // ignores it and starts from an empty set.
                switch (valueFlag) {
                    case 'B': // boolean
                        value = pref.getBoolean(key, Boolean.parseBoolean(defaultValue.toString()));
                        break;
                    case 'S': // string
                        value = pref.getString(key, defaultValue.toString());
                        break;
                    case 'I': // integer
                        value = pref.getInt(key, ((Integer) defaultValue).intValue());
                        break;
                    case 'L': //long
                        value = pref.getLong(key, ((Integer) defaultValue).intValue());
                        break;
                    case 'V':
                        value = new HashSet<String>(pref.getStringSet(key, new HashSet<String>()));
                        break;
                    default:
                        value = pref.getString(key, ((String) defaultValue));
                        break;
                }
            }

        }
        catch (Exception e) {
            Logger2.error(tag, Log.getStackTraceString(e));
        }
        return value;
    }

    /**
     * Shorthand for readValue with a null default, which selects the fixed per-type fallbacks.
     */
    private Object readDefaultValue(String key, char valueFlag) {
        return readValue(key, valueFlag, null);
    }

    /**
     * Locks both the instance monitor and pendingWrites. dequeue takes only the list lock, so that
     * lock is what orders additions against removals.
     */
    public synchronized void enqueue(Command command) {
        synchronized (pendingWrites) {
            pendingWrites.add(command);
        }
    }

    /**
     * Removes from the head, so commands come out in the order saveValue queued them. Returns null
     * when the queue is empty.
     */
    final Command dequeue() {
        synchronized (pendingWrites) {
            if (pendingWrites.size() == 0)
                return null;
            return pendingWrites.remove(0);
        }
    }

    public int getLastRecommendRadioType() {
        return recommendRadioType;
    }

    public void setLastRecommendRadioType(int type) {
        saveValue(KEY_RECOMMEND_RADIO_TYPE, type, 'I', APP_PREFNAME);
        recommendRadioType = type;
    }

    public int getLastGenreRadioType() {
        return genreRadioType;
    }

    public void setLastGenreRadioType(int type) {
        saveValue(KEY_GENRE_RADIO_TYPE, type, 'I', APP_PREFNAME);
        genreRadioType = type;
    }

    public void setLastPageIndexHomeCategory(int homeSelection) {
        saveValue(KEY_HOME_SELECTION, homeSelection, 'I', APP_PREFNAME);
        this.homeSelection = homeSelection;
    }

    /**
     * An empty value is replaced with the REAL environment name and persisted.
     */
    public String getServerApi() {
        if (TextUtils.isEmpty(serverApi)) {
            setServerApi(ServerApiConstants.ServerEnvType.REAL.toString());
        }
        return serverApi;
    }

    public void setServerApi(String serverApi) {
        saveValue(KEY_SERVER_API, serverApi, 'S', APP_PREFNAME);
        this.serverApi = serverApi;
    }

    public void setEnableFileLogging(boolean isEnable) {
        saveValue(KEY_ENABLE_FILE_LOGGING, isEnable, 'B', APP_PREFNAME);
        this.enableFileLogging = isEnable;
    }

    public boolean isEnableFileLogging() {
        return enableFileLogging;
    }

    public void setEnableNclickPreview(boolean isEnable) {
        saveValue(KEY_ENABLE_NCLICK_PREVIEW, isEnable, 'B', APP_PREFNAME);
        this.enableNclickPreview = isEnable;
    }

    public boolean isEnableNclickPreview() {
        return enableNclickPreview;
    }

    /**
     * Here the field is assigned before the write is queued. Because saveValue only queues, the
     * order makes no difference to readers of the field.
     */
    public void setPushEnabled(boolean enabled) {
        pushEnabled = enabled;
        saveValue(KEY_PUSH, enabled, 'B', APP_PREFNAME);
    }

    public boolean isPushEnabled() {
        return pushEnabled;
    }

    public void setPushMarketingEnabled(boolean enabled) {
        pushMarketingEnabled = enabled;
        saveValue(KEY_PUSH_MARKETING, enabled, 'B', APP_PREFNAME);
    }

    public boolean isPushMarketingEnabled() {
        return pushMarketingEnabled;
    }

    public void setPlaylistPlayMode(boolean playlistPlayMode) {
        this.playlistPlayMode = playlistPlayMode;
        saveValue(KEY_PLAYLIST_PLAY_MODE, playlistPlayMode, 'B', APP_PREFNAME);
    }

    public boolean isPlaylistPlayMode() {
        return playlistPlayMode;
    }

    public void setRecentPushToken(String token) {
        recentPushToken = token;
        saveValue(KEY_RECENT_PUSH_TOKEN, token, 'S', APP_PREFNAME);
    }

    public String getRecentPushToken() {
        return recentPushToken;
    }

    /**
     * Returns -1 for an empty token, otherwise the number of entries after adding. For example,
     * one stored entry plus a new token added in a different second gives 2.
     */
    public int addExpiredFcmToken(String token) {
        if (TextUtils.isEmpty(token))
            return -1;

        // Gson yields null for empty or null JSON text, so the first call starts from a new
        // HashMap.
        Map<String, String> expiredTokenMap = getExpiredFcmTokenMap();
        if (expiredTokenMap == null) {
            expiredTokenMap = new HashMap<String, String>();
        }

        Calendar cal = Calendar.getInstance();
        // The key is the current time to the second in the default locale. Two tokens added within
        // the same second share a key, and the later one replaces the earlier.
        expiredTokenMap.put(new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.getDefault()).format(cal.getTime()), token);
        expiredFcmToken = new Gson().toJson(expiredTokenMap);
        saveValue(KEY_EXPIRED_FCM_TOKEN, expiredFcmToken, 'S', APP_PREFNAME);
        return expiredTokenMap.size();
    }

    /**
     * Parses expiredFcmToken as a raw Map. It returns null for empty text, or when parsing fails,
     * in which case the exception is printed.
     */
    public Map<String, String> getExpiredFcmTokenMap() {
        Map<String, String> result = null;
        try {
            result = new Gson().fromJson(expiredFcmToken, Map.class);
        }
        catch (JsonSyntaxException | JsonIOException e) {
            e.printStackTrace();
        }

        return result;
    }

    public String getExpiredFcmToken() {
        return expiredFcmToken;
    }

    /**
     * Stores "" rather than removing the key; getExpiredFcmTokenMap reads that as null.
     */
    public void clearExpiredFcmToken() {
        expiredFcmToken = "";
        saveValue(KEY_EXPIRED_FCM_TOKEN, expiredFcmToken, 'S', APP_PREFNAME);
    }

    public boolean isLocalCache() {
        return localCache;
    }

    public void setLocalCache(boolean enabled) {
        localCache = enabled;
        saveValue(KEY_LOCAL_CACHE, enabled, 'B', APP_PREFNAME);
    }

    public boolean isLocalCacheLocation() {
        return localCacheLocation;
    }

    public void setLocalCacheLocation(boolean localCacheLocation) {
        this.localCacheLocation = localCacheLocation;
        saveValue(KEY_LOCAL_CACHE_LOCATION, localCacheLocation, 'B', APP_PREFNAME);
    }

    public boolean isLyricsSeek() {
        return lyricsSeek;
    }

    public void setLyricsSeek(boolean enabled) {
        lyricsSeek = enabled;
        saveValue(KEY_LYRICS_SEEK, enabled, 'B', APP_PREFNAME);
    }

    public boolean isUseHeadset() {
        return useHeadset;
    }

    public void setUseHeadset(boolean useHeadset) {
        this.useHeadset = useHeadset;
        saveValue(KEY_USE_HEADSET, useHeadset, 'B', APP_PREFNAME);
    }

    public boolean isUseAudioFocus() {
        return useAudioFocus;
    }

    public void setUseAudioFocus(boolean useAudioFocus) {
        this.useAudioFocus = useAudioFocus;
        saveValue(KEY_USE_AUDIO_FOCUS, useAudioFocus, 'B', APP_PREFNAME);
    }

    public boolean isUseRemoteControl() {
        return useRemoteControl;
    }

    public void setUseRemoteControl(boolean useRemoteControl) {
        this.useRemoteControl = useRemoteControl;
        saveValue(KEY_USE_REMOTE_CONTROL, useRemoteControl, 'B', APP_PREFNAME);
    }

    public boolean isUseRemoteControlAutoStart() {
        return useRemoteControlAutoStart;
    }

    public void setUseRemoteControlAutoStart(boolean useRemoteControlAutoStart) {
        this.useRemoteControlAutoStart = useRemoteControlAutoStart;
        saveValue(KEY_USE_REMOTE_CONTROL_AUTO_START, useRemoteControlAutoStart, 'B', APP_PREFNAME);
    }

    public boolean isUseRemoteControlAlbumImage() {
        return useRemoteControlAlbumImage;
    }

    public void setUseRemoteControlAlbumImage(boolean useRemoteControlAlbumImage) {
        this.useRemoteControlAlbumImage = useRemoteControlAlbumImage;
        saveValue(KEY_USE_REMOTE_CONTROL_ALBUM_IMAGE, useRemoteControlAlbumImage, 'B', APP_PREFNAME);
    }

    public void setUsePlayDuringCall(boolean usePlayDuringCall) {
        this.usePlayDuringCall = usePlayDuringCall;
        saveValue(KEY_USE_PLAY_DURING_CALL, usePlayDuringCall, 'B', APP_PREFNAME);
    }

    public boolean isUsePlayDuringCall() {
        return usePlayDuringCall;
    }


    public void setUseMediaCasting(boolean useMediaCasting) {
        this.useMediaCasting = useMediaCasting;
        saveValue(KEY_USE_MEDIA_CASTING, useMediaCasting, 'B', APP_PREFNAME);
    }

    public boolean isUseMediaCasting() {
        return useMediaCasting;
    }

    /**
     * One-way switch: this sets the flag to true, and nothing in this class turns it off.
     * disablePowerSaveDialog and disableAppNotificationDeniedDialog follow the same pattern.
     */
    public void setDoNotShowExitDialog() {
        this.doNotShowExitDialog = true;
        saveValue(KEY_EXIT_DIALOG_DO_NOT_SHOW, doNotShowExitDialog, 'B', APP_PREFNAME);
    }

    public boolean isDoNotShowExitDialog() {
        return doNotShowExitDialog;
    }

    public void setCastNotificationDoNotShow(boolean doNotShow) {
        this.castNotificationDoNotShow = doNotShow;
        saveValue(KEY_CAST_NOTIFICATION_DO_NOT_SHOW, castNotificationDoNotShow, 'B', APP_PREFNAME);
    }

    public boolean isCastNotificationDoNotShow() {
        return castNotificationDoNotShow;
    }

    public void setHttpsDisabled(boolean httpsDisabled) {
        this.httpsDisabled = httpsDisabled;
        saveValue(KEY_HTTPS_DISABLED, this.httpsDisabled, 'B', APP_PREFNAME);
    }

    public boolean isHttpsDisabled() {
        return httpsDisabled;
    }

    public void setMediaPlayerEnabled(boolean mediaPlayerEnabled) {
        this.mediaPlayerEnabled = mediaPlayerEnabled;
        saveValue(KEY_USE_MEDIA_PLAYER, this.mediaPlayerEnabled, 'B', APP_PREFNAME);
    }

    public boolean isMediaPlayerEnabled() {
        return mediaPlayerEnabled;
    }

    public Uri getSaveDocumentFilePath() {
        return saveDocumentFilePath;
    }

    /**
     * Queues the Uri's string form, or null when the Uri is null. loadSettings turns the stored
     * string back into a Uri with Uri.parse.
     */
    public void setSaveDocumentFilePath(Uri saveDocumentFilePath) {
        if (saveDocumentFilePath != null) {
            saveValue(KEY_SAVE_DOCUMENT_FILE_PATH, saveDocumentFilePath.toString(), 'S', APP_PREFNAME);
        } else {
            saveValue(KEY_SAVE_DOCUMENT_FILE_PATH, null, 'S', APP_PREFNAME);
        }

        this.saveDocumentFilePath = saveDocumentFilePath;

    }

    public String getCastReceiverPlayMode() {
        return castReceiverPlayMode;
    }

    public void setCastReceiverPlayMode(String castReceiverPlayMode) {
        saveValue(KEY_CAST_RECEIVER_PLAY_MODE, castReceiverPlayMode, 'S', APP_PREFNAME);
        this.castReceiverPlayMode = castReceiverPlayMode;
    }


    public void setPreventDuplicatePlaylist(boolean prevent) {
        if (this.preventDuplicatePlaylist == prevent)
            return;

        saveValue(KEY_PREVENT_ADD_DUPLICATED_PLAYLIST, prevent, 'B', APP_PREFNAME);
        this.preventDuplicatePlaylist = prevent;
    }

    public boolean isPreventDuplicatePlaylist() {
        return preventDuplicatePlaylist;
    }

    public boolean isSavePlayMode() {
        return savePlayMode;
    }

    /**
     * Persists the FilterType's integer id and skips the write when the id is unchanged.
     */
    public void setPlaylistType(FilterType filterType) {
        if (playlistType == filterType.getId())
            return;

        saveValue(KEY_PLAYLIST_TYPE, filterType.getId(), 'I', APP_PREFNAME);
        this.playlistType = filterType.getId();
    }

    /**
     * Maps the stored id back with FilterType.find. The id defaults to FilterType.NONE's id when
     * nothing is stored.
     */
    public FilterType getPlaylistType() {
        return FilterType.find(playlistType);
    }

    public boolean isPlaylistMultiMode() {
        return playlistMultiMode;
    }

    public void setPlaylistMultiMode(boolean playlistMultiMode) {
        saveValue(KEY_PLAYLIST_MULTI_MODE, playlistMultiMode, 'B', APP_PREFNAME);
        this.playlistMultiMode = playlistMultiMode;
    }

    /**
     * Returns false for null. Otherwise it checks the enum name against the loaded set.
     */
    public boolean isCoachMarkConfirmed(CoachMarkType coachMarkType) {
        if (coachMarkType == null) {
            return false;
        }

        return coachMarkConfirmed.contains(coachMarkType.name());
    }

    /**
     * Adds the name to the shared mutable set and queues that same set object for writing. A name
     * already present still queues a write.
     */
    public void setCoachMarkConfirmed(CoachMarkType coachMarkType) {
        if (coachMarkType == null) {
            return;
        }

        coachMarkConfirmed.add(coachMarkType.name());
        saveValue(KEY_COACH_MARK_CONFIRMED, coachMarkConfirmed, 'V', APP_PREFNAME);
    }

    /**
     * Writes any key asynchronously without touching a cached field.
     */
    public void saveString(String key, String string) {
        saveValue(key, string, 'S', APP_PREFNAME);
    }

    /**
     * Reads from preferences on each call instead of from a field, returning "" for a missing key.
     * A value queued by saveString is not visible here until its write has run.
     */
    public String getString(String key) {
        return (String)readDefaultValue(key, 'S');
    }

    public boolean isTutorialShown() {
        return tutorialShown;
    }

    public void setTutorialShown(boolean tutorialShown) {
        this.tutorialShown = tutorialShown;
        saveValue(KEY_TUTORIAL_SHOWN, this.tutorialShown, 'B', APP_PREFNAME);
    }

    public void disablePowerSaveDialog() {
        this.powerSaveDoNotShow = true;
        saveValue(KEY_POWER_SAVE_DO_NOT_SHOW, powerSaveDoNotShow, 'B', APP_PREFNAME);
    }

    public boolean isPowerSaveDoNotShow() {
        return powerSaveDoNotShow;
    }

    public boolean isAppNotificationDeniedDoNotShow() {
        return appNotificationDeniedDoNotShow;
    }

    public void disableAppNotificationDeniedDialog() {
        this.appNotificationDeniedDoNotShow = true;
        saveValue(KEY_APP_NOTIFICATION_DENIED_DO_NOT_SHOW, appNotificationDeniedDoNotShow, 'B', APP_PREFNAME);
    }

    public void setBannerDialogCheckedDate(@Nullable String date) {
        bannerDialogCheckedDate = date;
        saveValue(KEY_BANNER_DIALOG_CHECKED_DATE, bannerDialogCheckedDate, 'S', APP_PREFNAME);
    }

    public String getBannerDialogCheckedDate() {
        return bannerDialogCheckedDate;
    }

    /**
     * Skips the write when the version is unchanged. latestVersion starts at 0 when nothing is
     * stored.
     */
    public void setLatestUpdateVersion(int version) {
        if (this.latestVersion == version)
            return;

        saveValue(KEY_LATEST_VERSION, version, 'I', APP_PREFNAME);
        this.latestVersion = version;
    }

    public int getLatestVersion() {
        return latestVersion;
    }
}
