package com.nhn.android.login.data;

/**
 * Result code, messages, tokens and RSA key data from one login response.
 */
public class LoginResult$LoginResultInfo {
    final LoginResult owner;
    public LoginResult$LoginResultType mResultCode;
    public LoginErrorCode mErrorMsgCode;
    public String mResultText;
    public String mResultTitle;
    public String mRedirectUrl;
    public String mInAppViewUrl;
    public String mResultToken;
    public String mResultTokenSecret;
    public String mInfoURL;
    public String mInfoName;
    public String mSubInfoName;
    public String mSubInfoURL;
    public String mServerTimestamp;
    public String mDeviceTimestamp;
    public String mRsaEvalue;
    public String mRsaNvalue;
    public String mRsaKeyName;

    LoginResult$LoginResultInfo(LoginResult result) {
        owner = result;
        // Starts as UNKNOWN_FAIL, so a response with no code never counts as a success.
        mResultCode = LoginResult$LoginResultType.UNKNOWN_FAIL;
        mErrorMsgCode = LoginErrorCode.COMMON_ERROR_NONE;
    }

    /**
     * Only the code and the two timestamps are restored, and a missing code gives UNKNOWN_FAIL.
     */
    public LoginResult$LoginResultInfo(LoginResult result, String serialized) {
        owner = result;
        String[] fields = serialized.split("\\|");
        mResultCode = LoginResult$LoginResultType.fromString(fields[0]);
        mServerTimestamp = fields.length > 1 ? fields[1] : "";
        mDeviceTimestamp = fields.length > 2 ? fields[2] : "";
    }

    public boolean isInternalErrorOccured() {
        return mResultCode.isInternalErrorOccured();
    }

    public boolean isLoginFail() {
        // A failure here means the server rejected the login; internal errors are counted on their
        // own.
        return !mResultCode.isLoginSuccess() && !mResultCode.isInternalErrorOccured();
    }

    public boolean isLoginSuccess() {
        return mResultCode.isLoginSuccess();
    }

    public boolean isNeedShowWebView() {
        return mResultCode.isNeedShowWebView();
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append("mResultCode:").append(mResultCode)
                .append(",mServerTimestamp:").append(mServerTimestamp)
                .append(",mDeviceTimeStamp:").append(mDeviceTimestamp)
                .toString();
    }

    /**
     * Writes the enum name, which fromString also accepts when reading it back.
     */
    public String toStringForSerialization() {
        return mResultCode.toString() + "|"
                + (mServerTimestamp == null ? "" : mServerTimestamp) + "|"
                + (mDeviceTimestamp == null ? "" : mDeviceTimestamp) + "|";
    }
}
