/*
 * Splash screen that shows the intro layout and finishes itself, returning RESULT_OK, once the
 * application reports it is initialized and a delay has passed. If LogInHelper is already
 * initialized, the wait is one second after initialization, and a login state change reschedules
 * the finish with the shorter minimum-display rule. Otherwise the shorter rule applies from the
 * start. Each schedule clears pending handler callbacks before posting, so at most one finish
 * callback waits at a time. finish records the time since onCreate as a beacon, and the back key
 * is ignored.
 */
package com.nhn.android.music.view.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.LoginStateListener;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.tracking.SpLogManager;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.StorageUtils;
import com.nhn.android.music.utils.ToastUtils;
import com.nhncorp.nelo2.android.NeloLog;

public class IntroActivity extends ParentsActivity {
	private long startTimeMillis = 0;
	private long resumeTimeMillis = 0;
	private final Handler handler = new Handler();
	private LoginStateListener loginListener = new LoginStateListener() {
		@Override
		public void onLoginStateChanged(boolean isLogin) {
			// The listener removes itself before rescheduling, so a later login change does not
			// schedule again. onDestroy removes it as well, in case no change ever arrives.
			LogInHelper.getInstance().removeLoginStateListener(this);
			scheduleNavigation(0);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger2.debug("IntroActivity", ">> onCreate()");
		super.onCreate(savedInstanceState);

		startTimeMillis = SystemClock.uptimeMillis();

		// If inflating the layout throws, the error is logged, a toast is shown and the activity
		// finishes without ever scheduling navigation.
		try {
			setContentView(R.layout.activity_intro);
		} catch (Exception e) {
			NeloLog.error("INTRO_ACTIVITY", Log.getStackTraceString(e));
			ToastUtils.showResToast(R.string.main_activity_not_started);
			finish();
			return;
		}

		setWindowStyle();

		MusicApplication.setCastEnabled(StorageUtils.isExternalStorageMounted());
		PreferenceHelper.getInstance().setMediaEjected(false);

        if (LogInHelper.getInstance().isInitialized()) {
            LogInHelper.getInstance().addLoginStateListener(loginListener);
            scheduleNavigation(1000);
        } else {
            scheduleNavigation(0);
        }

		overridePendingTransition(0, 0);
	}

	@Override
	protected void onResume() {
		resumeTimeMillis = SystemClock.uptimeMillis();
		super.onResume();
	}

	private void scheduleNavigation(final long minDelay) {
		handler.removeCallbacksAndMessages(null);
		MusicApplication.addInitializedListener(() -> navigateAfterDelay(minDelay));
	}

	private void navigateAfterDelay(long minDelay) {
		handler.removeCallbacksAndMessages(null);
		// With minDelay 0, the wait tops up to 500 ms after onResume: resumed 200 ms ago gives 300
		// ms, and resumed 800 ms ago gives 0. A nonzero minDelay, such as 1000, is used as is.
		long delay = minDelay == 0 ? Math.max(500 - (SystemClock.uptimeMillis() - resumeTimeMillis), 0) : minDelay;
		handler.postDelayed(this::onEqualizerChanged, delay);
	}

	private void onEqualizerChanged() {
		// Skips the call when the activity is already finishing, so finish and its beacon are not
		// repeated.
		if (!isFinishing()) {
			finish();
		}
	}

	@Override
	public void finish() {
		Logger2.debug("IntroActivity", "finish");
		// Measured from onCreate with uptimeMillis, which does not count time the device spends in
		// deep sleep.
		long elapsedTime = (SystemClock.uptimeMillis() - startTimeMillis);
		SpLogManager.getInstance().addBeacon(elapsedTime, "IntroActivity");
		setResult(RESULT_OK);
		super.finish();
		// Gives the activity being revealed the activity_hold animation and the intro no exit
		// animation.
		overridePendingTransition(R.anim.activity_hold, 0);
	}

	@Override
	protected void onDestroy() {
		LogInHelper.getInstance().removeLoginStateListener(loginListener);
		super.onDestroy();
	}

	/**
	 * Left empty so the back key cannot close the intro before navigation runs.
	 */
	@Override
	public void onBackPressed() {
	}
}
