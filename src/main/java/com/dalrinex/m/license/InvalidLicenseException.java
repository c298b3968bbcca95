/*
 * With a code, the message gains a suffix: ("refused", "12") gives "refused (code 12)"; the code
 * is not stored separately.
 */
package com.dalrinex.m.license;

/**
 * The license is refused or not valid.
 */
public class InvalidLicenseException extends Exception {

	public InvalidLicenseException(String message) {
		super(message);
	}

	public InvalidLicenseException(String message, String code) {
		super(message + " (code " + code + ")");
	}
}
