/*
 * Lists the server authorities the app talks to, each pairing an ApiType, an HTTPS flag and the
 * string resource that holds its host or URL. Several constants share one resource yet differ in
 * their HTTPS flag.
 */
package com.nhn.android.music.api;

import com.nhn.android.music.R;

/**
 * The enum Server api authority.
 * Music API
 */
public enum ServerApiAuthority {
    /**
     * MUSIC_V1, MUSIC_PLAY and CART all read api_host_music_gw; only MUSIC_PLAY marks it as
     * HTTPS-capable.
     */
    MUSIC_V1(ApiType.API, false, R.string.api_host_music_gw),
    MUSIC_V2(ApiType.API, true, R.string.api_host_music_gw_v2),
    MUSIC_PLAY(ApiType.API, true, R.string.api_host_music_gw),
    CART(ApiType.API, false, R.string.api_host_music_gw),
    WEB_VIEW(ApiType.API, false, R.string.api_host_webview),
    MUSIC_RECOGNITION_HISTORY(ApiType.API, false, R.string.api_host_music_history),
    RADIO(ApiType.API, false, R.string.api_host_radio),
    RADIO_SHARE(ApiType.API, false, R.string.api_host_radio_share),
    LIKE(ApiType.API, false, R.string.api_host_like),
    PROFILE(ApiType.API, false, R.string.api_host_profile),
    VOICE_COMMAND(ApiType.API, false, R.string.api_host_voicecommand_gw),
    EMPTY_HOST(ApiType.API, false, R.string.api_host_url),
    NAVER_CLOUD(ApiType.API, true, R.string.api_host_ncloud),
    AUDIO_PLATFORM(ApiType.API, true, R.string.api_host_audio_gw),
    /**
     * The constants from here on are URL-typed; all the ones before are API-typed.
     */
    NCLICK_HOST(ApiType.URL, false, R.string.api_host_nclick),
    NCLICK_PREFIX(ApiType.URL, false, R.string.url_nclick_prefix),
    SPLOG_HOST(ApiType.URL, false, R.string.api_host_splog),
    NAVER_NOTICE(ApiType.URL, false, R.string.url_naver_notice),
    LCS(ApiType.URL, false, R.string.url_lcs),;

    private ApiType apiType;
    private boolean isHttpsSupported;
    private int resId;

    /**
     * All three values are fixed per constant and have no setters.
     */
    ServerApiAuthority(ApiType apiType, boolean isHttpsSupported, int resId) {
        this.apiType = apiType;
        this.isHttpsSupported = isHttpsSupported;
        this.resId = resId;
    }

    /**
     * Gets api type.
     *
     * @return the api type
     */
    public ApiType getApiType() {
        return apiType;
    }

    /**
     * Whether HTTPS is supported.
     *
     * @return the boolean
     */
    public boolean isHttpsSupported() {
        return isHttpsSupported;
    }

    /**
     * Get resource id
     *
     * @return resource id
     */
    public int getResId() {
        // Returns an R.string id; the host or URL text comes from resolving it against the app
        // resources.
        return resId;
    }

    /**
     * The enum Api type.
     */
    /*package*/ enum ApiType {
        /**
         * Api api type.
         */
        API,
        /**
         * URL api type.
         */
        URL,
    }
}
