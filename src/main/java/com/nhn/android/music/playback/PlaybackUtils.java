/*
 * Static helpers: a storage check for the stream cache, and two calls forwarded to the
 * PlaybackService instance for cast devices.
 */
package com.nhn.android.music.playback;

import com.naver.mediacasting.sdk.data.RendererDeviceData;
import com.nhn.android.music.playback.proxyserver.StreamCacheManager;

import java.util.List;

/**
 * Static shortcuts over the PlaybackService singleton for the proxy and the cast provider.
 */
public class PlaybackUtils {

    /**
     * The stream cache needs its directory on the storage to exist and take writes.
     */
    public static boolean isCacheSupported() {
        java.io.File dir = StreamCacheManager.getCacheDir();
        // A missing directory and a read-only one both give false.
        return dir.isDirectory() && dir.canWrite();
    }

    public static void startDeviceDiscovery() {
        PlaybackService.getInstance().refreshCastDevices();
    }

    /**
     * Returns whatever list the service holds; no copy is made here.
     */
    public static List<RendererDeviceData> getRendererDevices() {
        return PlaybackService.getInstance().getRendererDevices();
    }
}
