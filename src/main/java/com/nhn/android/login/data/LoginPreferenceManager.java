/*
 * Persists login state (the last tried id, type and encrypted password, RSA key parts, the login
 * result, the one-time login number, flags and timestamps) through the PREF_KEY entries inherited
 * from LoginDefaultPreferenceManager, and upgrades older stored layouts when it is constructed.
 * The constructor reads the stored data version, and migrateVersion walks it forward one step at a
 * time. Each migrateXToY step moves values from older keys to current ones and deletes the older
 * keys, and the version key is rewritten after each step that succeeds. Passwords are stored
 * encrypted with a device key and decrypted with a fallback, and most getters cast the stored
 * Object and pass null through, while a few supply defaults.
 */
package com.nhn.android.login.data;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.nhn.android.login.LoginDefine;
import com.nhn.android.login.account.AccountUtil;
import com.nhn.android.login.crypt.RSAKey;
import com.nhn.android.login.crypt.SSLLoginAES;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.util.CookieUtil;

/**
 * Keeps no fields of its own: context and sharedPreferences come from the parent class, and stored
 * values are read and written through PREF_KEY entries.
 */
public class LoginPreferenceManager extends LoginDefaultPreferenceManager {

	/**
	 * Migration runs during construction, so an instance built over older data upgrades it before
	 * its first getter call; getStoredVersion returns -1 when there is nothing to do.
	 */
	public LoginPreferenceManager(Context context) {
		super(context);
		int nversion = getStoredVersion();

		migrateVersion(nversion);
	}

	/**
	 * The steps are separate ifs rather than else-ifs, so one call chains them: a stored 503 runs
	 * 503→510, 510→516, 516→522 and 522→530. When a step returns false, version keeps its old
	 * value, the later ifs no longer match, and the stored version stays at the last completed
	 * step, so the remaining steps run again on a later construction. A version outside the chain,
	 * such as 501, matches no branch and is left as is.
	 */
	private synchronized void migrateVersion(int version) {
		//내부에서 분기가 필요한 작업을 수행하며, 각 분기별 작업이 완료되면, version 값을 재설정 한다.
		//데이타가 비어 있으면 마이그레이션을 수행하지 않는다.
		if( version == -1 ) {
			return;
		}
		if(version == 0) {
			if(migrate0To503()) {
				LoginDefaultPreferenceManager.PREF_KEY.PREF_DATA_VERSION.setValue(503);
				version = 503;
			}
		} else if( version == 500) {
			if (migrate500To503() == true )
			{	version = 503;
				LoginDefaultPreferenceManager.PREF_KEY.PREF_DATA_VERSION.setValue(version);
			}
		}

		if(version == 503) {
			if(migrate503To510() == true) {
				LoginDefaultPreferenceManager.PREF_KEY.PREF_DATA_VERSION.setValue(510);
				version = 510;
			}
		}
		if(version == 510) {
			if(migrate510To516() == true) {
				LoginDefaultPreferenceManager.PREF_KEY.PREF_DATA_VERSION.setValue(516);
				version = 516;
			}
		}
		if(version == 516) {
			if(migrate516To522() == true) {
				LoginDefaultPreferenceManager.PREF_KEY.PREF_DATA_VERSION.setValue(522);
				version = 522;
			}
		}
		// The final step writes 530 without updating the local version, since no branch follows
		// it.
		if(version == 522) {
			if(migrate522To530() == true) {
				LoginDefaultPreferenceManager.PREF_KEY.PREF_DATA_VERSION.setValue(530);
			}
		}
	}
	/**
	 * Encrypts with the device-bound key; decrypt reads such values back.
	 */
	private String encrypt(String src) {
		return SSLLoginAES.encryptWithDeviceKey(src, context);
	}
	/**
	 * Null or empty input gives an empty string without calling the cipher. When device-key
	 * decryption signals failure by returning the text error (in any case), the value is retried
	 * with fingerprint-based decryption, and that result is returned as is.
	 */
	private String decrypt(String src) {
		String ret = "";

		if(src != null && src.length() != 0) {
				ret = SSLLoginAES.decrypt(src, context);
			if (ret.equalsIgnoreCase("error")) {
				return SSLLoginAES.decryptWithFingerprint(src);
			}
		}
		return ret;
	}

