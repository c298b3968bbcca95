/*
 * Each send builds a fresh header map, adds the cookie when enabled, and hands a SendRequestTask
 * to the executor, so send returns before the request is made.
 */
package com.nhncorp.nstatlog.ace;

import android.content.Context;
import android.text.TextUtils;

import com.nhncorp.nstatlog.CoachMarkFactory;
import com.nhncorp.nstatlog.WebkitCookieRepository;
import com.nhncorp.nstatlog.http.SendRequestTask;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * Sends stat log urls on the shared executor, with the url's webkit cookie when sendCookie is set.
 */
public class CoachMarkQueue {
	private final Context context;
	private final String tag;
	private final CoachMarkFactory httpFactory;
	private final ExecutorService executor;
	private final boolean sendCookie;
	/** Made at the first send; all sends of a queue go to the same collector url. */
	private WebkitCookieRepository cookies;

	public CoachMarkQueue(Context context, String tag, CoachMarkFactory httpFactory, ExecutorService executor, boolean sendCookie) {
		this.context = context;
		this.tag = tag;
		this.httpFactory = httpFactory;
		this.executor = executor;
		this.sendCookie = sendCookie;
	}

	/**
	 * Synchronized so the cookie repository is created only once, even under concurrent sends.
	 */
	public synchronized void send(String url) {
		Map<String, Object> headers = new HashMap<String, Object>();
		if (sendCookie) {
			if (cookies == null) {
				cookies = new WebkitCookieRepository(url, context);
			}
			String cookie = cookies.getCookie();
			// A null or empty cookie adds no header.
			if (!TextUtils.isEmpty(cookie)) {
				headers.put("Cookie", cookie);
			}
		}
		// The connector is the one shared through httpFactory, and from here on this map belongs
		// to the task.
		executor.execute(new SendRequestTask(url, headers, httpFactory.getConnector(), tag));
	}
}
