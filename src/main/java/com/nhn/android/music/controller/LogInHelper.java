/*
 * Keeps the app's login state in one process-wide singleton built around the login SDK. It starts
 * the SDK login screens, silent single-sign-on login and logout, and after a login it runs a
 * device-id lookup followed by an adult-status lookup, caching both results. Callers wait on
 * one-shot LoginResultListeners, which notifyLoginResult fires and then clears. Long-lived
 * LoginStateListeners and a bus ToggleState event hear about account changes. Screen-driven flows
 * register an activity-result callback on a ParentsActivity, show a shared progress dialog and
 * re-check the state on the decor view once the SDK screen returns. isLoggedIn also needs a
 * non-empty hashed device id, which initialize loads from preferences and the device-id lookup
 * replaces.
 */
package com.nhn.android.music.controller;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;

import com.navercorp.npush.FcmMessaging;
import com.nhn.android.login.NLoginConfigurator;
import com.nhn.android.login.NLoginManager;
import com.nhn.android.login.callback.LogoutEventCallBack;
import com.nhn.android.login.callback.SSOLoginCallBack;
import com.nhn.android.login.data.LoginResult;
import com.nhn.android.music.ActivityTrackerFacade;
import com.nhn.android.music.BusProvider;
import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.api.DeviceIdExtractor;
import com.nhn.android.music.api.type.MusicApiType;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.model.entry.UserAdultStatusResponse;
import com.nhn.android.music.playback.drm.DRMSequences;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.popup.BottomNotificationHelper;
import com.nhn.android.music.profile.GenderAgeToken;
import com.nhn.android.music.profile.GenderAgeTokenParser;
import com.nhn.android.music.push.PushManager;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ParamServiceRequest;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.DefaultRequestListener;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.request.template.manager.SequentialRequestManager;
import com.nhn.android.music.settings.Response.DeviceIdInfo;
import com.nhn.android.music.settings.Response.DeviceIdInfoResponse;
import com.nhn.android.music.settings.api.AdultStatusService;
import com.nhn.android.music.settings.api.DeviceIdService;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.view.activities.ParentsActivity;
import com.nhn.android.music.view.component.DialogFactory;
import com.nhn.android.music.view.listener.ActivityResultListener;
import com.nhncorp.nelo2.android.NeloLog;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressWarnings("deprecation")
public class LogInHelper {
	/**
	 * Created eagerly when the class loads. The constructor is private, so getInstance is the only
	 * way to reach it.
	 */
	private static LogInHelper instance = new LogInHelper();
    /**
     * Guards adding, notifying and clearing of loginListeners together. A listener added from
     * another thread therefore lands either before a notify pass, and is called, or after its
     * clear.
     */
    private final Object listenerLock = new Object();
	/**
	 * Long-lived listeners. onAccountChanged calls each of them with true on every account change,
	 * and they are never cleared automatically.
	 */
	private CopyOnWriteArrayList<LoginStateListener> loginStateListeners = new CopyOnWriteArrayList<>();
	private final Object stateLock = new Object();
	/**
	 * Hash from the server device lookup or from preferences. While it is null or empty,
	 * isLoggedIn reports false even if the SDK has a session. handleLogout sets it to "".
	 */
	private String hashedDeviceId;
	/**
	 * Set by the constructor only on Lollipop and later, and null otherwise, so handleLogout
	 * checks both the version and null before clearing.
	 */
	private CookieStore cookieStore;
	private boolean initialized = false;

	/**
	 * One-shot listeners. Each notifyLoginResult pass calls every one of them and then empties the
	 * list.
	 */
	private CopyOnWriteArrayList<LoginResultListener> loginListeners = new CopyOnWriteArrayList<>();
	
	/**
	 * Non-null only while registered with the local broadcast manager. registerLoginReceiver uses
	 * it to avoid registering twice.
	 */
	private BroadcastReceiver loginReceiver;

    public static final boolean isDebugLog = Logger2.isEnabled();

    /**
     * Has an empty body; handleLogout calls it during the logout reset.
     */
    private void clearState() {
    }

    /**
     * Loads the stored device hash, so a session kept from an earlier run counts as logged in
     * before any network lookup. It then configures the SDK and marks the helper initialized.
     */
    public void initialize(Context context) {
        this.hashedDeviceId = PreferenceHelper.getInstance().getDeviceHash();
        NLoginConfigurator.setConfiguration(context, "MUSICAPP",
                "001", false, false);

        initialized = true;
    }

    /**
     * Runs once, when the static instance is built. On Lollipop and later it installs a java.net
     * CookieManager as the process default and keeps its store so logout can wipe it.
     */
    private LogInHelper() {
        NLoginConfigurator.setUseTransitionAnimation(0, 0, 0, 0, false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager manager = new CookieManager();
            CookieManager.setDefault(manager);
            this.cookieStore = manager.getCookieStore();
        }
    }