	/**
	 * Maps the stored version to what migrateVersion expects, where -1 means nothing to migrate.
	 * With no stored value the data is treated as new, so 530 is written at once and -1 is
	 * returned; 530 or above also gives -1, and anything below 530 is returned for migration.
	 */
	private int getStoredVersion() {
		Object v = LoginDefaultPreferenceManager.PREF_KEY.PREF_DATA_VERSION.getValue();
		if(v == null) {
			LoginDefaultPreferenceManager.PREF_KEY.PREF_DATA_VERSION.setValue(530);
			return -1;
		}
		if((Integer) v < 530) {
			return (Integer) v;
		}
		return -1;
	}

	public void setLastReqRefreshTime(long hourmill) {
		LoginDefaultPreferenceManager.PREF_KEY.LAST_REQ_REFRESH_TIME.setValue(hourmill);
	}

	/**
	 * A null sharedPreferences also gives 0.
	 */
	public long getRsaKeyIssueTime() {
		// An unset issue time returns 0.
		if (sharedPreferences != null) {
			Long issueTime = (Long) LoginDefaultPreferenceManager.PREF_KEY.RSAKEY_ISSUETIME.getValue();
			if (issueTime != null) return issueTime;
		}
		return 0L;
	}

	public void setLastLoginFailed(LoginFailType type) {
		LoginDefaultPreferenceManager.PREF_KEY.LAST_LOGIN_FAILED.setValue(type);
	}

	public void setLastTryLoginType(LoginType logintype) {
		LoginDefaultPreferenceManager.PREF_KEY.LAST_TRY_LOGIN_TYPE.setValue(logintype);
	}

	public void setLastTryLoginId(String id) {
		LoginDefaultPreferenceManager.PREF_KEY.LAST_TRY_LOGIN_ID.setValue(id);
	}

	/**
	 * A null id leaves both id and type untouched, so the type is never saved without its id.
	 */
	public void saveLastLogin(String id, LoginType logintype) {
		if(id != null) {
			if(LoginDefine.DEVELOPER_VERSION) {
				Logger.info("LoginPreferenceManager", ">> set lastlogin id : " + id + " , LoginType : " + logintype);
			}
			LoginDefaultPreferenceManager.PREF_KEY.LAST_TRY_LOGIN_ID.setValue(id);
			LoginDefaultPreferenceManager.PREF_KEY.LAST_TRY_LOGIN_TYPE.setValue(logintype);
		}
	}

	/**
	 * Stores pw encrypted with the device key in the single last-try password slot, replacing any
	 * earlier value; id does not select a slot.
	 */
	public void setLastTryLoginEncPw(String id, String pw) {
		String pwenc = encrypt(pw);
		LoginDefaultPreferenceManager.PREF_KEY.LAST_TRY_LOGIN_ENCPW.setValue(pwenc);
	}

	/**
	 * Null parts are saved as empty strings, so later reads get strings instead of null; an empty
	 * key name is what the developer log reports as a deletion.
	 */
	public void saveRsaKey(String key, String evalue, String nvalue, long issueTime) {
		String _key = key;
		String _evalue = evalue;
		String _nvalue = nvalue;
		if (key == null ) _key = "";
		if (evalue == null ) _evalue = "";
		if (nvalue == null ) _nvalue = "";
		LoginDefaultPreferenceManager.PREF_KEY.RSAKEY_NAME.setValue(_key);
		LoginDefaultPreferenceManager.PREF_KEY.RSAKEY_E_VALUE.setValue(_evalue);
		LoginDefaultPreferenceManager.PREF_KEY.RSAKEY_N_VALUE.setValue(_nvalue);
		LoginDefaultPreferenceManager.PREF_KEY.RSAKEY_ISSUETIME.setValue(issueTime);
		if(LoginDefine.DEVELOPER_VERSION) {
			if (_key.equalsIgnoreCase("") ) {
				if(LoginDefine.DEVELOPER_VERSION) Logger.info("LoginPreferenceManager", "RSAKey deleted");
			} else {
				if(LoginDefine.DEVELOPER_VERSION) {
					Logger.info("LoginPreferenceManager", "RSAKey saved (key-name:" + _key + ",e:" + _evalue + ",n:" + _nvalue + ",issuetime:" + issueTime + ")");
				}
			}
		}
	}

