/*
 * Each public login method picks a LoginType, a cookie, whether an RSA key is involved and a
 * UrlBuilder, and hands them to login. login fetches the key, builds the URL, sends it through
 * request, retries once with a newer key and then runs processAfterLogin. request counts busy
 * requests, stores the NID cookies of each answer and uses CommonConnection.execute with this
 * class's own list, so cancel here reaches only login traffic. logout alone skips login and always
 * runs on the caller's thread.
 */
package com.nhn.android.login.connection;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.naver.login.core.idp.IDPType;
import com.naver.login.core.util.DeviceUtil;
import com.naver.login.core.util.LoginPreferences;
import com.nhn.android.login.LoginDefine;
import com.nhn.android.login.connection.callback.NaverLoginConnectionCallBack;
import com.nhn.android.login.connection.gen.OauthLoginQuery;
import com.nhn.android.login.connection.gen.SSLLoginQuery;
import com.nhn.android.login.crypt.RSAKey;
import com.nhn.android.login.crypt.RSAKeyManager;
import com.nhn.android.login.data.LoginRequestReasonForStatistics;
import com.nhn.android.login.data.LoginResult;
import com.nhn.android.login.data.LoginType;
import com.nhn.android.login.data.ResponseData;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.util.CookieUtil;
import com.nhn.android.login.util.OTPUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends the login and logout requests that SSLLoginQuery and OauthLoginQuery build, reads the
 * answer into a LoginResult, keeps the NID cookies the server sets and runs the common after-login
 * steps. With sync the result is returned filled; otherwise the request runs in the background,
 * the callback hears the start and the result on the main thread, and the returned result is
 * filled when the callback hears it.
 */
public class NaverLoginConnection {
	private static final String TAG = "NaverLoginConnection";
	private static final String LOGIN_SERVER = "https://nid.naver.com/nidlogin.login?";
	private static final String CONSUMER_KEY = "YOUR_CONSUMER_KEY";
	private static final String CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";
	/**
	 * Connections of login requests in flight; the list also serves as the lock for busyCount.
	 */
	private static final List<HttpURLConnection> running = new ArrayList<HttpURLConnection>();
	/**
	 * Changed only inside request, under the running lock, so isBusy sees every request still
	 * inside request, including the cookie save after the answer.
	 */
	private static int busyCount = 0;

	/** Builds the URL of one request with the RSA key in use (a URL that carries no password ignores it). */
	private interface UrlBuilder {
		/**
		 * May be called twice in one login, the second time with the key the server named, so it
		 * must build a fresh URL from the key it is given; anything it throws reaches onException.
		 */
		String build(RSAKey key) throws Exception;
	}

	public static LoginResult loginWithPassword(final Context context, final String loginUrl, final String id, final String pw,
			final String ca, final String cs, final boolean keepSignIn, boolean sync, NaverLoginConnectionCallBack callBack) {
		return login(context, LoginType.NORMAL, id, null, sync, callBack, true, new UrlBuilder() {
			@Override
			public String build(RSAKey key) {
				// usesKey is true because this URL carries the password and so depends on the key;
				// a null loginUrl falls back to LOGIN_SERVER.
				return new SSLLoginQuery(context).buildLoginUriWithDefaultIp(key, loginUrl != null ? loginUrl : LOGIN_SERVER, id, pw,
						keepSignIn, ca, cs, LoginDefine.SVCTYPE, LoginDefine.SVC, OTPUtil.getOtp(context), context.getPackageName(),
						DeviceUtil.getDeviceIdentifier(context), DeviceUtil.getLocaleString(context));
			}
		});
	}

	/** Logs in with id and password and asks for a token of the id; noCookie only adds the token. */
	public static LoginResult requestTokenLogin(final Context context, final String id, final String pw, final String ca,
			final String cs, boolean noCookie, final boolean keepSignIn, boolean sync, NaverLoginConnectionCallBack callBack,
			final LoginRequestReasonForStatistics reason) {
		// The no-cookie flag given to buildLoginUrl is derived from this type, so the LoginType
		// and the URL always agree.
		final LoginType type = noCookie ? LoginType.GET_TOKEN_NOCOOKIE : LoginType.GET_TOKEN;
		return login(context, type, id, null, sync, callBack, true, new UrlBuilder() {
			@Override
			public String build(RSAKey key) throws Exception {
				return new OauthLoginQuery(context).buildLoginUrl(key, id, pw, ca, cs, CONSUMER_KEY, CONSUMER_SECRET, LoginDefine.SVC,
						type == LoginType.GET_TOKEN_NOCOOKIE, keepSignIn, OTPUtil.getOtp(context), context.getPackageName(),
						DeviceUtil.getDeviceIdentifier(context), DeviceUtil.getLocaleString(context), timestamp(context), reason);
			}
		});
	}

