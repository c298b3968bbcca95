/*
 * Holds the provider setup as mutable static state shared by the whole process. The first count
 * slots of idpTypes are read by the provider button row, and the key names are the extras the
 * provider screens put in their result.
 */
package com.naver.login.core.idp;

/**
 * The identity providers configured for the login screen (codes 1 Facebook, 2 Line, 3 Google, in
 * the order added, at most five), whether their list shows, and the extra names of the result an
 * identity provider screen returns.
 */
public class IdpConfig {
	public static int[] idpTypes = new int[5];
	/**
	 * Must stay between 0 and 5, the length of idpTypes, since the first count slots are read by
	 * index.
	 */
	public static int count = 0;
	public static boolean enabled = true;

	public static final String nameKey = "idp_name";
	public static final String idKey = "idp_id";
	public static final String tokenKey = "idp_token";
	public static final String errorMsgKey = "idp_error_msg";

	static IDPType typeOf(int code) {
		switch (code) {
			case 1:
				return IDPType.FACEBOOK;
			case 2:
				return IDPType.LINE;
			case 3:
				return IDPType.GOOGLE;
			default:
				// Any other code, including 0 in an unfilled slot, throws here.
				throw new IllegalArgumentException("unknown identity provider code " + code);
		}
	}
}
