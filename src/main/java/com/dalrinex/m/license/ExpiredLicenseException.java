/*
 * Checked exception; LicenseStore.checkValidityOfOnlineLicense catches it and answers false.
 */
package com.dalrinex.m.license;

/**
 * The license has expired.
 */
public class ExpiredLicenseException extends Exception {
	public ExpiredLicenseException() {
		super();
	}

	public ExpiredLicenseException(String message) {
		super(message);
	}
}
