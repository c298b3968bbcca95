/*
 * Builds ready-to-use URLs by taking a base ApiUrlBuilder for an API type from ServerApiHelper and
 * appending that URL's fixed query parameters.
 */
package com.nhn.android.music.api;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.api.type.MusicApiType;
import com.nhn.android.music.api.type.UrlApiType;
import com.nhn.android.music.utils.ScreenDensity;

/**
 * URL 관련 API
 */
public class ApiUrlFactory {

    /**
     * Starts from the MODIFY_USER_PROFILE base and adds the fixed parameters in order; Uri.Builder
     * encodes each value as it is appended.
     */
    public static ApiUrlBuilder createModifyProfileUrl() {
        ApiUrlBuilder urlBuilder = ServerApiHelper.getInstance().getUrl(UrlApiType.MODIFY_USER_PROFILE);
        urlBuilder.appendParam("m", "initModifyProfile");
        urlBuilder.appendParam("fromService", "music");
        // returnUrl goes through appendQueryParam, which adds it exactly as appendParam would.
        urlBuilder.appendQueryParam("returnUrl", "comnhncorpnavermusic://modifyProfile");

        return urlBuilder;
    }

    public static ApiUrlBuilder createUserProfileUrl() {
        ApiUrlBuilder urlBuilder = ServerApiHelper.getInstance().getUrl(UrlApiType.GET_USER_PROFILE);
        urlBuilder.appendParam("callback", "");
        urlBuilder.appendParam("svc", "m_music_app");

        return urlBuilder;
    }

    /**
     * URL 기반 이미지 url 생성
     */
    public static ApiUrlBuilder createImageUrl(String id, String type, boolean is4k) {
        // The size parameter is the screen density bucket taken from the app resources, with is4k
        // passed through to choose it.
        final int size = ScreenDensity.getDensityBucket(
                MusicApplication.getAppContext().getResources(), is4k
        );

        ApiUrlBuilder apiUrlBuilder = ServerApiHelper.getInstance().getUrl(MusicApiType.IMAGE_URL_BY_ID);

        apiUrlBuilder.appendParam("id", id);
        apiUrlBuilder.appendParam("type", type);
        apiUrlBuilder.appendIntParam("size", size);

        return apiUrlBuilder;
    }

}
