/*
 * Builds the request URLs for the login flow: app environment, credential login, logout and secret
 * ID list. Each builder fills a parameter map and hands it to the inherited buildQuery, then
 * prepends a fixed endpoint or a caller-supplied server prefix. The login builder first
 * RSA-encrypts the nonce, ID and password through Encrypt, using the key material held in an
 * RSAKey. If that encryption fails, it clears the stored key through RSAKeyManager, so that a
 * later key lookup falls back to the built-in key.
 */
package com.nhn.android.login.connection.gen;

import android.content.Context;
import android.text.TextUtils;

import com.nhn.android.login.LoginDefine;
import com.nhn.android.login.connection.NetworkState;
import com.nhn.android.login.crypt.Encrypt;
import com.nhn.android.login.crypt.Encrypt.ENCRYPT_ERROR_TABLE;
import com.nhn.android.login.crypt.Encrypt.EncryptRetrunData;
import com.nhn.android.login.crypt.RSAKey;
import com.nhn.android.login.crypt.RSAKeyManager;
import com.nhn.android.login.data.LoginRequestReasonForStatistics;
import com.nhn.android.login.logger.Logger;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SSLLoginQuery extends CommonLoginQuery {

	/**
	 * Used both to reach the stored RSA key when encryption fails and to read the current network
	 * state for the login query.
	 */
	private final Context context;
	private final String appEnvUrl =  "https://nid.naver.com/login/api/appenv.nhn";
	private final String secretIdListUrl = "https://nid.naver.com/login/ext/getSecretIDList.nhn";
	
	public SSLLoginQuery(Context ctx) {
		super();
		this.context = ctx;
	}

	/**
	 * Always sends level, svc and both timestamps; mcc, refreshReason and email are added only
	 * when non-empty, under the keys "key", "refresh_reason" and "device_id".
	 */
	public String buildAppEnvUri(long joinedTimeStamp, long loginTimeStamp, String refreshReason, String email, String mcc){
		// A LinkedHashMap keeps the parameters in insertion order, so the query lists them exactly
		// as they are put here.
		Map<String, String> params = new LinkedHashMap<String, String>();	
		params.put("level",  "1");
		params.put("svc", LoginDefine.SVC);
		params.put("last_req_timestamp", String.valueOf(joinedTimeStamp));
		params.put("now_timestamp", String.valueOf(loginTimeStamp));
		
		if (!TextUtils.isEmpty(mcc))
			params.put("key", mcc);
		
		if (!TextUtils.isEmpty(refreshReason))
			params.put("refresh_reason", refreshReason);

		if (!TextUtils.isEmpty(email))
			params.put("device_id", email);
		
		return appEnvUrl + "?" + super.buildQuery(params);
	}
	
	/**
	 * Delegates to buildLoginUri with a fixed client IP value in place of sClientIP; every other
	 * argument is passed through unchanged.
	 */
	public String buildLoginUriWithDefaultIp(RSAKey rsaKey, String strServer, String strId, String strPwd,
			boolean bAutoLogin, String ca, String cs, String svctype, String svc, String otp, String deviceName,  String email, String locale) {
		return buildLoginUri(rsaKey, strServer, strId, strPwd,
				bAutoLogin, ca, cs, svctype,  "127.0.0.1", svc, otp, deviceName, email, locale);
	}
	
	/**
	 * Returns null when encryption fails, and otherwise strServer followed directly by the query.
	 * Nothing is inserted between them, so strServer must already end with the query separator, as
	 * the logout URL literal does.
	 */
	public String buildLoginUri(RSAKey rsaKey, String strServer, String strId, String strPwd,
			boolean bAutoLogin, String ca, String cs, String svctype, String sClientIP, String svc, String otp, String deviceName,  String email, String locale) {
		String strReturn = "";
		Encrypt enc = null;
		// A HashMap gives no fixed parameter order, so nothing here may rely on the position of a
		// parameter in the query.
		Map<String, String> params = new HashMap<String, String>();

		// the OTP itself is kept out of the log
		if (LoginDefine.DEVELOPER_VERSION) Logger.debug("SSLLoginQuery", "get otpValue : " + (otp != null && otp.length() > 0 ? "(set)" : "(empty)"));
		
		enc = new Encrypt();
		// The modulus is lowercased before it is parsed, and the nonce comes from the same RSAKey,
		// so every login attempt encrypts with a fresh nonce.
		EncryptRetrunData retData = enc.encrypt(rsaKey.getNonce(), strId, strPwd, rsaKey.getModulus().toLowerCase(), rsaKey.getExponent());

		if (retData.result != ENCRYPT_ERROR_TABLE.ENCRYPT_SUCCESS) {
			RSAKeyManager keyManager = new RSAKeyManager(context);
			// Clearing the stored key makes the next RSAKeyManager.getKey fall back to the
			// built-in key instead of reusing the key that just failed.
			keyManager.deleteKey();
			
			return null;
		}

		if (retData.result == ENCRYPT_ERROR_TABLE.ENCRYPT_SUCCESS) {
			params.put("encpw", retData.encryptedText);
			params.put("encnm", rsaKey.getKeyName()); // key name
			params.put("enctp", "2");

			params.put("svctype", svctype);
			params.put("smart_LEVEL", "-1");
			params.put("requireinfo", "url");

			if (ca != null && ca.length() > 0) {
				params.put("ca", ca);
			}
			if (cs != null && cs.length() > 0) {
				params.put("cs", cs);
			}
			if (TextUtils.isEmpty(email) == false) {
				params.put("device_id", email);				
			}
			if (svc != null && svc.length() > 0) {
				params.put("svc", svc);
			}
			if (otp != null && otp.length() > 0) {
				params.put("otp", otp);
			}
			params.put("version", "2.6");
			
			if (bAutoLogin != false) {
				params.put("nvlong", "on");
			}
			// The locale is sent only for non-Korean locales: "en_US" is added, while "ko_KR" is
			// omitted.
			if (!locale.startsWith("ko")) {
				params.put("locale", locale);
			}
			if (deviceName != null && deviceName.length() > 0) {
				params.put("app_id", deviceName);
			}
			// The network state is always sent, even when every optional field is empty.
			params.put("network", NetworkState.getNetworkState(context));
			
			strReturn = String.format("%s%s", strServer, super.buildQuery(params));
			// the query carries credentials, so only the server part is logged
			if (LoginDefine.DEVELOPER_VERSION) Logger.debug("SSLLoginQuery", "uri => " + strServer);
		}
		return strReturn;
	}

	/**
	 * The statistics value is sent only when the object is non-null and its value is non-empty.
	 */
	public String buildLogoutUri(String svcType, LoginRequestReasonForStatistics statistics) {

		Map<String, String> params = new HashMap<String, String>();

		params.put("svctype", svcType);

		if (statistics != null && !TextUtils.isEmpty(statistics.getValue())){
			params.put("statistics",statistics.getValue());
		}

		return String.format("%s%s", "https://nid.naver.com/nidlogin.logout?", super.buildQuery(params));
	}

	public String buildSecretIdListUri(List<String> trustedList) {
		Map<String, String> params = new HashMap<String, String>();
		// The IDs are comma-joined, so ["a","b"] becomes "a,b" and an empty list becomes an empty
		// idlist value.
		params.put("idlist", TextUtils.join(",", trustedList));

		return secretIdListUrl + "?" + super.buildQuery(params);
	}
}
