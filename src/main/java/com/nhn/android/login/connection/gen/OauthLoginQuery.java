/*
 * Builds signed request URLs for the OAuth endpoint: request token, SNS login, password login,
 * xauth and xauth deletion. Each builder fills a LinkedHashMap, renders it with buildQuery and
 * signs that string with buildSignature. It then adds oauth_signature and renders the map again
 * behind oauthQueryUrl, so the signature covers every parameter except itself. Device and OS names
 * are encoded once in the constructor and reused by the SNS, password and xauth builders.
 */
package com.nhn.android.login.connection.gen;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.naver.login.core.idp.IDPType;
import com.nhn.android.login.LoginDefine;
import com.nhn.android.login.connection.NetworkState;
import com.nhn.android.login.crypt.Base64;
import com.nhn.android.login.crypt.Encrypt;
import com.nhn.android.login.crypt.Encrypt.ENCRYPT_ERROR_TABLE;
import com.nhn.android.login.crypt.Encrypt.EncryptRetrunData;
import com.nhn.android.login.crypt.RSAKey;
import com.nhn.android.login.crypt.RSAKeyManager;
import com.nhn.android.login.data.LoginRequestReasonForStatistics;
import com.nhn.android.login.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OauthLoginQuery extends CommonLoginQuery {
	protected final String oauthQueryUrl;
	protected String deviceName;
	protected String osName;
	protected final Context context;
	/**
	 * oauthUrl has no trailing "?" and is used only inside the signature base string; the request
	 * URLs themselves start with oauthQueryUrl.
	 */
	private final String oauthUrl;

	public OauthLoginQuery(Context context) {
		super();
		oauthQueryUrl = "https://nid.naver.com/naver.oauth?";
		oauthUrl = "https://nid.naver.com/naver.oauth";
		this.context = context;
		try {
			// Build.MODEL has all whitespace removed and is URL-encoded, so a model "Pixel 7"
			// becomes "Pixel7". If the encoding name is rejected, the value falls back to
			// "noname".
			deviceName = URLEncoder.encode(String.format("%s", Build.MODEL).replaceAll("\\s", ""), LoginDefine.ENCODE_MODE_URL);
		} catch (UnsupportedEncodingException e1) {
			deviceName = "noname";
		}
		try {
			// "Android" plus the release string gets the same treatment, so release "13" gives
			// "Android13".
			osName = URLEncoder.encode(String.format("Android%s", Build.VERSION.RELEASE).replaceAll("\\s", ""), LoginDefine.ENCODE_MODE_URL);
		} catch (UnsupportedEncodingException e1) {
			osName = "noname";
		}
	}
	
	/**
	 * Starts from URLEncoder output and then switches spaces from "+" to %20, "*" to %2A, and %7E
	 * back to "~". Example: "a b*~" becomes "a%20b%2A~". A null value yields an empty string.
	 */
	protected static String percentEncode(String value)
			throws UnsupportedEncodingException {
		if (value == null) {
			return "";
		}
		return URLEncoder.encode(value, "UTF-8").replace("+", "%20")
				.replace("*", "%2A").replace("%7E", "~");
	}
	
	private String sign(String key, String data) throws Exception {
		 // Keys an HMAC-SHA1 with the given key and returns the Base64 of the digest over data.
		 return hmacBase64(createHmacMac(key), data);
	}
	
	private String hmacBase64(Mac mac,String signature) {
		return Base64.encode(mac.doFinal(signature.getBytes()));
     }
	
	public static Mac createHmacMac(String key)
			throws NoSuchAlgorithmException, InvalidKeyException
	{
		// Both the key here and the signed text in hmacBase64 become bytes in the platform default
		// charset. A new Mac is built on each call, so no digest state is shared between
		// signatures.
		SecretKeySpec spec = new SecretKeySpec(key.getBytes(), "HmacSHA1");
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(spec);
		return mac;
	}
		
	/**
	 * make random string
	 * @param length return string's length.
	 * @return generated string.
	 * */
	protected String randomString(int length) {
		StringBuffer buffer = new StringBuffer();
		Random rand = new SecureRandom();
		// Picks each of length characters with SecureRandom from a 61-character alphabet: A–Z, a–z
		// and 1–9, with no 0. A 20-character nonce therefore carries about 20 × log2(61) ≈ 118.6
		// bits.
		String[] rot13 = "A,B,C,D,E,F,G,H,I,J,K,L,M,N,O,P,Q,R,S,T,U,V,W,X,Y,Z,a,b,c,d,e,f,g,h,i,j,k,l,m,n,o,p,q,r,s,t,u,v,w,x,y,z,1,2,3,4,5,6,7,8,9".split(",");
		for(int i=0 ; i<length ; i++) {
			buffer.append(rot13[rand.nextInt(rot13.length)]);	
		}
		return buffer.toString();
	}
	
	
	/**
	 * build query to request token. 
	 * @return generated query.
	 * @throws Exception
	 */
	public String buildRequestTokenUrl(int digit, String timestamp) throws Exception {
		StringBuilder sb = new StringBuilder("");
		
		// Keys are added in alphabetical order and the LinkedHashMap keeps that order, so the
		// signed string and the sent query list the parameters identically.
		Map<String, String> oAuthMap = new LinkedHashMap<String, String>();
		oAuthMap.put("digit", String.valueOf(digit));
		oAuthMap.put("mode", "req_req_token");
		// The callback is stored already percent-encoded because buildQuery appends values
		// unencoded.
		oAuthMap.put("oauth_callback", "http%3A%2F%2Fnid.naver.com%2Fcom.nhn.login_global%2Finweb%2Ffinish");
		oAuthMap.put("oauth_consumer_key", "YOUR_CONSUMER_KEY");
		oAuthMap.put("oauth_nonce", randomString(20));
		oAuthMap.put("oauth_signature_method", "HMAC_SHA1");
		oAuthMap.put("oauth_timestamp", timestamp);
		oAuthMap.put("use", "number");
		// This unsigned query is used only as the input to the signature.
		sb = new StringBuilder(this.buildQuery(oAuthMap));
		
		// A null token secret makes the signing key the encoded consumer secret followed by a bare
		// "&".
		oAuthMap.put("oauth_signature", buildSignature(sb.toString(), "YOUR_CONSUMER_SECRET", null));
		
		// oauth_signature is added after signing, so it comes last and is not covered by its own
		// signature.
		return oauthQueryUrl + buildQuery(oAuthMap);
	}
	
	
	/**
	 * generate url for login with SNS
	 * @return generated query.
	 * */
	public String buildSnsLoginUrl(IDPType idpType, String idpId, String access_token, boolean needUpdate,
			String appId,  String deviceId, String locale, String otpValue, boolean isLongUse, String timestamp, String svc)
			throws Exception {
		StringBuilder sb = new StringBuilder("");
		
		Map<String, String> oAuthMap = new LinkedHashMap<String, String>();
		
		oAuthMap.put("access_token", access_token);
		oAuthMap.put("app_id", appId);
		if(needUpdate){
			oAuthMap.put("change_status","need_update");
		}
		oAuthMap.put("device", deviceName.replace(" ", ""));
		
		if(!TextUtils.isEmpty(deviceId)) {
			oAuthMap.put("device_id", deviceId);
		}
		
		oAuthMap.put("idp_cd", idpType.toString());
		if(!TextUtils.isEmpty(idpId)){
			oAuthMap.put("idp_id",idpId);
		}
		// Unlike the password and xauth builders, which skip locales starting with "ko", this
		// builder always puts locale; a null locale is simply dropped by buildQuery.
		oAuthMap.put("locale", locale);
		oAuthMap.put("mode", "req_sns_xauth");
		oAuthMap.put("network", NetworkState.getNetworkState(context));
		if(isLongUse) oAuthMap.put("nvlong", "on");
		
		oAuthMap.put("oauth_consumer_key", "YOUR_CONSUMER_KEY");
		oAuthMap.put("oauth_nonce", randomString(20));
		oAuthMap.put("oauth_signature_method", "HMAC_SHA1");
		oAuthMap.put("oauth_timestamp", timestamp);
		oAuthMap.put("oauth_version", "1.0");
		oAuthMap.put("os", osName);
		
		// otp is included only when the value is non-null and non-empty.
		if(otpValue != null && otpValue.length()>0) 
			oAuthMap.put("otp", otpValue);
		
		oAuthMap.put("smart_LEVEL", "-1");
		oAuthMap.put("svc", svc);
		oAuthMap.put("version", "2.6");
		
		// The map is signed without oauth_signature, then rendered a second time with the
		// signature appended.
		oAuthMap.put("oauth_signature", buildSignature(buildQuery(oAuthMap), "YOUR_CONSUMER_SECRET", null));
		sb = new StringBuilder(oauthQueryUrl);
		
		sb.append(buildQuery(oAuthMap));
		return sb.toString();
	}
	
	
	/**
	 * generate url for login.
     * @return generated query.
	 * @throws Exception
	 */
	public String buildLoginUrl(
			RSAKey rsaKeyVO, String naverFullId, String naverFullPass, String ca, String cs, 
			String oauth_consumer_key, String oauth_consumer_secret, String svc, boolean onlyAuthCheck, boolean isLongUse, 
			String otpValue, String appId, String deviceId, String locale, String timestamp, LoginRequestReasonForStatistics statisticsParam
	) throws Exception {
		StringBuilder sb = new StringBuilder("");  
		
		Map<String, String> oAuthMap = new LinkedHashMap<String, String>();
		Encrypt encrypt = new Encrypt();
		// The id and password are encrypted using the nonce, the lowercased modulus and the
		// exponent from rsaKeyVO. Only the resulting encryptedText is sent, as encpw, together
		// with the key name as encnm.
		EncryptRetrunData data = encrypt.encrypt(
				rsaKeyVO.getNonce(), 
				naverFullId, 
				naverFullPass, 
				rsaKeyVO.getModulus().toLowerCase(), 
				rsaKeyVO.getExponent());
		
		String mode = onlyAuthCheck ? "check_ac_xauth" : "req_ac_xauth";

		if(LoginDefine.DEVELOPER_VERSION) {
			Logger.debug("OauthLoginQuery", "naverFullId:"+naverFullId+",ca:"+ca+",consumerKey:"+oauth_consumer_key+
					",svcString:"+svc+",onlyAuthCheck:"+onlyAuthCheck+",otpValue:"+otpValue+",mode:"+mode+
					",deviceName:"+deviceName+",osName:"+osName+",statistics:"+(statisticsParam==null?"null":statisticsParam.getValue()));
		}
		
		// Everything below runs only when encryption succeeded. Otherwise sb stays as the empty
		// builder and the method returns "".
		if(data.result == ENCRYPT_ERROR_TABLE.ENCRYPT_SUCCESS) {
			
			oAuthMap.put("app_id",appId);
			
			// ca and cs are optional and are left out when null or empty.
			if(ca != null && ca.length() > 0) {
				oAuthMap.put("ca", ca);
			}
			if(cs != null && cs.length() > 0) {
				oAuthMap.put("cs", cs);
			}
			oAuthMap.put("device", deviceName.replace(" ", ""));
			
			if(!TextUtils.isEmpty(deviceId)) {
				oAuthMap.put("device_id", deviceId);
			}
			
			oAuthMap.put("encnm",rsaKeyVO.getKeyName());
			oAuthMap.put("encpw", data.encryptedText);
			
			// A locale beginning with "ko" is not sent; any other locale is added.
			if (false == locale.startsWith("ko"))
				oAuthMap.put("locale", locale);

			oAuthMap.put("mode", mode);
			oAuthMap.put("network", NetworkState.getNetworkState(context));
			if(isLongUse){
				oAuthMap.put("nvlong", "on");
			}
			oAuthMap.put("oauth_consumer_key", oauth_consumer_key);
			oAuthMap.put("oauth_nonce", randomString(20));
			oAuthMap.put("oauth_signature_method", "HMAC_SHA1");
			oAuthMap.put("oauth_timestamp", timestamp);
			oAuthMap.put("oauth_version", "1.0");
			oAuthMap.put("os", osName);
			if(otpValue != null && otpValue.length() > 0) 
				oAuthMap.put("otp", otpValue);
			oAuthMap.put("smart_LEVEL", "-1");
			// statistics goes in only when the parameter exists and its value is non-empty.
			if(statisticsParam != null && !TextUtils.isEmpty(statisticsParam.getValue())) 
				oAuthMap.put("statistics", statisticsParam.getValue());
			oAuthMap.put("svc", svc);
			oAuthMap.put("version", "2.6");
			
			// This is signed with the caller's consumer secret and no token secret.
			oAuthMap.put("oauth_signature", buildSignature(buildQuery(oAuthMap), oauth_consumer_secret, null));
			
			sb = new StringBuilder(oauthQueryUrl);
			sb.append(buildQuery(oAuthMap));
		}
		else {
			
			// RSA키 암호화 실패 시 키 삭제.
			RSAKeyManager rsaKeyManager = new RSAKeyManager(context);
			// After a failed encryption, the stored RSA key is deleted and the method returns an
			// empty string.
			rsaKeyManager.deleteKey();
		}
		
		return sb.toString();
	}
	
	/**
	 * generate signature for oauth_login
	 * @param queryString query-string to sign.
	 * @return generated sign string.
	 * */
	protected String buildSignature(String queryString, String consumerSecret, String tokenSecret)
			throws Exception {
		// Returning null here puts a null oauth_signature into the map, and buildQuery then leaves
		// that pair out of the URL.
		if ((queryString == null) || (consumerSecret == null)) {
			return null;
		}

		// The signing key is encode(consumerSecret) + "&" + encode(tokenSecret), so secrets "ab"
		// and "cd" give "ab&cd". Without a token secret the key ends in "&".
		StringBuilder signurl = new StringBuilder();
		signurl.append(percentEncode(consumerSecret)).append("&");
		if (tokenSecret != null) {
			signurl.append(percentEncode(tokenSecret));
		}

		String evalUrl = oauthUrl;
		String normailzedUrl = URLEncoder.encode(evalUrl, LoginDefine.ENCODE_MODE_URL);
		// The whole query is encoded once more, so its "&" and "=" become %26 and %3D inside the
		// base string "GET&url&params".
		String normailzedParam =URLEncoder.encode(queryString, LoginDefine.ENCODE_MODE_URL);
		// Example: the query "a=1&b=2" yields
		// "GET&https%3A%2F%2Fnid.naver.com%2Fnaver.oauth&a%3D1%26b%3D2". Values that were already
		// percent-encoded, such as oauth_token, are encoded a second time, so "%20" becomes
		// "%2520".
		String signatureBaseString =	"GET&" + normailzedUrl + "&" + normailzedParam;

		String sign = sign(signurl.toString(), signatureBaseString);

		// The Base64 text can contain "+", "/" and "=", so it is URL-encoded before buildQuery
		// appends it unchanged.
		String result = URLEncoder.encode(sign, LoginDefine.ENCODE_MODE_URL);
		
		return result;
	}
	

	/**
	 * generate url for delete xauth
	 * @return generated query.
	 * @throws Exception
	 */
	public String buildDeleteXauthUrl(String oauth_consumer_key, String oauth_consumer_secret, 
			String token, String tokenSecret, 
			String svc, String appId, String deviceId, String timestamp) throws Exception {
		StringBuilder sb = new StringBuilder("");  
		
		Map<String, String> oAuthMap = new LinkedHashMap<String, String>();
		
		oAuthMap.put("app_id", appId);
		
		if(!TextUtils.isEmpty(deviceId)) {
			oAuthMap.put("device_id", deviceId);
		}
		
		oAuthMap.put("mode", "del_xauth");
		oAuthMap.put("network", NetworkState.getNetworkState(context));
		oAuthMap.put("oauth_consumer_key", oauth_consumer_key);
		oAuthMap.put("oauth_nonce", randomString(20));
		oAuthMap.put("oauth_signature_method", "HMAC_SHA1");
		oAuthMap.put("oauth_timestamp", timestamp);
		// buildQuery does not encode values, so the token is percent-encoded here and that form is
		// both signed and sent.
		oAuthMap.put("oauth_token", percentEncode(token));
		oAuthMap.put("oauth_version", "1.0");
		
		oAuthMap.put("smart_LEVEL", "-1");
		oAuthMap.put("svc", svc);

		oAuthMap.put("version", "2.6");
		// Unlike the login builders, this signature is keyed with the token secret after the "&".
		oAuthMap.put("oauth_signature", buildSignature(buildQuery(oAuthMap), oauth_consumer_secret, tokenSecret));
		sb = new StringBuilder(oauthQueryUrl);
		sb.append(buildQuery(oAuthMap));
		return sb.toString();
	}
	
	
	/**
	 * generate url for request_xauth
     * @return generated query.
	 * @throws Exception
	 */
	public String buildXauthUrl(String oauth_consumer_key, String oauth_consumer_secret, String oauth_token, String oauth_token_secret, 
			String svcString, String appId, String deviceId, String locale, String timestamp,  LoginRequestReasonForStatistics statisticsParam) throws Exception {
		StringBuilder sb = new StringBuilder("");
		Map<String, String> oAuthMap = new LinkedHashMap<String, String>();
		
		if (LoginDefine.DEVELOPER_VERSION) {
			Logger.debug("OauthLoginQuery", "consumerKey:" + oauth_consumer_key);
			Logger.debug("OauthLoginQuery", "svcString:" + svcString);
			Logger.debug("OauthLoginQuery", "appId:" + appId);
			Logger.debug("OauthLoginQuery", "statistics:" + (statisticsParam==null?"null":statisticsParam.getValue()));
		}
		
		oAuthMap.put("app_id", appId);
		oAuthMap.put("device", deviceName.replace(" ", ""));
		
		if(!TextUtils.isEmpty(deviceId)) {
			oAuthMap.put("device_id", deviceId);
		}
		
		// A locale beginning with "ko" is left out here, the same rule buildLoginUrl applies.
		if (false == locale.startsWith("ko"))
			oAuthMap.put("locale", locale);

		oAuthMap.put("mode", "req_xauth");
		oAuthMap.put("network", NetworkState.getNetworkState(context));
		// nvlong is always "on" here, whereas the SNS and password builders set it only when
		// isLongUse is true.
		oAuthMap.put("nvlong", "on");
		oAuthMap.put("oauth_consumer_key", oauth_consumer_key);
		oAuthMap.put("oauth_nonce", randomString(20));
		oAuthMap.put("oauth_signature_method", "HMAC_SHA1");
		oAuthMap.put("oauth_timestamp", timestamp);
		oAuthMap.put("oauth_token", percentEncode(oauth_token));
		oAuthMap.put("oauth_version", "1.0");
		oAuthMap.put("os", osName);
		
		oAuthMap.put("smart_LEVEL", "-1");
		if(statisticsParam != null && !TextUtils.isEmpty(statisticsParam.getValue())) 
			oAuthMap.put("statistics", statisticsParam.getValue());
		oAuthMap.put("svc", svcString);
		oAuthMap.put("version", "2.6");
		// Signed with both the consumer and the token secret, as in buildDeleteXauthUrl.
		oAuthMap.put("oauth_signature", buildSignature(buildQuery(oAuthMap), oauth_consumer_secret, oauth_token_secret));
		sb = new StringBuilder(oauthQueryUrl);
		sb.append(buildQuery(oAuthMap));
		return sb.toString();
	}
}
