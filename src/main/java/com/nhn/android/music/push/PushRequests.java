/*
 * Sends push-setting requests to the PUSH REST service. Each static method first copies values
 * from a PushRequest into a fresh PushRegisterParameter, then starts an anonymous
 * NetworkServiceRequest whose requestWith enqueues the matching PushApi call through a
 * RetrofitCallback wrapping the handler. The result comes back through onRequestSuccess or
 * onRequestError. updateSettings sends token, device id, activation flags and route type, retries
 * through a RetryPolicy, and shows toasts only for the SETUP route. requestPopup and requestInfo
 * send only the device token, ignore errors, and either post a popup event on the bus or pass the
 * response to a listener.
 */
package com.nhn.android.music.push;

import android.support.annotation.NonNull;

import com.nhn.android.music.ActivityTrackerFacade;
import com.nhn.android.music.BusProvider;
import com.nhn.android.music.R;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.push.response.PushInfoResponse;
import com.nhn.android.music.push.response.PushManageResponse;
import com.nhn.android.music.push.response.PushPopupResponse;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.NetworkServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.request.template.policy.RetryPolicy;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.utils.activity.ActivityUtils;

public class PushRequests {

    private static final String TAG = "h";


    /**
     * Registers or updates this device's push settings. A null listener is allowed, and the
     * listener is only called on success.
     */
    static void updateSettings(final PushRequest request, final OnSuccessListener listener) {
        // The parameter is final so the anonymous request below can capture it. It is fully filled
        // before execute runs.
        final PushRegisterParameter parameter = PushRegisterParameter.newInstance();
        parameter.setDeviceToken(request.getToken());
        parameter.setDeviceId(request.getDeviceId());
        parameter.setActivated(request.getActivated());
        parameter.setMarketingActivated(request.getMarketingEnabled());
        parameter.setRouteType(request.getRouteType());

        new NetworkServiceRequest<PushManageResponse, PushApi>(RestfulApiType.PUSH, PushApi.class) {
            @Override
            protected void requestWith(PushApi api, RequestResultHandler handler) {
                callManage(api, handler);
            }

            @Override
            public void onRequestSuccess(@NonNull PushManageResponse response) {
                handleManageResponse(response);
            }

            @Override
            public void onInit() {
                // Adds a RetryPolicy built with 3 as an interceptor on this request. The popup and
                // info requests add none.
                addInterceptor(new RetryPolicy(3));
            }

            protected void callManage(PushApi api, RequestResultHandler handler) {
                api.manage(parameter).enqueue(new RetrofitCallback(handler));
            }

            public void handleManageResponse(@NonNull PushManageResponse response) {
                // Callers may pass null when they only need the side effect of the update.
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onRequestError(RequestError error) {
                // Only a request with route type SETUP shows a failure toast. Other routes, and a
                // null route, for which "SETUP".equals returns false, fail silently.
                if ("SETUP".equals(request.getRouteType())) {
                    ToastUtils.showResToast(R.string.push_manage_fail_msg);
                }
            }

            @Override
            public void onCancel() {
                // Cancellation gets the network-not-connected toast rather than the manage-failure
                // one, again only for the SETUP route.
                if ("SETUP".equals(request.getRouteType())) {
                    ToastUtils.showResToast(R.string.network_not_connect_toast_msg);
                }
            }
        }.execute();
    }

    /**
     * Asks the server whether a push popup should be shown for this token. The answer is delivered
     * as a bus event rather than through a listener.
     */
    static void requestPopup(final PushRequest request) {
        final PushRegisterParameter parameter = PushRegisterParameter.newInstance();
        parameter.setDeviceToken(request.getToken());

        new NetworkServiceRequest<PushPopupResponse, PushApi>(RestfulApiType.PUSH, PushApi.class) {
            @Override
            protected void requestWith(PushApi api, RequestResultHandler handler) {
                callPopup(api, handler);
            }

            @Override
            public void onRequestSuccess(@NonNull PushPopupResponse response) {
                handlePopupResponse(response);
            }

            @Override
            public void onRequestError(RequestError error) {
            }

            protected void callPopup(PushApi api, RequestResultHandler handler) {
                api.popup(parameter).enqueue(new RetrofitCallback(handler));
            }

            public void handlePopupResponse(@NonNull PushPopupResponse response) {
                // The event is posted only while the tracked top activity is the main activity. If
                // any other screen is on top, the response is discarded.
                if (ActivityUtils.isMainActivity(ActivityTrackerFacade.getTopActivity())) {
                    // The original request travels with the popup result so that the bus
                    // subscriber can use both.
                    BusProvider.getInstance().post(new PushPopupInfo(response.getPopupResult(), request));
                }
            }
        }.execute();
    }

    /**
     * Fetches the server's stored push settings for this device token and hands them to the
     * listener on success.
     */
    static void requestInfo(PushRequest request, final OnSuccessListener<PushInfoResponse> listener) {
        final PushRegisterParameter parameter = PushRegisterParameter.newInstance();
        parameter.setDeviceToken(request.getToken());

        new NetworkServiceRequest<PushInfoResponse, PushApi>(RestfulApiType.PUSH, PushApi.class) {
            @Override
            protected void requestWith(PushApi api, RequestResultHandler handler) {
                callInfo(api, handler);
            }

            @Override
            public void onRequestSuccess(@NonNull PushInfoResponse response) {
                handleInfoResponse(response);
            }

            @Override
            public void onRequestError(RequestError error) {
            }

            protected void callInfo(PushApi api, RequestResultHandler handler) {
                api.info(parameter).enqueue(new RetrofitCallback(handler));
            }

            public void handleInfoResponse(@NonNull PushInfoResponse response) {
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }
        }.execute();
    }

}
