/*
 * AsyncTask that performs the SNS log-out off the main thread and then, on the main thread, has
 * its owning helper clean up and fires the owner's callback.
 */
package com.nhn.android.music.settings;

import android.os.AsyncTask;
import android.util.Log;

import com.nhn.android.music.utils.Logger2;

class SnsLogOutTask extends AsyncTask<Void, Void, Void> {
	final SnsLogOutHelper owner;
	private boolean cancelled = false;

	SnsLogOutTask(SnsLogOutHelper owner) {
		this.owner = owner;
	}

	public synchronized void requestCancel() {
		// Once cancelled, AsyncTask calls onCancelled instead of onPostExecute, so the owner's
		// callback is not fired.
		cancel(true);
		cancelled = true;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		try {
			// Only type 0 triggers a log-out. Other types finish without work but still reach
			// onPostExecute, as do failures, because exceptions are logged and swallowed.
			if(owner.snsType == 0) {
				Logger2.warn("SettingSNSActivity", "++ SNS_TYPE_FACEBOOK");

				com.nhn.android.music.sns.SnsManager.getInstance().logout();
			}

		} catch (Exception e) {
			Logger2.error("SettingSNSActivity", Log.getStackTraceString(e));
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Cleanup runs before the callback, so the helper's task field is already null when the
		// caller is notified.
		owner.cancelLogOut();

		owner.callback.onComplete();

		super.onPostExecute(result);
	}

}
