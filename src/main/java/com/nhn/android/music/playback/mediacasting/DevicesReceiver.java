/*
 * Receives device-list broadcasts for MediaCastProviderService and applies them to its provider:
 * the update action replaces the device list from the intent's extra, the reset action clears it,
 * and any other action is ignored.
 */
package com.nhn.android.music.playback.mediacasting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;

class DevicesReceiver extends BroadcastReceiver {

    final MediaCastProviderService service;

    DevicesReceiver(MediaCastProviderService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The cast holds because the service's onCreateMediaRouteProvider returns a
        // MediaCastProvider; before the provider exists this is null and the broadcast is dropped.
        MediaCastProvider provider = (MediaCastProvider) service.getMediaRouteProvider();
        if (provider == null || intent == null) {
            return;
        }

        String action = intent.getAction();
        if (TextUtils.equals(action, "com.nhn.android.music.intent.action.DEVICES_UPDATED")) {
            // The extra key must match the one used by createDevicesUpdatedIntent.
            ArrayList<MediaCastProvider.Device> devices = intent.getParcelableArrayListExtra("devices");
            provider.updateDevices(devices, false);
        } else if (TextUtils.equals(action, "com.nhn.android.music.intent.action.DEVICES_RESET")) {
            provider.resetDevices();
        }
    }

}
