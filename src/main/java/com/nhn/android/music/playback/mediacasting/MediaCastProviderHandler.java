/*
 * Drives device discovery for a MediaCastProvider through three message codes. Code 0 starts
 * discovery and schedules a check, code 1 reports an empty device list if nothing was found, and
 * code 2 builds devices from a map of renderer data. The provider is held weakly so the handler
 * does not keep it alive, and messages arriving after it is collected are dropped.
 */
package com.nhn.android.music.playback.mediacasting;

import android.os.Handler;
import android.os.Message;

import com.naver.mediacasting.sdk.data.RendererDeviceData;
import com.nhn.android.music.playback.PlaybackUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MediaCastProviderHandler extends Handler {

    private WeakReference<MediaCastProvider> providerRef;

    public MediaCastProviderHandler(MediaCastProvider provider) {
        providerRef = new WeakReference<>(provider);
    }

    @Override
    public void handleMessage(Message msg) {
        MediaCastProvider provider = providerRef.get();
        if (provider == null) {
            return;
        }
        switch (msg.what) {
            // start discovery, then check the result after 30 seconds
            case 0:
                PlaybackUtils.startDeviceDiscovery();
                sendEmptyMessageDelayed(1, 30000);
                break;
            // no devices found: report an empty list
            case 1:
                List list = PlaybackUtils.getRendererDevices();
                // Only an empty result is reported here; when devices were found, this message
                // does nothing.
                if (list == null || list.size() == 0) {
                    provider.updateDevices(new ArrayList<MediaCastProvider.Device>(), true);
                }
                break;
            // build devices from the discovered renderer data
            case 2:
                // Senders must put a Map<String, RendererDeviceData> in msg.obj.
                Map<String, RendererDeviceData> deviceData = (Map<String, RendererDeviceData>) msg.obj;
                provider.buildDevices(deviceData);
                break;
        }
    }

}
