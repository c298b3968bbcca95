/*
 * Builds ServiceRequest objects for four radio station queries. Each factory method fills a
 * RadioParameter up front, then returns an anonymous ServiceRequest on the MUSIC api type whose
 * requestWith enqueues the matching RadioApi call through a RetrofitCallback bound to the result
 * handler. Success passes the response to the optional ResultListener, and any error is reported
 * as onFailure(null), so callers never see the RequestError. Login state and screen width are read
 * when the request is built, not when it runs.
 */
package com.nhn.android.music.utils;

import android.app.Activity;
import android.content.Context;

import com.nhn.android.music.api.type.MusicApiType;
import com.nhn.android.music.callback.ResultListener;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.radio.api.RadioApi;
import com.nhn.android.music.radio.parameter.RadioParameter;
import com.nhn.android.music.radio.response.RadioDailyListResponse;
import com.nhn.android.music.radio.response.RadioStationListResponse;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

/**
 * Radio 객체 요청
 */
public class RadioRequestFactory {

    /**
     * Callers get null when logged out and must check for it. Otherwise the request asks for count
     * recent stations of radio type "all" for the logged-in id.
     */
    public static ServiceRequest<RadioStationListResponse, RadioApi> newRecentRadioRequest(Context context, int count,
            final ResultListener<RadioStationListResponse> listener) {
        // 로그인이 되어있지 않은 경우 최근 라디오 요청을 만들지 않습니다.
        if(!LogInHelper.getInstance().isLoggedIn()) {
            return null;
        }

        final RadioParameter parameter = RadioParameter.newInstance();
        parameter.setUserId(LogInHelper.getInstance().getLoginId());
        parameter.setDisplay(count);
        // Rs carries the device screen width, as in the seed request.
        parameter.setRs(DeviceUtils.getScreenWidth(context));
        parameter.setRadioType("all");

        return new ServiceRequest<RadioStationListResponse, RadioApi>(MusicApiType.MUSIC, RadioApi.class) {

            @Override
            protected void requestWith(RadioApi service, RequestResultHandler resultHandler) {
                // The parameter is captured from the factory method, so running the same request
                // again reuses the values fixed at build time.
                service.getRecentRadioStationList(parameter).enqueue(new RetrofitCallback(resultHandler));
            }

            @Override
            public void onSuccess(RadioStationListResponse response) {
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onError(RequestError error) {
                if (listener != null) {
                    // The RequestError is dropped; the listener only learns that the call failed.
                    listener.onFailure(null);
                }
            }
        };

    }

    /**
     * Daily list request: only an image size of 130 is set, and no user id is sent.
     */
    public static ServiceRequest<RadioDailyListResponse, RadioApi> newDailyRadioRequest(Context context,
            final ResultListener<RadioDailyListResponse> listener) {
        final RadioParameter parameter = RadioParameter.newInstance();
        parameter.setImageSize(130);
        return new ServiceRequest<RadioDailyListResponse, RadioApi>(MusicApiType.MUSIC, RadioApi.class) {
            @Override
            protected void requestWith(RadioApi service, RequestResultHandler resultHandler) {
                service.getBasicSeedDailyList(parameter).enqueue(new RetrofitCallback(resultHandler));
            }

            @Override
            public void onSuccess(RadioDailyListResponse response) {
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onError(RequestError error) {
                if (listener != null) {
                    listener.onFailure(null);
                }
            }
        };
    }

    /**
     * Both branches use a page size of 15; logged-in users also send their id and radio global
     * "N".
     */
    public static ServiceRequest<RadioStationListResponse, RadioApi> newSeedRadioRequest(Context context,
            final boolean artistSeed, final ResultListener<RadioStationListResponse> listener) {
        final RadioParameter parameter = RadioParameter.newInstance();
        if (LogInHelper.getInstance().isLoggedIn()) {
            parameter.setUserId(LogInHelper.getInstance().getLoginId());
            parameter.setRadioPageSize(15);
            parameter.setRadioGlobal("N");
        } else {
            parameter.setRadioPageSize(15);
        }

        parameter.setRs(DeviceUtils.getScreenWidth(context));

        return new ServiceRequest<RadioStationListResponse, RadioApi>(MusicApiType.MUSIC, RadioApi.class) {
            @Override
            protected void requestWith(RadioApi service, RequestResultHandler resultHandler) {
                // artistSeed selects between the artist and track seed lists when the request
                // runs; both use the same parameter.
                if (artistSeed) {
                    service.getSelectBasicSeedArtistList(parameter).enqueue(new RetrofitCallback(resultHandler));
                } else {
                    service.getSelectBasicSeedTrackList(parameter).enqueue(new RetrofitCallback(resultHandler));
                }
            }
            
            @Override
            public void onSuccess(RadioStationListResponse response) {
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onError(RequestError error) {
                if (listener != null) {
                    listener.onFailure(null);
                }
            }
        };
    }

    /**
     * forKorean chooses page size 9 with oversea "N", otherwise 10 with oversea "Y". The user id
     * is added only when logged in.
     */
    public static ServiceRequest<RadioStationListResponse, RadioApi> newOverseaRadioRequest(Context context,
            final boolean forKorean, final ResultListener<RadioStationListResponse> listener) {
        final RadioParameter parameter = RadioParameter.newInstance();

        if (LogInHelper.getInstance().isLoggedIn()) {
            parameter.setUserId(LogInHelper.getInstance().getLoginId());
        }

        if (forKorean) {
            parameter.setRadioPageSize(9);
            parameter.setRadioOversea("N");
        } else {
            parameter.setRadioPageSize(10);
            parameter.setRadioOversea("Y");
        }

        // Unlike the other factories, context is cast to Activity to get the oriented screen
        // width, so a non-Activity context throws ClassCastException here, before any request
        // exists.
        parameter.setRs(DeviceUtils.getOrientedScreenWidth((Activity) context));
        return new ServiceRequest<RadioStationListResponse, RadioApi>(MusicApiType.MUSIC, RadioApi.class) {
            
            @Override
            protected void requestWith(RadioApi service, RequestResultHandler resultHandler) {
                service.getSelectBasicSeedGenreList(parameter).enqueue(new RetrofitCallback(resultHandler));
            }

            @Override
            public void onSuccess(RadioStationListResponse response) {
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onError(RequestError error) {
                if (listener != null) {
                    listener.onFailure(null);
                }
            }
        };
    }
}
