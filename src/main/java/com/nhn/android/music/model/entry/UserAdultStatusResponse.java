/*
 * Wraps the API response for a user's adult-verification status; Simple XML parses its result
 * element into the nested Result, which holds status flags and a self-auth URL. The generic
 * getResult and setResult from ApiMessageResponse are routed to the typed getAdultStatus and
 * setAdultStatus, so both views share one field.
 */
package com.nhn.android.music.model.entry;

import com.nhn.android.music.api.rest.ApiMessageResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

public class UserAdultStatusResponse extends ApiMessageResponse {

	@Root
	public static class Result {

		@Element(required = false)
		private boolean isAdult;

		@Element(required = false)
		private boolean isWithinOneYearSelfAuthDt;

		@Element(required = false)
		private boolean isYouthByBirthDay;

		@Element(required = false)
		private boolean isGroup; // 단체 고객 여부.

		@Element(required = false)
		private String selfAuthUrl;

		public boolean isAdult() {
			return isAdult;
		}

		public boolean isWithinOneYearSelfAuthDt() {
			return isWithinOneYearSelfAuthDt;
		}

		public boolean isYouthByBirthDay() {
			return isYouthByBirthDay;
		}

		public boolean isGroup() {
			return isGroup;
		}

        public String getSelfAuthUrl() {
            return selfAuthUrl;
        }
    }

	@Element(required = false)
	private Result result;

	@Override
	public Object getResult() {
		return getAdultStatus();
	}

	@Override
	public void setResult(Object result) {
		// Casts directly, so any object that is not a Result throws ClassCastException; null is
		// stored as null.
		setAdultStatus((Result) result);
	}

	public Result getAdultStatus() {
		return result;
	}

	public void setAdultStatus(Result adultStatus) {
		this.result = adultStatus;
	}
}
