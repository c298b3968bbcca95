package com.nhn.android.music.playback;

import com.naver.mediacasting.sdk.data.RendererDeviceData;

import java.util.List;

/**
 * Static shortcuts that forward to the PlaybackController2 singleton.
 */
public class KeyEventConsumer {
    public static void releaseCast() {
        PlaybackController2.getInstance().releaseCast();
    }

    public static boolean isDeviceSelected(String deviceId) {
        return PlaybackController2.getInstance().isDeviceSelected(deviceId);
    }

    public static void refreshCastDevices() {
        PlaybackController2.getInstance().refreshCastDevices();
    }

    public static List<RendererDeviceData> getRendererDevices() {
        return PlaybackController2.getInstance().getRendererDevices();
    }

    public static int getPlayerType() {
        return PlaybackController2.getInstance().getPlayerType();
    }

    /**
     * Player type 2 is remote and 1 is local. Any other value is neither.
     */
    public static boolean isRemotePlayer() {
        return getPlayerType() == 2;
    }

    public static boolean isLocalPlayer() {
        return getPlayerType() == 1;
    }

    public static boolean isMediaCasting() {
        return PlaybackController2.getInstance().isMediaCasting();
    }
}
