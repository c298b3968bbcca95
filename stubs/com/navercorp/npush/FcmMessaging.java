package com.navercorp.npush;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import java.util.UUID;

/**
 * Stand-in for the push library's registration API (push service, not served): no push server is
 * contacted. Registering keeps a token made on this device and hands it to the app's
 * FcmBaseIntentService subclasses declared in its manifest; unregistering drops it. No message
 * ever arrives.
 */
public final class FcmMessaging {
    private static final String PREFS = "npush_stand_in";
    private static final String KEY_TOKEN = "token";

    private FcmMessaging() {
    }

    public static void register(Context context, String senderId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = senderId + ":" + UUID.randomUUID();
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        deliver(context, FcmBaseIntentService.ACTION_REGISTERED, token);
    }

    public static void unregister(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            return;
        }
        prefs.edit().remove(KEY_TOKEN).apply();
        deliver(context, FcmBaseIntentService.ACTION_UNREGISTERED, token);
    }

    /** The registered token, or "" before registration. */
    public static String getDeviceId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TOKEN, "");
    }

    private static void deliver(Context context, String action, String token) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (info.services == null) {
            return;
        }
        for (ServiceInfo service : info.services) {
            try {
                Class<?> type = Class.forName(service.name, false, context.getClassLoader());
                if (FcmBaseIntentService.class.isAssignableFrom(type)) {
                    Intent intent = new Intent(action)
                            .setComponent(new ComponentName(context.getPackageName(), service.name))
                            .putExtra(FcmBaseIntentService.EXTRA_TOKEN, token);
                    context.startService(intent);
                }
            } catch (ClassNotFoundException | RuntimeException ignored) {
                // a service that can't be loaded or started gets no callback
            }
        }
    }
}
