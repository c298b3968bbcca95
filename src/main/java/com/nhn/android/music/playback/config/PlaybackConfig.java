/*
 * Gathers the player's settings in one static place: user preferences read through
 * PreferenceHelper, device and SDK checks through DeviceUtils, and the list of playable formats
 * built once at class load. Several preference getters chain, so remote control needs headset and
 * audio focus, remote album art needs remote control, and audio focus turns play-during-call off.
 */
package com.nhn.android.music.playback.config;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.playback.StreamingBitrate;
import com.nhn.android.music.utils.DeviceUtils;
import com.nhn.android.music.utils.NetworkStater;

import java.util.ArrayList;
import java.util.List;

public class PlaybackConfig {
    /**
     * Filled only by the static block below; getSupportedMimeTypes hands out this same instance.
     */
    private static ArrayList<AudioMimeType> supportedMimeTypes = new ArrayList<AudioMimeType>();

    static {
        supportedMimeTypes.add(AudioMimeType.MP3);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && !isBuggyAudioDevice()) {
            supportedMimeTypes.add(AudioMimeType.WAV); // API 16+
            supportedMimeTypes.add(AudioMimeType.OGG); // API 16+
            supportedMimeTypes.add(AudioMimeType.OGX); // API 16+
            supportedMimeTypes.add(AudioMimeType.AAC); // API 16+
            supportedMimeTypes.add(AudioMimeType.AAC_ADTS); // API 16+
            supportedMimeTypes.add(AudioMimeType.MP4); // API 16+
            supportedMimeTypes.add(AudioMimeType.MP4A); // API 16+
        }
    }

    public static boolean isMobileNetworkAllowed() {
        return PreferenceHelper.getInstance().isAllow3gNetwork();
    }

    public static boolean isHeadsetEnabled() {
        return PreferenceHelper.getInstance().isUseHeadset();
    }

    /**
     * Requires both isHeadsetEnabled and isAudioFocusEnabled before the remote control preference
     * is read.
     */
    public static boolean isRemoteControlEnabled() {
        if (!isHeadsetEnabled())
            return false;
        if (!isAudioFocusEnabled())
            return false;

        return PreferenceHelper.getInstance().isUseRemoteControl();
    }

    /**
     * Depends on isRemoteControlEnabled, so it inherits all of its preconditions.
     */
    public static boolean isRemoteControlAlbumImageEnabled() {
        if (!isRemoteControlEnabled())
            return false;

        return PreferenceHelper.getInstance().isUseRemoteControlAlbumImage();
    }

    public static void setLocalCacheEnabled(boolean enabled) {
        PreferenceHelper.getInstance().setLocalCache(enabled);
    }

    public static boolean isLocalCacheEnabled() {
        return PreferenceHelper.getInstance().isLocalCache();
    }

    public static boolean isAudioFocusEnabled() {
        return PreferenceHelper.getInstance().isUseAudioFocus();
    }

    /**
     * Returns false whenever isAudioFocusEnabled is true, without reading the call preference.
     */
    public static boolean isPlayDuringCallEnabled() {
        if (isAudioFocusEnabled())
            return false;

        return PreferenceHelper.getInstance().isUsePlayDuringCall();
    }

    /**
     * True unless the device is a BlackBerry Q10, or an ShvE470 on SDK 18 or lower; an ShvE470 on
     * SDK 19 passes.
     */
    public static boolean supportsSeamlessPlayback() {
        return (!DeviceUtils.isShvE470() || Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) && !DeviceUtils.isBlackBerryQ10();
    }

    public static boolean isLegacyPlaybackDevice() {
        if (DeviceUtils.isLgF700() && Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            return true;
        }
        return true;
    }

    /**
     * False only for LG devices on SDK 22 or later; other makers, and LG on SDK 21 or lower, get
     * true.
     */
    public static boolean supportsHardwareDecoding() {
        return !DeviceUtils.isLge() || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * Needs SDK 19 or lower and supportsSeamlessPlayback, so an ShvE470 on SDK 18 returns false
     * despite its version.
     */
    public static boolean isKitKatDevice() {
        return supportsSeamlessPlayback() && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT;
    }

    /**
     * False only for the ShvE210, ShvE330/E300 and ShvE250 on SDK 18; the same models on any other
     * SDK get true.
     */
    public static boolean supportsGaplessPlayback() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2 && (DeviceUtils.isShvE210() || DeviceUtils.isShvE330OrE300() || DeviceUtils.isShvE250()))
            return false;

        return true;
    }

    /**
     * The four named models qualify on any SDK, for example a D6503 on SDK 16; on SDK 18 or lower
     * no other model does.
     */
    public static boolean requiresCompatMode() {
        // Any device on SDK 19 or later also qualifies unless isSmP900 holds.
        return DeviceUtils.isSmN900() || DeviceUtils.isSmG900() || DeviceUtils.isMb861() || DeviceUtils.isD6503() ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !DeviceUtils.isSmP900());
    }

    /**
     * Matches only an SmN900 on SDK 19 or 20; the same model on SDK 21 is not matched.
     */
    public static boolean isBuggyAudioDevice() {
        return DeviceUtils.isSmN900() && (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT || Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT_WATCH /*KitKat WATCH*/);
    }

    /**
     * Returns the shared static list itself rather than a copy, so a change made through it is
     * seen by every later caller.
     */
    public static List<AudioMimeType> getSupportedMimeTypes() {
        return supportedMimeTypes;
    }

    /**
     * While NetworkStater reports Wi-Fi, the Wi-Fi bitrate preference is used, otherwise the
     * general one, so the answer can change between calls.
     */
    @NonNull
    public static StreamingBitrate getStreamingBitrate() {
        if (NetworkStater.getInstance().isWifiConnected()) {
            return PreferenceHelper.getInstance().getWifiStreamingBitrate();
        }

        return PreferenceHelper.getInstance().getStreamingBitrate();
    }

    /**
     * A null context gives false; otherwise it needs a Samsung device with a large screen on
     * exactly SDK 22, so the same device on SDK 23 returns false.
     */
    public static boolean isTabletDevice(Context context) {
        if (context == null) {
            return false;
        }

        return DeviceUtils.isSamsung()
                && DeviceUtils.isLargeScreen(context.getResources())
                && Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1; // 22
    }
}