	public void setNeedSsoLogin(boolean need) {
		LoginDefaultPreferenceManager.PREF_KEY.NEED_SSO_LOGIN.setValue(need);
	}

	/**
	 * Both writes run even if the first fails, and true is returned only when both succeed.
	 */
	public boolean saveLoginResult(LoginResult result) {
		boolean ret;
		ret = LoginDefaultPreferenceManager.PREF_KEY.ACCOUNT_INFO.setValue(result.mAccountInfo);
		boolean ret2 = LoginDefaultPreferenceManager.PREF_KEY.LOGIN_RESULT_INFO.setValue(result.mLoginResultInfo);
		return ret && ret2;
	}

	/**
	 * An invalid number is refused with false, and nothing is written.
	 */
	public boolean saveOneTimeLoginNumber(OneTimeLoginNumber otn) {
		if(!otn.isValid()) return false;

		return LoginDefaultPreferenceManager.PREF_KEY.OTN.setValue(otn);
	}

	/**
	 * The parts are passed to RSAKey exactly as read, so keys that were never saved reach it as
	 * null.
	 */
	public RSAKey getRsaKey() {
		String key = (String) LoginDefaultPreferenceManager.PREF_KEY.RSAKEY_NAME.getValue();
		String evalue = (String) LoginDefaultPreferenceManager.PREF_KEY.RSAKEY_E_VALUE.getValue();
		String nvalue = (String) LoginDefaultPreferenceManager.PREF_KEY.RSAKEY_N_VALUE.getValue();
		return new RSAKey(context, key, evalue, nvalue);
	}

	/**
	 * Decrypts the single stored password, whatever id is passed; it returns an empty string when
	 * nothing is stored.
	 */
	public String getLastTryLoginPw(String id) {
		String pwenc = (String) LoginDefaultPreferenceManager.PREF_KEY.LAST_TRY_LOGIN_ENCPW.getValue();
		String pw = decrypt(pwenc);
		return pw;
	}

	public void setLastReqCheckConfidentId(long hourmill) {
		LoginDefaultPreferenceManager.PREF_KEY.LAST_REQ_CHECK_CONFIDENT_ID.setValue(hourmill);
	}

	public void setLastLoginSuccessTimestamp(long timemill) {
		LoginDefaultPreferenceManager.PREF_KEY.LAST_LOGIN_SUCCESS_TIMESTAMP.setValue(timemill);
	}

	public void setLastLoginSuccessId(String id) {
		LoginDefaultPreferenceManager.PREF_KEY.LAST_LOGIN_SUCCESS_ID.setValue(id);
	}

	/**
	 * An unset flag counts as true.
	 */
	public boolean isNomoreOtnHelpPage() {
		Boolean ret = (Boolean) LoginDefaultPreferenceManager.PREF_KEY.OTN_NOMORE_HELPPAGE.getValue();
		boolean bret = ret == null ? true : (boolean) ret;
		return bret;
	}

	public void setLastLogoutTimestamp(long timemill) {
		LoginDefaultPreferenceManager.PREF_KEY.LAST_LOGOUT_TIMESTAMP.setValue(timemill);
	}

	public void setKeySendingNow(String id) {
		String _id = id;
		if (id == null ) _id = "";
		LoginDefaultPreferenceManager.PREF_KEY.KEY_SENDING_NOW.setValue(_id);
	}

	public boolean resetNomoreOtnHelpPage() {
		return LoginDefaultPreferenceManager.PREF_KEY.OTN_NOMORE_HELPPAGE.setValue(false);
	}

	public OneTimeLoginNumber getOneTimeLoginNumber() {
		return (OneTimeLoginNumber) LoginDefaultPreferenceManager.PREF_KEY.OTN.getValue();
	}

