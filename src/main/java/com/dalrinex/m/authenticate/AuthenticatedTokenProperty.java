/*
 * Stores login state in the given SharedPreferences: domain, server, user id, auth info, policy
 * revision, timestamps, login duration, offline password, auth version and user type. Each setter
 * opens an editor and calls commit, which writes synchronously. Getters return fixed defaults
 * (null, 0 or false) when a key is absent. One shared instance is reached through getInstance.
 */
package com.dalrinex.m.authenticate;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.Date;

public class AuthenticatedTokenProperty {
    public static final String FILE_NAME = "dalrinexLoginPref";
    private SharedPreferences mPref = null;
    /**
     * Holds the first instance getInstance creates; later calls ignore their prefs argument.
     */
    private static AuthenticatedTokenProperty _instance = null;
    private final String DOMAIN = "domain";
    private final String SERVER_NAME = "server_name";
    private final String SERVER_URL = "server_url";
    private final String ID = "userId";
    private final String AUTH_INFO = "authInfo";
    private final String POLICY_REVISION = "policy_revision";
    private final String LATEST_LOGIN_TIME = "latest_login_time";
    private final String LOGIN_DURATION = "login_duration";
    private final String DELETEDOWNLOADFILE = "delete_download_file";
    private final String OFFLINE_PASSWORD = "offline_password";
    private final String AUTH_VERSION = "auth_version";

	private final String EXTRAL_APP_LOGIN_TIME = "email_login_time"; //이메일 로그인 시간 저장되어 있다.
  
    /**
     * Milliseconds in a minute, used to store the login duration in milliseconds.
     */
    private final long MINUTE = 1000 * 60;

    public AuthenticatedTokenProperty(SharedPreferences pref){
        mPref = pref;

        //Login duration의 초기값은 0으로 설정한다.
        if(getLoginTimeDuration() <= 0){
            Editor editor = mPref.edit();
            editor.putLong(LOGIN_DURATION, 0);
            editor.commit();
        }
    }

    /**
     * 싱글톤을 적용하기 위해서 singleton 생성.<br>
     * @param pref
     * @return Singleton으로 생성되어 새로 설정하지는 않는다
     */
    public static synchronized AuthenticatedTokenProperty getInstance(SharedPreferences pref){
        // Only the first SharedPreferences passed in is ever used.
        if ( _instance == null ) {
            _instance = new AuthenticatedTokenProperty(pref);
        }

        return _instance;
    }
    
    public String getDomain(){
        return mPref.getString(DOMAIN, null);
    }

    public String getId(){
        return mPref.getString(ID, null);
    }

    public String getAuthInfo(){
        return mPref.getString(AUTH_INFO, null);
    }

    public String getServerName(){
        return mPref.getString(SERVER_NAME, null);
    }

    public String getServerUrl(){
        return mPref.getString(SERVER_URL, null);
    }
    
    public boolean isDeleteDownloadFile(){
        return mPref.getBoolean(DELETEDOWNLOADFILE, false);
    }

    /**
     * Returns 0 when no login has stored a revision yet.
     */
    public Long getPolicyRevision(){
        return mPref.getLong(POLICY_REVISION, 0);
    }

    /**
     * Epoch milliseconds from Date.getTime, or 0 before the first login.
     */
    public Long getLatestLoginTime(){
        return mPref.getLong(LATEST_LOGIN_TIME, 0);
    }
    
    public Long getLoginTimeDuration(){
        return mPref.getLong(LOGIN_DURATION, 0);
    }
    
    /**
     * A value of 0.0 means no auth version has been stored.
     */
    public float getAuthVersion(){
        return mPref.getFloat(AUTH_VERSION, (float)0.0);
    }
    
    
    /**
     * @return offline password (String)
     */
    public String getOfflinePassword(){
        return mPref.getString(OFFLINE_PASSWORD, null);
    }
    
    public void setDomain(String domain){
        Editor editor = mPref.edit();
        editor.putString(DOMAIN, domain);
        editor.commit();
    }

    public void setServerName(String serverName){
        Editor editor = mPref.edit();
        editor.putString(SERVER_NAME, serverName);
        editor.commit();
    }

    public void setServerUrl(String serverUrl){
        Editor editor = mPref.edit();
        editor.putString(SERVER_URL, serverUrl);
        editor.commit();
    }

    /**
     * Updates only the latest login time, leaving id, auth info and revision unchanged.
     */
    public void setCurrentTime(){
        Editor editor = mPref.edit();
        editor.putLong(LATEST_LOGIN_TIME, new Date().getTime());
        editor.commit();        
    }
    
	public void setEmailLoginTime() {
		Editor editor = mPref.edit();
		editor.putLong(EXTRAL_APP_LOGIN_TIME, new Date().getTime());
		editor.commit();
	}

	/**
	 * The key is a literal here, unlike the constant keys used elsewhere.
	 */
	public void setUserType(String userType) {
		Editor editor = mPref.edit();
		editor.putString("USER_TYPE", userType);
		editor.commit();
	}

	public String getUserType() {
		
		String sUserType = mPref.getString("USER_TYPE", null);
		
		return sUserType;
	}
	
	
    public long getEmailLoginTime(){
        return mPref.getLong(EXTRAL_APP_LOGIN_TIME, 0);
    }
    
    /**
     * Takes minutes and stores milliseconds; for example, 30 is stored as 1,800,000.
     */
    public void setLoginDuration(long duration){
        Editor editor = mPref.edit();
        editor.putLong(LOGIN_DURATION, duration * MINUTE);
        editor.commit();
    }

    /**
     * Writes id, auth info, revision and the current time in a single commit.
     */
    public void setLogin(String id, String authInfo, long revision){
        Editor editor = mPref.edit();
        editor.putString(ID, id);
        editor.putString(AUTH_INFO, authInfo);
        editor.putLong(POLICY_REVISION, revision);
        editor.putLong(LATEST_LOGIN_TIME, new Date().getTime());
        editor.commit();
    }
    
    /**
     * Makes two commits: the offline password and version first, then the fields written by the
     * three-argument setLogin.
     */
    public void setLogin(String id, String authInfo, long revision, String offlinePass, float authVersion){
        Editor editor = mPref.edit();
        editor.putString(OFFLINE_PASSWORD, offlinePass);
        editor.putFloat(AUTH_VERSION, authVersion);
        editor.commit();
        setLogin(id, authInfo, revision);
    }

    public void setDeleteDownloadFile(boolean del){
        Editor editor = mPref.edit();
        editor.putBoolean(DELETEDOWNLOADFILE, del);
        editor.commit();
    }

    /**
     * Removes every key, including login duration, so getLoginTimeDuration returns 0 afterwards.
     */
    public void clean(){
        Editor editor = mPref.edit();
        editor.clear();
        editor.commit();
    }

}
