/*
 * Opens one HttpURLConnection per GET in execute and maps the outcome to a ResponseDataStat. While
 * the request runs, the connection is registered in a list the caller gives, so cancel or
 * cancelAll can disconnect it. request passes this class's own list and NaverLoginConnection
 * passes its own, so each class cancels only its own requests. requestWithCallback moves request
 * onto a new thread and posts the result to the main looper.
 */
package com.nhn.android.login.connection;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.naver.login.core.util.LoginPreferences;
import com.nhn.android.login.LoginDefine;
import com.nhn.android.login.connection.callback.CommonConnectionCallBack;
import com.nhn.android.login.data.ResponseData;
import com.nhn.android.login.data.ResponseData.ResponseDataStat;
import com.nhn.android.login.logger.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLPeerUnverifiedException;
import android.os.AsyncTask;
import java.util.concurrent.Callable;

/**
 * Sends GET requests to the login server with the NID cookies and reads the whole answer into a
 * ResponseData. The server's origin can be replaced by the system property "nid.login.server"
 * (e.g. "http://127.0.0.1:8080"), so a test points the login at a local server.
 */
public class CommonConnection {
	private static final String TAG = "CommonConnection";
	private static final String NID_ORIGIN = "nid.naver.com";
	/**
	 * Connections of requests this class started, oldest first; every access synchronizes on the
	 * list itself, the lock that cancel and execute share.
	 */
	private static final List<HttpURLConnection> running = new ArrayList<HttpURLConnection>();

	/** The request URL, its nid.naver.com origin replaced when "nid.login.server" is set. */
	static String resolveUrl(String url) {
		String server = System.getProperty("nid.login.server");
		if (server == null || server.length() == 0 || url == null) {
			return url;
		}
		// https is tried before http; example: with the property set to S, a URL made of the https
		// prefix, NID_ORIGIN and then /a?b becomes S followed by /a?b.
		for (String origin : new String[] { "https://" + NID_ORIGIN, "http://" + NID_ORIGIN }) {
			if (url.startsWith(origin)) {
				return server + url.substring(origin.length());
			}
		}
		return url;
	}

	public static ResponseData request(Context context, String url, String cookie, String userAgent, boolean followRedirects) {
		return execute(context, url, cookie, userAgent, followRedirects, LoginDefine.TIMEOUT, running);
	}

	/** Runs request() in the background; the callback hears the start and the result on the main thread. */
	public static void requestWithCallback(final Context context, final String url, final String cookie, final String userAgent,
			final CommonConnectionCallBack callback, final boolean followRedirects) {
		// Built on the caller's thread but bound to the main looper, so results reach the main
		// thread whichever thread calls this; onRequestStart runs synchronously before the worker
		// starts.
		final Handler handler = new Handler(Looper.getMainLooper());
		if (callback != null) {
			callback.onRequestStart();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ResponseData res = request(context, url, cookie, userAgent, followRedirects);
				if (callback != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onResult(res);
						}
					});
				}
			}
		}, TAG).start();
	}

	/** Aborts the request started last. */
	public static void cancel() {
		synchronized (running) {
			if (!running.isEmpty()) {
				// Disconnecting makes the blocked read in execute throw an IOException, and
				// because the connection has left the list, execute reports CANCEL.
				running.remove(running.size() - 1).disconnect();
			}
		}
	}

	public static void cancelAll() {
		synchronized (running) {
			for (HttpURLConnection connection : running) {
				connection.disconnect();
			}
			running.clear();
		}
	}

	/**
	 * Sends one GET and reads the answer. A request aborted through the registry ends as CANCEL,
	 * a timeout as CONNECTION_TIMEOUT, other I/O failures as CONNECTION_FAIL.
	 */
	static ResponseData execute(Context context, String url, String cookie, String userAgent, boolean followRedirects, int timeout,
			List<HttpURLConnection> registry) {
		ResponseData res = new ResponseData();
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(resolveUrl(url)).openConnection();
			synchronized (registry) {
				// Registered before any network I/O, so a cancel during connect or read can reach
				// this connection.
				registry.add(connection);
			}
			connection.setInstanceFollowRedirects(followRedirects);
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setUseCaches(false);
			if (cookie != null && cookie.length() > 0) {
				connection.setRequestProperty("Cookie", cookie);
			}
			connection.setRequestProperty("User-Agent", userAgent != null ? userAgent : LoginPreferences.getUserAgent(context));

			int statusCode = connection.getResponseCode();
			String contentType = connection.getContentType();
			// Example: a content type of text/xml; charset=UTF-8 gives UTF-8, the text after
			// charset= with spaces trimmed.
			if (contentType != null && contentType.toLowerCase().contains("charset=")) {
				res.mXmlEncoding = contentType.substring(contentType.toLowerCase().indexOf("charset=") + 8).trim();
			}
			List<String> cookies = new ArrayList<String>();
			for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
				// Header keys are compared ignoring case; the status line's null key never equals
				// Set-Cookie.
				if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
					cookies.addAll(header.getValue());
				}
			}
			// Statuses of 400 and up read the error stream, which can be null, hence the null
			// check before close.
			InputStream in = statusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
			res.setResponseData(statusCode, null, in, cookies);
			if (in != null) {
				in.close();
			}
			// The body is kept and only the code changes; e.g. status 404 leaves the body in res
			// with CONNECTION_FAIL and the message http status 404.
			if (statusCode >= 400) {
				res.setResultCode(ResponseDataStat.CONNECTION_FAIL, "http status " + statusCode);
			}
		} catch (SocketTimeoutException e) {
			res.setResultCode(ResponseDataStat.CONNECTION_TIMEOUT, e.getMessage());
		} catch (SSLPeerUnverifiedException e) {
			res.setResultCode(ResponseDataStat.NO_PEER_CERTIFICATE, e.getMessage());
		} catch (IOException e) {
			boolean cancelled;
			synchronized (registry) {
				// Before the finally runs, only a cancel through the list's owner takes a
				// connection out, so a missing one means CANCEL; a malformed URL fails before any
				// connection exists and counts as CONNECTION_FAIL.
				cancelled = connection != null && !registry.contains(connection);
			}
			res.setResultCode(cancelled ? ResponseDataStat.CANCEL : ResponseDataStat.CONNECTION_FAIL, e.getMessage());
		} catch (Exception e) {
			Logger.logException(e);
			res.setResultCode(ResponseDataStat.EXCEPTION_FAIL, e.getMessage());
		} finally {
			if (connection != null) {
				synchronized (registry) {
					// Removing a connection that a cancel already took out is harmless, because
					// List.remove then just returns false.
					registry.remove(connection);
				}
				connection.disconnect();
			}
		}
		return res;
	}

	/**
	 * Runs a Callable of the login module as an AsyncTask, on AsyncTask's executor or a given one.
	 */
	public static class AsyncExecutor<T> extends AsyncTask<Void, Void, T> {
		private Callable<T> task;

		/**
		 * Returns this so the task can be set and the executor started in one chain; the task must
		 * be set before execution.
		 */
		public AsyncExecutor<T> setTask(Callable<T> task) {
			this.task = task;
			return this;
		}

		@Override
		protected T doInBackground(Void... params) {
			try {
				return task.call();
			} catch (Exception e) {
				Logger.logException(e);
				return null;
			}
		}
	}
}
