/*
 * Names shared by AccountUtil's AccountManager calls: the account type it lists, adds and removes,
 * and the auth token type it reads and writes.
 */
package com.nhn.android.login.account;

/**
 * The account type under which simple-login ids are kept in the system AccountManager, and the
 * type of their auth token. NLoginConfigurator.setAccountTypeName() replaces the type.
 */
public class AccountConstants {
	/**
	 * Not final, so it can be reassigned at run time; AccountUtil reads it on every lookup, so
	 * later calls see the new type.
	 */
	public static String ACCOUNT_TYPE = "com.nhn.android.login.account";
	public static String ACCOUNT_TYPE_NAME = "com.nhn.android.login.account";
	public static final String AUTHTOKEN_TYPE = "com.nhn.android.login.token";
}
