package com.nhncorp.nstatlog.ace;

import com.nhncorp.nstatlog.AceConfig;

/**
 * Short-named entry of the ACE client: a(config) sets it up, a().b(...) sends an event through
 * AceClient.
 */
public final class a_2 {
	private static final a_2 INSTANCE = new a_2();

	public static a_2 a() {
		return INSTANCE;
	}

	public static a_2 a(AceConfig config) {
		AceClient.init(config);
		return INSTANCE;
	}

	public void b(String category, String action, String label, String value) {
		AceClient.getInstance().sendEvent(category, action, label, value);
	}
}
