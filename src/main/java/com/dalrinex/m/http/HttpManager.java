/*
 * Builds a request from ordered name/value pairs and posts it. Callers clear the query, add pairs
 * through addQuery or the named setters, then call request, which encodes the pairs once through
 * getFullQuery and returns the whole response body as bytes. The query map is shared across
 * requests, so a request sent with clearQuery false leaves its pairs in place for the next one.
 * The LinkedHashMap keeps insertion order, so the body lists names in the order they were first
 * added, and a replaced value keeps its original position.
 */
package com.dalrinex.m.http;

import com.dalrinex.m.util.Base64;
import com.dalrinex.m.util.FmgLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Sends a form query ("name=value&...", values URL-encoded, byte values Base64) by POST to a DRM
 * server and returns the response body. The servers answer in the same form, read by QueryString.
 * Adding a name that is already in the query replaces its value.
 */
public class HttpManager {
	/**
	 * Used for both the connect and the read timeout, so a stalled server fails a request after
	 * about 30 seconds in either phase.
	 */
	private static final int TIMEOUT_MILLIS = 30000;

	private URL mUrl;
	private String mLocale;
	private final Map<String, String> mQuery = new LinkedHashMap<String, String>();

	public HttpManager() {
	}

	public HttpManager(String url) throws MalformedURLException {
		mUrl = new URL(url);
	}

	public void setServerUrl(String url) throws MalformedURLException {
		mUrl = new URL(url);
	}

	/**
	 * Language of the server's messages, sent as Accept-Language.
	 */
	public void setLocale(String locale) {
		mLocale = locale;
	}

	public void clearQuery() {
		mQuery.clear();
	}

	public void addQuery(String name, String value) throws NullQueryValueException {
		if (value == null) {
			throw new NullQueryValueException(name + " is null");
		}
		mQuery.put(name, value);
	}

	public void addQuery(String name, byte[] value) throws NullQueryValueException, IOException {
		if (value == null) {
			throw new NullQueryValueException(name + " is null");
		}
		// Bytes are sent as NO_WRAP Base64 text, which getFullQuery then URL-encodes, so '+', '/'
		// and '=' reach the server as %2B, %2F and %3D.
		mQuery.put(name, Base64.encodeBytes(value));
	}

	public void setRequestType(int requestType) throws NullQueryValueException {
		addQuery("requestType", Integer.toString(requestType));
	}

	public void setVersion(int version) throws NullQueryValueException {
		addQuery("version", Integer.toString(version));
	}

	public void setVersion(String version) throws NullQueryValueException {
		addQuery("version", version);
	}

	public void setDeviceId(String deviceId) throws NullQueryValueException {
		addQuery("deviceId", deviceId);
	}

	public void setUserId(String userId) throws NullQueryValueException {
		addQuery("userId", userId);
	}

	public void setAuthToken(String authToken) throws NullQueryValueException {
		addQuery("authToken", authToken);
	}

	public void setRevision(long revision) throws NullQueryValueException {
		addQuery("revision", Long.toString(revision));
	}

	public String getFullQuery() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : mQuery.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// Only values are URL-encoded and names go out as given; for example name "a" with
				// value "x y&z" becomes "a=x+y%26z".
				sb.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this path is not reached in practice.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	/**
	 * Posts the query and returns the response body.
	 * @param clearQuery whether the query is cleared once sent, for the next request
	 */
	public byte[] request(boolean clearQuery) throws HttpRequestFailException, HttpResponseFailException {
		// Without a URL (the no-argument constructor before setServerUrl is called) the request
		// fails before anything is encoded or cleared.
		if (mUrl == null) {
			throw new HttpRequestFailException("no server url");
		}
		byte[] body;
		try {
			// The body is built before the query may be cleared below, so clearing never empties
			// the request being sent.
			body = getFullQuery().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new HttpRequestFailException(e.getMessage(), e);
		}
		if (clearQuery) {
			clearQuery();
		}
		FmgLog.d("FMDRM::HttpManager", "request : " + mUrl);

		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) mUrl.openConnection();
			connection.setConnectTimeout(TIMEOUT_MILLIS);
			connection.setReadTimeout(TIMEOUT_MILLIS);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// Without a locale no Accept-Language header is sent.
			if (mLocale != null) {
				connection.setRequestProperty("Accept-Language", mLocale);
			}
			// Writing the body sends the POST; getResponseCode then waits for the server's status
			// line.
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();

			int status = connection.getResponseCode();
			// Any status but 200, including other 2xx codes, is treated as an error whose reason
			// is the code as text, for example "404".
			if (status != HttpURLConnection.HTTP_OK) {
				// HttpResponseFailException is not an IOException, so it passes the catch below
				// unchanged, while the finally block still disconnects.
				throw new HttpResponseFailException("server error returned", Integer.toString(status));
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream response = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			// Reads in 4096-byte chunks until end of stream, holding the whole body in memory.
			while ((read = in.read(buffer)) != -1) {
				response.write(buffer, 0, read);
			}
			in.close();
			return response.toByteArray();
		} catch (IOException e) {
			// Connection, timeout and stream errors all become HttpRequestFailException with the
			// IOException kept as its cause.
			throw new HttpRequestFailException(e.getMessage(), e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * A server response of the form "name=value&...", values URL-decoded.
	 */
	public static class QueryString {
		private final Map<String, String> mValues = new LinkedHashMap<String, String>();

		public QueryString(String response) {
			// A null response parses as empty and gives no values; surrounding whitespace is
			// trimmed first, and the tokenizer skips empty pieces such as the gap in "a=1&&b=2".
			StringTokenizer st = new StringTokenizer(response == null ? "" : response.trim(), "&");
			while (st.hasMoreTokens()) {
				String pair = st.nextToken();
				int eq = pair.indexOf('=');
				// A piece without '=' becomes a name with an empty value, and only the first '='
				// splits, so "k=a=b" maps k to "a=b".
				String name = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				try {
					// A value that fails to decode, such as "50%" with a stray '%', is logged and
					// kept in its raw form.
					value = URLDecoder.decode(value, "UTF-8");
				} catch (UnsupportedEncodingException | IllegalArgumentException e) {
					FmgLog.e("FMDRM::QueryString", "undecodable value of " + name);
				}
				// A repeated name keeps its last value but its first position.
				mValues.put(name, value);
			}
		}

		/**
		 * @param manager the request this answers
		 */
		public QueryString(HttpManager manager, String response) {
			this(response);
		}

		/**
		 * @return the value, or null when the response has no such name
		 */
		public String getValue(String name) {
			return mValues.get(name);
		}
	}
}
