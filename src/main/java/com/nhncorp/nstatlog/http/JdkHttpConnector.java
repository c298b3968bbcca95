/*
 * Opens GET requests through HttpURLConnection. open copies the headers, then configure applies
 * the method, timeouts, redirect following and optional chunked mode before anything is sent.
 */
package com.nhncorp.nstatlog.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class JdkHttpConnector implements HttpConnector {

	private int connectTimeout;
	private int readTimeout;
	private boolean chunkedStreaming;

	/**
	 * Zero makes setChunkedStreamingMode use its default chunk length.
	 */
	private int chunkSize = 0;

	public JdkHttpConnector(int connectTimeout, int readTimeout, boolean forceKeepAliveOff, boolean chunkedStreaming) {
		this.connectTimeout = connectTimeout;
		this.readTimeout = readTimeout;
		this.chunkedStreaming = chunkedStreaming;
		if (forceKeepAliveOff) {
			// A process-wide system property: it turns off keep-alive for every HttpURLConnection
			// in the app and is never set back here.
			System.setProperty("http.keepAlive", "false");
		}
	}

	private HttpConnection configure(HttpURLConnection connection) throws ProtocolException {
		connection.setRequestMethod("GET");
		connection.setConnectTimeout(connectTimeout);
		connection.setReadTimeout(readTimeout);

		connection.setInstanceFollowRedirects(true);
		applyChunkedMode(connection);
		return new JdkHttpConnection(connection);
	}

	private void applyChunkedMode(HttpURLConnection connection) {
		if (chunkedStreaming) {
			// Must run before the connection connects; configure calls it before any status read,
			// and the status read is what connects.
			connection.setChunkedStreamingMode(chunkSize);
		}
	}

	@Override
	public HttpConnection open(String url, Map<String, Object> headers) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();

		Set<Entry<String, Object>> entrySet = headers.entrySet();
		for (Entry<String, Object> entry : entrySet) {
			Object value = entry.getValue();
			// Headers with null values are skipped; all others are sent as their toString().
			if (value != null) {
				connection.setRequestProperty(entry.getKey(), value.toString());
			}
		}

		return configure(connection);
	}
}
