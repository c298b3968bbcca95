/*
 * Runnable that sends one request with headers through an HttpConnector and logs the URL, headers
 * and status code.
 */
package com.nhncorp.nstatlog.http;

import android.util.Log;

import java.util.Map;

public class SendRequestTask implements Runnable {
	
	private final String url;
	private final Map<String, Object> headers;
	private final HttpConnector connector;
	private final String tag;

	public SendRequestTask(String url, Map<String, Object> headers, HttpConnector connector, String tag) {
		this.url = url;
		this.headers = headers;
		this.connector = connector;
		this.tag = tag;
	}

	@Override
	public void run() {
		HttpConnection connection = null ;
		try {
			HttpLogger.logRequest(tag, url, headers);
			connection = connector.open(url, headers) ;
			int statusCode = connection.getStatusCode();
			HttpLogger.logResponse(tag, url, statusCode);
		} catch (Exception e) {
			Log.w(tag, "Fail to send request : " + e.getMessage(), e);
		} finally {
			// Close runs on success and failure alike, but only when open returned a connection.
			if (connection != null) {
				connection.close();
			}
		}
	}
}
