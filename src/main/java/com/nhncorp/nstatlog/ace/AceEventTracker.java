/*
 * Static facade over AceClient's shared instance.
 */
package com.nhncorp.nstatlog.ace;

import com.nhncorp.nstatlog.AceConfig;

/**
 * Short-named entry of the ACE client: a(config) sets it up, a().b(...) sends an event through
 * AceClient.
 */
public final class AceEventTracker {
	private static final AceEventTracker INSTANCE = new AceEventTracker();

	public static AceEventTracker a() {
		return INSTANCE;
	}

	/**
	 * Each call re-inits and replaces the current client.
	 */
	public static AceEventTracker a(AceConfig config) {
		AceClient.init(config);
		return INSTANCE;
	}

	public void b(String category, String action, String label, String value) {
		// getInstance is read on every send, so events follow the latest init; before any init
		// they are dropped.
		AceClient.getInstance().sendEvent(category, action, label, value);
	}
}
