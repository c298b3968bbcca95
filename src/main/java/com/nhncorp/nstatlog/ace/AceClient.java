/*
 * Process-wide stat client kept in a static instance: init replaces it, and getInstance makes an
 * inert one if none exists. Whether sends go out is decided once, in the constructor, by whether
 * the config has a host. Each request builds a URL on the host with svc, type and a millisecond
 * timestamp, then appends the query of the event or log.
 */
package com.nhncorp.nstatlog.ace;

import android.net.Uri;
import android.util.Log;

import com.nhncorp.nstatlog.StatLogger;
import com.nhncorp.nstatlog.AceConfig;

/**
 * The ACE stat client: sends events and logs of the service to the collector host as GET
 * requests with the values in the query. Before init, or without a host, events are dropped.
 */
public class AceClient {
	private static final String TAG = "AceClient";
	private static AceClient instance;

	private final AceConfig config;
	private final CoachMarkQueue sender;

	AceClient(AceConfig config) {
		this.config = config;
		// A host set on the config after this point does not create a sender.
		this.sender = (config != null && config.host != null)
				? new StatLogger(config.context, "GET").createSender(TAG) : null;
	}

	public static synchronized void init(AceConfig config) {
		instance = new AceClient(config);
	}

	public static synchronized AceClient getInstance() {
		if (instance == null) {
			// This inert client stays until init replaces it, and callers holding it keep dropping
			// events.
			instance = new AceClient(null);
		}
		return instance;
	}

	public void sendEvent(String category, String action, String label) {
		sendEvent(category, action, label, null);
	}

	public void sendEvent(String category, String action, String label, String value) {
		Uri.Builder builder = newRequest("event")
				.appendQueryParameter("category", category)
				.appendQueryParameter("action", action)
				.appendQueryParameter("label", label);
		// A null value is left out of the query.
		if (value != null) {
			builder.appendQueryParameter("value", value);
		}
		send(builder);
	}

	/**
	 * Sends a log of the given type (screen or feature name).
	 */
	public void send(String logType) {
		send(newRequest("log").appendQueryParameter("name", logType));
	}

	private Uri.Builder newRequest(String type) {
		if (sender == null) {
			return new Uri.Builder();
		}
		String host = config.host.contains("://") ? config.host : "http://" + config.host;
		return Uri.parse(host).buildUpon()
				.appendQueryParameter("svc", config.serviceId)
				.appendQueryParameter("type", type)
				.appendQueryParameter("ts", String.valueOf(System.currentTimeMillis()));
	}

	private void send(Uri.Builder request) {
		if (sender == null) {
			Log.d(TAG, "not initialized, dropped: " + request.build());
			return;
		}
		sender.send(request.build().toString());
	}
}
