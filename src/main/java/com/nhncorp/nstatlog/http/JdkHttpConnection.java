/*
 * Adapts an HttpURLConnection to the HttpConnection interface.
 */
package com.nhncorp.nstatlog.http;

import java.io.IOException;
import java.net.HttpURLConnection;

public class JdkHttpConnection implements HttpConnection {

	private HttpURLConnection connection;

	public JdkHttpConnection(HttpURLConnection connection) {
		this.connection = connection;
	}

	@Override
	public int getStatusCode() throws IOException {
		// getResponseCode sends the request if it hasn't gone out yet, so this call does the
		// network I/O.
		return connection.getResponseCode();
	}

	@Override
	public void close() {
		connection.disconnect();
	}
}
