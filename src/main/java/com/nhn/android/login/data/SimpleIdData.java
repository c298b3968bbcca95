/*
 * Records a login ID with its flags, and handles the two ends of a login through static helpers.
 * notifyLoginStarted runs before a login: it broadcasts a start event and remembers a simple-login
 * ID. processLoginResult runs after it: it picks the ID that succeeded, stores the token and
 * confident ID on success, and invalidates the token on an OAuth fault. It then broadcasts a
 * finished event. Both broadcasts go out only when the login type asks to save results, and a
 * failed broadcast is logged rather than thrown.
 */
package com.nhn.android.login.data;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.nhn.android.login.LoginDefine;
import com.nhn.android.login.NLoginGlobalStatus;
import com.nhn.android.login.NLoginManager;
import com.nhn.android.login.R$string;
import com.nhn.android.login.account.AccountUtil;
import com.nhn.android.login.connection.CheckConfidentIdCallback;
import com.nhn.android.login.connection.NaverNidConnection;
import com.nhn.android.login.logger.Logger;

/**
 * 로그인 아이디 정보를 담고, 로그인 시작과 결과를 처리한다.
 */
public class SimpleIdData {
	
	private String loginId;
	private String encodedId;
	private boolean saveId;
	private boolean simpleLogin;
	
	public SimpleIdData(Context context, String loginId, boolean simpleLogin, boolean saveId) {
		this.simpleLogin = simpleLogin;
		this.loginId = loginId;
		// Derived once, here in the constructor, by the account helper's user-ID conversion of
		// loginId.
		this.encodedId = NaverAccount.getNaverUserId(loginId);
		this.saveId = saveId;
	}
	
	/*
	 * 로그인 시작을 로컬 브로드캐스트로 알린다.
	 */
	public static void notifyLoginStarted(Context context, LoginType loginType, String idToBeLogin) {
		if (loginType.isSaveResult()) {
			try {
				// sending intent message
				Intent intent = new Intent("com.nhn.android.nid.login.started");
				
				// The extras describe the session already in place, so they are attached only when
				// someone is logged in; otherwise the start intent carries no extras.
				if (NLoginManager.isLoggedIn()) {
					intent.putExtra("id", NLoginManager.getEffectiveId());
					intent.putExtra("fid", NaverAccount.stripNaverDomain(NLoginManager.getNaverFullId()));
					// try_id is the ID about to log in, with its domain stripped first and then
					// converted to the user-ID form.
					intent.putExtra("try_id", NaverAccount.getNaverUserId(NaverAccount.stripNaverDomain(idToBeLogin)));
					intent.putExtra("cookie", NLoginManager.getCookie());
				}

				intent.setPackage(context.getPackageName());
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			} catch (Exception e) {
				// A failed broadcast is only logged, so the simple-ID record below still runs.
				Logger.logException(e);
			}
		}
		if (loginType.isSimpleLogin()) {
			NLoginGlobalStatus.getUiPreferenceManager().setLastTrySimpleId(idToBeLogin);
		}
	}
	
	public static void handleLoginResult(Context context, LoginType loginType, String successId, LoginResult loginResult) {
		// Delegates with autoLoginResult fixed to false.
		processLoginResult(context, false, loginType, successId, loginResult);
	}
	
	public static void saveConfidentId(Context context, String id, String confidentId) {
		String effectiveId = id;
		
		// An empty or null confident ID leaves storage untouched; the last argument is true only
		// when at least one account is already listed.
		if (!TextUtils.isEmpty(confidentId)) {
			AccountUtil.setConfidentId(context, effectiveId, true, confidentId, AccountUtil.getAccountList().size() > 0);
		}
	}
	
