/*
 * Builds NID server request URLs and sends every request through one private run method. run calls
 * CommonConnection.execute either on the calling thread or on a new thread, copies the answer into
 * a ResponseData it has already returned, and passes that to the callback. Cookie refreshes also
 * store the returned NID cookies, process the result and record the refresh time, which the next
 * app environment URL carries. The confident-id check records its own time, which the cached
 * variant uses to skip calls.
 */
package com.nhn.android.login.connection;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.naver.login.core.util.DeviceUtil;
import com.naver.login.core.util.LoginPreferences;
import com.nhn.android.login.LoginDefine;
import com.nhn.android.login.NLoginGlobalStatus;
import com.nhn.android.login.account.AccountUtil;
import com.nhn.android.login.connection.callback.CommonConnectionCallBack;
import com.nhn.android.login.connection.gen.OauthLoginQuery;
import com.nhn.android.login.connection.gen.SSLLoginQuery;
import com.nhn.android.login.data.LoginPreferenceManager;
import com.nhn.android.login.data.LoginDefaultPreferenceManager;
import com.nhn.android.login.data.LoginResult;
import com.nhn.android.login.data.ResponseData;
import com.nhn.android.login.util.CookieUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * The other requests of the NID server: refreshing the login cookies (app environment request),
 * the list of confident ids, and the one-time login number.
 */
public class NaverNidConnection {
	private static final String TAG = "NaverNidConnection";
	/**
	 * 60*60*24 = 86400. It is compared with differences between AccountUtil.getCurrentTime values.
	 */
	private static final long CONFIDENT_ID_CHECK_INTERVAL = 60 * 60 * 24;
	/**
	 * A static list given to every CommonConnection.execute call, so all requests of this class
	 * share it whatever the thread.
	 */
	private static final List<HttpURLConnection> running = new ArrayList<HttpURLConnection>();

	/**
	 * Asks the server to renew the NID cookies (url null: the app environment request) and stores
	 * the renewed cookies and result. The callback, if any, hears the start and the raw response.
	 */
	public static ResponseData refreshCookie(final Context context, String url, boolean sync, String reason,
			final CommonConnectionCallBack callback, final int timeout) {
		LoginPreferenceManager pref = NLoginGlobalStatus.getPreferenceManager();
		// Seconds, the same unit recorded by setLastReqRefreshTime after a refresh, so the URL
		// carries the previous refresh time and the current one.
		long now = System.currentTimeMillis() / 1000;
		final String requestUrl = url != null ? url
				: new SSLLoginQuery(context).buildAppEnvUri(pref.getLastReqRefreshTime(), now, reason,
						DeviceUtil.getDeviceIdentifier(context), null);
		// refresh=true is only passed here, so only this path stores cookies and updates the
		// refresh time.
		return run(context, requestUrl, CookieUtil.getAllNidCookie(), sync, callback, timeout, true);
	}

	/** Asks which of the ids are confident ids; the callback reads the JSON answer. */
	public void checkConfidentId(Context context, List<String> ids, boolean sync, CommonConnectionCallBack callback) {
		// The time is recorded before the request is sent, so a failed request still counts toward
		// the one-day skip.
		NLoginGlobalStatus.getPreferenceManager().setLastReqCheckConfidentId(AccountUtil.getCurrentTime());
		run(context, new SSLLoginQuery(context).buildSecretIdListUri(ids), CookieUtil.getAllNidCookie(), sync, callback,
				LoginDefine.TIMEOUT, false);
	}

	/** As checkConfidentId, but skipped when the last check is less than a day old, unless force. */
	public void checkConfidentIdWithCache(Context context, boolean force, List<String> ids, boolean sync,
			CommonConnectionCallBack callback) {
		// Read straight from the preference key; null when no check was ever recorded, which
		// always lets the check run.
		Long last = (Long) LoginDefaultPreferenceManager.PREF_KEY.LAST_REQ_CHECK_CONFIDENT_ID.getValue();
		// Example: last=1000. At time 87399 the difference is 86399, below 86400, so the call is
		// skipped. At 87400 it runs.
		if (force || last == null || AccountUtil.getCurrentTime() - last >= CONFIDENT_ID_CHECK_INTERVAL) {
			checkConfidentId(context, ids, sync, callback);
		}
	}

	/** Requests a one-time login number of the given number of digits. */
	public ResponseData requestOauthQuery(Context context, int digit, boolean sync, CommonConnectionCallBack callback)
			throws Exception {
		// The adjusted device timestamp goes into the URL as a decimal string.
		String url = new OauthLoginQuery(context).buildRequestTokenUrl(digit, String.valueOf(DeviceUtil.getAdjustedTimestamp(context)));
		return run(context, url, CookieUtil.getAllNidCookie(), sync, callback, LoginDefine.TIMEOUT, false);
	}

	/**
	 * Returns res at once. With sync=true it is already filled. With sync=false it is still empty
	 * on return and is filled later on the worker thread, so async callers must read the answer in
	 * callback.onResult.
	 */
	private static ResponseData run(final Context context, final String url, final String cookie, boolean sync,
			final CommonConnectionCallBack callback, final int timeout, final boolean refresh) {
		final ResponseData res = new ResponseData();
		// A handler exists only in async mode, so onResult is posted to the main thread. In sync
		// mode it runs on the caller's thread.
		final Handler handler = sync ? null : new Handler(Looper.getMainLooper());
		if (callback != null) {
			// onRequestStart always runs on the calling thread, before the request starts.
			callback.onRequestStart();
		}
		Runnable job = new Runnable() {
			@Override
			public void run() {
				ResponseData answer = CommonConnection.execute(context, url, cookie, LoginPreferences.getUserAgent(context), true,
						timeout, running);
				// Copying into res, rather than returning answer, is what makes the object already
				// handed to the caller see the response.
				copy(answer, res);
				if (refresh) {
					// An interrupted cookie store only marks res CANCEL; the result is still
					// processed and the refresh time still recorded.
					try {
						if (res.mCookieList != null && !res.mCookieList.isEmpty()) {
							CookieUtil.setCookie(CookieUtil.COOKIE_DOMAIN_NID, res.mCookieList);
						}
					} catch (InterruptedException e) {
						res.setResultCode(ResponseData.ResponseDataStat.CANCEL, e.getMessage());
					}
					LoginResult result = new LoginResult();
					result.setResponseData(res);
					result.prcessAfterRefreshCookie(context);
					// Recorded whatever the outcome, so a failed refresh also moves the
					// last-refresh time forward.
					NLoginGlobalStatus.getPreferenceManager().setLastReqRefreshTime(System.currentTimeMillis() / 1000);
				}
				if (callback != null) {
					Runnable notify = new Runnable() {
						@Override
						public void run() {
							callback.onResult(res);
						}
					};
					if (handler != null) {
						handler.post(notify);
					} else {
						notify.run();
					}
				}
			}
		};
		if (sync) {
			job.run();
		} else {
			// The worker thread is named after TAG.
			new Thread(job, TAG).start();
		}
		return res;
	}

	/**
	 * Copies field by field. A field added to ResponseData but not listed here never reaches the
	 * returned object.
	 */
	private static void copy(ResponseData from, ResponseData to) {
		to.mStat = from.mStat;
		to.mStatusCode = from.mStatusCode;
		to.mContent = from.mContent;
		to.mCookieList = from.mCookieList;
		to.mErrorDetail = from.mErrorDetail;
		to.mXmlEncoding = from.mXmlEncoding;
	}
}
