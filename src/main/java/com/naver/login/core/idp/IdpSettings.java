/*
 * Writes the process-wide enabled flag held in IdpConfig.
 */
package com.naver.login.core.idp;

/**
 * Switches the identity provider list of the login screen on or off.
 */
public class IdpSettings {
	public static void setEnabled(boolean enabled) {
		IdpConfig.enabled = enabled;
	}
}
