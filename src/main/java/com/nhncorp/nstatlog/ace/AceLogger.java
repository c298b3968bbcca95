/*
 * The private constructor allows no instances outside this class.
 */
package com.nhncorp.nstatlog.ace;

/**
 * Another name of AceClient: AceLogger.getInstance() is the AceClient.
 */
public class AceLogger extends AceClient {
	private AceLogger() {
		super(null);
	}
}