	public void setKeySendingDone(String id) {
		String _id = id;
		if (id == null ) _id = "";
		LoginDefaultPreferenceManager.PREF_KEY.KEY_SENDING_DONE.setValue(_id);
	}

	/**
	 * Stores a default-constructed OneTimeLoginNumber over the old one instead of removing the
	 * key.
	 */
	public void resetOneTimeLoginNumber() {
		LoginDefaultPreferenceManager.PREF_KEY.OTN.setValue(new OneTimeLoginNumber());
	}

	/**
	 * Either part may be null when it was never stored.
	 */
	public LoginResult getLoginResult() {
		LoginResult result = new LoginResult();
		result.mAccountInfo = (LoginResult.AccountInfo) LoginDefaultPreferenceManager.PREF_KEY.ACCOUNT_INFO.getValue();
		result.mLoginResultInfo = (LoginResult.LoginResultInfo) LoginDefaultPreferenceManager.PREF_KEY.LOGIN_RESULT_INFO.getValue();
		return result;
	}

	public LoginType getLastLoginType() {
		LoginType type = (LoginType) LoginDefaultPreferenceManager.PREF_KEY.LAST_TRY_LOGIN_TYPE.getValue();
		if (LoginDefine.DEVELOPER_VERSION) Logger.info("LoginPreferenceManager", "<< getLastLoginType type : " + type);
		return type;
	}

	public String getLastLoginId() {
		String id = (String) LoginDefaultPreferenceManager.PREF_KEY.LAST_TRY_LOGIN_ID.getValue();
		if (LoginDefine.DEVELOPER_VERSION) Logger.info("LoginPreferenceManager", "<< getLastLoginId id : " + id);
		return id;
	}

	public LoginFailType getLastLoginFailType() {
		return (LoginFailType) LoginDefaultPreferenceManager.PREF_KEY.LAST_LOGIN_FAILED.getValue();
	}

	/**
	 * An unset time returns 0.
	 */
	public long getLastReqRefreshTime() {
		Long ret = (Long) LoginDefaultPreferenceManager.PREF_KEY.LAST_REQ_REFRESH_TIME.getValue();
		if(ret == null) return 0l;
		return ret;
	}

	/**
	 * Returns the later of the current time and the stored check time. With now 1000 and a stored
	 * 1500 it returns 1500; with a stored 800 it returns 1000. When nothing is stored it returns
	 * now.
	 */
	public long getConfidentIdTime() {
		long now = AccountUtil.getCurrentTime();
		Long last = (Long) LoginDefaultPreferenceManager.PREF_KEY.LAST_REQ_CHECK_CONFIDENT_ID.getValue();

		if(last == null) return now;
		if(now <= last) {
			return last;
		}
		return now;
	}

	/**
	 * An unset flag counts as true, so SSO login is needed by default.
	 */
	public boolean isNeedSsoLogin() {
		Boolean need = (Boolean) LoginDefaultPreferenceManager.PREF_KEY.NEED_SSO_LOGIN.getValue();
		return need == null ? true : need;
	}

	public String getLastLoginSuccessId() {
		return (String) LoginDefaultPreferenceManager.PREF_KEY.LAST_LOGIN_SUCCESS_ID.getValue();
	}

	public String getKeySendingNow() {
		return (String) LoginDefaultPreferenceManager.PREF_KEY.KEY_SENDING_NOW.getValue();
	}

