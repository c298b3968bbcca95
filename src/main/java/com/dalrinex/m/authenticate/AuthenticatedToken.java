/*
 * Keeps one user's credentials in plain mutable fields: the constructor sets version, user id,
 * auth token, policy revision and user type, and setters fill the user id, auth token and login
 * details later. getInstance creates one shared token on its first call and returns that same
 * object afterwards, so the setters change it for every holder. LicenseHttp reads the version,
 * user id and auth token from it for each request.
 */
package com.dalrinex.m.authenticate;

import com.dalrinex.m.device.Device;

import java.util.Date;

/**
 * The signed-in user as the DRM servers know it: user id, auth token, protocol version, policy
 * revision and user type, with what the login response adds. getInstance() is the token the app
 * fills after its own sign-in.
 */
public class AuthenticatedToken {
	private static AuthenticatedToken sInstance;

	private float mVersion;
	private String mUserId;
	private String mAuthToken;
	/**
	 * Stored as a long but filled from the constructor's int, so it holds only int-range values.
	 */
	private long mPolicyRevision;
	private String mUserType;
	private Device mDevice;
	private Date mServerLoginTime;
	private boolean mDeleteDownloadFile;
	private String mUserEmail;
	private boolean mCheckMDM;
	/** Not handed out by any login response here, so it stays null. */
	private String mOfflinePassword;

	/**
	 * Defaults of a login response without version or user type: version 1.0, user type "I".
	 */
	public static synchronized AuthenticatedToken getInstance() {
		if (sInstance == null) {
			// User id and auth token start null, so a license query built before setUserId and
			// setAuthToken fails with NullQueryValueException from HttpManager.addQuery.
			sInstance = new AuthenticatedToken(1.0f, null, null, 0, "I");
		}
		return sInstance;
	}

	public AuthenticatedToken(float version, String userId, String authToken, int policyRevision, String userType) {
		mVersion = version;
		mUserId = userId;
		mAuthToken = authToken;
		mPolicyRevision = policyRevision;
		mUserType = userType;
	}

	public float getVersion() {
		return mVersion;
	}

	public String getUserId() {
		return mUserId;
	}

	public void setUserId(String userId) {
		mUserId = userId;
	}

	public String getAuthToken() {
		return mAuthToken;
	}

	public void setAuthToken(String authToken) {
		mAuthToken = authToken;
	}

	public long getPolicyRevision() {
		return mPolicyRevision;
	}

	public String getUserType() {
		return mUserType;
	}

	public String getOfflinePassword() {
		return mOfflinePassword;
	}

	public void setDevice(Device device) {
		mDevice = device;
	}

	public void setServerLoginTime(Date serverLoginTime) {
		mServerLoginTime = serverLoginTime;
	}

	public void setIsDeleteDownloadFile(boolean deleteDownloadFile) {
		mDeleteDownloadFile = deleteDownloadFile;
	}

	public void setUserEmail(String userEmail) {
		mUserEmail = userEmail;
	}

	public void setCheckMDM(boolean checkMDM) {
		mCheckMDM = checkMDM;
	}
}
