package com.nhn.android.login.account;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nhn.android.login.LoginDefine;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.ui.NLoginGlobalSimpleIdAddActivity;

/**
 * Account authenticator activity. On creation it forwards to the simple ID add login screen.
 */
public class AuthenticatorActivity extends AccountAuthenticatorActivity {
	private AccountManager accountManager;
	protected boolean isNewAccount = false;

	/** Requested auth token type. */
	private String tokenType;

	private EditText idField;
	private EditText passwordField;
	private TextView messageView;

	Thread loginThread;
	
	private String userId;
	
	private String password;
	
	private String authToken;



	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		accountManager = AccountManager.get(this);
		// LoginDefine.REPLACE_ACTIVITY_SIMPLE_ADD_LOGIN can override the login screen; null falls
		// back to NLoginGlobalSimpleIdAddActivity.
		Class replaceActivity = LoginDefine.REPLACE_ACTIVITY_SIMPLE_ADD_LOGIN;
		if (replaceActivity == null) {
			replaceActivity = NLoginGlobalSimpleIdAddActivity.class;
		}
		
		startActivity(new Intent(this, replaceActivity));
		// This activity never shows its own UI; it finishes right after forwarding, so its private
		// view fields stay null.
		finish();
		

	}

	/*
	 * {@inheritDoc}
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("인증중");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				 
				Logger.info("AuthenticatorActivity", "dialog cancel has been invoked");
				// Cancelling only finishes the activity when a login thread exists; with no thread
				// the dialog just closes.
				if (loginThread != null) {
					loginThread.interrupt();
					finish();
				}
			}
		});
		return dialog;
	}




	/**
	 * Handles onClick event on the Submit button. Reads the entered
	 * username/password and completes the login.
	 * 
	 * @param view
	 *            The Submit button for which this method is invoked
	 */
	public void handleLogin(View view) {
		// Only a new account reads the ID field; otherwise userId must already be set, or the
		// empty check below rejects the login.
		if (isNewAccount) {
			userId = idField.getText().toString();
		}
		password = passwordField.getText().toString();
		if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(password)) {
			messageView.setText(getErrorMessage());
		} else {
			Logger.error("ACCOUNT", "[AuthenticatorActivity] showProgress ~");
			showProgress();
			try {
				// Blocks the calling thread, the UI thread when called from a click, for three
				// seconds before finishing the login.
				Thread.sleep(3000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Runs on the same thread after the sleep; loginThread is not used here.
			finishLogin();
		}
	}

	/**
	 * Adds the account or updates its password, then sets the
	 * AccountAuthenticatorResult which is sent back to the caller.
	 */
	protected void finishLogin() {
		Logger.info("ACCOUNT", "[AuthenticatorActivity] finishLogin()");
		final Account account = new Account(userId, AccountConstants.ACCOUNT_TYPE);
		if (isNewAccount) {
			accountManager.addAccountExplicitly(account, password, null);
		} else {
			accountManager.setPassword(account, password);
		}
		final Intent intent = new Intent();
		// The password itself is returned as the auth token.
		authToken = password;
		intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, userId);
		intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, AccountConstants.ACCOUNT_TYPE);
		// The token is added only when the requested type equals AUTHTOKEN_TYPE; a null tokenType
		// yields name and type only.
		if (tokenType != null
				&& tokenType.equals(AccountConstants.AUTHTOKEN_TYPE)) {
			intent.putExtra(AccountManager.KEY_AUTHTOKEN, authToken);
		}
		// Must be set before finish() so the authenticator response reaches the AccountManager
		// caller.
		setAccountAuthenticatorResult(intent.getExtras());
		setResult(RESULT_OK, intent);
		finish();
	}


	/**
	 * Hook for showing progress UI; does nothing here.
	 */
	protected void showProgress() {
	}



	/**
	 * Returns the message to be applied in case of login error.
	 * 
	 * @return message.
	 */
	private CharSequence getErrorMessage() {

		return null;
	}


}
