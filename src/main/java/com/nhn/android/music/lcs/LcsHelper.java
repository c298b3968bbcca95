/*
 * Holds a cookie value. Its toString logs a debug line and returns bCookie : followed by the
 * value, or null when the value is unset.
 */
package com.nhn.android.music.lcs;

import com.nhn.android.music.utils.Logger2;

public class LcsHelper {
	public static String cookie;
	
	private String cookieValue; 
	
	public String getCookieValue() {
		return cookieValue;
	}
	
	@Override
	public String toString(){
		Logger2.debug("LcsHelper", "$$$$$$$$$$$$$$$$$$$ toString !!!!");
		String returnValue = "";
		
		String bCookieValue = "bCookie : " + getCookieValue();
		returnValue += bCookieValue;
		
		return returnValue;
	}
}
