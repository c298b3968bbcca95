package com.dalrinex.m.fse;

import android.util.Log;

import com.dalrinex.m.authenticate.PasswordEncryptFailException;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.http.HttpRequestFailException;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.http.NullQueryValueException;
import com.dalrinex.m.properties.PropertyManager;

import java.io.IOException;
import java.util.Locale;

/**
 * Wraps the user and device registration, password change and re-authentication requests, all sent
 * in one language picked at construction.
 */
public class FSEUserManager {
	
	/**
	 * 재인증 타입
	 */
	public enum ReAuthType {
		/** 인증 */
		Auth,
		/** 디바이스 변경 */
		Device,
		/** 패스워드 변경 */
		ChangePassword,
		
	}
	
	/**
	 * Ver not support
	 */
	public static final String ERROR_VER_NOT_SUPPORTED = "VER_NOT_SUPPORTED";
	
	/**
	 * Not supply app id
	 */
	public static final String ERROR_NOT_SUPPORTED_APP = "NOT_SUPPORTED_APP";
	
	/**
	 *  User Id already exis type
	 */
	public static final String ERROR_USER_ALREADY_EXISTS = "USER_ALREADY_EXISTS";
	
	/**
	 * Not Valid user id type
	 */
	public static final String ERROR_NOT_VALID_USERID = "NOT_VALID_USERID";
	
	public static final String ERROR_WRONG_AUTHCODE = "WRONG_AUTHCODE";
	
	/**
	 * The validation code was expired.
	 */
	public static final String ERROR_VALIDATION_CODE_EXPIRED = "VALIDATION_CODE_EXPIRED";
	
	public static final String WRONG_DEVICEID = "WRONG_DEVICEID";
	
	 /**
	  * Error for wrong password
	  */
	public static final String ERROR_INVALID_NONCE_PASSWORD = "INVALID_NONCE_PASSWORD";
	
	public static final String ERROR_INVALID_PASSWORD_SIGNIN = "INVALID_PASSWORD_SIGNIN";
	
	/**
	 * Viewer client type
	 */
	public static final String FASOOVIEW_CLIENT = "V";
	
	/**
	 * Viewer Plus client type
	 */
	public static final String FASOOVIEWPLUS_CLIENT = "E";
	
	public static final int REAUTH_REGISTER = 1;
	public static final int REAUTH_DEVICE = 2;
	public static final int REAUTH_CHANGE_PASSWORD = 3;
	
	/**
	 * Tag used for Log output.
	 */
	private final String TAG = "FSEUserManager";
	
	private PropertyManager mProp;
	private Device mDevice;
	
	private String mlocaleString ;
	
	
	/**
	 * @param propManager
	 * @param deviceInfo
	 * @param locale 서버 요청에 사용할 언어를 정하는 Locale
	 * @see #requestUserRegister(String, String) 
	 * @see #requestValidationEmailForPasswordChange(String)
	 * @see #requestPasswordChange(String, String, String)
	 * @see #requestDeviceRegister(String)
	 * @see #verifyDeviceLink(String)
	 * @see #checkValidLink(String)
	 * @see #requestReAuth(ReAuthType, String)
	 */
	public FSEUserManager(PropertyManager propManager,  Device deviceInfo, Locale locale){
		
		mProp = propManager;
		mDevice = deviceInfo;
		

		// getLanguage returns only the language code, such as "ko" or "ja". The "ko_KR", "ja_JP"
		// and "JP" forms never match it, so "ko" and "ja" do the work.
		String str = locale.getLanguage();
		
		if( str.equals("ko_KR") || str.equals("ko") )
		{
			mlocaleString = "ko"; 
		}
		else if( str.equals("ja_JP") || str.equals("JP") || str.equals("ja")  )
		{
			mlocaleString = "ja-JP";
		}
		else
		{
			// Any other language, including an empty one, falls back to "en".
			mlocaleString = "en";
		}
		
	}

	
	/**
	 * 사용자로 등록한다.   
	 * @param userId 사용자 Id
	 * @param password 사용자 암호
	 * @see #checkValidLink(String) 
	 */
	public void requestUserRegister(String userId, String password) throws HttpRequestFailException, HttpResponseFailException, PasswordEncryptFailException, IOException, NullQueryValueException
	{
		String initUrl = mProp.getBootstrapUrl(null);
		String registerUrl = mProp.getFSERegisterUrl(null);
		
		// Logs both server URLs at info level.
		Log.i(TAG, "root url: "+initUrl+", "+registerUrl);
		
		
		// The password is handed on as given; this class does no encryption of it.
		FSEUserRegisterHttp http = new FSEUserRegisterHttp(initUrl, registerUrl, userId, password, mDevice.getDeviceId());
		
		http.setLocale(mlocaleString);
		
		http.request();
	}