	public String getKeySendingDone() {
		return (String) LoginDefaultPreferenceManager.PREF_KEY.KEY_SENDING_DONE.getValue();
	}
	/**
	 * Only checks the context and logs; this step changes no data.
	 */
	private boolean migrate522To530() {
		if(context == null) return false;
		Logger.info("LoginPreferenceManager", "Doing Migration Login PreferenceData 522 to 530");
		return true;
	}
	/**
	 * Drops the id-field text that migrate0To503 writes when it converts the earliest layout.
	 */
	private boolean migrate516To522() {
		if(context == null) return false;
		Logger.info("LoginPreferenceManager", "Doing Migration Login PreferenceData 516 to 522");

		LoginDefaultPreferenceManager.PREF_KEY.VER_516_UI_LAST_ID_EDITVIEW_TEXT.removeIfSet();

		return true;
	}
	/**
	 * Copies the refresh time, kept as a string under the older key, into the long-valued current
	 * key. A non-numeric string throws inside the try and is ignored, which leaves the current key
	 * unset, but the step still succeeds. The older key is not removed.
	 */
	private boolean migrate510To516() {
		if(context != null) {
			Logger.info("LoginPreferenceManager", "Doing Migration Login PreferenceData 510 to 516");
			try {
				String v = (String)LoginDefaultPreferenceManager.PREF_KEY.VER_510_LAST_REQ_REFRESH_TIME.getValue();
				if(v != null) {
					LoginDefaultPreferenceManager.PREF_KEY.LAST_REQ_REFRESH_TIME.setValue(Long.valueOf(v));
				}
			} catch (Exception ignored) {

			}
			return true;
		}
		return false;
	}

	/**
	 * Removes the two older UI checkbox flags without carrying their values over.
	 */
	private boolean migrate503To510() {
		if(context == null) return false;
		Logger.info("LoginPreferenceManager", "Doing Migration Login PreferenceData 503 to 510");
		LoginDefaultPreferenceManager.PREF_KEY.VER_503_UI_AUTO_LOGIN_CHECKED.removeIfSet();
		LoginDefaultPreferenceManager.PREF_KEY.VER_503_UI_SIMPLE_LOGIN_CHECKED.removeIfSet();

		return true;
	}

