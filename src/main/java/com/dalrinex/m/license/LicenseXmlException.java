/*
 * Checked exception that wraps the parser's exception as its cause.
 */
package com.dalrinex.m.license;

/**
 * The license XML could not be parsed.
 */
public class LicenseXmlException extends Exception {
	public LicenseXmlException(Exception cause) {
		super(cause);
	}
}
