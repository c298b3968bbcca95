/*
 * Checked exception wrapping the underlying parse error as its cause.
 */
package com.dalrinex.m.policy;

/**
 * The policy XML could not be parsed.
 */
public class PolicyXmlException extends Exception {
	public PolicyXmlException(Exception cause) {
		super(cause);
	}
}
