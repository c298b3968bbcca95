/*
 * Checked exception; checkValidityOfOnlineLicense turns it into a false answer.
 */
package com.dalrinex.m.license;

/**
 * The license period has not started yet.
 */
public class NotStartedLicenseException extends Exception {
	public NotStartedLicenseException(String message) {
		super(message);
	}
}
