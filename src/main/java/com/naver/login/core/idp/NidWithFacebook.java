/*
 * Registers a callback with the Facebook LoginManager, then starts a login that asks for the
 * public_profile and email permissions. The SDK answers through this activity's onActivityResult,
 * which passes the result on to the callback manager. Each callback branch sets this activity's
 * result and finishes it.
 */
package com.naver.login.core.idp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

/**
 * Gets a Facebook access token through the Facebook SDK and returns it to the login screen:
 * RESULT_OK with provider, user id and token, 0 when the user cancelled, 700 with a message on an
 * error.
 */
public class NidWithFacebook extends Activity {
	private CallbackManager callbackManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be created before the callback is registered and before the login starts, since
		// both use it.
		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult result) {
				// The user id and token both come from the access token of the result.
				setResult(RESULT_OK, new Intent().putExtra(IdpConfig.nameKey, IDPType.FACEBOOK.toString())
						.putExtra(IdpConfig.idKey, result.getAccessToken().getUserId())
						.putExtra(IdpConfig.tokenKey, result.getAccessToken().getToken()));
				finish();
			}

			@Override
			public void onCancel() {
				setResult(RESULT_CANCELED);
				finish();
			}

			@Override
			public void onError(FacebookException error) {
				// 700 is the error result code shared with the other provider screens; only the
				// error message is returned.
				setResult(700, new Intent().putExtra(IdpConfig.errorMsgKey, error.getMessage()));
				finish();
			}
		});
		LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without this forwarding, none of the callbacks registered above would run.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}
}