	public static LoginResult loginWithToken(final Context context, String id, final String token, final String tokenSecret,
			boolean sync, NaverLoginConnectionCallBack callBack, final LoginRequestReasonForStatistics reason) {
		// usesKey is false because the URL is built from the token pair, so no key retry happens;
		// id serves only the callbacks and processAfterLogin.
		return login(context, LoginType.TOKEN, id, null, sync, callBack, false, new UrlBuilder() {
			@Override
			public String build(RSAKey key) throws Exception {
				return new OauthLoginQuery(context).buildXauthUrl(CONSUMER_KEY, CONSUMER_SECRET, token, tokenSecret, LoginDefine.SVC,
						context.getPackageName(), DeviceUtil.getDeviceIdentifier(context), DeviceUtil.getLocaleString(context),
						timestamp(context), reason);
			}
		});
	}

	/** Logs in with the access token an identity provider gave (tokenType is its user id there). */
	public static LoginResult loginWithSnsToken(final Context context, final IDPType idpType, final String tokenType,
			final String accessToken, final boolean saveAccount, boolean sync, NaverLoginConnectionCallBack callBack) {
		// tokenType is passed as the id, so the callbacks and processAfterLogin see the provider's
		// user id.
		return login(context, LoginType.SNS_LOGIN, tokenType, null, sync, callBack, false, new UrlBuilder() {
			@Override
			public String build(RSAKey key) throws Exception {
				return new OauthLoginQuery(context).buildSnsLoginUrl(idpType, tokenType, accessToken, false, context.getPackageName(),
						DeviceUtil.getDeviceIdentifier(context), DeviceUtil.getLocaleString(context), OTPUtil.getOtp(context),
						saveAccount, timestamp(context), LoginDefine.SVC);
			}
		});
	}

	/** Logs the saved id in again with its NID cookies. */
	public static LoginResult loginWithSavedId(Context context, final String loginUrl, final String id, boolean sync,
			NaverLoginConnectionCallBack callBack) {
		// The NID cookies are read here on the calling thread when login is called, not when the
		// request runs.
		return login(context, LoginType.AUTO, id, CookieUtil.getAllNidCookie(), sync, callBack, false, new UrlBuilder() {
			@Override
			public String build(RSAKey key) {
				// Example: with loginUrl null and id abc, the URL is LOGIN_SERVER, then svctype=,
				// the SVCTYPE value and &nvlong=on&id=abc.
				return (loginUrl != null ? loginUrl : LOGIN_SERVER) + "svctype=" + LoginDefine.SVCTYPE + "&nvlong=on&id=" + id;
			}
		});
	}

	/** Reads the login result at linkUrl, the end of a login made in the web view. */
	public static LoginResult loginWithId(Context context, final String linkUrl, String id, LoginType loginType, boolean sync,
			NaverLoginConnectionCallBack callBack) {
		return login(context, loginType, id, CookieUtil.getAllNidCookie(), sync, callBack, false, new UrlBuilder() {
			@Override
			public String build(RSAKey key) {
				// A null or empty linkUrl makes login record EXCEPTION_FAIL with the message no
				// request url instead of sending anything.
				return linkUrl;
			}
		});
	}

	public static LoginResult logout(final Context context, String cookie, final String id, final boolean clearUserData,
			final boolean notifyFinish, NaverLoginConnectionCallBack callBack, final LoginRequestReasonForStatistics reason) {
		final LoginResult result = new LoginResult();
		// Runs synchronously on the caller's thread and never calls onRequestStart; there is no
		// try, so an exception here reaches the caller and the callback never hears of it.
		ResponseData res = request(context, new SSLLoginQuery(context).buildLogoutUri(LoginDefine.SVCTYPE, reason), cookie);
		result.setResponseData(res);
		result.processAfterLogout(context, clearUserData, notifyFinish, id, LoginType.NONE);
		if (callBack != null) {
			// Called directly on the current thread with LoginType.NONE, after processAfterLogout.
			callBack.onResult(LoginType.NONE, id, result);
		}
		return result;
	}

	public static boolean isBusy() {
		synchronized (running) {
			return busyCount > 0;
		}
	}

