/*
 * Abstract hook: subclasses put in run the work done with the screen's Context after a successful
 * login.
 */
package com.nhn.android.login.ui.handler;

import android.content.Context;

/**
 * Hook the app sets (NLoginManager.setGlobalLoginUIHandler) to run after a login screen's login
 * succeeded, in place of the screen's own ending.
 */
public abstract class NLoginGlobalUIHandlerOnLoginSuccess extends NLoginGlobalUIHandler {
	public NLoginGlobalUIHandlerOnLoginSuccess() {
		super();
	}

	public abstract void run(Context context);
}
