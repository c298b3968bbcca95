/*
 * Turns a posted Message into a run call on the main thread with the message's obj as the clicked
 * id.
 */
package com.nhn.android.login.ui.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hears a click on an id of the simple id list; the message carries the id and run() gets it on
 * the main thread.
 */
public abstract class NLoginTabletListViewClickHandler extends Handler {
	public NLoginTabletListViewClickHandler() {
		// Bound to the main looper, so run always executes on the UI thread whichever thread sent
		// the message.
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		// msg.obj must be a String or null; any other type throws ClassCastException.
		run((String) msg.obj);
	}

	public abstract void run(String clickedSimpleId);
}
