/*
 * Login modes, each pairing a name string with four flags that callers read: whether to invalidate
 * the token on auth failure, whether to save the result, whether it is a simple login, and whether
 * to save its token.
 */
package com.nhn.android.login.data;

public enum LoginType {

	NONE("NONE", false, false, false, false),
	AUTO("AUTO", false, true, false, false),
	GET_TOKEN("GET_TOKEN", false, true, true, true),
	TOKEN("TOKEN", true, true, true, false),
	GET_TOKEN_NOCOOKIE("GET_TOKEN_NOCOOKIE",false, false, true, true),
	NORMAL("NORMAL", false, true, false, false),
	OTN("OTN", false, true, false, false),
	THIRD_PARTY_LOGIN("THIRD_PARTY_LOGIN", false, false, false, false),
	SNS_LOGIN("SNS_LOGIN", false, true, true, true),
	XID("XID", false, true, false, false);

	private String value;

	private boolean makeTokenInvalidOnAuthFail;

	private boolean saveResult;

	private boolean simpleLogin; // 간편로그인 여부

	private boolean saveSimpleToken; // 간편로그인 토큰로그인 저장 여부

	LoginType(String str,
			boolean tokenInvalidOnAuthFail,
			boolean save,
			boolean simple,
			boolean saveToken) {
		value = str;
		makeTokenInvalidOnAuthFail = tokenInvalidOnAuthFail;
		saveResult = save;
		simpleLogin = simple;
		saveSimpleToken = saveToken;
	}

	/**
	 * Matches only the value string, ignoring case; null or unknown input yields NONE rather than
	 * an exception.
	 */
	public static LoginType fromString(String typeString) {
		if (typeString != null) {
			for (LoginType type : values()) {
				if (typeString.equalsIgnoreCase(type.value)) {
					return type;
				}
			}
		}

		return NONE;
	}

	public String getValue() {
		return value;
	}

	/**
	 * True only for AUTO, since every other constant has a different value string.
	 */
	public boolean isAutoLogin() {
		return value.equals(LoginType.AUTO.getValue());
	}

	public boolean isMakeTokenInvalidWhenAuthFail() {
		return makeTokenInvalidOnAuthFail;
	}

	public boolean isSaveResult() {
		return saveResult;
	}

	public boolean isSaveSimpleToken() {
		return saveSimpleToken;
	}

	public boolean isSimpleLogin() {
		return simpleLogin;
	}
}
