/*
 * Route-provider service that creates a MediaCastProvider and keeps its device list current from
 * two inputs: device-list broadcasts handled by a DevicesReceiver, and network-state changes.
 * onCreate registers the receiver and starts the network monitor. onDestroy undoes both before the
 * base class shuts down.
 */
package com.nhn.android.music.playback.mediacasting;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.media.MediaRouteProvider;
import android.support.v7.media.MediaRouteProviderService;

import com.nhn.android.music.utils.NetworkMonitorFactory;
import com.nhn.android.music.utils.NetworkStateMonitor;
import com.nhn.android.music.utils.NetworkUtils;

import java.util.ArrayList;

/**
 * 미디어 캐스팅을 위한 서비스.
 */
public class MediaCastProviderService extends MediaRouteProviderService {

    private NetworkStateMonitor networkMonitor;

    /**
     * Guards the unregister call so onDestroy never unregisters a receiver that was not
     * registered.
     */
    private boolean receiverRegistered;

    /**
     * 디바이스 목록 변경 이벤트의 수신자.
     */
    private BroadcastReceiver devicesReceiver = new DevicesReceiver(this);

    /**
     * Builds the broadcast that DevicesReceiver consumes; the action and the "devices" extra key
     * must stay in step with it.
     */
    public static Intent createDevicesUpdatedIntent(ArrayList<MediaCastProvider.Device> list) {
        Intent intent = new Intent("com.nhn.android.music.intent.action.DEVICES_UPDATED");
        intent.putParcelableArrayListExtra("devices", list);
        return intent;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("com.nhn.android.music.intent.action.DEVICES_UPDATED");
        intentFilter.addAction("com.nhn.android.music.intent.action.DEVICES_RESET");

        registerReceiver(devicesReceiver, intentFilter);
        receiverRegistered = true;

        networkMonitor = new NetworkMonitorFactory().createNetworkMonitor(this,
                this::onNetworkStateChanged);

        NetworkUtils.startMonitoring(networkMonitor);
    }

    private void onNetworkStateChanged(NetworkStateMonitor.State state) {
        MediaCastProvider provider = (MediaCastProvider) getMediaRouteProvider();
        if (provider == null) {
            return;
        }
        // On Wi-Fi the provider re-discovers devices. Any other state clears the list with an
        // empty update, passing true where broadcast updates pass false.
        if (state == NetworkStateMonitor.State.CONNECTED_WIFI) {
            provider.refresh();
        } else {
            provider.updateDevices(new ArrayList<>(), true);
        }
    }

    @Override
    public MediaRouteProvider onCreateMediaRouteProvider() {
        return new MediaCastProvider(this);
    }

    @Override
    public void onDestroy() {
        if (receiverRegistered) {
            unregisterReceiver(devicesReceiver);
            receiverRegistered = false;
        }

        // Monitoring ends before the base class tears the service down.
        NetworkUtils.stopMonitoring(networkMonitor);

        super.onDestroy();
    }

}
