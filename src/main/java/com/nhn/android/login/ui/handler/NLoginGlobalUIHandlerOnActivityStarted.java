/*
 * Abstract hook: subclasses put in run the work to do with the Context of a login screen that
 * starts.
 */
package com.nhn.android.login.ui.handler;

import android.content.Context;

/**
 * Hook the app sets (NLoginManager.setGlobalLoginUIHandler) to run when a login screen starts.
 */
public abstract class NLoginGlobalUIHandlerOnActivityStarted extends NLoginGlobalUIHandler {
	public NLoginGlobalUIHandlerOnActivityStarted() {
		super();
	}

	public abstract void run(Context context);
}
