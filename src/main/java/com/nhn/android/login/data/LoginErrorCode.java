/*
 * Maps each login failure to a string resource name plus bundled English and Korean texts.
 * getValue first looks the name up by reflection in the host app's generated string class, so an
 * app can replace a message by defining a string with that name. When that lookup fails for any
 * reason, getValue picks one of the bundled texts by device language and defaults to English.
 */
package com.nhn.android.login.data;

import android.content.Context;

import com.naver.login.core.util.DeviceUtil;

import java.lang.reflect.Field;

public enum LoginErrorCode {

    // Common
    // 에러 코드 정의되어 있지 않은 경우
    COMMON_ERROR_NONE("nloginresource_connection_error_error_none", "Error occurred.", "에러가 발생하였습니다."),

    // SignIn 사용자 취소
    COMMON_SIGNIN_USER_CANCEL_ERROR("nloginresource_connection_error_user_cancel", "Sign-in canceled.", "로그인이 취소되었습니다."),

    // SignIn 이중 요청
    COMMON_SIGNIN_SESSION_ERROR("nloginresource_connection_error_session_error", "Temporary error has occurred. "
            + "Please try again [duplicated sign-in request]", "일시적인 오류입니다. 잠시 후 다시 시도해 주세요. [로그인 중복 요청]"),

    // SignIn 접속 지연
    COMMON_SIGNIN_CONNECTION_FAIL("nloginresource_connection_error_connection_fail", "Temporary error has occurred. "
            + "Please try again [connection delayed]", "일시적인 오류입니다. 잠시 후 다시 시도해 주세요. [접속 지연]"),

    // SignIn 응답 시간 초과
    COMMON_SIGNIN_CONNECTION_TIMEOUT("nloginresource_connection_error_connection_timeout", "Temporary error has "
            + "occurred. Please try again [response timeout]", "일시적인 오류입니다. 잠시 후 다시 시도해 주세요. [응답 시간 초과]"),

    COMMON_NO_PEER_CERTIFICATE_ERROR("nloginresource_connection_error_no_peer_certificate", "Invalid certificate. "
            + "Please check the date and time setting on your device or back to factorry settings when rooted/"
            + "jailbroken.", "인증서가 유효하지 않아 로그인을 할 수 없습니다. 사용 중인 기기를 현재 시각으로 맞추거나 "
            + "루팅한 경우 시스템을 원래대로 복구해 주세요."),

    // SignIn 응답 결과 오류
    COMMON_SIGNIN_XML_PARSING_ERROR("nloginresource_connection_error_xml_parsing", "Temporary error has occurred. "
            + "Please try again [response error]", "일시적인 오류입니다. 잠시 후 다시 시도해 주세요. [응답 결과 오류]"),

    // SignIn 알 수 없는 오류
    COMMON_SIGNIN_EXCEPTIONAL_ERROR("nloginresource_connection_error_exceptional", "Unexpected error has occurred. "
            + "Please try again", "알 수 없는 오류가 발생했습니다. 잠시 후 다시 시도해 주세요."),

    // Login Common
    // SignIn 아이디 미입력
    NORMAL_SIGNIN_INPUT_USERNAME("nloginresource_signin_error_input_username", "Please enter your username.",
            "아이디를 입력하세요."),

    // SignIn 비밀번호 미입력
    NORMAL_SIGNIN_INPUT_PASSWORD("nloginresource_signin_error_input_password", "Please enter your password.",
            "비밀번호를 입력하세요."),

    // OTN
    // OTN 인증 실패
    OTNVIEW_WRONG_AUTH("nloginresource_otn_error_wrong_auth", "Please sign-in again, Probably wrong certification used.",
            "인증이 잘못되었습니다. 다시 로그인 해주세요."),
    ;
    private String resourceName;
    private String koreanMessage;
    private String englishMessage;

    /**
     * The English text comes before the Korean one here, the reverse of the field order, so a new
     * constant must list resource name, then English, then Korean.
     */
    private LoginErrorCode(String resourceName, String englishMessage, String koreanMessage) {
        this.resourceName = resourceName;
        this.koreanMessage = koreanMessage;
        this.englishMessage = englishMessage;
    }

    public String getValue(Context context) {
        try {
            String resPackage = context.getPackageName();
            // The class is looked up in the running app's own package; if that class does not
            // exist, the thrown exception sends control to the bundled-text fallback.
            Class<?> resStringClass = Class.forName(resPackage + ".R$string");
            // Stays 0 when no field matches; getString(0) then throws Resources.NotFoundException,
            // which also ends in the fallback.
            Integer stringID = Integer.valueOf(0);
            for (Field f : resStringClass.getDeclaredFields()) {
                f.setAccessible(true);
                if (f.getName().equals(resourceName)) {
                    // The field is static, so the object passed to get is ignored; the int
                    // resource id comes back boxed as an Integer.
                    stringID = (Integer) f.get(resStringClass);
                }
            }
            return context.getResources().getString(stringID);
        } catch (Exception e) {
            try {
                // Korean text is returned only when this check succeeds and returns true; a false
                // result falls through to English.
                if (DeviceUtil.isKoreanLanguage(context)) {
                    return koreanMessage;
                }
            } catch (Exception e2) {
                // If the language check itself throws, English is used rather than letting the
                // error escape.
                return englishMessage;
            }
            return englishMessage;
        }
    }
}
