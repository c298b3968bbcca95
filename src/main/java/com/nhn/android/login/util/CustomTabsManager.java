/*
 * Opens URLs in a Custom Tab and relays results inside the app by local broadcast.
 * sendCustomTabBroadcast tags an intent with the action that registerListener's receiver filters
 * on, so registration must come before the send or the intent is missed. queryCustomTabPackages
 * finds installed, enabled apps that handle web links and expose the Custom Tabs service, and
 * isCustomTabsSupported reports whether any exist.
 */
package com.nhn.android.login.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.nhn.android.login.callback.CustomTabsListener;

import java.util.ArrayList;
import java.util.List;

public final class CustomTabsManager
{
    public static class CustomTabConst{

    }

    /**
     * Must be an Activity when launchUrl is called, because it is cast there. It is also used for
     * broadcast lookup.
     */
    private final Context context;

    public CustomTabsManager(final Context context) {
        this.context = context;
    }

    public void sendCustomTabBroadcast(final Intent intent){
        // Overwrites any action the intent already had. Delivery to registerListener's receiver
        // depends on this exact string.
        intent.setAction("ACTION_NAVER_LOGIN_CUSTOM_TAB");
        intent.setClass(context, CustomTabsManager.class);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void launchUrl(final CustomTabsIntent intent, final String appendUrl) {
        intent.launchUrl((Activity) context, Uri.parse(appendUrl));
    }


    public void registerListener(final CustomTabsListener listener){
        final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        // Each call adds a new receiver. Several registrations made before one broadcast all fire,
        // and each then unregisters itself.
        broadcastManager.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                listener.onReceive(intent);
                // receive only once
                broadcastManager.unregisterReceiver(this);
            }
        }, new IntentFilter("ACTION_NAVER_LOGIN_CUSTOM_TAB"));
    }

    public void launchCustomTab(final String chromePackage, final String appendUrl) {
        final CustomTabsIntent customTabsIntent =
                new CustomTabsIntent.Builder().setShowTitle(true).build();
        // Pins the intent to the given package. If that package is missing, launching throws
        // ActivityNotFoundException.
        customTabsIntent.intent.setPackage(chromePackage);
        launchUrl(customTabsIntent, appendUrl);
    }


    /**
     * get a list of installed packages that provide a custom tabs service
     *
     * @param context
     * @return enabled custom tabs provider packages
     */
    public static List<PackageInfo> queryCustomTabPackages(final Context context) {
        final PackageManager packageManager = context.getPackageManager();
        // The URL only serves to find apps that handle http view intents.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));
        final List<ResolveInfo> resolvedActivityList =
                packageManager.queryIntentActivities(intent, 0);

        final List<PackageInfo> packageInfoList = new ArrayList<>();
        for (ResolveInfo resolveInfo: resolvedActivityList) {
            final Intent customTabIntent = new Intent();
            customTabIntent.setAction("android.support.customtabs.action.CustomTabsService");
            customTabIntent.setPackage(resolveInfo.activityInfo.packageName);
            Log.d("custom tab util",resolveInfo.activityInfo.packageName);
            // A package is kept only if it also exposes the Custom Tabs service action and is
            // enabled. Packages that vanish mid-query are skipped.
            if (packageManager.resolveService(customTabIntent, 0) != null) {
                try {
                    if (packageManager.getApplicationInfo(resolveInfo.activityInfo.packageName, 0).enabled){
                        packageInfoList.add(
                                packageManager.getPackageInfo(resolveInfo.activityInfo.packageName, 0));
                    }

                } catch (final PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return packageInfoList;
    }

    public static boolean isCustomTabsSupported(final Context context) {
        final List<PackageInfo> customTabsPackages = queryCustomTabPackages(context);
        return customTabsPackages != null && customTabsPackages.size() > 0;
    }



}
