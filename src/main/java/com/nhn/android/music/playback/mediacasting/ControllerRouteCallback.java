/*
 * Router callback that forwards route events to the controller activity: unselecting a route
 * refreshes the cast state, and a volume change passes the route's current and maximum volume to
 * scheduleSeek. Route changes are ignored.
 */
package com.nhn.android.music.playback.mediacasting;

import android.support.v7.media.MediaRouter;

import com.nhn.android.music.utils.Logger2;

final class ControllerRouteCallback extends MediaRouter.Callback {

    final MediaRouteControllerActivity activity;

    ControllerRouteCallback(MediaRouteControllerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo route) {
    }

    @Override
    public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route) {
        activity.refreshCastState();
    }

    @Override
    public void onRouteVolumeChanged(MediaRouter router, MediaRouter.RouteInfo route) {
        int value = route.getVolume();
        int max = route.getVolumeMax();
        // E.g. volume 7 of max 15 arrives as scheduleSeek(7, 15).
        activity.scheduleSeek(value, max);

        Logger2.debug(MediaRouteControllerActivity.logTag, "onRouteVolumeChanged(), route.getVolume:" + value);
    }

}
