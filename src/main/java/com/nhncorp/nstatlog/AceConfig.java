/*
 * Mutable settings object passed to AceClient.init.
 */
package com.nhncorp.nstatlog;

import android.content.Context;

/**
 * Settings of the ACE stat client: the service id and the collector host (a(host)).
 */
public class AceConfig {
	public final Context context;
	public final String serviceId;
	/**
	 * AceClient reads this when it is built, so a(host) has to be called before AceClient.init.
	 */
	public String host;

	public AceConfig(Context context, String serviceId) {
		// The application context is kept when there is one, so the config does not hold on to an
		// activity.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.serviceId = serviceId;
	}

	public AceConfig a(String host) {
		this.host = host;
		return this;
	}
}
