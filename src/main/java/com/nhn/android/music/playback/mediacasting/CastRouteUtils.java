/*
 * Static checks on media-router routes: whether a route's provider is Google Play services,
 * whether its extras carry a Cast device with capability 1, and whether any route matching a
 * selector is available.
 */
package com.nhn.android.music.playback.mediacasting;

import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.text.TextUtils;

import com.google.android.gms.cast.CastDevice;

public class CastRouteUtils {

    /**
     * 해당 라우트의 MediaRouteProvider 중에 google play service가 있는지 확인
     *
     * @param route 라우트 정보
     */
    public static boolean isGmsProviderRoute(MediaRouter.RouteInfo route) {
        if (null == route || null == route.getProvider()) {
            return false;
        }
        // TextUtils.equals accepts a null package name and then yields false.
        return TextUtils.equals(route.getProvider().getPackageName(), "com.google.android.gms");
    }

    public static boolean isGoogleCastRoute(MediaRouter.RouteInfo route) {
        if (null == route) {
            return false;
        }
        // A route with no Cast device in its extras gives a null device, which isCastDeviceReady
        // turns into false.
        CastDevice device = CastDevice.getFromBundle(route.getExtras());
        return isCastDeviceReady(device);
    }

    public static boolean isCastDeviceReady(CastDevice device) {
        if (null == device) {
            return false;
        }
        return device.hasCapability(1);
    }

    public static boolean isCastRouteAvailable(MediaRouter router, MediaRouteSelector selector) {
        if (null == selector) {
            return false;
        }
        // The default route is ignored and a route must match the selector; router itself must be
        // non-null.
        return router.isRouteAvailable(selector, MediaRouter.AVAILABILITY_FLAG_IGNORE_DEFAULT_ROUTE | MediaRouter.AVAILABILITY_FLAG_REQUIRE_MATCH);
    }
}
