/*
 * Builds one HttpConnector at construction and hands the same instance to every caller.
 */
package com.nhncorp.nstatlog;

import android.content.Context;

import com.nhncorp.nstatlog.http.ConnectionOptions;
import com.nhncorp.nstatlog.http.HttpConnector;
import com.nhncorp.nstatlog.http.HttpConnectorFactory;

/**
 * Makes the connector the stat senders share.
 */
public class CoachMarkFactory {
	/**
	 * Used for both the connect timeout and the read timeout, 10 seconds each.
	 */
	private static final int TIMEOUT_MILLIS = 10000;

	private final HttpConnector connector;

	/**
	 * The connectors make GET requests only, whatever httpMethod names; nothing here needs the
	 * context.
	 */
	public CoachMarkFactory(String httpMethod, Context context) {
		connector = HttpConnectorFactory.createConnector(new ConnectionOptions()
				.setConnectTimeout(TIMEOUT_MILLIS)
				.setReadTimeout(TIMEOUT_MILLIS));
	}

	public HttpConnector getConnector() {
		return connector;
	}
}
