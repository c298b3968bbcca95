/*
 * Holds a one-time login number with its status, expiry, owner id and error details. It can be
 * built from a server response, from a stored pipe-delimited string, or from a Parcel. The string
 * constructor tries the seven-field pipe format written by toStringForSerialization first, then
 * falls back to JSON. Expiry is kept as an absolute epoch-seconds deadline, so isValid and
 * getExpires can check a restored instance against the current clock.
 */
package com.nhn.android.login.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.nhn.android.login.LoginDefine;
import com.nhn.android.login.data.OneTimeLoginNumberManager.OneTimeNumberResponseStat;
import com.nhn.android.login.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class OneTimeLoginNumber implements Parcelable {

	private static final String TAG = "OneTimeLoginNumber";
	/**
	 * This placeholder is used when no number or id is known, and discardNum puts the number back
	 * to it.
	 */
	private static final String DEFAULT_ID = "--------";
	private static final String DEFAULT_NUMBER = "--------";

	private OneTimeNumberResponseStat status;
	private String number;
	private long expiredTimestamp;
	private long max_expires_in;
	private String id;
	private String desc;
	private int errorCode;

	public OneTimeLoginNumber() {
		initValue();
	}

	/**
	 * Reads the fields in the exact order writeToParcel writes them, with status last as its
	 * string value.
	 */
	public OneTimeLoginNumber(Parcel in) {
		this.number = in.readString();
		this.expiredTimestamp = in.readLong();
		this.max_expires_in = in.readLong();
		this.id = in.readString();
		this.desc = in.readString();
		this.errorCode = in.readInt();
		this.status = OneTimeNumberResponseStat.fromString(in.readString());
	}

	public OneTimeLoginNumber(final String responseValue) {
		initValue();

		// The pipe is escaped because split takes a regex. The trailing empty field after the
		// final '|' is dropped, which leaves seven parts for serialized data.
		String[] statusNums = responseValue == null ? new String[0] : responseValue.split("\\|");
		if (statusNums != null && statusNums.length >= 7) {
			status = OneTimeNumberResponseStat.fromString(statusNums[0]);
			number = statusNums[1];
			// If any numeric field fails to parse, all three are reset together: expiry becomes
			// now, max lifetime 33, and errorCode -1.
			try {
				expiredTimestamp = Long.valueOf(statusNums[2]);
				max_expires_in = Long.valueOf(statusNums[3]);
				errorCode = Integer.valueOf(statusNums[6]);
			} catch (Exception e) {
				expiredTimestamp = (long) (System.currentTimeMillis() / 1000);
				max_expires_in = 33;
				errorCode = -1;
			}
			id = statusNums[4];
			desc = statusNums[5];
		} else {
			// A null or empty input keeps the initValue defaults, so the status stays FAIL.
			if (responseValue == null || responseValue.length() <= 0)
				return;
			if (LoginDefine.DEVELOPER_VERSION)
				Logger.debug(TAG, "OTN Server response : " + responseValue);

			try {
				final JSONObject jsonObj = new JSONObject(responseValue);

				try {
					status = OneTimeNumberResponseStat.fromString((String)jsonObj.get("stat"));
				} catch (JSONException e) {
					// A missing "stat" key gives FAIL. An unrecognised value makes fromString
					// throw, and the outer catch handles it, so status keeps its FAIL default.
					status = OneTimeNumberResponseStat.FAIL;
				}

				number = getParseValue(jsonObj, "number");

				// 초 단위
				String givenExpiresInValue = getParseValue(jsonObj, "expires_in");
				long tempGivenExpiresInValue = 60;
				try {
					tempGivenExpiresInValue = Integer.parseInt(givenExpiresInValue);
				} catch (Exception e) {
					tempGivenExpiresInValue = 60;
				}
				max_expires_in = tempGivenExpiresInValue;
				// Turns the relative lifetime into an absolute deadline. For example, with
				// expires_in "120" at now = 1000, expiredTimestamp becomes 1120; a missing or
				// non-numeric value uses 60.
				expiredTimestamp = (System.currentTimeMillis() / 1000) + max_expires_in;

				id = getParseValue(jsonObj, "id");
				desc = getParseValue(jsonObj, "desc");
				errorCode = getParseIntValue(jsonObj, "code");
			} catch (Exception e) {
				Logger.logException(e);
			}
			if (LoginDefine.DEVELOPER_VERSION)
				Logger.debug(TAG, "[dump] " + toString());
		}
	}

	/**
	 * Returns -1 when the key is absent or is not numeric.
	 */
	private int getParseIntValue(JSONObject json, String key) {
		if (json == null)
			return -1;

		try {
			return json.getInt(key);
		} catch (JSONException e) {
			return -1;
		}
	}

	/**
	 * Returns "" when the key is absent.
	 */
	private String getParseValue(JSONObject json, String key) {
		if (json == null)
			return "";
		try {
			return (String)json.get(key);
		} catch (JSONException e) {
			return "";
		}
	}

	private void initValue() {
		status = OneTimeNumberResponseStat.FAIL;
		number = DEFAULT_NUMBER;
		expiredTimestamp = 0;
		max_expires_in = 60;

		id = DEFAULT_ID;
		desc = null;
		errorCode = -1;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public void discardNum() {
		number = DEFAULT_NUMBER;
	}

	public String getErrorDesc() {
		return desc + "(errno:" + String.valueOf(errorCode) + ")";
	}

	public Long getExpiredTimestamp() {
		return expiredTimestamp;
	}

	/**
	 * Returns the seconds left before expiry, which turns negative once the deadline has passed.
	 */
	public long getExpires() {
		long currentTimestamp = System.currentTimeMillis() / 1000;
		long remainExpires = expiredTimestamp - currentTimestamp;
		return remainExpires;
	}

	public String getId() {
		return id;
	}

	public String getLoginNumber() {
		return number;
	}

	public int getMaxExpires() {
		return (int)max_expires_in;
	}

	public OneTimeNumberResponseStat getStatus() {
		return status;
	}

	/**
	 * True only for a SUCCESS status whose deadline has not passed (the deadline itself still
	 * counts) and whose max lifetime is positive.
	 */
	public boolean isValid() {
		long currentTimestamp = System.currentTimeMillis() / 1000;

		if (status == OneTimeNumberResponseStat.SUCCESS && currentTimestamp <= expiredTimestamp && max_expires_in > 0)
			return true;
		else
			return false;
	}

	public void setStatus(OneTimeNumberResponseStat status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "stat:" + status.name() + ",num:" + number + ",expiredtimestamp:" + expiredTimestamp
			+ ",max_expires_in:" + max_expires_in + ",id:" + id + ",desc:" + desc + ",errorCode:" + errorCode;
	}

	/**
	 * Writes the pipe format that the String constructor parses; the field order must match the
	 * indexes it reads.
	 */
	public String toStringForSerialization() {
		return status.name() + "|" + number + "|" + expiredTimestamp + "|" + max_expires_in
			+ "|" + id + "|" + desc + "|" + errorCode + "|";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.number);
		dest.writeLong(this.expiredTimestamp);
		dest.writeLong(this.max_expires_in);
		dest.writeString(this.id);
		dest.writeString(this.desc);
		dest.writeInt(this.errorCode);
		// Status is written last, which matches the Parcel constructor.
		dest.writeString(this.status.getValue());
	}
}