	/**
	 * 비밀번호 변경을 위한 메일 전송을 요청한다.
	 *  
	 * @param userId
	 * @see #requestPasswordChange(String, String, String)
	 */
	public void requestValidationEmailForPasswordChange(String userId) throws HttpRequestFailException, HttpResponseFailException, PasswordEncryptFailException, IOException, NullQueryValueException
	{
		String initUrl = mProp.getBootstrapUrl(null);
		String registerUrl = mProp.getFSEChangePasswordUrl(null);
		
		FSEUserPasswordHttp http = new FSEUserPasswordHttp(initUrl, registerUrl, mDevice.getDeviceId());
		
		http.setLocale(mlocaleString);

		http.request(userId);
	}	
	
	/**
	 * 검증코드와 함께 비밀번호를 변경한다.
	 * 
	 * @param userId
	 * @param newPassword
	 * @param checkValidation
	 * @see #requestValidationEmailForPasswordChange(String)
	 */
	public void requestPasswordChange(String userId, String newPassword, String checkValidation) throws HttpRequestFailException, HttpResponseFailException, PasswordEncryptFailException, IOException, NullQueryValueException
	{
		String initUrl = mProp.getBootstrapUrl(null);
		String registerUrl = mProp.getFSEChangePasswordUrl(null);
		
		FSEUserPasswordHttp http = new FSEUserPasswordHttp(initUrl, registerUrl, mDevice.getDeviceId());
		
		http.setLocale(mlocaleString);

		http.requestChangePassword(userId, newPassword, checkValidation);
	}
	
	
	/**
	 * Device 정보를 등록한다.
	 *   
	 * @param userId
	 * @see #verifyDeviceLink(String)
	 */
	public void requestDeviceRegister(String userId) throws HttpRequestFailException, HttpResponseFailException, PasswordEncryptFailException, IOException, NullQueryValueException
	{
		// Registration and verifyDeviceLink share one URL; FSEDeviceRegisterHttp tells them apart
		// by requestType.
		String deviceUrl = mProp.getFSEDeviceRegisterUrl(null);
		
		FSEDeviceRegisterHttp http = new FSEDeviceRegisterHttp(deviceUrl, mDevice.getDeviceId());
		
		http.setLocale(mlocaleString);
		
		http.request(userId);
	}
	
	/**
	 * {@link #requestDeviceRegister(String)} 를 통해 등록된 Device 정보의 유효성을 검증한다.
	 *  
	 * @param checkValidation
	 * @see #requestDeviceRegister(String)
	 */
	public void verifyDeviceLink(String checkValidation) throws HttpRequestFailException, HttpResponseFailException, PasswordEncryptFailException, IOException, NullQueryValueException
	{
		String method = mProp.getFSEDeviceRegisterUrl(null);
	
		FSEDeviceRegisterHttp http = new FSEDeviceRegisterHttp(method, mDevice.getDeviceId());
		
		http.setLocale(mlocaleString);
		
		http.validate(checkValidation);
	}
	
	/**
	 * {@link #requestUserRegister(String, String)} 를 통해 등록된 사용자 정보의 유효성을 검증한다.
	 * 
	 * @param checkValidation
	 * @see #requestUserRegister(String, String)
	 */
	public void checkValidLink(String checkValidation) throws HttpRequestFailException, HttpResponseFailException, PasswordEncryptFailException, IOException, NullQueryValueException
	{
		String method = mProp.getFSERegisterUrl(null);
	
		FSEUserValidationHttp http = new FSEUserValidationHttp(method, checkValidation, mDevice.getDeviceId());
		
		http.setLocale(mlocaleString);
		
		http.request();
	}
	
	/**
	 * Maps the enum to the numeric code sent to the server. Auth, and any unmatched value, keeps
	 * REAUTH_REGISTER (1).
	 */
	public void requestReAuth(ReAuthType type, String password) throws HttpRequestFailException, HttpResponseFailException, PasswordEncryptFailException, IOException, NullQueryValueException
	{
		int t = REAUTH_REGISTER;
		
		switch(type){
		case Device:
			t = REAUTH_DEVICE;
			break;
		case ChangePassword:
			t = REAUTH_CHANGE_PASSWORD;
			break;
			
		case Auth:
			break;
		}
		
		String method = mProp.getFSEReAuthUrl(null);
		
		// The re-auth request always uses the viewer client type "V".
		FSEUserReAuthHttp http = new FSEUserReAuthHttp(method, mDevice.getDeviceId(), FASOOVIEW_CLIENT);
		
		http.setLocale(mlocaleString);
		
		http.request(t, password);
	}
	
}
