/*
 * Web page and policy endpoints, all paired with the EMPTY_HOST authority. Each constant stores
 * the string resource id for its target.
 */
package com.nhn.android.music.api.type;

import com.nhn.android.music.R;
import com.nhn.android.music.api.ServerApiAuthority;

public enum UrlApiType implements ApiEndpointType {
    CARD_COLLECTION(R.string.api_card_collection),
    ALBUM_DESCRIPTION(R.string.url_album_description),
    ARTIST_DESCRIPTION(R.string.url_artist_description),
    MUSICIAN_DESCRIPTION(R.string.url_musician_description),
    NAVER_APP_LIST(R.string.url_naver_app_list),
    NAVER_HELP(R.string.url_naver_help),
    NAVER_FAQ(R.string.url_naver_faq),
    /**
     * This one is a play log target rather than a page, yet it still uses the same EMPTY_HOST
     * authority.
     */
    MUSICIAN_LEAGUE_AUDIO_PLAY_LOG_URL(R.string.url_musician_league_content_play_log_url),
    PRIVACY_POLICY(R.string.url_privacy_policy),
    USER_AGREEMENT(R.string.url_user_agreement),
    REGISTER_NUMBER(R.string.url_register_number),
    MODIFY_USER_PROFILE(R.string.url_modify_user_profile),
    GET_USER_PROFILE(R.string.url_get_user_profile),
    TRACK_DESCRIPTION(R.string.url_track_info_description),
    LEAGUE_TRACK_DESCRIPTION(R.string.url_league_info_description),
    NPAY_POLICY(R.string.url_npay_policy);

    /**
     * Public and final, so callers may read it directly; it has the same value for every constant.
     */
    public final ServerApiAuthority authority = ServerApiAuthority.EMPTY_HOST;
    /**
     * Holds a string resource id, not the text it names.
     */
    public final int path;

    UrlApiType(int path) {
        this.path = path;
    }

    @Override
    public ServerApiAuthority getAuthority() {
        return authority;
    }

    @Override
    public int getPath() {
        return path;
    }
}
