/*
 * Unregisters each given receiver from the context and swallows any exception, such as the one for
 * a receiver never registered, so the remaining receivers are still processed.
 */
package com.nhn.android.music.playback;

import android.content.BroadcastReceiver;
import android.content.Context;

public class ReceiverUtils {

    public static void unregisterReceivers(Context context, BroadcastReceiver... receivers) {
        for (BroadcastReceiver receiver : receivers) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception ignored) {
            }
        }
    }

}
