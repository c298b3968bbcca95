/*
 * Answers every start at once with the error result and shows no screen, so the caller takes the
 * same path as for a failed provider login.
 */
package com.naver.login.core.idp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The Weibo login screen. The Weibo SDK is not part of this build, so no token can be had: the screen
 * returns 700 with a message saying so, as for any error of the provider.
 */
public class NidWithWeibo extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The message begins with the enum name, giving "WEIBO login is not available".
		setResult(700, new Intent().putExtra(IdpConfig.errorMsgKey, IDPType.WEIBO.name() + " login is not available"));
		finish();
	}
}
