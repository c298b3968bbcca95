/*
 * Base activity extended by the app's screens, handling orientation policy, music volume keys,
 * login refresh on return, screen statistics and several popups. Class-wide static flags record
 * whether the app went to the background, whether the next resume counts as an app start, and
 * whether a poor-network popup is waiting. Pause and leave-hint callbacks set these flags, and the
 * next onResume of any subclass consumes them. Orientation follows the landscape preference, the
 * system auto-rotate setting and isLandscapeAllowed; a content observer on the auto-rotate setting
 * is registered in onCreate and unregistered in onDestroy. Static helpers act on whatever activity
 * ActivityTrackerFacade reports as on top.
 */
package com.nhn.android.music.view.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatDelegate;

import com.nhn.android.login.NLoginManager;
import com.nhn.android.music.ActivityTracker;
import com.nhn.android.music.ActivityTrackerFacade;
import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.ProcessUtils;
import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.LoginResultListener;
import com.nhn.android.music.controller.LoginStateListener;
import com.nhn.android.music.controller.MusicIntentReceiver;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.download.DownloadNotification;
import com.nhn.android.music.download.DownloadedTrackList;
import com.nhn.android.music.home.MainHomeFragment;
import com.nhn.android.music.playback.mediacasting.MediaCastNotifier;
import com.nhn.android.music.popup.DialogActivity;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.radio.RadioSearchActivity;
import com.nhn.android.music.search.ui.MusicSearchHolderFragment;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.ProgressDialogHelper;
import com.nhn.android.music.utils.RadioUtils;
import com.nhn.android.music.utils.StatSender;
import com.nhn.android.music.utils.StatusBarUtils;
import com.nhn.android.music.utils.StorageUtils;
import com.nhn.android.music.utils.activity.ActivityUtils;
import com.nhn.android.music.utils.intent.IntentHelper;
import com.nhn.android.music.view.listener.ActivityResultListener;

import crash.report.CrashReporter;

public abstract class ParentsActivity extends CastSupportFragmentActivity {
	// Set once the app went to the background; checked on the next resume.
	private static boolean backgroundRunning = false;
	/**
	 * When true, the next onResume sends an "exe.cnt" click and clears the flag. It starts true
	 * and is set again by the post-pause check outside the main process, and when no tracked
	 * activities remain at destroy time.
	 */
	private static boolean firstRunPending = true;
	// Poor-network popup deferred until the next resume.
	private static boolean showPoorNetworkPopup = false;
	
	/**
	 * Set by onUserLeaveHint outside the main process and cleared on the following onPause;
	 * otherwise it is only logged.
	 */
	private boolean pausedByHomeKey = false;

    private RotationSettingObserver rotationObserver;

    /**
     * Gets first refusal on onActivityResult: when it returns true, the built-in request-code
     * handling is skipped.
     */
    private ActivityResultListener activityResultListener;

    public static boolean isBackgroundRunning() {
		Logger2.warn("ParentsActivity", ">> isBackgroundRunning : " + backgroundRunning);
		return backgroundRunning;
	}

	public static void setBackgroundRunning(boolean isBackgroundRunning) {
		ParentsActivity.backgroundRunning = isBackgroundRunning;
		Logger2.warn("ParentsActivity", ">> setBackgroundRunning : " + backgroundRunning);
	}

    public void setActivityResultListener(ActivityResultListener activityResultListener) {
        this.activityResultListener = activityResultListener;
    }

