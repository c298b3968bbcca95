package com.dalrinex.m.http;

import com.dalrinex.m.util.FmgLog;

/**
 * URL, Parameter(String)Pair
 * 
 **/
public class HttpData {

	private String mUrl;

	private String mReqQuery;

	/**
	 * Constructor
	 * 
	 **/
	public HttpData() {

	}

	/**
	 * Constructor
	 * 
	 * @param urlString
	 *            string that the http request to be send
	 * @param query
	 *            query variable String
	 **/
	public HttpData(String urlString, String query) {
		// Logs the URL and the full query at debug level, so any values inside the query reach the
		// log.
		FmgLog.d("FMDRM::" + toString(), "HttpDate() : " + urlString + " / reqQuery : " + query);

		mUrl = urlString;
		mReqQuery = query;
	}

	/**
	 * Get a URL string which the http request to be set
	 * 
	 * @return url string which the http request to be set
	 **/
	public String getUrl() {
		FmgLog.d("FMDRM::" + toString(), "HttpDate getUrl(): " + mUrl);
		return mUrl;
	}

	/**
	 * Get a parameter as a String type
	 * 
	 * @return query
	 **/
	public String getRequest() {
		FmgLog.d("FMDRM::" + toString(), "HttpDate getRequest(): " + mReqQuery);
		return mReqQuery;
	}

	/**
	 * Set the address that the request to be sending
	 * 
	 * @param url
	 **/
	public void setUrl(String url) {
		this.mUrl = url;
	}

	/**
	 * Set the request parameter as a String type
	 * 
	 * @param request
	 **/
	public void setRequest(String request) {
		this.mReqQuery = request;
	}
}
