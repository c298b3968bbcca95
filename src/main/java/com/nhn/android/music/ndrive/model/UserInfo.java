/*
 * Serializable holder for a user's cloud account fields, all kept as strings. getUserid falls back
 * to the current login ID when none was set, and the agreement getters read text from app
 * resources rather than from stored fields.
 */
package com.nhn.android.music.ndrive.model;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.controller.LogInHelper;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String userid;
    private String useridx;
    private String setidc;
    private String islow;
    private String cmsdomain;

    public String getUserid() {
        // userid가 없으면 로그인 ID를 사용
        if (userid == null) {
            // The fallback is stored in the field, so later calls return it even if the login
            // changes; a null login ID leaves userid null and triggers a new lookup on the next
            // call.
            userid = LogInHelper.getInstance().getLoginId();
        }

        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUseridx() {
        return useridx;
    }

    public void setUseridx(String useridx) {
        this.useridx = useridx;
    }

    public String getSetidc() {
        return setidc;
    }

    public void setSetidc(String setidc) {
        this.setidc = setidc;
    }

    public String getIslow() {
        return islow;
    }

    public void setIslow(String islow) {
        this.islow = islow;
    }

    public String getCmsdomain() {
        return cmsdomain;
    }

    public void setCmsdomain(String cmsdomain) {
        this.cmsdomain = cmsdomain;
    }

    public String getAgreementtitle() {
        return MusicApplication.getAppContext().getResources().getString(R.string.USER_AGREEMENT_TITLE);
    }

    public String getAgreement() {
        return MusicApplication.getAppContext().getResources().getString(R.string.USER_AGREEMENT_MESSAGE);
    }
}
