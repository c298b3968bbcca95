/*
 * Loads the one-time login number in the background from the device identifier and the current
 * ids, then shows either the number with its expiry or the failure status with its description.
 */
package com.nhn.android.login.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.naver.login.core.util.DeviceUtil;
import com.nhn.android.login.NLoginManager;
import com.nhn.android.login.data.OneTimeLoginNumber;
import com.nhn.android.login.data.OneTimeLoginNumberManager;

/**
 * Shows the one-time login number of the logged-in id (the cached one while it is valid, else a
 * new one from the server) and how long it stays valid.
 */
public class NLoginGlobalOneTimeLoginNumViewActivity extends NLoginGlobalAppActiveCheckActivity {
	/**
	 * One manager per screen instance, used only from the background load.
	 */
	private final OneTimeLoginNumberManager otnManager = new OneTimeLoginNumberManager();
	private TextView numberView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		numberView = new TextView(this);
		numberView.setGravity(Gravity.CENTER);
		numberView.setTextSize(28);
		setContentView(numberView);
		// The load runs off the main thread because it may contact the server; the view is only
		// set in onPostExecute on the main thread.
		new AsyncTask<Void, Void, OneTimeLoginNumber>() {
			@Override
			protected OneTimeLoginNumber doInBackground(Void... params) {
				return otnManager.loadOneTimeLoginNumber(NLoginGlobalOneTimeLoginNumViewActivity.this,
						DeviceUtil.getDeviceIdentifier(NLoginGlobalOneTimeLoginNumViewActivity.this), NLoginManager.getEffectiveId(),
						NLoginManager.getNaverFullId());
			}

			@Override
			protected void onPostExecute(OneTimeLoginNumber number) {
				// Any status other than SUCCESS shows the status and its error description instead
				// of a number.
				if (OneTimeLoginNumberManager.OneTimeNumberResponseStat.SUCCESS == number.getStatus()) {
					// Example: number 123456 with expires 180 shows "123456" over "180s".
					numberView.setText(number.getLoginNumber() + "\n" + number.getExpires() + "s");
				} else {
					numberView.setText(number.getStatus() + "\n" + number.getErrorDesc());
				}
			}
		}.execute();
	}
}