	/**
	 * Rebuilds the current layout from the earliest keys. It resolves one id, its encrypted
	 * password, a login type and an auto value through chains of fallbacks, removes each older key
	 * after reading it, then writes the current keys. It returns false with no changes when
	 * context is null or the device-named preferences cannot be opened.
	 */
	private boolean migrate0To503() {
		if(context == null) return false;
		if(context.getSharedPreferences(Build.DEVICE, Context.MODE_PRIVATE) == null) return false;

		Logger.info("LoginPreferenceManager", "Doing Migration Login PreferenceData 0 to 503");

		LoginResult result = new LoginResult();
		String _id = "";
		String _name = "";
		LoginType logintype = LoginType.NONE;
		// true when the stored auto-login id equals the last manual login id
		boolean sameAutoLoginId = false;

		// These three older entries are discarded without being read.
		LoginDefaultPreferenceManager.PREF_KEY.VER_0_COOKIE.removeIfSet();
		LoginDefaultPreferenceManager.PREF_KEY.VER_0_RSAKEY_NAME.clearPref();
		LoginDefaultPreferenceManager.PREF_KEY.VER_0_OTN_ID.clearPref();

		// The id comes from the auto-login slot first, then the manual slot, then the oldest slot;
		// only the first path can set sameAutoLoginId.
		String id = (String) LoginDefaultPreferenceManager.PREF_KEY.VER_0_TRY_LOGIN_ID_AUTO.getValue();

		if (id != null && id.length() != 0) {
			try {
				if (id.equals((String) LoginDefaultPreferenceManager.PREF_KEY.VER_0_TRY_LOGIN_ID.getValue())) {
					if (LoginDefine.DEVELOPER_VERSION) {
						Logger.debug("LoginPreferenceManager", "isNoAutoLogin : false, id : " + id);
					}
					sameAutoLoginId = true;
				}
			} catch (Exception e) {
				Logger.logException(e);
			}
		} else {
			id = (String) LoginDefaultPreferenceManager.PREF_KEY.VER_0_TRY_LOGIN_ID.getValue();
		}

		if (id == null || id.length() == 0) {
			id = (String) LoginDefaultPreferenceManager.PREF_KEY.VER_0_TRY_LOGIN_ID_OLD.getValue();
		}

		// For a valid account string, _id and _name are derived from it and used below as extra
		// lookup names for the login type and the auto value; otherwise both stay empty and those
		// lookups are skipped.
		if(NaverAccount.isValidNaverAccount(id)) {
			_id = NaverAccount.getNaverUserId(id);
			_name = "." + NaverAccount.stripNaverDomain(id).split("\\.")[1];
		}
		if(LoginDefine.DEVELOPER_VERSION) {
			Logger.debug("LoginPreferenceManager","VER_0_TRY_LOGIN_ID_AUTO : " + LoginDefaultPreferenceManager.PREF_KEY.VER_0_TRY_LOGIN_ID_AUTO.getValue());
			Logger.debug("LoginPreferenceManager","VER_0_TRY_LOGIN_ID : " + LoginDefaultPreferenceManager.PREF_KEY.VER_0_TRY_LOGIN_ID.getValue());
			Logger.debug("LoginPreferenceManager", "VER_0_LAST_LOGIN_SUCCESS : "	+ LoginDefaultPreferenceManager.PREF_KEY.VER_0_LAST_LOGIN_SUCCESS.getValue());
			Logger.debug("LoginPreferenceManager","VER_0_LAST_LOGIN_TYPE : " + LoginDefaultPreferenceManager.PREF_KEY.VER_0_LAST_LOGIN_TYPE.getValue());
			Logger.debug("LoginPreferenceManager", "VER_0_TRY_LOGIN_TYPE : " + LoginDefaultPreferenceManager.PREF_KEY.VER_0_TRY_LOGIN_TYPE.getByName(id));
		}

		// Removed only after the developer logging above, which still reads them.
		LoginDefaultPreferenceManager.PREF_KEY.VER_0_TRY_LOGIN_ID_AUTO.removeIfSet();
		LoginDefaultPreferenceManager.PREF_KEY.VER_0_TRY_LOGIN_ID.removeIfSet();
		LoginDefaultPreferenceManager.PREF_KEY.VER_0_TRY_LOGIN_ID_OLD.removeIfSet();

		// Password fallback order is the per-id manual entry, then the plain try entry, then the
		// oldest one; the first non-empty value wins, and all three are removed.
		String encpw = (String) LoginDefaultPreferenceManager.PREF_KEY.VER_0_MENUAL_PW.getByName(id);
		if (encpw == null || encpw.length() == 0) {
			encpw = (String) LoginDefaultPreferenceManager.PREF_KEY.VER_0_TRY_LOGIN_PW.getValue() ;
		}
		if (encpw == null || encpw.length() == 0) {
			encpw = (String) LoginDefaultPreferenceManager.PREF_KEY.VER_0_TRY_LOGIN_PW_OLD.getValue();
		}

		LoginDefaultPreferenceManager.PREF_KEY.VER_0_MENUAL_PW.removeByName(id);
		LoginDefaultPreferenceManager.PREF_KEY.VER_0_TRY_LOGIN_PW.removeIfSet();
		LoginDefaultPreferenceManager.PREF_KEY.VER_0_TRY_LOGIN_PW_OLD.removeIfSet();

		// Type lookup uses the per-id entry, then the last type. When that is empty or NONE and
		// _id is set, the entries under _id and then _name are tried.
		String loginType = (String) LoginDefaultPreferenceManager.PREF_KEY.VER_0_TRY_LOGIN_TYPE.getByName(id);
		if (loginType == null || loginType.length() == 0) {
			loginType = (String) LoginDefaultPreferenceManager.PREF_KEY.VER_0_LAST_LOGIN_TYPE.getValue();
		}

		if( ! TextUtils.isEmpty(_id) && (TextUtils.isEmpty(loginType) || "NONE".equals(loginType)) ) {
			loginType = (String) LoginDefaultPreferenceManager.PREF_KEY.VER_0_TRY_LOGIN_TYPE.getByName(_id);
			LoginDefaultPreferenceManager.PREF_KEY.VER_0_TRY_LOGIN_TYPE.removeByName(_id);

			if (TextUtils.isEmpty(loginType) || "NONE".equals(loginType)) {
				loginType = (String) LoginDefaultPreferenceManager.PREF_KEY.VER_0_TRY_LOGIN_TYPE.getByName(_name);
			}

			LoginDefaultPreferenceManager.PREF_KEY.VER_0_TRY_LOGIN_TYPE.removeByName(_name);
		}
		LoginDefaultPreferenceManager.PREF_KEY.VER_0_TRY_LOGIN_TYPE.removeByName(id);
		LoginDefaultPreferenceManager.PREF_KEY.VER_0_LAST_LOGIN_TYPE.removeIfSet();

		// Any other string keeps the type at NONE.
		if ("ManualLogin".equals(loginType)) logintype = LoginType.NORMAL;
		else if ("AutoLogin".equals(loginType)) logintype = LoginType.AUTO;
		else if ("SimpleLogin".equals(loginType)) logintype = LoginType.TOKEN;

		// The type survives only when the auto-login id matched the manual id. In every other
		// case, including an empty auto slot, it is reset to NONE.
		if (!sameAutoLoginId) {
			logintype = LoginType.NONE;
		}

		// A missing success flag counts as success, so the id is recorded as a successful login
		// unless false was stored explicitly.
		Boolean lastLoginSuccess = (Boolean)LoginDefaultPreferenceManager.PREF_KEY.VER_0_LAST_LOGIN_SUCCESS.getValue();
		if (lastLoginSuccess == null || lastLoginSuccess) {
			result.mLoginResultInfo.mResultCode = LoginResult.LoginResultType.SUCCESS;
			result.mAccountInfo.mNaverFullId = id;
			result.mAccountInfo.mEffectiveId = NaverAccount.getNaverUserId(id);
		}

		LoginDefaultPreferenceManager.PREF_KEY.VER_0_LAST_LOGIN_SUCCESS.removeIfSet();

		// These two flags are read only for logging and are then removed.
		Boolean autoChecked = (Boolean)LoginDefaultPreferenceManager.PREF_KEY.VER_0_AUTO_LOGIN_CHECKED.getValue();
		Boolean simpleChecked = (Boolean)LoginDefaultPreferenceManager.PREF_KEY.VER_0_SIMPLE_LOGIN_CHECKED.getValue();

		LoginDefaultPreferenceManager.PREF_KEY.VER_0_AUTO_LOGIN_CHECKED.removeIfSet();
		LoginDefaultPreferenceManager.PREF_KEY.VER_0_SIMPLE_LOGIN_CHECKED.removeIfSet();

		// The help-page flag is carried over and defaults to true when unset. The auto value is
		// looked up by id, then _id, then _name.
		Boolean nomoreOtnFlag = (Boolean)LoginDefaultPreferenceManager.PREF_KEY.VER_0_OTN_NOMORE_HELPPAGE.getValue();
		String auto = (String)LoginDefaultPreferenceManager.PREF_KEY.VER_0_AUTO.getByName(id);
		if( ! TextUtils.isEmpty(_id) && TextUtils.isEmpty(auto) ) {
			auto =(String) LoginDefaultPreferenceManager.PREF_KEY.VER_0_AUTO.getByName(_id);
			LoginDefaultPreferenceManager.PREF_KEY.VER_0_AUTO.removeByName(_id);

			if (TextUtils.isEmpty(auto)) {
				auto = (String) LoginDefaultPreferenceManager.PREF_KEY.VER_0_AUTO.getByName(_name);
			}

			LoginDefaultPreferenceManager.PREF_KEY.VER_0_AUTO.removeByName(_name);
		}
		LoginDefaultPreferenceManager.PREF_KEY.VER_0_AUTO.clearPref();
		LoginDefaultPreferenceManager.PREF_KEY.VER_0_OTN_NOMORE_HELPPAGE.clearPref();

		if(LoginDefine.DEVELOPER_VERSION) {
            Logger.debug("LoginPreferenceManager", "id:" + id);
            Logger.debug("LoginPreferenceManager", "encpw:" + (TextUtils.isEmpty(encpw) ? "" : "****"));
            Logger.debug("LoginPreferenceManager", "loginType:" + logintype);
            Logger.debug("LoginPreferenceManager", "auto:" + (TextUtils.isEmpty(auto) ? "" : "****"));
            Logger.debug("LoginPreferenceManager", "isNomoreOtnHelpPage:" + nomoreOtnFlag);
            Logger.debug("LoginPreferenceManager", "uiAutoLoginChecked:" + autoChecked);
            Logger.debug("LoginPreferenceManager", "uiSimpleLoginChecked:" + simpleChecked);
        }

		// encpw is written as read, without re-encryption.
		LoginDefaultPreferenceManager.PREF_KEY.LAST_TRY_LOGIN_ID.setValue(id);
		LoginDefaultPreferenceManager.PREF_KEY.LAST_TRY_LOGIN_ENCPW.setValue(encpw);
		LoginDefaultPreferenceManager.PREF_KEY.LAST_TRY_LOGIN_TYPE.setValue(logintype);

		// The auto value fills the cookie only when none is set, so an existing cookie value wins.
		if (TextUtils.isEmpty(CookieUtil.getSAuto()) && TextUtils.isEmpty(auto) == false) {
			CookieUtil.setSAuto(auto);
		}

		LoginDefaultPreferenceManager.PREF_KEY.ACCOUNT_INFO.setValue(result.mAccountInfo);
		LoginDefaultPreferenceManager.PREF_KEY.LOGIN_RESULT_INFO.setValue(result.mLoginResultInfo);
		LoginDefaultPreferenceManager.PREF_KEY.OTN_NOMORE_HELPPAGE.setValue(nomoreOtnFlag == null ? true : (boolean)nomoreOtnFlag);
		// The id also goes into the id-field key that migrate516To522 removes later in the same
		// chain.
		LoginDefaultPreferenceManager.PREF_KEY.VER_516_UI_LAST_ID_EDITVIEW_TEXT.setValue(id);
		LoginDefaultPreferenceManager.PREF_KEY.LAST_TRY_SIMPLE_ID.setValue(id);
		LoginDefaultPreferenceManager.PREF_KEY.LAST_SUCCESS_SIMPLE_ID.setValue(id);
		return true;
	}

