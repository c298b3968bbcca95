/*
 * Sends the two device-link calls to one URL fixed at construction. request registers the device
 * id with requestType 1 and validate confirms the link with a checkValidation code using
 * requestType 3. Both set the URL and version 1.4, add their query pairs and send through
 * HttpManager. The response is parsed into a QueryString, and HttpResponseFailException is thrown
 * unless resultCode is exactly "0". Neither returns data.
 */
package com.dalrinex.m.fse;

import com.dalrinex.m.authenticate.PasswordEncryptFailException;
import com.dalrinex.m.http.HttpManager;
import com.dalrinex.m.http.HttpManager.QueryString;
import com.dalrinex.m.http.HttpRequestFailException;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.http.NullQueryValueException;

import java.io.IOException;

public class FSEDeviceRegisterHttp extends HttpManager{

	private final static String KEY_CLIENT_TYPE = "clientType";
	private final static String KEY_VALIDATION = "checkValidation";
	
	
	private String mUrl;
	private String mDevice;
	
	
	/**
	 * Only stores the URL and device id, and no request is sent until request or validate runs.
	 */
	public FSEDeviceRegisterHttp(String url, String device){
		
		
		mUrl = url;
		mDevice = device;
	}
	
	
	/**
	 * DRM SDK 가 사용하는 Device 를 등록한다.  
	 * @param clientType 요청에 userId 로 전달되는 값
	 */
	public void request(String clientType) throws HttpRequestFailException, HttpResponseFailException, PasswordEncryptFailException, IOException, NullQueryValueException
	{
		setServerUrl(mUrl);
		this.addQuery("requestType", "1");
		this.setVersion("1.4");
		// The client type is always "V" whatever the caller passes, because the argument travels
		// under userId instead.
		this.addQuery(KEY_CLIENT_TYPE, "V");
		this.addQuery("userId", clientType);
		this.addQuery("deviceId", mDevice);

		byte[] resp = request(true);
		QueryString table = new QueryString(this, new String(resp));
	
		
		String resultCode = table.getValue("resultCode");
	
		// A missing resultCode is treated like a nonzero one, so the exception then carries a null
		// code.
		if( resultCode == null || !resultCode.equals("0") )
		{
			throw new HttpResponseFailException("server error returned", resultCode);
		}
		
	}


	
	/**
	 * Device Link 의 유효성을 검증합니다.  
	 * @param checkValidation
	 */
	public void validate(String checkValidation) throws HttpRequestFailException, HttpResponseFailException, PasswordEncryptFailException, IOException, NullQueryValueException
	{
		setServerUrl(mUrl);
		this.addQuery("requestType", "3");
		this.setVersion("1.4");
		this.addQuery("deviceId", mDevice);
		this.addQuery(KEY_VALIDATION, checkValidation);

		// The response bytes become a String in the platform default charset before parsing.
		byte[] resp = request(true);
		QueryString table = new QueryString(this, new String(resp));
	
		
		String resultCode = table.getValue("resultCode");
	
		if( resultCode == null || !resultCode.equals("0") )
		{
			throw new HttpResponseFailException("server error returned", resultCode);
		}
	}





}
