/*
 * Message-less checked exception, so getMessage on it is null.
 */
package com.dalrinex.m.policy;

/**
 * The policy signature does not verify.
 */
public class PolicySignatureException extends Exception {
	public PolicySignatureException() {
		super();
	}
}
