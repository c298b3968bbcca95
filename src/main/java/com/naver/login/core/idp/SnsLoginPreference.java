/*
 * Saves and reads the last social login attempt (provider type, token and id) and the failure
 * counters for each provider, using entries of the inherited PREF_KEY. Each method reads or writes
 * one entry through getValue or setValue. The class keeps no fields of its own.
 */
package com.naver.login.core.idp;

import android.content.Context;

import com.nhn.android.login.data.LoginDefaultPreferenceManager;

public class SnsLoginPreference extends LoginDefaultPreferenceManager {

    public SnsLoginPreference(Context context) {
        super(context);
    }

    public IDPType getLastSnsType() {
        // The stored string is passed to IDPType.fromValue, so it has to be in the form
        // setLastSnsType writes, which is type.toString().
        String name = (String) LoginDefaultPreferenceManager.PREF_KEY.SNSLOGIN_LAST_TRY_SNSNAME.getValue();
        return IDPType.fromValue(name);
    }

    public void setLastSnsType(IDPType type) {
        // type must not be null, because toString() is called on it directly.
        LoginDefaultPreferenceManager.PREF_KEY.SNSLOGIN_LAST_TRY_SNSNAME.setValue(type.toString());
    }

    public void setSnsToken(String token) {
        LoginDefaultPreferenceManager.PREF_KEY.SNSLOGIN_LAST_TRY_SNSTOKEN.setValue(token);
    }

    public String getSnsToken() {
        return (String) LoginDefaultPreferenceManager.PREF_KEY.SNSLOGIN_LAST_TRY_SNSTOKEN.getValue();
    }

    public void setSnsId(String id) {
        LoginDefaultPreferenceManager.PREF_KEY.SNSLOGIN_LAST_TRY_SNSID.setValue(id);
    }

    public String getSnsId() {
        return (String) LoginDefaultPreferenceManager.PREF_KEY.SNSLOGIN_LAST_TRY_SNSID.getValue();
    }

    /**
     * The reset methods write 0 to their provider's counter and leave the other counters as they
     * are.
     */
    public void resetWechatFailedCount() {
        LoginDefaultPreferenceManager.PREF_KEY.SNSLOGIN_WECHAT_FAILED_CNT.setValue(0);
    }

    public void resetWeiboFailedCount() {
        LoginDefaultPreferenceManager.PREF_KEY.SNSLOGIN_WEIBO_FAILED_CNT.setValue(0);
    }

    public void resetFacebookFailedCount() {
        LoginDefaultPreferenceManager.PREF_KEY.SNSLOGIN_FACEBOOK_FAILED_CNT.setValue(0);
    }

    /**
     * Reads the counter, adds one, saves it and returns it: a stored 2 becomes 3, and 3 is both
     * saved and returned. The cast assumes the entry holds an Integer.
     */
    public int incrementFacebookFailedCount() {
        int failCnt = (Integer) LoginDefaultPreferenceManager.PREF_KEY.SNSLOGIN_FACEBOOK_FAILED_CNT.getValue();
        failCnt++;
        LoginDefaultPreferenceManager.PREF_KEY.SNSLOGIN_FACEBOOK_FAILED_CNT.setValue(failCnt);
        return failCnt;
    }

    public void resetLineFailedCount() {
        LoginDefaultPreferenceManager.PREF_KEY.SNSLOGIN_LINE_FAILED_CNT.setValue(0);
    }

}
