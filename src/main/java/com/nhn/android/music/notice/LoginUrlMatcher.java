/*
 * Tests whether a URL is the login or logout page of the nid.naver.com host or one of its
 * subdomains, over http or https.
 */
package com.nhn.android.music.notice;

import java.util.regex.Pattern;

public class LoginUrlMatcher {
    static LoginUrlMatcher instance ;

    public static boolean isLoginUrl(String url) {
        // Pattern.matches needs the whole URL to match, so a query string is the only suffix
        // allowed.
        return Pattern.matches("https?://([^/]*\\.)?nid.naver.com/nidlogin.login(\\?.*)?", url);
    }

    public static boolean isLogoutUrl(String url) {
        return Pattern.matches("https?://([^/]*\\.)?nid.naver.com/nidlogin.logout(\\?.*)?", url);
    }
}