    public static LogInHelper getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        loginActivity(activity, null);
    }

    /**
     * If the activity has no window or decor view, runs the runnable at once on the caller's
     * thread. Otherwise it posts the runnable to the decor view, so it runs later on the UI thread
     * after the current callback such as onActivityResult has returned.
     */
    private void runOnDecorView(final ParentsActivity activity, final Runnable runnable) {
        boolean run = activity.getWindow() == null
                || activity.getWindow().getDecorView() == null;
        if (run) {
            runnable.run();
            return;
        }

        activity.getWindow().getDecorView()
                .post(runnable);
    }

    /**
     * activityLoginState is the SDK login state captured before the SDK screen opened.
     * checkLoginState compares it with the state after the screen returns.
     */
    public void checkLoginStateOnUi(final ParentsActivity activity, final boolean activityLoginState,
            final LoginStateListener listener) {
        runOnDecorView(activity, new Runnable() {

            @Override
            public void run() {
                checkLoginState(activityLoginState, listener);
            }
        });
    }

    public void runLoginWithListener(final ParentsActivity activity, final LoginResultListener listener) {
        runOnDecorView(activity, new Runnable() {

            @Override
            public void run() {
                checkLoginStateWithListener(true, listener);
            }
        });
    }

    /**
     * Closes the shared progress dialog, posts ToggleState on the bus, then tells the given
     * listener. isStateChanged false means the login state is the same as before the screen
     * opened.
     */
    private void notifyLoginStateChanged(LoginStateListener loginStateListener, boolean isStateChanged) {
        dismissProgressDialog();
        BusProvider.getBus().post(new ToggleState(isStateChanged));
        if (loginStateListener != null) {
            loginStateListener.onLoginStateChanged(isStateChanged);
        }
    }

    /**
     * Opens the SDK login-info screen under request code 241. When the result arrives, it compares
     * the login state with the one captured here. Non-ParentsActivity or null input does nothing
     * and shows no dialog.
     */
    public void startLoginInfoActivity(Activity activity, final LoginStateListener listener) {

        if (activity == null || !(activity instanceof ParentsActivity)) {
            return;
        }

        showProgressDialog(activity);

        // Captured before the screen opens so the result callback can tell whether the user logged
        // in or out on that screen.
        final boolean activityLoginState = NLoginManager.isLoggedIn();

        ((ParentsActivity)activity).setActivityResultListener(new ActivityResultListener() {

            @Override
            public boolean onActivityResult(ParentsActivity activity, int requestCode, int resultCode, Intent data) {
                // The callback removes itself first, so it runs at most once, whichever request
                // code arrives.
                activity.setActivityResultListener(null);
                if (requestCode != 241) {
                    return false;
                }

                checkLoginStateOnUi(activity, activityLoginState, listener);
                return true;
            }
        });
        NLoginManager.startLoginInfoActivityForResult(activity, 241);
    }

    /**
     * Has three outcomes. If the state is unchanged, the listener gets false. If the user became
     * logged in, the listener waits for refreshUserInfo. If the user became logged out, local
     * state is reset and the listener gets true at once. Example: previousState false and SDK now
     * true takes the refresh path.
     */
    private void checkLoginState(boolean previousState, LoginStateListener listener) {
        final boolean isLoggedIn = NLoginManager.isLoggedIn();
        if (previousState == isLoggedIn) {
            notifyLoginStateChanged(listener, false);
            return;
        }

        if (isLoggedIn) {
            // Ignores the success flag. The change is reported as true even when the device or
            // adult lookups fail.
            LoginResultListener receiveLoginResult = new LoginResultListener() {

                @Override
                public void onLoginResult(boolean success) {
                    notifyLoginStateChanged(listener, true);
                }
            };

            addLoginListener(receiveLoginResult);
            refreshUserInfo(true);
        } else {
            handleLogout(true);
            notifyLoginStateChanged(listener, true);
        }
    }

    /**
     * Same pattern as startLoginInfoActivity but with request code 242. On return,
     * runLoginWithListener checks the login state and reports it through the one-shot listeners.
     */
    private void startLoginActivity(Activity activity, final LoginResultListener listener) {
        if (activity == null || !(activity instanceof ParentsActivity)) {
            return;
        }

        showProgressDialog(activity);

        ((ParentsActivity)activity).setActivityResultListener(new ActivityResultListener() {

            @Override
            public boolean onActivityResult(ParentsActivity activity, int requestCode, int resultCode, Intent data) {
                activity.setActivityResultListener(null);
                if (requestCode != 242) {
                    return false;
                }

                runLoginWithListener(activity, listener);
                return true;
            }
        });
        NLoginManager.startLoginActivityForResult(activity, 242);
    }

    /**
     * Silently ignores null or non-ParentsActivity callers. In that case the listener is never
     * called.
     */
    public void loginActivity(final Activity activity, final LoginResultListener listener) {
        if (activity == null || !(activity instanceof ParentsActivity)) {
            return;
        }

        startLoginActivity(activity, listener);
    }

    /**
     * Queues a wrapper that closes the progress dialog before calling the caller's listener. When
     * the SDK has a session, the result comes later from refreshUserInfo. Otherwise failure is
     * reported immediately.
     */
    private void checkLoginStateWithListener(final boolean needRefresh,
            final LoginResultListener listener) {

        LoginResultListener actionListener = new LoginResultListener() {

            @Override
            public void onLoginResult(boolean success) {
                dismissProgressDialog();
                if (listener != null) {
                    listener.onLoginResult(success);
                }
            }
        };

        addLoginListener(actionListener);

        if (NLoginManager.isLoggedIn()) {
            refreshUserInfo(needRefresh);
        } else {
            dismissProgressDialog();
            // notifyLoginResult fires every queued listener, not only the wrapper just added, so
            // other waiting callers also receive false here.
            notifyLoginResult(false);
        }
    }

    /**
     * Runs the runnable synchronously when already logged in. Otherwise it opens the login screen
     * and runs the runnable only on a successful result. For a non-ParentsActivity, loginActivity
     * returns and the runnable never runs.
     */
    public void runIfLoggedIn(final Activity activity, final Runnable runnable) {
        if (isLoggedIn()) {
            runnable.run();
            return;
        }

        LoginResultListener listener = new LoginResultListener() {

            @Override
            public void onLoginResult(boolean success) {
                if (!success) {
                    return;
                }

                runnable.run();
            }
        };
        loginActivity(activity, listener);
    }

    /**
     * Returns the SDK cookie with the stored bcookie appended when the cookie lacks "NNB=". A null
     * or empty SDK cookie is returned unchanged.
     */
    public String getLoginCookie() {
        String cookie = NLoginManager.getCookie();
        if (TextUtils.isEmpty(cookie)) {
            return cookie;
        }

        String bcookie = PreferenceHelper.getInstance().getLcsBcookie();
        if (!TextUtils.isEmpty(bcookie) && !cookie.contains("NNB=")) {
            // Checks the last character to avoid a doubled separator. Example: "a=1;" plus "b=2"
            // gives "a=1;b=2", and "a=1" plus "b=2" gives "a=1;b=2".
            if (TextUtils.equals(cookie.substring(cookie.length() - 1), ";")) {
                cookie += bcookie;
            } else {
                cookie += ";" + bcookie;
            }
        }
        return cookie;
    }

    /**
     * Returns "" rather than null when not logged in. That includes an SDK session whose device
     * hash is still missing.
     */
    public String getLoginId() {
        if (!isLoggedIn()) {
            return "";
        }
        return NLoginManager.getEffectiveId();
    }

    /**
     * Returns the effective id that onLoginComplete last stored. onAccountChanged and the login
     * receiver compare it with the SDK's current id to detect an account switch.
     */
    public String getDeviceFingerprint() {
        return PreferenceHelper.getInstance().getLoginId();
    }

    /**
     * Both conditions must hold: an SDK session and a non-empty device hash. The SDK is queried
     * twice, once for the log line and once for the result.
     */
    public boolean isLoggedIn() {
        Logger2.verbose("LOGIN_INFO", "NLoginManager.isLoggedIn() : " + NLoginManager.isLoggedIn()
                + ", mDeviceHash : " + hashedDeviceId);
        return NLoginManager.isLoggedIn() && !TextUtils.isEmpty(hashedDeviceId);
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    /**
     * Parses the account's private sign with GenderAgeTokenParser. Unlike most getters here, it is
     * not gated on isLoggedIn.
     */
    public GenderAgeToken getGenderAgeToken() {
        String privateSign = NLoginManager.getLoginAccountInfo().mPrivateSign;
        GenderAgeToken token = GenderAgeTokenParser.parseGenderAge(privateSign);
        return token;
    }

    /**
     * Returns false while the adult status is still unknown, for example before the adult-status
     * lookup has finished.
     */
    public boolean isAdult() {
        return isLoggedIn() && (adultStatusResult != null) && adultStatusResult.isAdult();
    }

    public enum AdultStatus {
        UNKNOWN, UNKNOWN_NEED_LOGIN,

        /** 미성년자 */
        YOUTH,
        /** 성인 and 인증 필요 */
        ADULT_BUT_UNTIL_SELF_AUTH,
        /** 성인 and 인증 완료 */
        ADULT_HAS_SELF_AUTH,
        /** 그룹계정 */
        GROUP_ID,
    }

    /**
     * Checks in a fixed order: login, known status, group account, youth by birthday, self-auth
     * within a year. Anything left is an adult still needing self-auth. Example: a group account
     * whose birthday also marks it youth returns GROUP_ID, because the group check comes first.
     */
    public AdultStatus getAdultStatus() {
        if (!isLoggedIn()) {
            return AdultStatus.UNKNOWN_NEED_LOGIN;
        }

        if (adultStatusResult == null) {
            return AdultStatus.UNKNOWN;
        }

        if (adultStatusResult.isGroup()) {
            return AdultStatus.GROUP_ID;
        }
        if (adultStatusResult.isYouthByBirthDay()) {
            return AdultStatus.YOUTH;
        }

        if (adultStatusResult.isWithinOneYearSelfAuthDt()) {
            return AdultStatus.ADULT_HAS_SELF_AUTH;
        }

        return AdultStatus.ADULT_BUT_UNTIL_SELF_AUTH;
    }

    /**
     * Returns null both when logged out and when the adult status has not been fetched yet.
     */
    public String getSelfAuthUrl() {
        if (!isLoggedIn()) {
            return null;
        }

        if (adultStatusResult != null) {
            return adultStatusResult.getSelfAuthUrl();
        }

        return null;
    }

    /**
     * Background attempt with no activity. If single sign-on fails, no screen opens and the queued
     * listeners receive false.
     */
    public void loginWithListener(LoginResultListener listener) {
        requestLogin(null, listener, false, false);
    }

    /**
     * Foreground attempt. If single sign-on leaves no SDK session, the login screen is opened on
     * the given activity.
     */
    public void requestForegroundLogin(Activity activity, LoginResultListener listener) {
        requestLogin(activity, listener, true, false);
    }

    /**
     * noLoginStart true skips both already-logged-in shortcuts and forces a fresh single-sign-on
     * attempt. The listener is queued before the busy check, so a call made while the SDK is busy
     * still hears the outcome of any later notifyLoginResult.
     */
    private void requestLogin(final Activity activity, LoginResultListener listener, final boolean foreground,
            final boolean noLoginStart) {
        Logger2.debug("LOGIN_INFO", "requestLogin activity:" + activity + " listener:" + listener
                + " foreground:" + foreground);
        // This check needs the device hash too. The check further down uses only the SDK, so an
        // SDK session without a hash falls through to refreshUserInfo, which fetches the hash.
        if (!noLoginStart && isLoggedIn()) {
            if (listener != null) {
                listener.onLoginResult(true);
            }
            Logger2.debug("LOGIN_INFO", "requestLogin Already-Login");
            return;
        }

        if (listener != null) {
            addLoginListener(listener);
        }

        // Returns while the SDK is busy and leaves the listener queued for whichever flow finishes
        // next.
        if (NLoginManager.isBusy()) {
            Logger2.debug("LOGIN_INFO", "requestLogin end - isbusy");
            return;
        }

        if (!noLoginStart && NLoginManager.isLoggedIn()) {
            Logger2.debug("LOGIN_INFO", "requestLogin end - isLoggedIn");
            refreshUserInfo(foreground);
            return;
        }

        // 비동기식
        NLoginManager.nonBlockingSsoLogin(MusicApplication.getAppContext(),
                new SSOLoginCallBack() {

                    @Override
                    public void onSSOLoginStarted() {
                        Logger2.debug("LOGIN_INFO", "SSO 로그인 시작");
                    }

                    @Override
                    public void onSSOLoginFinished(boolean success, LoginResult result) {
                        Logger2.debug("LOGIN_INFO", "SSO 로그인 끝 - success : " + success + " / result : " + result);
                        Logger2.debug("LOGIN_INFO", "SSO NLoginManager.isLoggedIn() : "
                                + NLoginManager.isLoggedIn());
                        if (NLoginManager.isLoggedIn()) {
                            refreshUserInfo(foreground);
                            return;
                        }

                        if (foreground) {
                            Logger2.debug("LOGIN_INFO", "onSSOLoginFinished - startLoginActivity");
                            // login passes a null listener. Queued listeners are answered after
                            // the screen returns, through runLoginWithListener and
                            // notifyLoginResult. With a null or non-ParentsActivity activity,
                            // nothing opens and they stay queued.
                            login(activity);
                            return;
                        }

                        notifyLoginResult(false);
                    }
                });
    }

    public void requestBackgroundLogin(LoginResultListener listener) {
        requestLogin(null, listener, false, true);
    }

    /**
     * Null until an adult-status lookup succeeds, and reset to null by handleLogout.
     * refreshCookies can overwrite it as well.
     */
    UserAdultStatusResponse.Result adultStatusResult;
    /**
     * Runs two requests in order: the device-id lookup, then the adult-status lookup. Because
     * continue-on-failure is off, a failed device-id request does not stop the chain; the final
     * listener's onSuccess notifies login listeners.
     */
    private void refreshUserInfo(final boolean refresh) {
        SequentialRequestManager sequentialRequestManager = SequentialRequestManager.create();
        // With this false, a failed device-id request is skipped and the adult-status request is
        // still sent. A failed adult-status request ends the run with an empty result that the
        // listener ignores, so its onError notifies the waiting login listeners with false; no
        // network does so from onCancel.
        sequentialRequestManager.setContinueOnFailure(false);
        sequentialRequestManager.add(new ParamServiceRequest<String, DeviceIdInfoResponse, DeviceIdService>(
                RestfulApiType.DEVICE, DeviceIdService.class) {

            @Override
            protected void requestWith(DeviceIdService service, RequestResultHandler handler, String param) {
                // The chained param is unused. The device id comes from DeviceIdExtractor.
                service.getDeviceIdInfo(DeviceIdExtractor.getDeviceId(MusicApplication.getAppContext()))
                        .enqueue(new RetrofitCallback(handler));
            }

            @Override
            public void onSuccess(DeviceIdInfoResponse response) {
                DeviceIdInfoResponse.Result result = response.getResult();
                // A response without a result, or without device info, leaves the current hash
                // unchanged.
                if (result == null) {
                    return;
                }

                DeviceIdInfo deviceIdInfo = result.getDeviceIdInfo();
                if (deviceIdInfo != null) {
                    setDeviceHash(deviceIdInfo.getHashedDeviceId());
                }
            }
        });

        // Its param type is the first request's response type, as the chain passes results along.
        // requestWith ignores that param.
        sequentialRequestManager.add(new ParamServiceRequest<DeviceIdInfoResponse, UserAdultStatusResponse, AdultStatusService>(
                MusicApiType.MUSIC, AdultStatusService.class) {

            @Override
            protected void requestWith(AdultStatusService service, RequestResultHandler handler, DeviceIdInfoResponse param) {
                service.getUserAdultStatus().enqueue(new RetrofitCallback(handler));
            }

            @Override
            public void onSuccess(UserAdultStatusResponse response) {
                // A null adult status from the response makes getAdultStatus report UNKNOWN.
                adultStatusResult = response.getAdultStatus();
            }

            @Override
            public void onError(RequestError error) {
                // Clears the progress flag here as well as in onComplete, and fails every waiting
                // login listener.
                adultCheckInProgress = false;
                dismissProgressDialog();
                notifyLoginResult(false);
            }
        });

        sequentialRequestManager.setListener(new DefaultRequestListener<UserAdultStatusResponse>() {
            @Override
            public void onRequestSuccess(UserAdultStatusResponse response) {
                // Ignores the response, because the second request's onSuccess has already cached
                // the adult status.
                handleAdultStatus(response);
            }

            @Override
            public void onStart() {
                adultCheckInProgress = true;
            }

            @Override
            public void onComplete() {
                adultCheckInProgress = false;
            }

            public void handleAdultStatus(UserAdultStatusResponse response) {
                // ret comes from onLoginComplete. When it is false and refresh is set, an error is
                // shown as a dialog over the top activity, or as a toast when there is none.
                boolean ret = onLoginComplete();
                notifyLoginResult(ret);
                if (!ret && refresh) {
                    Activity activity = ActivityTrackerFacade.getTopActivity();

                    if (activity == null) {
                        ToastUtils.showResToast(R.string.error_dialog_userinfo_error);
                    } else {
                        DialogFactory.createDialog(activity)
                                .content(R.string.error_dialog_userinfo_error)
                                .positiveText(R.string.btn_ok)
                                .show();

                    }
                }
            }

            @Override
            public void onRequestError(RequestError error) {
            }

            @Override
            public void onCancel() {
                // A cancelled run closes the dialog and fails every waiting login listener.
                dismissProgressDialog();
                notifyLoginResult(false);
            }
        });
        sequentialRequestManager.execute();
    }

    /**
     * Applies a finished login. It tags error logs and stores the effective id, resets DRM, then
     * refreshes DRM settings now if app data is loaded, or defers that until app initialization.
     * It then registers the push token as LOGIN, fires the account-change event and starts the SDK
     * broadcast receiver. The stored id becomes the fingerprint used to detect account switches.
     */
    final boolean onLoginComplete() {

        NeloLog.setUserID(NLoginManager.getEffectiveId());
        PreferenceHelper.getInstance().setLoginId(
                NLoginManager.getEffectiveId());

        DRMSequences.getInstance().resetDrmStatus();

        final boolean updateDrm = MusicApplication.isDataLoaded();
        if (updateDrm) {
            DRMSequences.getInstance().updateEnvironmentSetting(false);
        } else {
            // The deferred path runs startDrmSync from the initialization listener, which moves
            // the DRM update onto a new thread.
            MusicApplication.addInitializedListener(LogInHelper::startDrmSync);
        }

        String pushDeviceId = FcmMessaging.getDeviceId(MusicApplication.getAppContext());
        PushManager.updateToken(pushDeviceId, "LOGIN");
        onAccountChanged();
        registerLoginReceiver();

        return true;
    }

    private static void startDrmSync() {
        new Thread(LogInHelper::syncDrmSequences).start();
    }

    private static void syncDrmSequences() {
        DRMSequences.getInstance().updateEnvironmentSetting(false);
    }

    /**
     * Resets the cached adult status and the hash, so isLoggedIn turns false. It stops the SDK
     * receiver, wipes the java.net cookie store and registers the push token as LOGOUT. logout
     * passes false so listeners are not told of an account change.
     */
    private void handleLogout(boolean needAccountChangeEvent) {
        adultStatusResult = null;
        hashedDeviceId = "";

        unregisterLoginReceiver();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && cookieStore != null) {
            cookieStore.removeAll();
        }
        clearState();
        String pushDeviceId = FcmMessaging.getDeviceId(MusicApplication.getAppContext());
        PushManager.updateToken(pushDeviceId, "LOGOUT");
        if (needAccountChangeEvent) {
            onAccountChanged();
        }
    }

    /**
     * Under the lock, calls every queued listener and then clears the list. Each listener
     * therefore hears one result, and a later login needs a new registration.
     */
    private void notifyLoginResult(boolean success) {
        Logger2.debug("LOGIN_INFO", "postListener success:" + success);
        synchronized (listenerLock) {
            for (LoginResultListener listener : loginListeners) {
                if (listener != null) {
                    listener.onLoginResult(success);
                }
            }
            loginListeners.clear();
        }

        // 100 msec 후에 다시 한번 체크한다.
        mainHandler.postDelayed(() -> notifyPendingLoginResult(success), 100);
    }

    /**
     * Bound to the main looper, so the delayed re-check and expireSession's local reset run on the
     * UI thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * If the list is non-empty, this calls notifyLoginResult again, which schedules another check
     * 100 ms later. The re-checks continue while listeners keep arriving and stop at the first
     * empty check.
     */
    private void notifyPendingLoginResult(boolean success) {
        if (loginListeners.size() > 0) {
            notifyLoginResult(success);
        }
    }

    /**
     * Kills any running app process named ":webview" other than this one. If the SDK's current id
     * differs from the stored one, it turns offline player mode off. Finally it clears the ignored
     * alarm level and tells the bus and every state listener that the state changed.
     */
    final void onAccountChanged() {

        final Context context = MusicApplication.getAppContext();
        final int mPid = android.os.Process.myPid();
        final ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            final List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();
            if (pids != null) {
                for (final ActivityManager.RunningAppProcessInfo info : pids) {
                    // The pid comparison keeps this code from killing its own process if it runs
                    // inside that process.
                    if (TextUtils.equals(info.processName, "com.nhn.android.music:webview") && info.pid != mPid) {
                        android.os.Process.killProcess(info.pid);
                    }
                }
            }
        }

        if (NLoginManager.isLoggedIn()) {
            if (!TextUtils.equals(getDeviceFingerprint(), NLoginManager.getEffectiveId())) {
                PlayListManager.setOfflinePlayerMode(false);
            }
        }

        BottomNotificationHelper.clearIgnoringAlarmLevel();

        BusProvider.getBus().post(new ToggleState(true));
        synchronized (stateLock) {
        	for (LoginStateListener listener : loginStateListeners) {
        		listener.onLoginStateChanged(true);
        	}
        }
    }

    /**
     * One dialog shared by every login flow. dismissProgressDialog sets it back to null so the
     * next show builds a fresh one.
     */
    Dialog progressDialog;

    /**
     * Builds the dialog on the UI thread only if none exists, so repeated calls reuse the one on
     * screen. Finishing or null activities are ignored.
     */
    private void showProgressDialog(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog == null) {
                    progressDialog = new Dialog(activity, R.style.Theme_QuickDialog);
                    progressDialog.setOwnerActivity(activity);

                    final LayoutInflater inflator = LayoutInflater.from(activity);
                    final View view = inflator.inflate(R.layout.view_login_progress, null, false);
                    progressDialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    progressDialog.setCancelable(true);

                    // When the user cancels, logout drops the waiting listeners without calling
                    // them and resets local login state.
                    progressDialog.setOnCancelListener(dialog -> {
                        logout();
                        dismissProgressDialog();
                    });
                }

                // show can throw if the activity's window is already gone. The exception is
                // swallowed and the dialog stays unshown.
                try {
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Drops pending listeners without notifying them. It then ends any SDK session and resets
     * local state without the account-change event.
     */
    protected void logout() {
    	synchronized (listenerLock) {
    		loginListeners.clear();
    	}

        if (NLoginManager.isLoggedIn()) {
            NLoginManager.nonBlockingLogout(null, false, null);
        }
        handleLogout(false);
    }

    /**
     * Dismisses on the owner activity's UI thread when an owner is known. Otherwise it dismisses
     * on the calling thread. The field is nulled in finally, so a failed dismiss still lets a new
     * dialog be built.
     */
    final void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            Activity activity = progressDialog.getOwnerActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                        } finally {
                            progressDialog = null;
                        }
                    }
                });
            } else {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                } finally {
                    progressDialog = null;
                }
            }
        }
    }
	
	/**
	 * A listener already present is not added again, so it is called once per change.
	 */
	public void addLoginStateListener(final LoginStateListener listener) {
		synchronized (stateLock) {
			if(!loginStateListeners.contains(listener)) loginStateListeners.add(listener);
		}
	}
	
	public void removeLoginStateListener(final LoginStateListener listener) {
		if (listener == null) return ;
		synchronized (stateLock) {
			loginStateListeners.remove(listener);
		}
	}

    /**
     * Asks the SDK to log out. Local state is reset only if the SDK no longer has a session.
     * resultListener receives the SDK's logged-in state, so true means the logout did not take
     * effect.
     */
    public void logoutAndNotify(final Activity activity, final boolean removeAllDataObject, final LoginResultListener resultListener) {

        LogoutEventCallBack eventListener = new LogoutEventCallBack() {
            @Override
            public void onLogoutResult(boolean success) {
                Logger2.debug("LOGIN_INFO", "requestLogout");
                if (!NLoginManager.isLoggedIn()) {
                    handleLogout(true);
                }

                if (resultListener != null) {
                    resultListener.onLoginResult(NLoginManager.isLoggedIn());
                }
            }

            @Override
            public void onLogoutStart() {
            }
        };
        NLoginManager.nonBlockingLogout(activity, removeAllDataObject, eventListener);
    }

    /**
     * Registers once on the local broadcast manager. A login-finished broadcast with a new id
     * triggers refreshUserInfo. A logout-finished broadcast fires the account change and
     * unregisters this receiver.
     */
    private void registerLoginReceiver() {
        if (loginReceiver != null) {
            return;
        }

        loginReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }

                Logger2.debug("LOGIN_INFO", "Broadcast onReceive() : intent.getAction() :" + intent.getAction());

                String action = intent.getAction();

                if (action == null) {
                    return;
                }

                if (action.equals("com.nhn.android.nid.login.finished")) {

                    String loginId = getDeviceFingerprint();
                    String loginIdNew = NLoginManager.getEffectiveId();
                    // Refreshes only when the account differs. Example: stored id "a" and SDK id
                    // "b" runs the lookups, while "a" and "a" does nothing.
                    if (!loginId.equals(loginIdNew)) {
                        refreshUserInfo(true);
                    }

                } else if (action.equals("com.nhn.android.nid.logout.finished")) {
                    onAccountChanged();
                    unregisterLoginReceiver();
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.nhn.android.nid.login.finished");
        intentFilter.addAction("com.nhn.android.nid.logout.finished");

        LocalBroadcastManager.getInstance(MusicApplication.getAppContext()).registerReceiver(loginReceiver,
                intentFilter);
    }

    /**
     * Does nothing when no receiver is registered or no app context exists. Otherwise it
     * unregisters and nulls the field so registerLoginReceiver can run again.
     */
    final void unregisterLoginReceiver() {

        Context context = MusicApplication.getAppContext();
        if (context == null || loginReceiver == null) {
            return;
        }

        LocalBroadcastManager.getInstance(context).unregisterReceiver(loginReceiver);
        loginReceiver = null;
    }

    /**
     * When logged out, falls back to the preference value. handleLogout clears only the in-memory
     * hash, so the last saved hash is still returned.
     */
    public String getHashedDeviceId() {
        if (isLoggedIn()) {
            return this.hashedDeviceId;
        }
        return PreferenceHelper.getInstance().getDeviceHash();
    }

    public boolean isAdultCheckInProgress() {
        return adultCheckInProgress;
    }

    /**
     * Set when the login lookup sequence starts. Cleared when it completes or when the
     * adult-status request fails.
     */
    boolean adultCheckInProgress;

    /**
     * Logs the login id and build fingerprint, then asks the SDK to log out. On the result it
     * switches to the main thread and resets local state only if the SDK reports no session.
     */
    public void expireSession() {
        Logger2.debug("LOGIN_INFO", "expireSession");
        String info = "ExpireSession\n"
                + "LoginId:" + getLoginId() + "\n" +
                "Device's fingerprint : " + android.os.Build.FINGERPRINT + "\n";
        NeloLog.debug("LOGIN_HANDLING_LOG", info);

        NLoginManager.nonBlockingLogout(null, false, new LogoutEventCallBack() {
            @Override
            public void onLogoutStart() {
            }

            @Override
            public void onLogoutResult(boolean p1) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!NLoginManager.isLoggedIn()) {
                            handleLogout(true);
                        }
                    }
                });
            }
        });
    }

    /**
     * Updates the in-memory hash and the stored preference together, so getHashedDeviceId and a
     * later initialize see the same value.
     */
    private void setDeviceHash(String hash) {
        this.hashedDeviceId = hash;
        PreferenceHelper.getInstance().setDeviceHash(hash);
    }

    /**
     * Copies each Set-Cookie value into the WebView cookie manager for url, only while logged in.
     * Each value is parsed and only its first cookie is kept. It is rebuilt as name=value with
     * optional path, expires and domain, and the cookies are synced at the end.
     */
    private void setCookies(String url, List<String> cookieList) {
        if (cookieList == null || cookieList.isEmpty()) {
            return;
        }

        if (!isLoggedIn()) {
            return;
        }

        Logger2.debug("LOGIN_INFO", "setCookieProcess");
        android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
        for (String cookieString : cookieList) {
            HttpCookie httpCookie = null;

            List<HttpCookie> httpCookieList = HttpCookie.parse(cookieString);
            if (httpCookieList != null && httpCookieList.size() > 0) {
                httpCookie = httpCookieList.get(0);
            }

            if (httpCookie == null) {
                continue;
            }

            long nowTime = System.currentTimeMillis();
            // Max-Age is in seconds. Example: 3600 at now T gives T + 3,600,000 ms. The 1000L
            // factor keeps the math in long.
            long expireTime = nowTime + (httpCookie.getMaxAge() * 1000L);
            Date expireDate = new Date(expireTime);
            // Locale.US and a GMT zone keep English day and month names in cookie-date form
            // whatever the device locale is.
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("gmt"));
            String expire = "expires=" + format.format(expireDate);
            expire += " GMT";

            StringBuilder sb = new StringBuilder();
            sb.append(httpCookie.getName()).append("=").append(httpCookie.getValue());
            if (httpCookie.getPath() != null) {
                sb.append("; path=").append(httpCookie.getPath());
            }
            // HttpCookie reports -1 for a cookie without Max-Age, so such session cookies get no
            // expires attribute.
            if (httpCookie.getMaxAge() >= 0) {
                sb.append("; ").append(expire);
            }
            if (httpCookie.getDomain() != null) {
                sb.append("; domain=").append(httpCookie.getDomain());
            }

            cookieManager.setCookie(url, sb.toString());
        }

        CookieSyncManager.getInstance().sync();
    }
    
    /**
     * Ignores a listener that is already queued, so it still receives just one result per notify
     * pass.
     */
    private void addLoginListener(final LoginResultListener listener) {
    	synchronized (listenerLock) {
    		if (!loginListeners.contains(listener)) loginListeners.add(listener);
    	}
    }

    public void updateDeviceHash(final String hash) {
        setDeviceHash(hash);
    }
    
    /**
     * Refreshes the SDK cookies on an AsyncTask background thread with a 10 s timeout. Afterwards,
     * on the UI thread, it re-fetches the adult status. Does nothing when logged out.
     */
    public void refreshCookies() {
        if (!isLoggedIn()) {
            return;
        }

        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
            }

            protected Boolean doInBackground(Void... params) {
                NLoginManager.refreshCookie(MusicApplication.getAppContext(), 10 * 1000);
                return true;
            }

            protected void onPostExecute(Boolean result) {
                requestAdultStatus(result);
            }

            protected void requestAdultStatus(boolean result) {
                ServiceRequest<UserAdultStatusResponse, AdultStatusService> serviceRequest
                        = new ServiceRequest<UserAdultStatusResponse, AdultStatusService>(
                        MusicApiType.MUSIC, AdultStatusService.class) {

                    @Override
                    protected void requestWith(AdultStatusService service, RequestResultHandler handler) {
                        service.getUserAdultStatus().enqueue(new RetrofitCallback(handler));
                    }

                    @Override
                    public void onSuccess(UserAdultStatusResponse response) {
                        // Drops the response if the user logged out while the request was running,
                        // so a stale status is not cached after handleLogout.
                        if (!isLoggedIn()) {
                            return;
                        }

                        adultStatusResult = response.getAdultStatus();
                    }
                };

                serviceRequest.execute();

            }
        };

        task.execute();

    }

    /** 응답 헤더의 Set-Cookie 값을 WebView 쿠키로 설정한다. */
    public void applyResponseCookies(URL url, Map<String, List<String>> headers) {
        // The header lookup uses the exact key "Set-Cookie". A map holding it under different
        // casing returns early.
        if (headers == null || headers.get("Set-Cookie") == null) {
            return;
        }

        try {
            List<String> cookieList = headers.get("Set-Cookie");
            if (cookieList != null) {
                setCookies(url.getProtocol() + "://" + url.getHost() + url.getPath(), cookieList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