	private static void handleConfidentId(Context context, LoginType loginType, LoginResult loginResult) {
		try {
			// A result without account info throws here; the exception is printed and control
			// falls through to the SNS check as if no confident ID came back.
			String cfid = loginResult.mAccountInfo.mConfidentId;

			// 로그인 결과에 신뢰 아이디가 있으면 저장하고 끝낸다.
			if (!TextUtils.isEmpty(cfid)) {
				saveConfidentId(context, loginResult.mAccountInfo.mEffectiveId, cfid);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// SNS 로그인이면 신뢰 아이디 여부를 확인한다.
		if (LoginType.SNS_LOGIN.equals(loginType)) {
			// Uses the cached check over the full account list; the callback adds nothing and
			// defers to CheckConfidentIdCallback's own handling.
			NaverNidConnection nidConnection = new NaverNidConnection();
			nidConnection.checkConfidentIdWithCache(context, true, AccountUtil.getAccountList(), false,
					new CheckConfidentIdCallback(context) {
						@Override
						public void onResult(ResponseData data) {
							super.onResult(data);
						}
					});
		}
	}

	private static void saveSimpleToken(Context context, LoginType loginType, LoginResult loginResult, String successId) {
		// Tokens are stored only when the login type asks for it and the account helper allows
		// saving this ID.
		if (loginType.isSaveSimpleToken() && AccountUtil.isAccountSavable(context, successId)) {
			String token = loginResult.mLoginResultInfo.mResultToken;
			String tokenSecret = loginResult.mLoginResultInfo.mResultTokenSecret;
			
			// The debug line reports only whether each value is empty, never the value itself.
			if (LoginDefine.DEVELOPER_VERSION)
				Logger.debug("SimpleIdData", "loginType:" + loginType + ", token:" + (TextUtils.isEmpty(token) ? "empty" : "exists")
						+ ", tokensecret:" + (TextUtils.isEmpty(tokenSecret) ? "empty" : "exists"));
			
			try {
			// Each value falls back first to what is already stored for successId, then to a
			// placeholder built from LoginDefine.SVC, so saveToken always receives non-empty
			// strings; an empty result token with nothing stored ends as the placeholder.
			if (TextUtils.isEmpty(token)) token = AccountUtil.getToken(successId);
			if (TextUtils.isEmpty(token)) token = "EmptyBy" + LoginDefine.SVC + "_6.5.12";
			
			if (TextUtils.isEmpty(tokenSecret)) tokenSecret = AccountUtil.getTokenSecret(successId);
			if (TextUtils.isEmpty(tokenSecret)) tokenSecret = "EmptyBy" + LoginDefine.SVC + "_6.5.12";
			
			AccountUtil.saveToken(context, successId, token, tokenSecret);
			} catch (SecurityException e) {
				Logger.logException(e);
				
				// The toast text is formatted with the name of the app that owns the account.
				Toast.makeText(context, String.format(context.getString(R$string.nid_simple_id_security_exception), 
						AccountUtil.getAccountOwnerAppName(context)), Toast.LENGTH_LONG).show();
			}
		}
	}
	
	// got Login result.
	public static void processLoginResult(Context context, boolean autoLoginResult, LoginType loginType, 
			String loginingId, LoginResult loginResult) {
		// Starts as the ID being logged in and is replaced by the result's effective ID when that
		// is non-empty; for example, logging in as "abc" with effective ID "xyz" stores the token
		// under "xyz". If the result has no account info, the error is logged and the original ID
		// stays.
		String successId = loginingId;
		
		try {
			if (!TextUtils.isEmpty(loginResult.mAccountInfo.mEffectiveId)) {
				successId = loginResult.mAccountInfo.mEffectiveId;
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
		
		if (loginResult.isLoginSuccess()) {
			if (loginType.isSimpleLogin()) {
				// The token is saved before the confident ID is handled; only GET_TOKEN and TOKEN
				// types record the last successful simple ID.
				saveSimpleToken(context, loginType, loginResult, successId);
				
				handleConfidentId(context, loginType, loginResult);
				
				if (LoginType.GET_TOKEN.equals(loginType) || LoginType.TOKEN.equals(loginType)) {
					NLoginGlobalStatus.getUiPreferenceManager().setLastSuccessSimpleId(successId);
				}
			}
		} else if (loginResult.isLoginFail()) {
			// A failure invalidates the token only when the login type allows it and the result
			// code is OAUTH_FAULT; other failure codes keep the token.
			if (loginType.isMakeTokenInvalidWhenAuthFail()
					&& loginResult.mLoginResultInfo.mResultCode.equals(LoginResult.LoginResultType.OAUTH_FAULT)) {
				AccountUtil.invalidateToken(successId);
			} 
		}

		// sending intent message
		if (loginType.isSaveResult()) {
			try {		
				// Sent whatever the outcome, including a result that is neither success nor
				// failure, as long as the login type saves results.
				Intent intent = new Intent("com.nhn.android.nid.login.finished");
				intent.setPackage(context.getPackageName());
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
	}
	
	public String getLoginId() {
		return loginId;
	}
	
	public String getEncodedId() {
		// Fixed at construction; it is not recomputed from loginId.
		return encodedId;
	}
	
	public boolean isSaveId() {
		return saveId;
	}
	
	public boolean isSimpleLogin() {
		return simpleLogin;
	}

}
