/*
 * Keeps one shared instance that holds the NCloud user info in memory, backed by PreferenceHelper
 * storage, and two cookie strings that callers set. getNCloudUserInfo looks in memory first, then
 * in preferences. If neither has a value, it converts a serialized UserInfo loaded under the key
 * "UserInfo" and writes the result back to preferences. setNCloudUserInfo updates memory and
 * preferences together. The cookie fields are kept in memory only.
 */
package com.nhn.android.music.ndrive.model.datamanager;

import com.nhn.android.music.api.NaverApiConstants;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.ndrive.model.NCloudRegisterUserResult;
import com.nhn.android.music.ndrive.model.UserInfo;
import com.nhn.android.music.utils.DataUtility;

/**
 * 
 * 임시로 데이터를 가져와서 유지 해 준다
 * 
 */
public final class DataManager implements NaverApiConstants {

    

	private static DataManager instance;

	private NCloudRegisterUserResult.Response nCloudUserInfo;
		
	/**
	 * Both cookies start as empty strings and change only through their setters; they are never
	 * written to preferences.
	 */
	private String cookieNidAut = ""; 
	private String cookieNidSes = ""; 
	
	private DataManager() {
		initDataManager();
	}
	
	/**
	 * 더이상 사용되지 않는 API
	 */
	@Deprecated 
	public UserInfo getUserInfo() {
		
		return (UserInfo)DataUtility.loadSerializedObject("UserInfo");
	}
	
	/**
	 * Copies only these five fields, so any other Response fields keep their defaults. userInfo
	 * must be non-null; the one caller checks this first.
	 */
	private NCloudRegisterUserResult.Response convertUserInfo(UserInfo userInfo) {
		
		NCloudRegisterUserResult.Response result = new NCloudRegisterUserResult.Response();

		result.setUseridx(userInfo.getUseridx());
		result.setUserid(userInfo.getUserid());
		result.setCmsdomain(userInfo.getCmsdomain());
		result.setIslow(userInfo.getIslow());
		result.setSetidc(userInfo.getSetidc());
		
		return result;
	}
	
	public NCloudRegisterUserResult.Response getNCloudUserInfo(){
		// Once a value is cached, preferences are not read again, so changes made to stored data
		// elsewhere are not seen here.
		if(nCloudUserInfo != null)
			return nCloudUserInfo;
		
		nCloudUserInfo = PreferenceHelper.getInstance().getNCloudUserInfo();
		if(nCloudUserInfo == null){ //저장된 값이 없으면 예전 UserInfo 에서 변환한다
			UserInfo userInfo = getUserInfo();
			if(userInfo != null){
				nCloudUserInfo = convertUserInfo(userInfo);
				// Saving the converted value lets later lookups find it in preferences instead of
				// converting again.
				PreferenceHelper.getInstance().setNCloudUserInfo(nCloudUserInfo);
			}
		}
		return nCloudUserInfo;
	}
	
	public void setNCloudUserInfo(NCloudRegisterUserResult.Response nCloudUserInfo){
		this.nCloudUserInfo = nCloudUserInfo;
		PreferenceHelper.getInstance().setNCloudUserInfo(nCloudUserInfo);
	}

	/**
	 * Reads the login cookie from LogInHelper, not from the two cookie fields of this class.
	 */
	public String getCookieData(){
		return LogInHelper.getInstance().getLoginCookie();
	}

	public void setCookieNidAut(String cookie){
		this.cookieNidAut = cookie;
	}
	
	public String getCookieNidAut(){
		return this.cookieNidAut;
	}
	
	public void setCookieNidSes(String cookie){
		this.cookieNidSes = cookie;
	}
	
	public String getCookieNidSes(){
		return this.cookieNidSes;
	}
	
	/**
	 * Singleton의 인스턴스를 얻어낸다. 
	 */
	public static DataManager getInstance() {
		// The instance is created on the first call, with no locking around the null check.
		if (null == instance) {
			instance = new DataManager();
		}
		return instance;
	}
	
	
	private void initDataManager() {}

}
