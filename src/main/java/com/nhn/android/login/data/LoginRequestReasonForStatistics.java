/*
 * Fixed set of login request reasons, each carrying a code string that getValue returns; a
 * constant's name and its code can differ, e.g. tokenRelogin gives sso_update_s.
 */
package com.nhn.android.login.data;

public enum LoginRequestReasonForStatistics {

	NONE("NONE"),
	sso("sso_login"),
	sso_nocookie("sso_nocookie"),
	tokenRelogin("sso_update_s"),
	tokenIssuedLogin("sso_update_t"),
	tokenAutoLogin("sso_update_a"),
	limitedAccount("sso_acc_limit");
	
	private String value;
	
	LoginRequestReasonForStatistics(String value) {
		this.value = value;
	}
	
	public String getValue() {
		return value;
	}
}
