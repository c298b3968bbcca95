package com.nhn.android.login.data;

import com.nhn.android.login.logger.Logger;

/**
 * Account fields from a login response, kept in a pipe-separated form with a fixed field order.
 */
public class LoginResult$AccountInfo {
    final LoginResult owner;
    public String mEffectiveId;
    public String mNaverFullId;
    String resultId;
    public String mBirthday;
    public String mPrivateSign;
    public boolean mIsJunior;
    public boolean mIsAdult;
    public boolean mIsRealname;
    String me2dayId;
    boolean nbpTerms;
    public String mConfidentId;
    public String mIdType;
    public String mIdNo;

    public LoginResult$AccountInfo(LoginResult result) {
        owner = result;
        mIsJunior = false;
        mIsAdult = false;
        mIsRealname = false;
        nbpTerms = false;
    }

    public LoginResult$AccountInfo(LoginResult result, String serialized) {
        owner = result;
        // Fields 0 to 6 must be present or this throws; fields 7 to 11 are optional and default to
        // empty.
        String[] fields = serialized.split("\\|");
        resultId = fields[0];
        Logger.debug("LoginResult", "arr[0]: " + fields[0]);
        mEffectiveId = fields[1];
        mNaverFullId = fields[2];
        mIsJunior = "true".equals(fields[3]);
        mIsAdult = "true".equals(fields[4]);
        mIsRealname = "true".equals(fields[5]);
        nbpTerms = "true".equals(fields[6]);
        mBirthday = fields.length > 7 ? fields[7] : "";
        me2dayId = fields.length > 8 ? fields[8] : "";
        mPrivateSign = fields.length > 9 ? fields[9] : "";
        mIdType = fields.length > 10 ? fields[10] : "";
        mIdNo = fields.length > 11 ? fields[11] : "";
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append("mResultId:").append(resultId)
                .append("(eid:").append(mEffectiveId)
                .append(" ,fid:").append(mNaverFullId)
                .append("), ").append("mIsJunior:").append(mIsJunior).append(", ")
                .append("mIsAdult:").append(mIsAdult).append(", ")
                .append("mIsRealname:").append(mIsRealname).append(", ")
                .append("mBirthday:").append(mBirthday).append(", ")
                .append("mMe2DayID:").append(me2dayId).append(", ")
                .append("mPrivateSign:").append(mPrivateSign)
                .append(", mIdType:").append(mIdType).append(", ")
                .append("mIdNo:").append(mIdNo)
                .toString();
    }

    /**
     * Null values become empty strings and every field ends with "|", so the order must stay in
     * step with the parsing constructor.
     */
    public String toStringForSerialization() {
        return (resultId == null ? "" : resultId) + "|"
                + (mEffectiveId == null ? "" : mEffectiveId) + "|"
                + (mNaverFullId == null ? "" : mNaverFullId) + "|"
                + mIsJunior + "|"
                + mIsAdult + "|"
                + mIsRealname + "|"
                + nbpTerms + "|"
                + (mBirthday == null ? "" : mBirthday) + "|"
                + (me2dayId == null ? "" : me2dayId) + "|"
                + (mPrivateSign == null ? "" : mPrivateSign)
                + "|"
                + (mIdType == null ? "" : mIdType) + "|"
                + (mIdNo == null ? "" : mIdNo) + "|";
    }
}
