/*
 * Keeps at most one ProgressDialog per manager. Showing a new message first dismisses the old
 * dialog, and dismissing drops the reference, so the next show always builds a fresh dialog.
 */
package com.naver.login.core.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * One progress dialog of a login screen, shown with a string resource and dismissed again.
 */
public class ProgressDialogManager {
	private final Context context;
	private ProgressDialog progressDialog;

	public ProgressDialogManager(Context context) {
		this.context = context;
	}

	/** Shows the message of resId; a listener makes the dialog cancelable. */
	public void showProgressDialogById(int resId, DialogInterface.OnCancelListener listener) {
		// No dialog is shown for an activity that is finishing; a context that is not an activity
		// is not checked.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		// Replaces any dialog still on screen, so two never stack.
		dismissProgressDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setIndeterminate(true);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(context.getString(resId));
		// Without a listener the back key cannot cancel the dialog, and it stays until
		// dismissProgressDialog is called.
		progressDialog.setCancelable(listener != null);
		progressDialog.setOnCancelListener(listener);
		progressDialog.show();
	}

	/**
	 * Can be called when nothing is showing; it then does nothing.
	 */
	public void dismissProgressDialog() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}
}
