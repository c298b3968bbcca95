/*
 * The private constructor allows no instances outside this class.
 */
package com.nhncorp.nstatlog.ace;

/**
 * Another name of AceClient: AceSender.getInstance() is the AceClient.
 */
public class AceSender extends AceClient {
	private AceSender() {
		super(null);
	}
}
