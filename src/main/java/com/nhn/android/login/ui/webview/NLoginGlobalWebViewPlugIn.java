/*
 * Classifies URLs that a sign-in WebView is about to load and acts on some of them through the
 * host Activity. The is* methods are pure string tests built from the constants below, regexes and
 * prefix rules. processURL turns isLoginURL's numeric code into finishing the Activity, starting
 * the login screen or logging out. processExtensionUrl hands mailto and tel links to other apps.
 * Both process methods cast a Context to Activity, so it must be one.
 */
package com.nhn.android.login.ui.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.Toast;

import com.nhn.android.login.NLoginManager;
import com.nhn.android.login.R$string;
import com.nhn.android.login.callback.LogoutEventCallBack;

import java.util.regex.Pattern;

@SuppressLint("DefaultLocale")
public class NLoginGlobalWebViewPlugIn {

    public static final String FINAL_URL = "http://nid.naver.com/com.nhn.login_global/inweb/finish";
    public static final String FINAL_SECURE_URL = "https://nid.naver.com/com.nhn.login_global/inweb/finish";
    public static final String ENCODED_FINAL_URL = "http%3A%2F%2Fnid.naver.com%2Fcom.nhn.login_global%2Finweb%2Ffinish";
    public static final String ENCODED_SNSUPDATE_SUCCESS = "http%3A%2F%2Fnid.naver.com%2Fcom.nhn.login_global%2Finweb%2Fuser_update.success";
    public static final String ENCODED_SNSJOIN_SUCCESS = "https%3A%2F%2Fnid.naver.com%2Fcom.nhn.login_global%2Finweb%2Fjoin.success";

    public static final String LOGIN_COMPLETE_URL = "https://nid.naver.com/user2/IDPJoin.nhn?m=viewComplete";


    public static final String SNS_JOIN_SUCCESS_URL = "http://nid.naver.com/com.nhn.login_global/inweb/join.success";
    public static final String SNS_JOIN_SUCCESS_SECURE_URL = "https://nid.naver.com/com.nhn.login_global/inweb/join.success";

    public static final String SNS_JOIN_REQUEST_UPDATE_URL = "http://nid.naver.com/com.nhn.login_global/inweb/join.requestupdate";
    public static final String SNS_JOIN_REQUEST_UPDATE_SECURE_URL = "https://nid.naver.com/com.nhn.login_global/inweb/join.requestupdate";

    public static final String SNS_USER_UPDATE_SUCCESS_URL = "http://nid.naver.com/com.nhn.login_global/inweb/user_update.success";
    public static final String SNS_USER_UPDATE_SUCCESS_SECURE_URL = "https://nid.naver.com/com.nhn.login_global/inweb/user_update.success";

    public static final String SNS_USER_UPDATE_FAIL_URL = "http://nid.naver.com/com.nhn.login_global/inweb/user_update.fail";
    public static final String SNS_USER_UPDATE_FAIL_SECURE_URL = "https://nid.naver.com/com.nhn.login_global/inweb/user_update.fail";

    /**
     * Used by processURL for Activity casts, the Toast and the login calls; processExtensionUrl
     * takes its own Context instead.
     */
    private Context context = null;

    public NLoginGlobalWebViewPlugIn(Context context) {
        this.context = context;
    }


    // 스킴 점검
    private boolean isNidLoginUrl(String url) {
        // Accepts http or https, any subdomain prefix ending in a dot, and an optional query.
        // Pattern.matches requires the whole string to match, and the unescaped dots in the
        // pattern match any character.
        return (Pattern.matches("https?://([^/]*\\.)?nid.naver.com/nidlogin.login(\\?.*)?", url));
    }


    private boolean isNaverOauthUrl(String url) {
        return (Pattern.matches("https?://([^/]*\\.)?nid.naver.com/naver.oauth(\\?.*)?", url));
    }

    // XML인증
    public boolean isAuthFinalForXML(String Url) {
        // True for a login page or an OAuth page on the login host, with or without a query
        // string; the match is case-sensitive.
        return isNidLoginUrl(Url) || isNaverOauthUrl(Url);
    }


    public boolean isFinalUrl(String inUrl) {
        boolean retVal = false;

        // A null URL is never final.
        if (inUrl == null)
            return retVal;
        // The lowercased copy is used only for the prefix checks below; the two exact matches use
        // equalsIgnoreCase on the original.
        String url = inUrl.toLowerCase();
        if (inUrl.equalsIgnoreCase(FINAL_URL)) {
            retVal = true;
        } else if (inUrl.equalsIgnoreCase(FINAL_SECURE_URL)) {
            return true;
        } else if (url.startsWith("http://m.naver.com") ||
                url.startsWith("https://m.naver.com") ||
                url.startsWith("http://www.naver.com") ||
                url.startsWith("https://www.naver.com") ||
                url.startsWith("https://nid.naver.com/nidlogin.login?svctype=262144&url=") ||
                url.startsWith("https://nid.naver.com/nidlogin.login?svctype=262144&url=http://m.naver.com") ||
                url.startsWith("https://nid.naver.com/nidlogin.login?svctype=262144&url=http%3a%2f%2fm.naver.com") ||
                url.startsWith("https://nid.naver.com/nidlogin.login?svctype=262144&locale=en_us&url=https%3a%2f%2fm.naver.com") ||
                url.startsWith("https://nid.naver.com/nidlogin.login?svctype=262144&locale=en_us")) {
            // Any page on the mobile or desktop portal, or a login page carrying the listed
            // service-type query, counts as the end of the flow. Prefixes are compared against the
            // lowercased URL, so a query with locale=en_US still matches the en_us prefixes.
            retVal = true;
        }

        return retVal;
    }