	/**
	 * Moves the account and result objects to their current keys, seeds the cookie from the older
	 * auto value, then removes the older keys and the stored one-time login number. Unlike the
	 * other steps, it has no context check and always returns true.
	 */
	private boolean migrate500To503() {
		Logger.info("LoginPreferenceManager", "Doing Migration Login PreferenceData 500 to 503");
		LoginResult v = new LoginResult();
		v.mAccountInfo = (LoginResult.AccountInfo) LoginDefaultPreferenceManager.PREF_KEY.VER_500_ACCOUNT_INFO.getValue();
		v.mLoginResultInfo = (LoginResult.LoginResultInfo) LoginDefaultPreferenceManager.PREF_KEY.VER_500_LOGIN_RESULT_INFO.getValue();
		saveLoginResult(v);

		// AUTO 값 초기화
		String auto = (String)LoginDefaultPreferenceManager.PREF_KEY.VER_500_AUTO.getValue();
		// As in migrate0To503, a cookie value that is already set is kept.
		if (TextUtils.isEmpty(CookieUtil.getSAuto()) && TextUtils.isEmpty(auto) == false) {
			CookieUtil.setSAuto(auto);
		}

		LoginDefaultPreferenceManager.PREF_KEY.VER_500_ACCOUNT_INFO.removeIfSet();
		LoginDefaultPreferenceManager.PREF_KEY.VER_500_LOGIN_RESULT_INFO.removeIfSet();
		LoginDefaultPreferenceManager.PREF_KEY.VER_500_AUTO.removeIfSet();
		LoginDefaultPreferenceManager.PREF_KEY.OTN.removeIfSet();

		// need to remove old encpw if it's not login and ecpw is exist
		if ( LoginType.NONE.equals(LoginDefaultPreferenceManager.PREF_KEY.LAST_TRY_LOGIN_TYPE.getValue())
			&& (TextUtils.isEmpty((String)LoginDefaultPreferenceManager.PREF_KEY.LAST_TRY_LOGIN_ENCPW.getValue()) == false
				|| TextUtils.isEmpty((String)LoginDefaultPreferenceManager.PREF_KEY.RSAKEY_E_VALUE.getValue()) == false)) {
			setNeedSsoLogin(false);
			LoginDefaultPreferenceManager.PREF_KEY.LAST_TRY_LOGIN_ENCPW.removeIfSet();
		}
		return true;
	}

}
