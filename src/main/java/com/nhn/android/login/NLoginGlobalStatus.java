/*
 * Process-wide holder for the login library's context, preference stores, account manager and task
 * executor. init stores the context and creates each missing object; the getters build the same
 * objects lazily from the stored context, so calling them before init builds them with a null
 * context.
 */
package com.nhn.android.login;

import android.accounts.AccountManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.facebook.FacebookSdk;
import com.naver.login.core.idp.SnsLoginPreference;
import com.nhn.android.login.data.LoginPreferenceManager;
import com.nhn.android.login.data.LoginUIPreferenceManager;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.ui.handler.NLoginGlobalUIHandlerOnActivityStarted;
import com.nhn.android.login.ui.handler.NLoginGlobalUIHandlerOnLoginSuccess;
import com.nhn.android.login.util.CookieManager;
import com.nhn.android.login.util.CookieSyncManager;

import java.util.concurrent.Executor;

/**
 * 로그인 상태 설정 저장을 위한 저장 공간입니다.
 *
 */
public class NLoginGlobalStatus {
	/** 매니징 모드에서 콜백을 관리하기 위한 전역 핸들러 */
	public static NLoginGlobalUIHandlerOnActivityStarted uiStartedHandler;
	/** 매니징 모드에서 콜백을 관리하기 위한 전역 핸들러 */
	public static NLoginGlobalUIHandlerOnLoginSuccess loginSuccessHandler;

	private static LoginPreferenceManager preferenceManager;
	private static LoginUIPreferenceManager uiPreferenceManager;
	private static SnsLoginPreference idpManager;
	/**
	 * Replaced on every init call, while objects already built keep the context they were made
	 * with.
	 */
	private static Context appContext;
	private static CookieSyncManager cookieSyncManager;
	private static AccountManager accountManager;
	/**
	 * Static flag so session cookie removal and the Facebook SDK setup run only on the first init
	 * call.
	 */
	private static boolean cookieSynced = false;
	private static Executor executor;

	public static LoginPreferenceManager getPreferenceManager() {
		if (preferenceManager == null) {
			preferenceManager = new LoginPreferenceManager(appContext);
		}
		return preferenceManager;
	}

	public static void init(Context context) {

		appContext = context;

		// A failed creation is printed and leaves the field null, so the next init tries again.
		if (cookieSyncManager == null) {
			try {
				cookieSyncManager = CookieSyncManager.createInstance(context);
			} catch (Throwable th) {
				th.printStackTrace();
			}
		}

		if (!cookieSynced) {
			CookieManager.getInstance().removeSessionCookie();
			FacebookSdk.sdkInitialize(context);
			cookieSynced = true;
		}

		// Null checks here keep the first instances across repeated init calls instead of
		// rebuilding them.
		if (preferenceManager == null) {
			Logger.info("NLoginGlobalStatus", "----- galobalStatus initialized ----- (pid:" + android.os.Process.myPid() + ")");

			preferenceManager = new LoginPreferenceManager(context);
		}
		if (uiPreferenceManager == null) {
			uiPreferenceManager = new LoginUIPreferenceManager(context);
		}
		if (idpManager == null) {
			idpManager = new SnsLoginPreference(context);
		}
		if (accountManager == null) {
			accountManager = AccountManager.get(context);
		}

		// On API 11 and above each init overwrites executor with the shared thread pool, so an
		// executor passed to setExecutor before init is lost and must be set afterwards; below API
		// 11 it stays null unless set.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
				executor = AsyncTask.THREAD_POOL_EXECUTOR;
			} catch (Throwable th) {
				th.printStackTrace();
			}
		}
	}

	public static void setExecutor(Executor executor) {
		NLoginGlobalStatus.executor = executor;
	}

	public static LoginUIPreferenceManager getUiPreferenceManager() {
		if (uiPreferenceManager == null) {
			uiPreferenceManager = new LoginUIPreferenceManager(appContext);
		}
		return uiPreferenceManager;
	}

	public static SnsLoginPreference getIdpManager() {
		if (idpManager == null) {
			idpManager = new SnsLoginPreference(appContext);
		}
		return idpManager;
	}

	public static AccountManager getAccountManager() {
		if (accountManager == null) {
			accountManager = AccountManager.get(appContext);
		}
		return accountManager;
	}

	public static Context getContext() {
		if (appContext == null) {
			return null;
		}
		return appContext;
	}

	public static Executor getExecutor() {
		return executor;
	}
}
