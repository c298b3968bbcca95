package com.nhn.android.login.data;

/**
 * Each entry holds the server string, whether it counts as success, whether it was an internal
 * error, whether a web view is needed, and its error code.
 */
public enum LoginResult$LoginResultType {
	REFRESHCOOKIE_SUCCESS("Success", true, false, false, LoginErrorCode.COMMON_ERROR_NONE),
	REFRESHCOOKIE_FAIL("Failure", false, false, false, LoginErrorCode.COMMON_ERROR_NONE),
	SUCCESS("SUCCESS", true, false, false, LoginErrorCode.COMMON_ERROR_NONE),
	LOGIN_WARNING("LoginWarning", true, false, true, LoginErrorCode.COMMON_ERROR_NONE),
	LOGIN_FAULT("LoginFault", false, false, true, LoginErrorCode.COMMON_ERROR_NONE),
	REQUIRE_INFO("RequireInfo", false, false, true, LoginErrorCode.COMMON_ERROR_NONE),
	OAUTH_FAULT("OauthFault", false, false, false, LoginErrorCode.COMMON_ERROR_NONE),
	TOKEN_EXPIRE("TokenExpire", false, false, false, LoginErrorCode.COMMON_ERROR_NONE),
	TOKEN_DELETE("TokenDelete", false, false, false, LoginErrorCode.COMMON_ERROR_NONE),
	TIME_STAMP_EXPIRE("TimeStampExpire", false, false, false, LoginErrorCode.COMMON_ERROR_NONE),
	NONCE_CONFILICT("NonceConflict", false, false, false, LoginErrorCode.COMMON_ERROR_NONE),
	SYSTEM_FAULT("SystemFault",	false, false, true,	LoginErrorCode.COMMON_ERROR_NONE),
	BAD_REQUEST("BadRequest",	false, false, false, LoginErrorCode.COMMON_ERROR_NONE),
	/**
	 * Internal types are set on the client side, and only these carry an error code other than
	 * none.
	 */
	UNKNOWN_FAIL("UnknownFail", false, true,	false, LoginErrorCode.COMMON_SIGNIN_EXCEPTIONAL_ERROR),
	CANCEL("Cancel", false, true, false,	LoginErrorCode.COMMON_SIGNIN_USER_CANCEL_ERROR),
	CONNECTION_FAIL("ConnectionFail", false, true, false, LoginErrorCode.COMMON_SIGNIN_CONNECTION_FAIL),
	CONNECTION_TIMEOUT("ConnectionTimeout", false, true, false,	LoginErrorCode.COMMON_SIGNIN_CONNECTION_TIMEOUT),
	NO_PEER_CERTIFICATE("NoPeerCertificate", false, true, false, LoginErrorCode.COMMON_NO_PEER_CERTIFICATE_ERROR),
	HTTP_CLIENT_BUSY("HttpClientBusy", false, true, false,	LoginErrorCode.COMMON_SIGNIN_SESSION_ERROR),
	/** XML Parsing 중 발생하는 에러 */
	XML_PARSING_FAIL("XMLParsingFail", false, true, false, LoginErrorCode.COMMON_SIGNIN_XML_PARSING_ERROR),
	;

	private String value;
	private boolean loginSuccess;
	private boolean internalErrorOccurred;
	private boolean needShowWebView;
	private LoginErrorCode errorCode;

	private LoginResult$LoginResultType(String str, boolean success, boolean internalError, boolean showWebView, LoginErrorCode code) {
		value = str;
		loginSuccess = success;
		internalErrorOccurred = internalError;
		needShowWebView = showWebView;
		errorCode = code;
	}

	/** 문자열이 null 이거나 일치하는 값이 없는 경우 UNKNOWN_FAIL 로 처리한다. */
	public static LoginResult$LoginResultType fromString(String typeString) throws IllegalArgumentException {
		if (typeString != null) {
			for (LoginResult$LoginResultType type : values()) {
				if (typeString.equalsIgnoreCase(type.value)) {
					return type;
				}
				if (typeString.equalsIgnoreCase(type.name())) {
					return type;
				}
				// Prefix matching lets "SUCCESS_X" map to SUCCESS, but it is case-sensitive,
				// unlike the two checks above.
				if (typeString.startsWith(type.value)) {
					return type;
				}
			}
		}
		return UNKNOWN_FAIL;
	}

	public String getValue() {
		return value;
	}

	public LoginErrorCode getErrorCode() {
		return errorCode;
	}

	public boolean isLoginSuccess() {
		return loginSuccess;
	}

	public boolean isInternalErrorOccured() {
		return internalErrorOccurred;
	}

	public boolean isNeedShowWebView() {
		return needShowWebView;
	}
}
