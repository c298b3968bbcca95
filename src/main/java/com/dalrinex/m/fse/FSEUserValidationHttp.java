/*
 * Submits a validation code for a device to the registration URL as request type "3" with client
 * type "V". It parses the reply as a QueryString and throws HttpResponseFailException unless
 * resultCode is "0"; on success it returns null.
 */
package com.dalrinex.m.fse;

import com.dalrinex.m.authenticate.PasswordEncryptFailException;
import com.dalrinex.m.http.HttpManager;
import com.dalrinex.m.http.HttpRequestFailException;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.http.NullQueryValueException;

import java.io.IOException;

public class FSEUserValidationHttp extends HttpManager {
	
	private static final String KEY_CLIENT_TYPE = "clientType";
	
	private static final String KEY_VALIDATION = "checkValidation";
	
	private String mRegistUrl;
	
	private String mDevice;
	
	private String mValidationCode;
	
	/**
	 * The validation code is the second argument and the device the third, so callers must not
	 * swap them.
	 */
	public FSEUserValidationHttp(String registUrl, String validationCode, String device){
		mRegistUrl = registUrl;
		mDevice = device;
		mValidationCode = validationCode;
	}
	
	public QueryString request() throws HttpRequestFailException, 
		HttpResponseFailException, PasswordEncryptFailException, IOException, NullQueryValueException {
		super.setServerUrl(mRegistUrl);
		super.addQuery("requestType", "3");
		super.setVersion("1.4");
		super.addQuery(KEY_CLIENT_TYPE, "V");
		super.addQuery("deviceId", mDevice);
		super.addQuery(KEY_VALIDATION, mValidationCode);
		
		byte[] baData = super.request(true);
		String stResponse = new String(baData);
		QueryString responseQuery = new QueryString(stResponse);
		
		String resultCode = responseQuery.getValue("resultCode");
		
		// A missing resultCode is treated like a non-zero one, and the exception carries the raw
		// code, which may be null.
		if(resultCode == null || !resultCode.equals("0"))
			throw new HttpResponseFailException("Server error returned", resultCode);
		
		return null;
	}
}
