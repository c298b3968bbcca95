/*
 * Builds push requests that all carry the stored device hash, the login id and the token. INFO and
 * POPUP requests add only their action. MANAGE requests also carry the extra, the route type, and
 * push and marketing flags derived from the extra and the local state.
 */
package com.nhn.android.music.push;

import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.PreferenceHelper;

class PushRequestFactory {

    static PushRequest createInfoRequest(String token) {
        return createBaseBuilder(token).setAction("INFO").build();
    }

    static PushRequest createPopupRequest(String token) {
        return createBaseBuilder(token).setAction("POPUP").build();
    }


    /**
     * extra must not be null, since a switch on a null String throws NullPointerException. An
     * empty state string means the flag is not sent: PushRequest leaves it out, so
     * applyPushSettings keeps that flag. An unknown extra sends neither flag.
     */
    static PushRequest createManageRequest(String token, String routeType, String extra) {
        String activatedState = "";
        String marketingEnabledState = "";
        switch (extra) {
            case "UPDATE_TOKEN":
                activatedState = (PushManager.isPushEnabled() ? "Y" : "N");
                break;

            case "UNREGISTER_TOKEN":
                activatedState = "N";
                break;
            case "ACTIVATE_PUSH":
                activatedState = "Y";
                break;
            case "DEACTIVATE_PUSH":
                activatedState = "N";
                marketingEnabledState = (PushManager.isMarketingEnabled() ? "N" : "");
                break;
            case "ACTIVATE_MARKETING":
                activatedState = "Y";
                marketingEnabledState = "Y";
                break;
            case "DEACTIVATE_MARKETING":
                activatedState = PushManager.isPushEnabled() ? "Y" : "N";
                marketingEnabledState = "N";
                break;
        }

        // Route "INIT" forces push on whenever either local flag is on, overriding the extra. For
        // example, DEACTIVATE_PUSH with route "INIT" and marketing on still sends activated "Y"
        // along with marketing "N".
        if ("INIT".equals(routeType)
                && !PushManager.isPushDisabled()) {
            activatedState = "Y";
        }

        return createBaseBuilder(token)
                .setAction("MANAGE")
                .setExtra(extra)
                .setActivated(activatedState)
                .setMarketingEnabled(marketingEnabledState)
                .setRouteType(routeType)
                .build();
    }

    private static PushRequestBuilder createBaseBuilder(String token) {
        return new PushRequestBuilder()
                .setDeviceId(PreferenceHelper.getInstance().getDeviceHash())
                .setUserId(LogInHelper.getInstance().getLoginId())
                .setToken(token);
    }

}
