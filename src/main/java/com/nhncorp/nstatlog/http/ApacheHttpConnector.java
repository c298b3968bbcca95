/*
 * Opens a GET request with the given headers on a new DefaultHttpClient and wraps the client and
 * its response in an ApacheHttpConnection.
 */
package com.nhncorp.nstatlog.http;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Connector on the Apache client for old platforms: one client per request, GET only.
 */
public class ApacheHttpConnector implements HttpConnector {

	private int connectTimeout;
	private int readTimeout;

	public ApacheHttpConnector(int connectTimeout, int readTimeout) {
		this.connectTimeout = connectTimeout;
		this.readTimeout = readTimeout;
	}

	@Override
	public HttpConnection open(String url, Map<String, Object> headers) throws IOException {
		HttpParams params = new BasicHttpParams();
		// Both timeouts are in milliseconds.
		HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
		HttpConnectionParams.setSoTimeout(params, readTimeout);
		HttpClient client = new DefaultHttpClient(params);

		HttpGet request = new HttpGet(url);
		// headers must not be null; entries with null values are skipped, and the others are sent
		// as their toString().
		for (Map.Entry<String, Object> entry : headers.entrySet()) {
			if (entry.getValue() != null) {
				request.addHeader(entry.getKey(), entry.getValue().toString());
			}
		}
		// Throws IOException on network failure; an HTTP error status still returns a response
		// normally.
		HttpResponse response = client.execute(request);
		return new ApacheHttpConnection(client, response);
	}
}