    // 0 : nothing, 1 : login, 2: OTN 지원안함, 3 : LOGOUT
    public int isLoginURL(String url) {
        // Returns 1 for a login page, 2 for a number-mode login page or a remote-login page, 3 for
        // logout and 0 otherwise. The number-mode test sits inside the login branch because that
        // URL also contains the login path. Unlike isFinalUrl this is case-sensitive, and url must
        // not be null.
        if (url.contains("://nid.naver.com/nidlogin.login")) {
            if (url.startsWith("https://nid.naver.com/nidlogin.login?mode=number&svctype=262144&locale=en_US"))
                return 2;
            else
                return 1;
        } else if (url.contains("://nid.naver.com/nidlogin.remote")) {
            return 2;
        } else if (url.contains("://nid.naver.com/nidlogin.logout")) {
            return 3;
        }
        return 0;
    }

    public boolean isRegisteringSuccess(String url) {
        return url != null && url.startsWith(LOGIN_COMPLETE_URL);
    }

    // SimpleId 추가, 삭제폐이지 복귀
    public boolean isSnsJoinRequestUpdateUrl(String url) {
        // Calling equalsIgnoreCase on the constant makes these four checks return false, rather
        // than throw, for a null URL.
        return SNS_JOIN_REQUEST_UPDATE_URL.equalsIgnoreCase(url) || SNS_JOIN_REQUEST_UPDATE_SECURE_URL.equalsIgnoreCase(url);
    }

    public boolean isSnsJoinSuccessUrl(String url) {
        return SNS_JOIN_SUCCESS_URL.equalsIgnoreCase(url) || SNS_JOIN_SUCCESS_SECURE_URL.equalsIgnoreCase(url);
    }

    public boolean isSnsUserUpdateFailUrl(String url) {
        return SNS_USER_UPDATE_FAIL_URL.equalsIgnoreCase(url) || SNS_USER_UPDATE_FAIL_SECURE_URL.equalsIgnoreCase(url);
    }

    public boolean isSnsUserUpdateSuccessUrl(String url) {
        return SNS_USER_UPDATE_SUCCESS_URL.equalsIgnoreCase(url) || SNS_USER_UPDATE_SUCCESS_SECURE_URL.equalsIgnoreCase(url);
    }

    public boolean isSoundCaptchaUrl(String stringUrl) {
        // Null returns false. Otherwise the URL needs both the http or https host prefix and a
        // trailing "wav"; that suffix has no dot, so any URL ending in those letters qualifies.
        if (stringUrl == null)
            return false;
        else if ((stringUrl.startsWith("http://soundcaptcha.naver.com/") || stringUrl
                .startsWith("https://soundcaptcha.naver.com/"))
                && stringUrl.endsWith("wav")) {
            return true;
        }

        return false;
    }

    public boolean processExtensionUrl(Context context, String url) {
        Intent intent = null;
        // Only mailto and tel links are taken over; any other scheme returns false so the caller
        // keeps handling it.
        if (url.startsWith("mailto:"))
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
        else if (url.startsWith("tel:"))
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
        else
            return false;
        // If no app accepts the intent the exception is ignored and true is still returned, so the
        // link counts as handled; context must be an Activity.
        try {
            ((Activity) context).startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
        return true;
    }


    public boolean processURL(boolean cmcPwChange, WebView view, String url, Object callback) {
        // While cmcPwChange is true nothing is intercepted and false is returned.
        if (!cmcPwChange) {
            if (isLoginURL(url) == 1) {
                boolean isOriginNormalSignIn = false;
                try {
                    // getCallingActivity is null unless this Activity was started for a result;
                    // the resulting exception is caught below and leaves isOriginNormalSignIn
                    // false.
                    String callingActivityName = ((Activity) context).getCallingActivity().getClassName();
                    if (callingActivityName.endsWith("OAuthLoginAddSimpleIdActivity") ||
                            callingActivityName.endsWith("OAuthLoginAddSimpleIdActivity") ||
                            callingActivityName.endsWith("NLoginGlobalNormalSignInActivity") ||
                            callingActivityName.endsWith("NLoginGlobalSimpleSignInActivity") ||
                            callingActivityName.endsWith("NLoginGlobalSimpleIdAddActivity") ||
                            callingActivityName.endsWith("NLoginGlobalSimpleIdManagingActivity")) {
                        isOriginNormalSignIn = true;
                    }
                } catch (Exception e) {
                }


                // If one of the listed sign-in screens launched this Activity, finishing returns
                // to it; otherwise a new login screen is started.
                if (isOriginNormalSignIn) {
                    ((Activity) context).finish();
                } else {
                    // 일반
                    NLoginManager.startLoginActivityFullSpec((Activity) context, 0, -1, true, true, true, false);
                }
                return true;
            } else if (isLoginURL(url) == 2) {
                // OTN 미지원
                Toast.makeText(context, R$string.nloginglobal_signin_not_support_otn, Toast.LENGTH_LONG).show();
                NLoginManager.startLoginActivityFullSpec((Activity) context, 0, -1, false, true, true, false);
                return true;
            } else if (isLoginURL(url) == 3) {
                // LOGOUT
                NLoginManager.nonBlockingLogout((Activity) context, true, (LogoutEventCallBack) callback);
                // callback is cast to LogoutEventCallBack, so for logout URLs it must be of that
                // type or null; true reports the URL as handled.
                return true;
            }
        }

        return false;
    }

}
