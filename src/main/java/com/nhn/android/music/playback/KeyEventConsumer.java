package com.nhn.android.music.playback;

import com.naver.mediacasting.sdk.data.RendererDeviceData;

import java.util.List;

/**
 * Static shortcuts that forward to the PlaybackService singleton.
 */
public class KeyEventConsumer {
    public static void releaseCast() {
        PlaybackService.getInstance().releaseCast();
    }

    public static boolean isDeviceSelected(String deviceId) {
        return PlaybackService.getInstance().connectToDevice(deviceId);
    }

    public static void refreshCastDevices() {
        PlaybackService.getInstance().refreshCastDevices();
    }

    public static List<RendererDeviceData> getRendererDevices() {
        return PlaybackService.getInstance().getRendererDevices();
    }

    public static int getPlayerType() {
        return PlaybackService.getInstance().getPlayerType();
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
        return PlaybackService.getInstance().isMediaCasting();
    }

    public static void stopPlayback() {
        PlaybackService.getInstance().stop();
    }

    /**
     * While media casting the volume keys drive the renderer, so they are not passed on.
     */
    public static boolean shouldConsumeVolumeKey() {
        return isMediaCasting();
    }

    /**
     * A video sent to a cast receiver is always requested in 720p, whatever the quality settings.
     */
    public static boolean isHighQualityVideoForced() {
        return isMediaCasting();
    }
}
