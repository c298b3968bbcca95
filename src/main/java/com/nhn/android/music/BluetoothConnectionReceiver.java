/*
 * Reacts to Bluetooth A2DP connection-state broadcasts by starting playback. While a device is
 * connecting it only starts the playback service, and once the device is connected it sends the
 * "play_if_enabled_auto_start" command to that service.
 */
package com.nhn.android.music;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nhn.android.music.playback.PlaybackServiceStarter;
import com.nhn.android.music.utils.Logger2;

public class BluetoothConnectionReceiver extends BroadcastReceiver {

    private static final String TAG = BluetoothConnectionReceiver.class.getSimpleName();

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
            // A missing state extra defaults to STATE_DISCONNECTED, which matches no case below,
            // so nothing happens; disconnecting and disconnected states are ignored the same way.
            final int connectionState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
            switch (connectionState) {
                case BluetoothProfile.STATE_CONNECTING:
                    Logger2.warn(TAG, "STATE_CONNECTING");
                    PlaybackServiceStarter.startPlaybackService(context);
                    break;
                case BluetoothProfile.STATE_CONNECTED:
                    Logger2.warn(TAG, "STATE_CONNECTED");
                    PlaybackServiceStarter.startPlaybackCommand(context, "play_if_enabled_auto_start");
                    break;
            }
        }
    }
}
