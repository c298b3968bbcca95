/*
 * Serializable value object for a parsed web policy: version and expiry, status, signature,
 * watermark sets keyed by id, location entries, and device, login, capture and logging switches.
 * WebPolicyHandler fills it through the setters while parsing, and WebPolicyManager adds the root
 * URL afterwards. Collections are stored as passed in. hasWatermark and hasLocalPolicy should be
 * checked before getWatermarks and getLocations, which dereference their fields directly.
 */
package com.dalrinex.m.web.policy;

import android.util.Log;

import com.dalrinex.m.util.FmgLog;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class WebPolicy implements Serializable {

	/**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = 222222222221L;

	private String mRootUrl;

	private String mVersion;
	/**
	 * Null until setUntil parses its text successfully.
	 */
	private Date mUntil;

	private String mStatusCode;
	private String mStatusMessage;

	/**
	 * Watermark id from the WEB_SECURITY_POLICY section; a watermark id inside a location goes to
	 * that Location instead.
	 */
	private String mWatermarkId;
	/**
	 * Null until setWatermarks is called; keys are the id attributes of the watermark sets.
	 */
	private HashMap<String, Watermarks> mWatermarksMap;

	private String mSignatureValue;
	private String mSignatureId;
	
	
	/**
	 * Null means no location-based policy was supplied; see hasLocalPolicy.
	 */
	private ArrayList<Location> mLocations;
	
	/**
	 * Taken as a plain integer from the LOGIN timeout attribute; no unit conversion is applied.
	 */
	private int mLoginTimeout;
	
	private boolean mEnableCaptureLog;
	private boolean mEnableCaputreImageLog;
	private boolean mEnableAccessLog;
	
	private boolean mEanbleWebAccess;
	
	private boolean mScreenCapture;
	
	private boolean mIsAllowRootedDevice;
	private boolean mIsAllowUSBConnected;
	
	private boolean mIsAllowAutoLogin;
	/**
	 * Milliseconds as set by the handler: the day count from the XML multiplied by one day in ms.
	 */
	private long mAutoLoginPeriod;
	
	
	public void setCapturePrevent(boolean val){
		// True means capture is to be prevented; the handler sets it only when the prevent
		// attribute is "on".
		mScreenCapture = val;
	}
	public boolean isCapturePrevent(){
		return mScreenCapture;
	}
	
	public void setEnableWebAccess(boolean val){
		mEanbleWebAccess = val;
	}
	public boolean isEnableWebAccess(){
		return mEanbleWebAccess;
	}
	
	public void setTimeout (int timeout){
		mLoginTimeout = timeout;
	}
	public int getTimeout(){
		return mLoginTimeout;
	}
	
	public void setIsCaptureLog(boolean val){
		mEnableCaptureLog = val;
	}
	public void setIsCaptureImageLog(boolean val){
		mEnableCaputreImageLog = val;
	}
	
	public void setIsAccessLog(boolean val){
		mEnableAccessLog = val;
	}
	
	public boolean isCaptureLog (){
		// Logs the flag each time it is read.
		Log.i("webpolicy","cature log: "+mEnableCaptureLog);
		return mEnableCaptureLog;
	}
	public boolean isCaptureImageLog(){
		return mEnableCaputreImageLog;
	}
	
	public boolean isAccessLog(){
		return mEnableAccessLog;
	}

	public String getRootUrl() {
		return mRootUrl;
	}

	public void setRootUrl(String url) {
		mRootUrl = url;
	}

	public String getVersion() {
		return mVersion;
	}

	public void setVersion(String version) {
		mVersion = version;
	}

	

	public void setSignatureId(String signatureId) {
		this.mSignatureId = signatureId;
	}
	public String getSignatureId() {
		return mSignatureId;
	}

	public void setSignatureValue(String signatureValue){
		this.mSignatureValue = signatureValue;
	}
	public String getSignatureValue(){
		return mSignatureValue;
	}
	

	public Date getUntil() {
		return mUntil;
	}

	/**
	 * Expects minute-precision text in yyyy-MM-dd HH:mm form, read in the default time zone; on a
	 * ParseException it only logs and leaves any earlier value in place.
	 */
	public void setUntil(String until) {

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");

		try {
			mUntil = simpleDateFormat.parse(until);
		} catch (ParseException e) {
			FmgLog.e("WebPolicy", "ParseException" + until);
		}
	}
	
	public void setWatermarks(HashMap<String, Watermarks> map) {
		this.mWatermarksMap = map;
	}

	/**
	 * Returns null for an unknown id; throws NullPointerException if no map was ever set, so check
	 * hasWatermark first.
	 */
	public Watermarks getWatermarks(String id){
		return this.mWatermarksMap.get(id);
	}

	public String getStatusCode() {
		return mStatusCode;
	}

	public void setStatusCode(String statusCode) {
		this.mStatusCode = statusCode;
	}

	public String getStatusMessage() {
		return mStatusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		this.mStatusMessage = statusMessage;
	}

	public boolean hasLocalPolicy() {
		// A non-null list counts even when it is empty.
		return mLocations != null;
	}

	/**
	 * Copies into a new list so callers can add or remove entries without changing the stored one;
	 * the Location objects themselves are shared. Requires hasLocalPolicy() to be true, otherwise
	 * mLocations.size() throws.
	 */
	public ArrayList<Location> getLocations() {
		ArrayList<Location> locations = new ArrayList<Location>();
		for(int i=0; i< mLocations.size(); i++){
			locations.add(mLocations.get(i));
		}
		return locations;
	}

	public void setLocations(ArrayList<Location> locations) {
		this.mLocations = locations;
	}

	public boolean hasWatermark() {
		// False for both a missing map and an empty one.
		return mWatermarksMap != null && !mWatermarksMap.isEmpty();
	}

	public String getWatermarkId() {
		return mWatermarkId;
	}

	public void setWatermarkId(String mWatermarkId) {
		this.mWatermarkId = mWatermarkId;
	}
	
	public boolean isAllowRootedPhone(){
		return mIsAllowRootedDevice;
	}
	public void setIsAllowRootedPhone(boolean val){
		mIsAllowRootedDevice=val;
	}
	
	public boolean isAllowUSBConnected(){
		return mIsAllowUSBConnected;
	}
	public void setIsAllowUSBConnected(boolean val){
		mIsAllowUSBConnected = val;
	}

	@Override
	public String toString() {
		// Leaves out the watermark id, the rooted-device and USB switches, and the auto-login
		// fields.
		return "WebPolicy [mVersion=" + mVersion + ", mUntil=" + mUntil
				+ ", mStatusCode=" + mStatusCode + ", mStatusMessage="
				+ mStatusMessage + ", mWatermarksMap=" + mWatermarksMap
				+ ", mLocations=" + mLocations + ", mSignatureId="
				+ mSignatureId + ", mSignatureValue=" + mSignatureValue
				+ ", mRootUrl=" + mRootUrl + ", mLoginTimeout="
				+ mLoginTimeout + ", mEnableCaptureLog="
				+ mEnableCaptureLog + ", mEnableCaputreImageLog="
				+ mEnableCaputreImageLog + ", mEnableAccessLog="
				+ mEnableAccessLog + ", mEanbleWebAccess=" + mEanbleWebAccess
				+ ", mScreenCapture=" + mScreenCapture + "]";
	}
	public boolean isAllowAutoLogin() {
		return mIsAllowAutoLogin;
	}
	public void setIsAllowAutoLogin(boolean val){
		mIsAllowAutoLogin = val;
	}
	public long getAutoLoginPeriod(){
		return mAutoLoginPeriod;
	}
	public void setAutoLoginPeriod(long period){
		mAutoLoginPeriod = period;
	}
}
