/*
 * Endpoints opened in a web view for synopsis, purchase, guides, tag reports, league gifts and
 * downloads, all on the WEB_VIEW authority.
 */
package com.nhn.android.music.api.type;

import com.nhn.android.music.R;
import com.nhn.android.music.api.ServerApiAuthority;

public enum WebViewApiType implements ApiEndpointType {
    SHOW_ORIGINAL_SYNOPSIS(R.string.api_webview_show_original_synopsis),
    PURCHASE_INFO(R.string.api_webview_purchase_info_url),
    PURCHASE_BUY(R.string.api_webview_purchase_buy_url),
    PURCHASE_TRACK(R.string.api_webview_purchase_track_url),
    PURCHASE_GIFT(R.string.api_webview_purchase_gift_url),
    NAVER_USER_GUIDE(R.string.api_webview_naver_user_guide),
    REPORT_MALICIOUS_TAG(R.string.api_webview_report_malicious_tag_url),
    TAG_USER_GUIDE(R.string.api_webview_tag_user_guide_url),
    /**
     * The resource name is spelled leagecontent; renaming it means changing this reference as
     * well.
     */
    LEAGUE_CONTENT_GIFT(R.string.url_leagecontent_gift),
    MUSICIAN_LEAGUE_DOWNLOAD(R.string.api_webview_musician_league_download_url);

    /**
     * Public and final, so callers may read it directly; it has the same value for every constant.
     */
    public final ServerApiAuthority authority = ServerApiAuthority.WEB_VIEW;
    /**
     * Holds a string resource id, not the path text.
     */
    public final int path;

    WebViewApiType(int path) {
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
