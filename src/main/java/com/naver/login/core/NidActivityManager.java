/*
 * finishWithResult710 sets result 710, with no data Intent, before finishing, so the calling
 * screen receives that code.
 */
package com.naver.login.core;

import android.app.Activity;

/**
 * Ends login screens with the module's result codes.
 */
public class NidActivityManager {
	/** The result code that tells the calling screen to return to the app. */
	public static final int RESULT_FINISH_TO_APP = 710;

	public static void finishWithResult710(Activity activity) {
		activity.setResult(RESULT_FINISH_TO_APP);
		activity.finish();
	}
}
