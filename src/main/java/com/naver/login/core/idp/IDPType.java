/*
 * Pairs each provider with the lowercase code it is stored and sent under, and looks a provider up
 * again from that code.
 */
package com.naver.login.core.idp;

/**
 * Identity providers a user can log in with; toString() gives the code the login server and the
 * saved preferences use.
 */
public enum IDPType {
	FACEBOOK("facebook"), LINE("line"), GOOGLE("google"), WEIBO("weibo"), WECHAT("wechat");

	private final String value;

	IDPType(String value) {
		this.value = value;
	}

	/** The provider of a code, or null when the code names none (e.g. nothing saved yet). */
	public static IDPType fromValue(String value) {
		for (IDPType type : values()) {
			// Matching ignores case, so "Google" gives GOOGLE; a null code matches nothing and so
			// yields null.
			if (type.value.equalsIgnoreCase(value)) {
				return type;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return value;
	}
}
