/*
 * Runs an SNS log-out in the background for a settings screen. Construction alone starts it,
 * scheduling the work 10 ms later on the main thread, which shows a progress dialog and launches
 * one SnsLogOutTask. When the task finishes it calls cancelLogOut, which resets the dialog and
 * clears the task before the caller's callback runs.
 */
package com.nhn.android.music.settings;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.nhn.android.music.utils.ProgressDialogHelper;
import com.nhn.android.music.utils.Logger2;

import java.lang.ref.WeakReference;

class SnsLogOutHelper {
	/**
	 * Weak so a pending log-out does not keep a closed activity alive; if it is gone, the dialog
	 * is skipped but the task still runs.
	 */
	private WeakReference<Activity> activityRef;
	int snsType = 0;
	SnsLogOutCallback callback;
	private SnsLogOutTask logOutTask;

	SnsLogOutHelper(Activity activity, int snsType, SnsLogOutCallback callback) {
		Logger2.warn("SettingSNSActivity", ">> SettingSNSLogOut()");

		this.activityRef = new WeakReference<Activity>(activity);

		this.snsType = snsType;
		this.callback = callback;

		Logger2.warn("SettingSNSActivity", "++ mType = " + snsType);

		// Start the log-out shortly after construction on the main thread
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onDelayElapsed();
			}
		}, 10);
	}

	final void onDelayElapsed() {

		Activity activity = activityRef.get();
		if(activity != null) ProgressDialogHelper.show(activity);

		startLogOutTask();
	}

	private void startLogOutTask() {
		// The null check allows only one task at a time; cancelLogOut clears the field, so a later
		// call can start another.
		if (logOutTask == null) {

			Activity activity = activityRef.get();
			if(activity != null) ProgressDialogHelper.show(activity);

			logOutTask = new SnsLogOutTask(this);
			logOutTask.execute();
		}
	}
	final void cancelLogOut() {
		ProgressDialogHelper.reset();

		if (logOutTask != null) {
			logOutTask.requestCancel();
			logOutTask = null;
		}
	}
}
