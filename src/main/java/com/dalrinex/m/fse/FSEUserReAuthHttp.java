/*
 * Sends a re-authentication request for one user and device to the registration URL and checks the
 * server's result code. The constructor only stores the URL, device and client type. request()
 * sets these on the inherited HttpManager as query values, together with the user ID and an auth
 * type. It then sends the request, parses the response body as a QueryString, and throws
 * HttpResponseFailException unless resultCode is "0".
 */
package com.dalrinex.m.fse;

import com.dalrinex.m.authenticate.PasswordEncryptFailException;
import com.dalrinex.m.http.HttpManager;
import com.dalrinex.m.http.HttpRequestFailException;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.http.NullQueryValueException;

import java.io.IOException;

public class FSEUserReAuthHttp extends HttpManager {
	
	private static final String KEY_CLIENT_TYPE = "clientType";
	
	private static final String KEY_REAUTH_TYPE = "reAuthType";
	
	private String mRegistUrl;
	
	private String mDevice;
	
	private String mClientType;
	
	public FSEUserReAuthHttp(String registUrl, String device, String clientType){
		mRegistUrl = registUrl;
		mDevice = device;
		mClientType = clientType;
	}
	
	public QueryString request(int authType, String userId) throws HttpRequestFailException, 
		HttpResponseFailException, PasswordEncryptFailException, IOException, NullQueryValueException {
		super.setServerUrl(mRegistUrl);
		super.addQuery("requestType", "1");
		super.setVersion("1.4");
		super.addQuery("userId", userId);
		super.addQuery(KEY_CLIENT_TYPE, mClientType);
		super.addQuery("deviceId", mDevice);
		// authType is sent as its decimal string, so 2 becomes "2".
		super.addQuery(KEY_REAUTH_TYPE, Integer.toString(authType));
		
		byte[] baData = super.request(true);
		String stResponse = new String(baData);
		QueryString responseQuery = new QueryString(stResponse);
		
		String resultCode = responseQuery.getValue("resultCode");
		
		// A missing resultCode counts as failure too; the null test runs first, so equals is never
		// called on null.
		if(resultCode == null || !resultCode.equals("0"))
			throw new HttpResponseFailException("Server error returned", resultCode);
		
		return null;
	}
}
