/*
 * Provides the one-time login number for the current account. A copy cached in preferences is
 * reused until it expires; otherwise a new number is requested from the server and cached.
 * loadOneTimeLoginNumber is the entry point, and it also checks that the number belongs to one of
 * the two expected ids. The help-page flags are read and reset through the same preference store.
 */
package com.nhn.android.login.data;

import android.content.Context;

import com.nhn.android.login.connection.NaverNidConnection;
import com.nhn.android.login.logger.Logger;

public class OneTimeLoginNumberManager {

	// 서버에서 받아온 OTL 분석 후 전달.
	// 키 중 expired 키는 belows value 기준으로 현재 Timestamp + belows value 로 계산.
	private OneTimeLoginNumber requestOneTimeLoginNumber(Context context, final String deviceId) {
		final NaverNidConnection connector = new NaverNidConnection();
		ResponseData responseData = new ResponseData();

		// A failed request leaves an empty response, which the OneTimeLoginNumber constructor
		// turns into a FAIL instance.
		String response = null;
		try {
			responseData = connector.requestOauthQuery(context, 8, true, null);
			response = responseData.mContent;
		} catch (Exception e) {
			Logger.logException(e);
			response = "";
		}

		return new OneTimeLoginNumber(response);
	}

	public boolean isShowHelpPage(Context context) {
		boolean isNotNomore = new LoginPreferenceManager(context).isNomoreOtnHelpPage();
		return isNotNomore;
	}

	public boolean isValidApp(Context context) {
		return true;
	}

	public OneTimeLoginNumber loadOneTimeLoginNumber(Context context, final String idx, final String id,
		final String alternateId) {
		LoginPreferenceManager sharedPref = new LoginPreferenceManager(context);

		OneTimeLoginNumber saveOneTimeLoginNum = sharedPref.getOneTimeLoginNumber();
		OneTimeLoginNumber returnOneTimeLoginNum = null;

		// Cache : 로컬에서 생성한 OTN 의 만료시간이 지나지 않으면 새로 요청하지 않고 로컬에 캐싱된 OTN 사용.
		if (saveOneTimeLoginNum == null || !saveOneTimeLoginNum.isValid()) {
			returnOneTimeLoginNum = requestOneTimeLoginNumber(context, idx);
			// The new result is saved even when it is not SUCCESS. Because isValid is then false,
			// the next call requests a number again.
			sharedPref.saveOneTimeLoginNumber(returnOneTimeLoginNum);
		} else {
			returnOneTimeLoginNum = saveOneTimeLoginNum;
		}

		// A successful number whose id matches neither id nor alternateId (case-insensitive) is
		// blanked and marked WRONG_AUTH before it is returned.
		if (OneTimeNumberResponseStat.SUCCESS == returnOneTimeLoginNum.getStatus()
			&& (!returnOneTimeLoginNum.getId().equalsIgnoreCase(id)
			&& !returnOneTimeLoginNum.getId().equalsIgnoreCase(alternateId))) {
			returnOneTimeLoginNum.discardNum();
			returnOneTimeLoginNum.setStatus(OneTimeNumberResponseStat.WRONG_AUTH);
		}

		return returnOneTimeLoginNum;
	}

	public void removeOneTimeLoginNumber(Context context) {
		new LoginPreferenceManager(context).resetOneTimeLoginNumber();
	}

	public void setNoShowHelpPage(Context context) {
		new LoginPreferenceManager(context).resetNomoreOtnHelpPage();
	}

	public enum OneTimeNumberResponseStat {
		SUCCESS("SUCCESS"),
		FAIL("FAIL"),
		WRONG_AUTH("WRONG_AUTH"),
		ERROR("ERROR"),
		TIMESTAMP_EXPIRE("TIMESTAMP_EXPIRE"),
		NEEDLOGIN("NEEDLOGIN");

		private String value;

		private OneTimeNumberResponseStat(String value) {
			this.value = value;
		}

		/**
		 * Compares the text case-insensitively with each constant's value. Null or unknown text
		 * throws IllegalArgumentException instead of falling back to a default.
		 */
		public static OneTimeNumberResponseStat fromString(String text) throws IllegalArgumentException {
			if (text != null) {
				for (OneTimeNumberResponseStat resultCode : values()) {
					if (text.equalsIgnoreCase(resultCode.value)) {
						return resultCode;
					}
				}
			}
			throw new IllegalArgumentException("No constant with text " + text + " found");
		}

		public String getValue() {
			return value;
		}
	}

}