	/** Aborts the login request started last; its result ends as CANCEL. */
	public static void cancel() {
		synchronized (running) {
			if (!running.isEmpty()) {
				// The aborted request's IOException is mapped to CANCEL by execute, since the
				// connection is no longer in running.
				running.remove(running.size() - 1).disconnect();
			}
		}
	}

	public static void cancelAll() {
		synchronized (running) {
			for (HttpURLConnection connection : running) {
				connection.disconnect();
			}
			running.clear();
		}
	}

	private static String timestamp(Context context) {
		// The adjusted device timestamp as a decimal string, the form the URL builders take.
		return String.valueOf(DeviceUtil.getAdjustedTimestamp(context));
	}

	private static ResponseData request(Context context, String url, String cookie) {
		synchronized (running) {
			// Counted before the request and uncounted in finally, so the count stays balanced
			// when execute or the cookie save throws.
			busyCount++;
		}
		try {
			ResponseData res = CommonConnection.execute(context, url, cookie, LoginPreferences.getUserAgent(context), true,
					LoginDefine.TIMEOUT, running);
			if (res.mCookieList != null && !res.mCookieList.isEmpty()) {
				// Only a non-empty Set-Cookie list is stored, under the NID cookie domain, so an
				// answer without cookies leaves the stored ones alone.
				CookieUtil.setCookie(CookieUtil.COOKIE_DOMAIN_NID, res.mCookieList);
			}
			return res;
		} catch (InterruptedException e) {
			Logger.logException(e);
			ResponseData res = new ResponseData();
			res.setResultCode(ResponseData.ResponseDataStat.CANCEL, e.getMessage());
			return res;
		} finally {
			synchronized (running) {
				busyCount--;
			}
		}
	}

	private static LoginResult login(final Context context, final LoginType type, final String id, final String cookie, boolean sync,
			final NaverLoginConnectionCallBack callBack, final boolean usesKey, final UrlBuilder builder) {
		// Returned at once; in the background case another thread fills it later, so read it only
		// after onResult arrives.
		final LoginResult result = new LoginResult();
		// There is no handler when sync is set, so post runs the callbacks inline and they finish
		// before login returns.
		final Handler handler = sync ? null : new Handler(Looper.getMainLooper());
		Runnable job = new Runnable() {
			@Override
			public void run() {
				try {
					RSAKey key = new RSAKeyManager(context).getKey();
					String url = builder.build(key);
					if (url == null || url.length() == 0) {
						ResponseData failed = new ResponseData();
						failed.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL, "no request url");
						result.setResponseData(failed);
					} else {
						result.setResponseData(request(context, url, cookie));
						// The server answers a password sealed with a key it no longer holds with its
						// current key: keep it and send the request once more.
						String keyName = result.mLoginResultInfo.mRsaKeyName;
						// Example: the URL was sealed with key k1, the login fails and the answer
						// names k2; k2 is saved, a new RSAKeyManager reads the key again and the
						// rebuilt URL is sent once more, with no third try whatever the outcome.
						if (usesKey && !result.isLoginSuccess() && keyName != null && !keyName.equals(key.getKeyName())) {
							new RSAKeyManager(context).saveKey(keyName, result.mLoginResultInfo.mRsaEvalue,
									result.mLoginResultInfo.mRsaNvalue);
							result.setResponseData(request(context, builder.build(new RSAKeyManager(context).getKey()), cookie));
						}
					}
					// Runs for every outcome that gets this far, including the missing-URL case,
					// and type.isSaveResult() decides whether the result is saved.
					result.processAfterLogin(context, type.isSaveResult(), false, id, type);
				} catch (final Exception e) {
					Logger.logException(e);
					// On an exception only onException is sent and onResult never is; the returned
					// result stays as far as it was filled.
					if (callBack != null) {
						post(handler, new Runnable() {
							@Override
							public void run() {
								callBack.onException(e);
							}
						});
					}
					return;
				}
				if (callBack != null) {
					post(handler, new Runnable() {
						@Override
						public void run() {
							callBack.onResult(type, id, result);
						}
					});
				}
			}
		};
		if (callBack != null) {
			// onRequestStart always runs on the calling thread, before the job runs or its thread
			// starts.
			callBack.onRequestStart(type, id);
		}
		if (sync) {
			job.run();
		} else {
			new Thread(job, TAG).start();
		}
		return result;
	}

	private static void post(Handler handler, Runnable runnable) {
		// A null handler means sync mode, so the runnable runs on the current thread.
		if (handler != null) {
			handler.post(runnable);
		} else {
			runnable.run();
		}
	}
}
