/*
 * Holds the fixed login and logout endpoint prefixes and joins a parameter map into a query
 * string. Subclasses append that string directly to a prefix, which already ends in "?".
 */
package com.nhn.android.login.connection.gen;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class CommonLoginQuery {
	protected final String loginUrl;
	
	protected final String logoutUrl;
	
	/**
	 * generate common login/logout query
	 * */
	public CommonLoginQuery() {
		loginUrl = "https://nid.naver.com/nidlogin.login?";
		logoutUrl = "https://nid.naver.com/nidlogin.logout?";
	}

	/**
	 * build querystring
	 * @param params URL query-string 정보.
	 * */
	protected String buildQuery(Map<String, String> params) {
		Set<String> keys = params.keySet();
		String k = null;
		String v = null;
		StringBuilder sb = new StringBuilder("");
		for(String key : keys) {
			v = params.get(key);
			if(key == null || v == null) continue;
			k = key;
			if(sb.length() > 0) sb.append("&");
			sb.append(k).append("=");
			// Only locale is URL-encoded here; every other value is appended as given, so callers
			// must encode it beforehand. Null keys or values are skipped. If the UTF-8 encoding
			// fails, the output is "locale=" with an empty value. Example: {mode=x, locale="en
			// US"} gives "mode=x&locale=en+US".
			if(k.compareTo("locale") == 0) {
				String locale = "";
				try {
					locale = URLEncoder.encode(v, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				sb.append(locale);
			}
			else {
				sb.append(v);
			}
		}
		return sb.toString();
	}
	
}
