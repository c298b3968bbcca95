/*
 * Static helpers that read account-name strings. They strip a fixed domain suffix, take the user
 * id before the first dot, and test for a dotted id before an '@'.
 */
package com.nhn.android.login.data;

import android.text.TextUtils;

public class NaverAccount {

	public static boolean isValidNaverAccount(String accountName) {
		if (TextUtils.isEmpty(accountName))
			return false;

		if (accountName.endsWith("@naver.com") == true)
			accountName = accountName.substring(0, accountName.length() - "@naver.com".length());

		String[] userIdAndDomain = null;
		if (accountName.contains("@"))
			userIdAndDomain = accountName.split("@");
		if (userIdAndDomain == null) {
			return false;
		}

		String naverUserId = userIdAndDomain[0];

		if (naverUserId.contains("."))
			return (naverUserId.indexOf(".") >= 0) ? true : false;
		else
			return false;
	}

	public static String stripNaverDomain(String userId) {
		if (userId == null)
			return userId;

		if (userId.endsWith("@naver.com"))
			userId = userId.substring(0, userId.length() - "@naver.com".length());

		return userId;
	}

	/**
	 * For example, "john.doe" yields "john". A name that has no dot, or is just ".", comes back
	 * unchanged.
	 */
	public static String getNaverUserId(String accountName) {
		if (accountName == null || accountName.length() == 0)
			return accountName;

		if (accountName.endsWith("@naver.com"))
			accountName = accountName.substring(0, accountName.length() - "@naver.com".length());

		if (accountName == null || accountName.contains(".") == false || ".".equals(accountName))
			return accountName;

		return accountName.split("\\.")[0];
	}
}
