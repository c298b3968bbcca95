/*
 * Reads, filters, writes and expires login cookies for the NID URL through the package's
 * CookieManager, and copies them to and from android.webkit.CookieManager. Reads go through
 * getAllNidCookie or getNidCookie, which first remove expired cookies, then split the header-style
 * string on ';' plus whitespace into name=value pairs. Every write passes through
 * setCookiesForUrl, which stores each string and then persists the store, by flush on Lollipop and
 * later or by a sync-manager sync before that. Logout and SAUTO storage build Set-Cookie strings
 * with past or 30-day expiries and hand them to setCookie. setBCookie issues a request that
 * carries the current NID cookies and the stored user agent.
 */
package com.nhn.android.login.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.naver.login.core.util.LoginPreferences;
import com.nhn.android.login.LoginDefine;
import com.nhn.android.login.connection.CommonConnection;
import com.nhn.android.login.connection.callback.CommonConnectionCallBack;
import com.nhn.android.login.data.ResponseData;
import com.nhn.android.login.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class CookieUtil
{

    public static final String COOKIE_DOMAIN_ME2DAY = "me2day.net";
    /**
     * Every NID cookie read and write in this class uses this URL as its key.
     */
    public static final String COOKIE_DOMAIN_NID = "https://nid.naver.com";

    /**
     * Stores each string under url in list order. toXwalk true selects the package's CookieManager
     * and false selects android.webkit.CookieManager. The chosen store is then persisted. Callers
     * must handle the InterruptedException declared in its signature.
     */
    private static void setCookiesForUrl(String url, List<String> cookies, boolean toXwalk) throws InterruptedException {

        if (LoginDefine.DEVELOPER_VERSION) {
            Logger.info("CookieUtil", "setCookie url: " + url);
        }

        if (toXwalk){
            final CookieManager cookieManager = CookieManager.getInstance();
            for (String cookie : cookies) {
                cookieManager.setCookie(url, cookie);
                if (LoginDefine.DEVELOPER_VERSION) {
                    Logger.info("CookieUtil", "setCookie: " + cookie);
                }
            }

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.flush();
            } else {
                CookieSyncManager.getInstance().sync();
            }
        }else {
            final android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
            for (String cookie : cookies) {
                cookieManager.setCookie(url, cookie);
                if (LoginDefine.DEVELOPER_VERSION) {
                    Logger.info("CookieUtil", "setCookie: " + cookie);
                }
            }

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.flush();
            } else {
                // android.webkit.CookieSyncManager.getInstance throws IllegalStateException unless
                // createInstance was called earlier in the process.
                android.webkit.CookieSyncManager.getInstance().sync();
            }
        }
    }

    /**
     * Copies NID cookies from android.webkit.CookieManager into the package's CookieManager. It
     * returns early when getEngineType() is 0 or when no cookies exist for the URL. getCookie
     * yields only name=value pairs, so attributes such as expires and path are not carried over.
     */
    public static void copyNidCookiesFromNativeToXwalk(){
        if (CookieManager.getEngineType() == 0) return;
        String url = COOKIE_DOMAIN_NID;
        String coookies= android.webkit.CookieManager.getInstance().getCookie(url);
        if (coookies == null) return;
        // The read string is split on ';' plus whitespace, so each element is one name=value pair
        // with no attributes. A null result from getCookie returns before this point.
        List<String> cookieList = Arrays.asList(coookies.split(";\\s*"));
        try {
            setCookiesForUrl(url, cookieList, true);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    /**
     * Copies in the opposite direction to copyNidCookiesFromNativeToXwalk, from the package's
     * CookieManager into android.webkit.CookieManager, with the same engine-type guard and null
     * check.
     */
    public static void copyNidCookiesFromXwalkToNative(){
        if (CookieManager.getEngineType() == 0) return;
        String url = COOKIE_DOMAIN_NID;
        String coookies= CookieManager.getInstance().getCookie(url);
        if (coookies == null) return;
        // A string with no ';' becomes a one-element list.
        List<String> cookieList = Arrays.asList(coookies.split(";\\s*"));
        try {
            setCookiesForUrl(url, cookieList, false);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * b-cookie 삭제 method
     */
    public static void deleteBCookie(){
        CookieManager cookieManager = CookieManager.getInstance();
        // The log line is written before the write and whether or not NNB exists.
        Logger.debug("CookieUtil", "NNB deleted!");

        // The empty value and a past expiry mark NNB as expired. Only the package's CookieManager
        // is written here, not android.webkit.
        cookieManager.setCookie(COOKIE_DOMAIN_NID,"NNB='';expires=Mon, 1 Oct 1999 00:00:00 UTC;");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * Expired cookies are removed first, so they do not appear in the returned name=value string.
     */
    public static String getAllNidCookie() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeExpiredCookie();
        return cookieManager.getCookie(COOKIE_DOMAIN_NID);
    }

    /**
     * Keeps only pairs whose name starts with NID or nid, plus NNB or NB pairs when
     * includeButtonCookie is true, each followed by ';' with no space. Example: "NID_AUT=a; NNB=b;
     * x=c" gives "NID_AUT=a;" for false and "NID_AUT=a;NNB=b;" for true. Empty or null store
     * content gives "", never null.
     */
    public static String getNidCookie(boolean includeButtonCookie) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeExpiredCookie();
        String cookies = cookieManager.getCookie(COOKIE_DOMAIN_NID);
        StringBuilder newNidCookie = new StringBuilder();

        if (cookies != null && cookies.length() > 0) {
            String[] cookiePairs = cookies.split(";\\s*");
            for (int i = 0; i < cookiePairs.length; i++) {
                // This is a prefix test, so names such as nid_inf also match.
                if (cookiePairs[i].startsWith("NID") ||
                    cookiePairs[i].startsWith("nid")) {
                    newNidCookie.append(cookiePairs[i]);
                    newNidCookie.append(";");
                } else if (includeButtonCookie &&
                    (cookiePairs[i].startsWith("NNB") || cookiePairs[i].startsWith("NB"))) {// B쿠키가 필요한 경우
                    newNidCookie.append(cookiePairs[i]);
                    newNidCookie.append(";");
                }
            }
        }
        return newNidCookie.toString();
    }

    /**
     * url에 쿠키 목록을 설정한다.
     */
    public static void setCookie(String url, List<String> cookies) throws InterruptedException {
        setCookiesForUrl(url, cookies, true);
    }

     /**
     * 작성된 Cookie String에서 Expires 항목의 값을 추출한다.
     *
     * @param cookie String
     * @return Cookie Expires String
     */
    public static String getCookieExpire(String cookie) {
        // The result is never null: null input, empty input, or a missing expires attribute all
        // return "".
        String expireString = "";
        if ( cookie == null || cookie.length() <= 0 ){
            return expireString;
        }
        // The lowercase spelling is tried first, and the capitalised one only when the lowercase
        // one is absent. Other casings are not found.
        int idx = cookie.indexOf("expires=");
        if ( idx == -1 ){
            idx = cookie.indexOf("Expires=");
        }
        if ( idx >= 0 ){
            // If no ';' follows, the value runs to the end of the string.
            int nextIdx = cookie.indexOf(';', idx);
            if ( nextIdx < 0 ){
                nextIdx = cookie.length();
            }
            if ( idx >= 0 ){
                // 8 is the length of "expires=", so the value starts right after '='. Example:
                // "a=b; expires=Wed, 02-Jun-1999 00:00:00 GMT; path=/" yields "Wed, 02-Jun-1999
                // 00:00:00 GMT".
                expireString = cookie.substring(idx + 8, nextIdx);
            }
        }

        return expireString;
    }

    /**
     * Cookie String에서 파라미터로 넘어온 Cookie Key에 매핑된 Value를 추출한다.<br/>
     *
     * @param cookieStr Cookie String
     * @param keyValue key value for find the value
     * @return key에 매칭되는 value 쿠키가 없는 경우 null 반환
     */
    public static String findCookieValue(String cookieStr, String keyValue) {

        // Names are compared exactly and case-sensitively with the text before the first '='.
        // Example: ("a=1; b=x=y", "b") returns "x=y". A name with no '=' returns "", while an
        // absent name returns null. keyValue must not be null when cookieStr is non-empty, or
        // equals throws NullPointerException.
        if ( cookieStr != null && cookieStr.length() > 0 ) {
            String[] cookieArray = cookieStr.split(";\\s*");

            for ( int i = 0; i < cookieArray.length; i++ ){
                String[] namevalue = cookieArray[i].split("=", 2);
                if (keyValue.equals(namevalue[0])) {
                    if (namevalue.length >= 2) {
                        return namevalue[1];
                    }
                    return "";
                }
            }
        }
        return null;
    }

    /**
     * Cookie에서 "SAUTO"로 시작하는 쿠키의 값을 읽어서 반환한다.
     *
     * @return "SAUTO" 쿠키 값<br/>
     *         없을 경우 null 반환
     */
    public static String getSAuto() {
        // Reads the full NID string after expired cookies are pruned. Returns the value of the
        // first pair whose name starts with SAUTO, or null when no pair matches or the matching
        // pair has no '='.
        String cookie = getAllNidCookie();

        if (cookie != null && cookie.length() > 0) {
            String[] cookieArray = cookie.split(";\\s*");

            for (int i = 0; i < cookieArray.length; i++) {
                if (cookieArray[i].startsWith("SAUTO")) {
                    String[] namevalue = cookieArray[i].split("=", 2);
                    // Only the first '=' separates name and value; a value holding '=' is kept.
                    if (namevalue.length == 2) {
                        return namevalue[1];
                    }
                }
            }
        }

        return null;
    }

    public static boolean hasAnyNidCookie() {
        String cookie = getNidCookie(false);
        // Uses contains on the filtered NID string, so either NID_AUT or NID_SES appearing
        // anywhere, even inside a value, makes the result true.
        return !TextUtils.isEmpty(cookie) && (cookie.contains("NID_AUT") || cookie.contains("NID_SES"));
    }

    /**
     * B쿠키 설정을 위해 lcs.naver.com 으로 요청을 보낸다.
     */
    public static void setBCookie(Context context, String encoding, boolean getB) {

        // LoginDefine.CLIENT_NAME serves as a format string with encoding as its argument. If the
        // EUC_KR charset is unsupported, the unencoded text is used instead.
        String userAgent = String.format(LoginDefine.CLIENT_NAME, encoding);
        String encodedUserAgent;

        try {
            encodedUserAgent = URLEncoder.encode(userAgent, "EUC_KR");
        } catch (UnsupportedEncodingException e) {
            Logger.error("CookieUtil", userAgent + " isn't able to be converted by URLEncoder()");
            encodedUserAgent = userAgent;
        }

        // The query is u= followed by the encoded agent and then the literal &EOU.
        StringBuffer url = new StringBuffer(String.format("https://lcs.naver.com/m?u=%s%s", encodedUserAgent, "&EOU"));

        // res is assigned only in the getB branch. Otherwise it stays this empty ResponseData, and
        // that is what the debug log prints.
        ResponseData res = new ResponseData();

        // true keeps the result returned by request. false calls requestWithCallback with a null
        // callback, so no code here receives a response.
        if (getB) {
            res = CommonConnection.request(
                    context, url.toString(), getAllNidCookie(), LoginPreferences
                            .getUserAgent(context), true);
        } else {
            CommonConnection.requestWithCallback(context, url.toString(), getAllNidCookie(), LoginPreferences
                    .getUserAgent(context), (CommonConnectionCallBack) null, true);
        }

        if (LoginDefine.DEVELOPER_VERSION) {
            Logger.debug("CookieUtil", "setBCookie() nnb request :" + url.toString());
            Logger.debug("CookieUtil", "setBCookie() celient name :" + userAgent);
            Logger.debug("CookieUtil", "setBCookie() res :" + res);
        }
    }

    /**
     * Expires every NID-prefixed cookie except NID_SAUTO by writing name=expired with a past
     * expiry, path / and the shared parent domain. When no such cookie exists, it expires the
     * fixed list instead. NID_SAUTO appears in neither list, so it is left in place.
     */
    public static void removeNaverLoginCookie() {
        List<String> naverReset = new ArrayList<String>();
        // This fixed list is written only in the fallback case.
        naverReset.add("isadult=expired;"
                + "expires=Wed, 02-Jun-1999 00:00:00 GMT;" + "path=/;"
                + "domain=.naver.com;");

        // nid_inf 제거
        naverReset.add("nid_inf=expired;"
                + "expires=Wed, 02-Jun-1999 00:00:00 GMT;" + "path=/;"
                + "domain=.naver.com;");

        // NID_ID 제거
        naverReset.add("NID_ID=expired;"
                + "expires=Wed, 02-Jun-1999 00:00:00 GMT;" + "path=/;"
                + "domain=.naver.com;");

        // NID_AUT 제거
        naverReset.add("NID_AUT=expired;"
                + "expires=Wed, 02-Jun-1999 00:00:00 GMT;" + "path=/;"
                + "domain=.naver.com;");

        // SES 제거
        naverReset.add("NID_SES=expired;"
                + "expires=Wed, 02-Jun-1999 00:00:00 GMT;" + "path=/;"
                + "domain=.naver.com;");

        // NIPD 제거
        naverReset.add("NIPD=expired;"
                + "expires=Wed, 02-Jun-1999 00:00:00 GMT;" + "path=/;"
                + "domain=.naver.com;");

        // NVMM 제거
        naverReset.add("NVMM=expired;"
                + "expires=Wed, 02-Jun-1999 00:00:00 GMT;" + "path=/;"
                + "domain=.naver.com;");

        // MATCH 제거
        naverReset.add("NID_MATCH_M=expired;"
                + "expires=Wed, 02-Jun-1999 00:00:00 GMT;" + "path=/;"
                + "domain=.naver.com;");

        String getNIDCookie = getNidCookie(false);
        // Example: "NID_AUT=a;NID_SES=b;" splits into two entries, because split drops the
        // trailing empty string. An empty input gives one "" entry, which the length check then
        // skips.
        String[] naverIdCookie = getNIDCookie.split(";");
        List<String> logoutCookie = new ArrayList<String>();

        for (int i = 0; i < naverIdCookie.length; i++) {

            String[] singleCookie = naverIdCookie[i].split("=");
            String sigleName = singleCookie[0];

            // equalsIgnoreCase means NID_SAUTO is kept whatever its casing.
            if (!"NID_SAUTO".equalsIgnoreCase(sigleName) && sigleName.length() > 0) {
                String cookieString;
                cookieString = sigleName + "=expired;"
                            + "expires=Wed, 02-Jun-1999 00:00:00 GMT;" +
                            "path=/;domain=.naver.com;";
                logoutCookie.add(cookieString);
                if (LoginDefine.DEVELOPER_VERSION) {
                    Logger.debug("CookieUtil", "logoutCookie"
                            + cookieString);
                }
            }
        }

        try {

            // The fixed list is used only when the loop produced no cookie strings.
            if(logoutCookie.size() < 1){
                setCookie("https://naver.com", naverReset);
            }else{
                setCookie("https://naver.com", logoutCookie);

            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    public static Date getDateFromCookieExpire(String strCookieExpire) {
        // A new formatter is built per call because SimpleDateFormat is not thread-safe. The GMT
        // zone and English names match the strings that setSAuto writes.
        SimpleDateFormat sdf = new SimpleDateFormat(
                "EEE, dd-MMM-yyyy HH:mm:ss z", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date expireDate = null;
        try {
            if (strCookieExpire != null && strCookieExpire.length() > 0)
                expireDate = sdf.parse(strCookieExpire);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Null is returned for null, empty or unparsable input. In the unparsable case the parse
        // error is also printed.
        return expireDate;
    }

    /**
     * Collects the values under any Set-Cookie key regardless of case and appends ';' to each
     * value that lacks one. A null key compares false and is skipped.
     */
    static public List<String> getCookieFromHeaderMap(Map<String, List<String>> map) {
        List<String> stringList = new ArrayList<String>();
        for (String hk : map.keySet()) {
            if ("Set-Cookie".equalsIgnoreCase(hk)) {
                List<String> list = map.get(hk);
                for (String s : list) {
                    if (!s.endsWith(";")) {
                        s += ";";
                    }
                    stringList.add(s);
                    if (LoginDefine.DEVELOPER_VERSION) {
                        Logger.debug("CookieUtil", "cookie:" + s);
                    }
                }
            }
        }

        return stringList;
    }

    /**
     * True when cookieExpiration is null or the date is not yet past, false once it has passed.
     * Input that is non-null but unparsable is treated like null.
     */
    public static boolean isTokenExpired(String cookieExpiration) {
        Date tokenExpiredDate = CookieUtil
                .getDateFromCookieExpire(cookieExpiration);
        boolean forceExecution = false;
        if (cookieExpiration == null || tokenExpiredDate == null) {
            forceExecution = true;
        } else if (new Date().after(tokenExpiredDate)) {
            forceExecution = false;
        } else {
            forceExecution = true;
        }
        return forceExecution;
    }


    /**
     * NIDSAUTO 쿠키 저장
     * @param nidSab NID_SAUTO 값
     */
    public static void setSAuto(String nidSab) {
        Date expireTime = new Date();
        // 60*60*24*30*1000 = 2,592,000,000 ms, which exceeds Integer.MAX_VALUE (2,147,483,647).
        // The long literals keep the product from overflowing.
        expireTime.setTime(expireTime.getTime() + (60L * 60L * 24L * 30L
                * 1000L));// 30일

        SimpleDateFormat sdf = new SimpleDateFormat(
                "EEE, dd-MMM-yyyy HH:mm:ss z", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

        // nidSab is inserted without encoding. A null argument becomes the text "null".
        String savedCookie = "NID_SAUTO=" + nidSab + "; " + "expires="
                + sdf.format(expireTime) + "; " + "path=/; "
                + "domain=.nid.naver.com;";

        // Everything from the first '+' after the value onward is cut off. A '+' inside nidSab is
        // kept.
        int idx = savedCookie.indexOf("+", ("NID_SAUTO=" + nidSab).length());
        if (idx < 0) {
            idx = savedCookie.length();
        }
        String cookie = savedCookie.substring(0, idx);

        List<String> cookieList = new ArrayList<String>();

        cookieList.add(cookie);
        if (LoginDefine.DEVELOPER_VERSION) {
            Logger.info("CookieUtil", "set SAUTO-cookie : " + cookie);
        }

        try {
            // Goes through setCookie, so only the package's CookieManager receives it, not
            // android.webkit.
            setCookie(COOKIE_DOMAIN_NID, cookieList);
        } catch (InterruptedException e) {
            Logger.logException(e);
        }
    }
    
    public static boolean isExistBCookie() {
        String cookie;
        // Reads without first removing expired cookies, unlike getAllNidCookie. It checks for the
        // substring NNB= anywhere in the string.
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager != null ) {
            cookie = cookieManager.getCookie(COOKIE_DOMAIN_NID);
            if (cookie != null && cookie.contains("NNB=")) {
                Logger.debug("CookieUtil", "exist B-cookie :" + cookie);
                return true;
            }
        } else {
            Logger.debug("CookieUtil", "CookieManager ==> null");
        }
        return false;
    }

    public static boolean isExistLoginCookie() {

        String cookie = "";
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager != null) {
            cookie = cookieManager.getCookie(COOKIE_DOMAIN_NID);

            // Both NID_SES= and NID_AUT= must be present, whereas hasAnyNidCookie accepts either
            // one. Expired cookies are not removed first.
            if (cookie != null && cookie.contains("NID_SES=") && cookie.contains("NID_AUT=")) {
                if (LoginDefine.DEVELOPER_VERSION) {
                    Logger.debug("CookieUtil", "exist login-cookie :" + cookie);
                }
                return true;
            } else if (LoginDefine.DEVELOPER_VERSION) {
                Logger.debug("CookieUtil", "not exist login-cookie!");
            }
        } else {
            Logger.error("CookieUtil", "CookieManager is null");
        }
        return false;
    }


}
