/*
 * Receives the result code from InputMethodManager soft-input show or hide requests. Each of the
 * four known codes hits an empty case, so only the base class behavior runs.
 */
package com.nhn.android.system;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.inputmethod.InputMethodManager;

public class SoftInputResultReceiver extends ResultReceiver {
	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		super.onReceiveResult(resultCode, resultData);
		
		// Any other result code falls through the switch with no effect.
		switch (resultCode) {
		case InputMethodManager.RESULT_SHOWN:
			break;
		case InputMethodManager.RESULT_HIDDEN:
			break;
		case InputMethodManager.RESULT_UNCHANGED_SHOWN:
			break;
		case InputMethodManager.RESULT_UNCHANGED_HIDDEN:
			break;
			
		}
	}
	
	/**
	 * Built without a Handler; results are then delivered on the sender's thread.
	 */
	protected SoftInputResultReceiver() {
		super((Handler) null);
	}
}
