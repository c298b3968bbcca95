/*
 * Chooses which RSA key the login uses. getKey returns the key stored in preferences while it
 * passes isKeyValid; otherwise it wipes the stored key and returns a new RSAKey built from the
 * built-in defaults. saveKey records a key with the current time in seconds, which later bounds
 * its lifetime. With a null Context no preferences are used, so getKey always yields the default
 * key and saveKey and deleteKey do nothing.
 */
package com.nhn.android.login.crypt;

import android.content.Context;

import com.nhn.android.login.LoginDefine;
import com.nhn.android.login.data.LoginPreferenceManager;
import com.nhn.android.login.logger.Logger;

public class RSAKeyManager {

	private Context context = null;
	private LoginPreferenceManager preferenceManager = null;

	public RSAKeyManager(Context ctx) {
		if(ctx != null) {
			preferenceManager = new LoginPreferenceManager(ctx);
			context = ctx;
		}
		else {
			preferenceManager = null;
		}
	}

	/**
	 * Valid only when issueTime minus one hour is before now and now is before issueTime plus
	 * seven days, both in seconds. For an issue time of 1,000,000 that window runs from 996,400 to
	 * 1,604,800, exclusive. The length checks also reject blank fields, which is the state
	 * deleteKey leaves behind.
	 */
	private boolean isKeyValid(long time, RSAKey key) {
		int iCacheSec = 60 * 60 * 24 * 7;
		int iLaunchAllowGapSec = 60 * 60;
		long utmTime = System.currentTimeMillis() / 1000;

		if (LoginDefine.DEVELOPER_VERSION) {
			Logger.debug("RSAKeyManager", "valid key?? issueTime:" + time + ", currentTime:" + utmTime
					+ ", keyname:" + key.getKeyName() + ", n:" + key.getModulus() + ", e:"
					+ key.getExponent());
		}

		boolean isValid = (((time - iLaunchAllowGapSec) < utmTime) && (utmTime < (time + iCacheSec))
				&& (key.getKeyName().length() > 1) && (key.getExponent().length() > 4) && (key.getModulus()
				.length() > 10));
		return isValid;
	}

	public void deleteKey() {
		if (LoginDefine.DEVELOPER_VERSION)
			Logger.error("RSAKeyManager", "delete RSAKey");
		if(preferenceManager != null) {
			// Empty fields and an issue time of 0 make any later isKeyValid call fail, so the
			// stored key is effectively removed.
			preferenceManager.saveRsaKey("", "", "", 0L);
		}
	}

	public void saveKey(String keyName, String e, String n) {
		long utmIssueTime = System.currentTimeMillis() / 1000;

		if(preferenceManager != null) {
			preferenceManager.saveRsaKey(keyName, e, n, utmIssueTime);
		}
	}

	public RSAKey getKey() {

		RSAKey rsaKey = null;

		if(preferenceManager != null) {
			long rsakeyIssueTime = preferenceManager.getRsaKeyIssueTime();
			rsaKey = preferenceManager.getRsaKey();

			if (isKeyValid(rsakeyIssueTime, rsaKey)) {
				if (LoginDefine.DEVELOPER_VERSION) {
					Logger.error("RSAKeyManager", "RSAKey used (in storage, key-name:" + rsaKey.getKeyName()
							+ ",e:" + rsaKey.getExponent() + ",n:" + rsaKey.getModulus() + ",issueTime:"
							+ rsakeyIssueTime + ")");
				}
				return rsaKey;
			}

			// An invalid stored key is wiped before the fallback, so it is not checked again on
			// the next call.
			deleteKey();
		}

		rsaKey = new RSAKey(context);

		if (LoginDefine.DEVELOPER_VERSION) {
			Logger.error("RSAKeyManager", "RSAKey used (static, key-name:" + rsaKey.getKeyName() + ",e:"
					+ rsaKey.getExponent() + ",n:" + rsaKey.getModulus() + ",issueTime:fixed-permanant)");
		}
		return rsaKey;
	}
}
