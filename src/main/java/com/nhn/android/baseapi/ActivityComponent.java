/*
 * Lifecycle callbacks that ComponentGroup forwards to each component, with getState exposing the
 * state object the group updates.
 */
package com.nhn.android.baseapi;

import android.content.Intent;

public interface ActivityComponent {
	
	public void start();
	
	public boolean handleBack();
	
	public void destroy();
	
	public boolean dispatchActivityResult(int requestCode, int resultCode, Intent data);
	
	public void pause();
	
	public ComponentState getState();

}
