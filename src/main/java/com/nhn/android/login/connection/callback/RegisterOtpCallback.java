/*
 * Turns an OTP-registration response into one of three hooks: onSuccess when the JSON result flag
 * is true, onError with a localized message for connection-level statuses, and onFailure
 * otherwise. onBeforeResult runs first on every result. The parsed result, errorCode and
 * errorMessage live in fields, so one instance carries them from one onResult call to the next.
 */
package com.nhn.android.login.connection.callback;

import android.content.Context;
import android.text.TextUtils;

import com.nhn.android.login.data.LoginErrorCode;
import com.nhn.android.login.data.ResponseData;
import com.nhn.android.login.data.ResponseData.ResponseDataStat;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterOtpCallback extends CommonConnectionCallBack {
	private Context context;

	private boolean result;
	private String resultCode;
	private int errorCode;
	private String errorMessage;

	/**
	 * All three keys must be present. A missing or mistyped key throws JSONException, which sets
	 * result to false, errorCode to -1 and errorMessage to the exception text, even if result was
	 * already read.
	 */
	private void parseResponse(String contents) {
		try {
			JSONObject jObj = new JSONObject(contents);

			result = jObj.getBoolean("result");
			errorCode = jObj.getInt("errorCode");
			errorMessage = jObj.getString("errorMessage");
		} catch (JSONException e) {
			result = false;
			errorCode = -1;
			errorMessage = "JSONException : " + e.getMessage();
		}
	}

	@Override
	public void onRequestStart() {
		super.onRequestStart();
	}

	@Override
	public void onResult(ResponseData data) {
		super.onResult(data);

		onBeforeResult();

		// With no content the fields keep their current values, which on a fresh instance are
		// false, 0 and null.
		if (data != null && !TextUtils.isEmpty(data.mContent)) {
			// json 응답으로 해석
			parseResponse(data.mContent);
		}

		if (result) {
			// 성공
			onSuccess(errorCode, errorMessage);
		} else {
			// 실패

			if (TextUtils.isEmpty(errorMessage)) {
				// 응답데이터 없는 경우 보여줄 에러메시지 지정.
				String simpleErrorMessage = data.mErrorDetail.length() > 20 ? data.mErrorDetail.substring(0, 20) + "..." : data.mErrorDetail;
				// Example: a 25-character mErrorDetail keeps its first 20 characters plus "...",
				// followed by the stat value and mStatusCode in parentheses.
				errorMessage = simpleErrorMessage + "(" + data.mStat.getValue() + "," + data.mStatusCode+ ")";
			}

			// connection 에러는 별도 처리
			if (ResponseDataStat.CONNECTION_FAIL.equals(data.mStat)) {

				onError(LoginErrorCode.COMMON_SIGNIN_CONNECTION_FAIL
						.getValue(context));

			} else if (ResponseDataStat.CONNECTION_TIMEOUT.equals(data.mStat)) {

				onError(LoginErrorCode.COMMON_SIGNIN_CONNECTION_TIMEOUT
						.getValue(context));

			} else if (ResponseDataStat.EXCEPTION_FAIL.equals(data.mStat)) {

				// Only this branch appends errorMessage to the localized text.
				onError(LoginErrorCode.COMMON_SIGNIN_EXCEPTIONAL_ERROR
						.getValue(context) + ", E:" + errorMessage);

			} else if (ResponseDataStat.NO_PEER_CERTIFICATE.equals(data.mStat)) {

				onError(LoginErrorCode.COMMON_NO_PEER_CERTIFICATE_ERROR
						.getValue(context));

			} else {
				onFailure(resultCode, errorCode, errorMessage);
			}
		}
	}

	@Override
	public void onException(Exception e) {
		super.onException(e);
	}

	protected void onBeforeResult() {
	}

	protected void onSuccess(int errorCode, String errorMessage) {
	}

	protected void onFailure(String resultCode, int errorCode,
			String errorMessage) {
	}

	protected void onError(String errorString) {
	}

}
