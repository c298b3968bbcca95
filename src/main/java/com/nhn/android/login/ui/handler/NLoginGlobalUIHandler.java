/*
 * Holds one ready flag, set true on construction and later changed through changeReadyStatue or
 * cleared by doNotRunAnymore.
 */
package com.nhn.android.login.ui.handler;

public class NLoginGlobalUIHandler {

	private boolean ready = false;
	
	NLoginGlobalUIHandler() {
		this.ready = true;
	}
	
	public void changeReadyStatue(boolean ready) {
		this.ready = ready;
	}
	
	protected void doNotRunAnymore() {
		this.ready = false;
	}
	
	public boolean getReadyStatus() {
		return this.ready;
	}
	
}