    static {
        // Runs once when the class loads, before any subclass instance exists, enabling vector
        // drawables from resources in AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Portrait when the landscape preference is off. No change when system auto-rotate is off and
     * the app's recorded orientation is not landscape. USER when the subclass allows landscape.
     * Otherwise, a USER or BEHIND request is forced back to portrait, and any other request is
     * kept.
     */
    private void onEqualizerChanged() {
		if (!PreferenceHelper.getInstance().isAllowLandscape()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			return;
		}

		ContentResolver resolver = getContentResolver();
		// A value of 1 means auto-rotate is on; a missing setting reads as 0, treated as off.
		final boolean systemRotationEnabled = android.provider.Settings.System.getInt(
				resolver,
				android.provider.Settings.System.ACCELEROMETER_ROTATION,
				0) == 1;

		if (!systemRotationEnabled && MusicApplication.getOrientation() != Configuration.ORIENTATION_LANDSCAPE) {
			return;
		}

		if (isLandscapeAllowed()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
			return;
		}

		int currentOrientation = getRequestedOrientation();

		switch (currentOrientation) {
		case ActivityInfo.SCREEN_ORIENTATION_USER:
		case ActivityInfo.SCREEN_ORIENTATION_BEHIND:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		default:
			break;
		}

	}

	/**
	 * Package-visible way to re-run the orientation policy after the auto-rotate setting changes.
	 */
	void onRotationSettingChanged() {
		onEqualizerChanged();
	}

	/**
	 * Subclasses return true to follow the sensor when landscape is enabled. With the default
	 * false, a USER or BEHIND request falls back to portrait.
	 */
	protected boolean isLandscapeAllowed() {
		return false;
	}

	@Override
    public void setRequestedOrientation(int requestedOrientation) {
        // An IllegalStateException from the framework is handed to CrashReporter instead of
        // propagating out of the orientation change.
        try {
            super.setRequestedOrientation(requestedOrientation);
        } catch (IllegalStateException e) {
            CrashReporter.logException(e);
        }
    }

    protected void setWindowStyle() {
		StatusBarUtils.setStatusBarStyle(getWindow(), 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The observer must exist before the registration below and before onDestroy unregisters
		// it.
		rotationObserver = new RotationSettingObserver(this);

		onEqualizerChanged();

		if (!PreferenceHelper.getInstance().isAllowLandscape()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// Hardware volume keys adjust the music stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		ProgressDialogHelper.reset();

		MusicApplication.registerMediaReceiver();
		// Watches the auto-rotate setting with notifyForDescendants set to true; each activity
		// instance registers its own observer.
		getContentResolver().registerContentObserver(
				android.provider.Settings.System.getUriFor(android.provider.Settings.System.ACCELEROMETER_ROTATION),
				true,
				rotationObserver.getContentObserver());

		if (MusicApplication.isForeground()) {
			DialogActivity.show(MusicApplication.getAppContext(),
					MusicApplication.getAppContext().getString(
							R.string.exceed_time_limit_hmac));
		}

		showPlaylist();
	}

	/**
	 * Sends getScreenName() to StatSender once per onCreate. A null or empty name skips sending;
	 * by default the name is the simple class name, for example IntroActivity.
	 */
	private void showPlaylist() {
		String screenName = getScreenName();
		if (screenName == null || screenName.isEmpty()) {
			return;
		}

		Logger2.debug("ParentsActivity", "[ScreenName]" + screenName);
		StatSender.send(screenName);
	}

	/**
	 * 통계를 위한 Screen 이름을 반환한다.
	 * Activity별로 새로 화면 이름을 적용해야 한다.
	 *
	 * @return null을 반환하면 통계를 별도로 전송하지 않는다.
	 */
	protected String getScreenName() {
		return getClass().getSimpleName();
	}

	/**
	 * True only when the launching intent carries NONE_TRANSITION set to true; a missing intent or
	 * extra reads as false.
	 */
	public boolean hasNoTransition() {
		return getIntent() != null && getIntent().getBooleanExtra("NONE_TRANSITION", false);
	}

	/**
	 * super.finish() goes straight to the parent implementation, bypassing finish overrides in
	 * subclasses such as IntroActivity's beacon, and then disables the exit animation.
	 */
	public void finishWithoutTransition() {
		super.finish();
		overridePendingTransition(0, 0);
	}

    /**
     * Posted to the decor view in onPause, so the background check runs on a later main-loop pass
     * after the pause has been handled.
     */
    final Runnable postPauseAction = () -> ParentsActivity.this.isLoaded();

    @Override
	protected void onPause() {
		ProgressDialogHelper.reset();
		Logger2.debug("ParentsActivity", "isPauseByHomeKey : " + pausedByHomeKey);

		if (pausedByHomeKey) {
			pausedByHomeKey = false;
		}

		getWindow().getDecorView().post(postPauseAction);

		super.onPause();

		// Waiting click events are flushed on every pause.
		NClickSender.getInstance().sendWaitingClicks();
	}

	/**
	 * Outside the main process, marks the app as backgrounded and re-arms the start count, so the
	 * next resume logs in again and sends exe.cnt.
	 */
	private void isLoaded() {
		if (!ProcessUtils.isMainProcess(this)) {
			setBackgroundRunning(true);
			firstRunPending = true;
		}
	}

	@Override
	protected void onUserLeaveHint() {
		Logger2.debug("ParentsActivity", ">> onUserLeaveHint()");
		super.onUserLeaveHint();

		if (!ProcessUtils.isMainProcess(this)) {
			pausedByHomeKey = true;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		ProgressDialogHelper.reset();

		// Counts an app start at most once each time firstRunPending is armed.
		if (firstRunPending) {
			NClickSender.getInstance().requestClick("exe.cnt");
			firstRunPending = false;
		}

		// Coming back from the background starts a login attempt with no result listener. Login
		// state is logged only when LogInHelper.isDebugLog is set.
		if (isBackgroundRunning()) {
			Logger2.debug("ParentsActivity", "++ requestNClick (EXE_CNT)");
			setBackgroundRunning(false);

			LogInHelper.getInstance().loginWithListener((LoginResultListener) null);

            if (LogInHelper.isDebugLog) {
                Logger2.debug("LOGIN_INFO", "### BG -> FG");
                Logger2.debug("LOGIN_INFO", "## LogInHelper.getSingleton().getCookie() : "
                        + LogInHelper.getInstance().getLoginCookie());
                Logger2.debug("LOGIN_INFO", "## isLoginState : "
                        + LogInHelper.getInstance().isLoggedIn());
            }
		}
		
		// A popup deferred by showPoorNetworkAndRetry is shown on the first resume of any
		// ParentsActivity, then cleared.
		if (showPoorNetworkPopup) {
			showPoorNetworkPopup = false;
			PopupDialogHelper.showDialog(R.string.alert_download_poor_network);
		}
	}

	/**
	 * If external storage is still unmounted, idle download notifications are cancelled and an SD
	 * card error is shown when media was marked ejected or casting is enabled. Otherwise the
	 * method stops when every track is downloaded. With a resume pending, pending downloads clear
	 * that flag silently, and without them the queue-ready popup appears while the flag stays set.
	 */
	private void hideLoading() {
		Logger2.debug("ParentsActivity", ">> checkAvailReDownloadStateAndShowPopup()");
		DownloadedTrackList downloadedTrackList = DownloadedTrackList.getInstance();
		if (!StorageUtils.isExternalStorageMounted()) {
			DownloadNotification.getInstance(this).cancelIfIdle(true);
			if (PreferenceHelper.getInstance().isMediaEjected() || MusicApplication.isCastEnabled()) {
				PopupDialogHelper.showDialog(this, R.string.msg_sdcard_error);
			}
			return;
		}

		if (downloadedTrackList.isAllDownloaded()) {
			return;
		}

		if (MusicIntentReceiver.isResumePending()) {
			// 재시도 예정상태의 음원이 있으면 팝업을 보여주지 않고, 끝냄.
			if (DownloadedTrackList.getInstance().hasPendingDownloads()) {
				MusicIntentReceiver.setResumePending(false);
				return;
			}
			PopupDialogHelper.showDialog(R.string.alert_download_queue_ready);
		}
	}

	/**
	 * Does nothing when casting is unsupported. Otherwise it cancels the discovery notification,
	 * marks it hidden and broadcasts DEVICES_RESET.
	 */
	protected void resetCastDevices() {
        if (!isCastSupported()) {
            return;
        }

        MediaCastNotifier.cancelDiscoveryNotification(this);
        MediaCastNotifier.setShowing(false);
        sendBroadcast(new Intent("com.nhn.android.music.intent.action.DEVICES_RESET"));
	}

	@SuppressLint("NewApi")
	@Override
	protected void onDestroy() {
		// When ActivityTracker reports zero activities at this point, the next resume counts as a
		// fresh start and cast devices are reset.
		if (ActivityTracker.getInstance().getActivityCount() == 0) {
			firstRunPending = true;
			resetCastDevices();
		}

        // The null checks cover a destroy that happens before onCreate created the observer.
        if (rotationObserver != null && rotationObserver.getContentObserver() != null) {
            getContentResolver().unregisterContentObserver(rotationObserver.getContentObserver());
        }

		super.onDestroy();
	}

	/**
	 * On radio screens, RadioSearchActivity is reordered to the front. The main holder swaps in
	 * the search fragment unless it is already current. Any other screen starts a new search
	 * screen.
	 */
	public void openSearch() {
		if (RadioUtils.isRadioActivity(this)) {
			Intent intent = new Intent(this, RadioSearchActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			return;
		} else if (this instanceof MainHolderActivity) {
			MainHolderActivity mainHolderActivity = (MainHolderActivity)this;
			if (!(mainHolderActivity.getCurrentFragment() instanceof MusicSearchHolderFragment)) {
				mainHolderActivity.showFragment(MusicSearchHolderFragment.class);
			}
			return;
		}

		startActivity(IntentHelper.createIntent(this, MusicSearchHolderFragment.class));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger2.warn("ParentsActivity", ">> onActivityResult() : " + requestCode + ", " + resultCode);
		super.onActivityResult(requestCode, resultCode, data);

		if (activityResultListener != null && activityResultListener.onActivityResult(this, requestCode, resultCode, data)) {
			return;
		}

		// 7759 refreshes cookies only on RESULT_OK, 241 rechecks login state on the UI whatever
		// the result, 242 runs login again, and other codes are ignored.
		switch (requestCode) {
		case 7759:
			if (resultCode == RESULT_OK) {
				LogInHelper.getInstance().refreshCookies();
			}
			break;
		case 241:
			LogInHelper.getInstance().checkLoginStateOnUi(this, NLoginManager.isLoggedIn(), (LoginStateListener) null);
			break;
		case 242:
			LogInHelper.getInstance().runLoginWithListener(this, (LoginResultListener) null);
			break;
        default:
            break;
		}
	}

	/**
	 * Nothing happens unless the top activity is a fragment host. In the main process the popup is
	 * shown now; elsewhere it is deferred through the static flag to the next onResume.
	 */
	public static void showPoorNetworkAndRetry(int stringRes) {
		Logger2.debug("ParentsActivity", ">> showNetworkPoorAndRetryDownload()");
		Activity activity = ActivityTrackerFacade.getTopActivity();
        if (!ActivityUtils.isFragmentHost(activity)) {
            return;
        }
		if (ProcessUtils.isMainProcess(activity)) {
			PopupDialogHelper.showDialog(stringRes);
		} else {
			showPoorNetworkPopup = true;
		}
	}

	/**
	 * Shows an error message over the top activity, when that activity can host dialogs.
	 */
	public static void showErrorDialog(int resMsgId) {
		Activity activity = ActivityTrackerFacade.getTopActivity();
		if (!ActivityUtils.isFragmentHost(activity)) {
			return;
		}
		PopupDialogHelper.showDialog(activity, resMsgId);
	}

	public static void onMediaMounted() {
		Logger2.warn("ParentsActivity", ">> onMediaMounted()");
		Activity activity = ActivityTrackerFacade.getTopActivity();
        if (!ActivityUtils.isFragmentHost(activity)) {
            return;
        }

		// Only a top activity that is both a fragment host and a ParentsActivity runs the storage
		// and download checks.
		if (activity instanceof ParentsActivity) {
			((ParentsActivity)activity).hideLoading();
		}
	}

	@Override
	public void onBackPressed() {
		// ensureNetworkReady runs before back handling; an IllegalStateException from the
		// superclass is caught and dropped.
		PopupDialogHelper.ensureNetworkReady();
		try {
			super.onBackPressed();
		} catch (IllegalStateException e) {
		}
	}

	public void returnToHome() {
		// When this is the only tracked activity, a home screen is started first so finishing does
		// not leave the task empty. The activity then finishes unless it is already finishing.
		if (ActivityTrackerFacade.getActivityCount() == 1) {
			startActivity(IntentHelper.createIntent(MusicApplication.getAppContext(), MainHomeFragment.class));
		}
		if (!isFinishing()) {
			finish();
		}
	}
}
