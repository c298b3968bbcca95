/*
 * Persists login state in Android SharedPreferences through an enum of keys, each carrying a
 * storage key, a value type and, for older layouts, its own preference file name or file-name
 * pattern. Constructing the outer class with a non-null Context stores that Context and opens the
 * "NaverLoginPreferenceData" file in static fields, which the key methods then rely on. Constants
 * built with the two-argument constructor read and write that shared file, while those built with
 * the four-argument one open the file named by prefName on each call. All reads, writes and
 * removals pass through readPref, writePref and removePref, which pick the typed getter or putter,
 * or a string form for object types, by the stored type name.
 */
package com.nhn.android.login.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.nhn.android.login.LoginDefine;
import com.nhn.android.login.logger.Logger;
import android.os.Build;
import android.text.TextUtils;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Objects;

/**
 * Holds the Context and the main preference file as static state shared by all instances and all
 * PREF_KEY constants, so the first successful construction sets them for the whole process; key
 * methods called before that find null fields.
 */
public class LoginDefaultPreferenceManager {

    /**
     * The main preference file, opened once; current-layout keys (version 530) read and write only
     * through this reference.
     */
    protected static SharedPreferences sharedPreferences;
    /**
     * Used by legacy keys to open their own preference files by name on every call.
     */
    protected static Context context;

    public LoginDefaultPreferenceManager(Context context) {
        // Initialization runs only while the shared file is still unset; once it is open, later
        // constructions ignore their context argument entirely.
        if (LoginDefaultPreferenceManager.sharedPreferences == null) {
            // The context is stored before the null check, so a construction with null leaves
            // sharedPreferences null, and a later construction with a real context can still
            // initialize.
            LoginDefaultPreferenceManager.context = context;

            if (LoginDefaultPreferenceManager.context != null) {
                if (LoginDefaultPreferenceManager.sharedPreferences == null) {
                    LoginDefaultPreferenceManager.sharedPreferences = LoginDefaultPreferenceManager.context.getSharedPreferences("NaverLoginPreferenceData", Context.MODE_PRIVATE);
                }

                // PREF_DATA_VERSION is a current-layout key, so this read uses the file opened
                // just above; an absent entry reads as 0, so a fresh install logs "0->530".
                int dataVersion = (Integer) PREF_KEY.PREF_DATA_VERSION.getValue();
                if (LoginDefine.DEVELOPER_VERSION) {
                    Logger.info("LoginDefaultPreferenceManager", "PreferenceDataVersion:" + dataVersion + "->" + 530);
                }
            } else {
                Logger.error("LoginDefaultPreferenceManager", "mContext is null!");
            }
        }
    }

    /**
     * Each constant names one stored value; version decides which file is used, key is the entry
     * name, and typeName selects how the value is read and written.
     */
    public enum PREF_KEY {
        /**
         * Constants from here to FIDO_REG_CNT use the two-argument constructor, so they get
         * version 530, a null prefName, and live in the shared file.
         */
        PREF_DATA_VERSION("PREF_DATA_VERSION", int.class),
        LAST_TRY_LOGIN_ID(
            "TRY_LOGIN_ID",
            String.class),
        LAST_TRY_LOGIN_ENCPW(
            "TRY_LOGIN_ENCPW",
            String.class),
        LAST_TRY_LOGIN_TYPE(
            "TRY_LOGIN_TYPE",
            LoginType.class),
        LAST_LOGIN_FAILED(
            "TRY_LOGIN_FAIL",
            LoginFailType.class),
        LAST_TRY_SIMPLE_ID(
            "UI_LAST_TRY_SIMPLE_ID",
            String.class),
        LAST_SUCCESS_SIMPLE_ID(
            "UI_LAST_SUCCESS_SIMPLE_ID",
            String.class),
        LAST_LOGIN_SUCCESS_ID(
            "LAST_LOGIN_SUCCESS_ID",
            String.class),
        LAST_LOGIN_SUCCESS_TIMESTAMP(
            "LAST_LOGIN_SUCCESS_TIMESTAMP",
            long.class),
        LAST_LOGOUT_TIMESTAMP(
            "LAST_LOGOUT_TIMESTAMP",
            long.class),
        TIME_GAP(
            "TIME_GAP",
            long.class),
        LAST_REQ_REFRESH_TIME(
            "LAST_REQ_REFRESH_TIME",
            long.class),
        LAST_REQ_CHECK_CONFIDENT_ID(
            "LAST_REQ_CHECK_CONFIDENT_ID",
            long.class),
        /**
         * The WITHOUT_GSON_ key prefix makes readPref and writePref use toStringForSerialization
         * and the string constructor instead of the reflective JSON path.
         */
        ACCOUNT_INFO(
            "WITHOUT_GSON_ACCOUNT_INFO",
            LoginResult.AccountInfo.class),
        LOGIN_RESULT_INFO(
            "WITHOUT_GSON_LOGIN_RESULT_INFO",
            LoginResult.LoginResultInfo.class),
        RSAKEY_NAME(
            "RSAKEY_NAME",
            String.class),
        RSAKEY_E_VALUE(
            "RSAKEY_E_VALUE",
            String.class),
        RSAKEY_N_VALUE(
            "RSAKEY_N_VALUE",
            String.class),
        RSAKEY_ISSUETIME(
            "RSAKEY_ISSUETIME",
            long.class),
        OTN(
            "OTN",
            OneTimeLoginNumber.class),
        OTN_NOMORE_HELPPAGE(
            "OTN_NOMORE_HELPPAGE",
            boolean.class),
        OTP_NOMORE_HELPPAGE(
            "OTP_NOMORE_HELPPAGE",
            boolean.class),
        OTP_IMEI_REGISTED(
            "OTP_IMEI_REGISTED",
            String.class),
        UI_STAY_OTN_IN_CHECKED(
            "UI_STAY_OTN_IN_CHECKED",
            boolean.class),
        NEED_SSO_LOGIN(
            "NEED_SSO_LOGIN",
            boolean.class),
        KEY_SENDING_NOW(
            "KEY_SENDING_NOW",
            String.class),
        KEY_SENDING_DONE(
            "KEY_SENDING_DONE",
            String.class),
        SNSLOGIN_LAST_TRY_SNSNAME(
            "SNSLOGIN_LAST_TRY_SNSNAME",
           String.class),
        SNSLOGIN_LAST_TRY_SNSTOKEN(
            "SNSLOGIN_LAST_TRY_SNSTOKEN",
            String.class),
        SNSLOGIN_LAST_TRY_SNSID(
            "SNSLOGIN_LAST_TRY_SNSID",
            String.class),
        SNSLOGIN_WECHAT_TOKEN(
            "SNSLOGIN_WECHAT_TOKEN",
            String.class),
        SNSLOGIN_LINE_FAILED_CNT(
            "SNSLOGIN_LINE_FAILED_CNT",
            int.class),
        SNSLOGIN_FACEBOOK_FAILED_CNT(
            "SNSLOGIN_FACEBOOK_FAILED_CNT",
            int.class),
        SNSLOGIN_WEIBO_FAILED_CNT(
            "SNSLOGIN_WEIBO_FAILED_CNT",
            int.class),
        SNSLOGIN_WECHAT_FAILED_CNT(
            "SNSLOGIN_WECHAT_FAILED_CNT",
            int.class),
        FIDO_REG_CNT(
            "FIDO_REG_CNT",
            int.class),

        /**
         * Constants from here on use the four-argument constructor; version stays 0 and prefName
         * names the legacy file they are read from, removed from or cleared.
         */
        VER_516_UI_LAST_ID_EDITVIEW_TEXT(
            516,
            "NaverLoginPreferenceData",
            "UI_LAST_ID_EDITVIEW_TEXT",
            String.class),
        /**
         * Same file name and key as LAST_REQ_REFRESH_TIME but typed String; if a long is stored
         * there, getString throws inside readPref, which logs and returns null.
         */
        VER_510_LAST_REQ_REFRESH_TIME(
            510,
            "NaverLoginPreferenceData",
            "LAST_REQ_REFRESH_TIME",
            String.class),
        VER_503_UI_AUTO_LOGIN_CHECKED(
            503,
            "NaverLoginPreferenceData",
            "UI_AUTO_LOGIN_CHECKED",
            boolean.class),
        VER_503_UI_SIMPLE_LOGIN_CHECKED(
            503,
            "NaverLoginPreferenceData",
            "UI_SIMPLE_LOGIN_CHECKED",
            boolean.class),
        VER_500_AUTO(
            500,
            "NaverLoginPreferenceData",
            "AUTO",
            String.class),
        /**
         * The key lacks the WITHOUT_GSON_ prefix, so this value is written with toGson and read
         * back with fromGson.
         */
        VER_500_ACCOUNT_INFO(
            500,
            "NaverLoginPreferenceData",
            "ACCOUNT_INFO",
            LoginResult.AccountInfo.class),
        VER_500_LOGIN_RESULT_INFO(
            500,
            "NaverLoginPreferenceData",
            "LOGIN_RESULT_INFO",
            LoginResult.LoginResultInfo.class),
        /**
         * prefName is the literal text "null", naming a real file, not a null reference.
         */
        VER_0_COOKIE(
            0,
            "null",
            "keyLoginCookie",
            String.class),
        /**
         * Build.DEVICE makes the legacy file name depend on the device model the app runs on.
         */
        VER_0_TRY_LOGIN_ID(
            0,
            Build.DEVICE,
            "kKeyLastLoginedIdentify",
            String.class),
        VER_0_TRY_LOGIN_ID_OLD(
            0,
            Build.DEVICE,
            "kKeyLoginIdentify",
            String.class),
        VER_0_TRY_LOGIN_PW_OLD(
            0,
            Build.DEVICE,
            "kKeyLoginPassword",
            String.class),
        VER_0_TRY_LOGIN_ID_AUTO(
            0,
            Build.DEVICE,
            "kKeyLoginID",
            String.class),
        VER_0_TRY_LOGIN_PW(
            0,
            Build.DEVICE,
            "kKeyLoginPW",
            String.class),
        VER_0_LAST_LOGIN_SUCCESS(
            0,
            Build.DEVICE,
            "kKeyLoginSuccess",
            boolean.class),
        VER_0_AUTO_LOGIN_CHECKED(
            0,
            Build.DEVICE,
            "kKeyAutoLogin",
            boolean.class),
        VER_0_SIMPLE_LOGIN_CHECKED(
            0,
            "keyLastLogin_" + LoginDefine.SVC,
            "keySimpleCheck",
            boolean.class),
        VER_0_LAST_LOGIN_TYPE(
            0,
            "keyLastLogin_" + LoginDefine.SVC,
            "keyLoginType",
            String.class),
        VER_0_OTN_EXPIRED_TIME(
            0,
            "LoingPreferenceData_OTLN",
            "kKeyOtlnExpiredTimestamp",
            long.class),
        VER_0_OTN_ID(
            0,
            "LoingPreferenceData_OTLN",
            "kKeyOtlnId",
            String.class),
        VER_0_OTN_NUMBER(
            0,
            "LoingPreferenceData_OTLN",
            "kKeyOtlnNumber",
            String.class),
        VER_0_OTN_NOMORE_HELPPAGE(
            0,
            "LoingPreferenceData_OneTimeLoginNum",
            "kKeyOneTimeLogin_HelpPageShow",
            boolean.class),
        VER_0_RSAKEY_NAME(
            0,
            "LoingPreferenceData_RSAKey",
            "RSAKEY_NAME",
            String.class),
        VER_0_RSAKEY_E_VALUE(
            0,
            "LoingPreferenceData_RSAKey",
            "RSAKEY_E_VALUE",
            String.class),
        VER_0_RSAKEY_N_VALUE(
            0,
            "LoingPreferenceData_RSAKey",
            "RSAKEY_N_VALUE",
            String.class),
        VER_0_RSAKEY_ISSUETIME(
            0,
            "LoingPreferenceData_RSAKey",
            "RSAKEY_ISSUETIME",
            long.class),
        /**
         * The %s in prefName is filled only by getByName and removeByName; keyname "abc" opens the
         * file "key_" plus the device name plus "_abc".
         */
        VER_0_TRY_LOGIN_TYPE(
            0,
            "key_" + Build.DEVICE + "_%s",
            "kKeyLoginType",
            String.class),
        VER_0_MENUAL_ID(
            0,
            "key_manual_" + Build.DEVICE + "_%s",
            "kManualLoginID",
            String.class),
        VER_0_MENUAL_PW(
            0,
            "key_manual_" + Build.DEVICE + "_%s",
            "kManualLoginPW",
            String.class),
        VER_0_AUTO(
            0,
            "OtpAuto_%s",
            "OtpAutoValue",
            String.class);

        /**
         * 530 for constants from the two-argument constructor, 0 otherwise; getValue tests for 530
         * and the other methods for 0, which split the constants the same way.
         */
        private int version;
        /**
         * Null for current keys; a file name or a String.format pattern for legacy keys.
         */
        private String prefName;
        private String key;
        /**
         * Canonical class name used as the dispatch tag in readPref and writePref; for primitives
         * this is "int", "long" or "boolean", matching Integer.TYPE and the like.
         */
        private String typeName;

        /**
         * Current-layout constructor: fixes version at 530 and leaves prefName null, so these keys
         * never open a file by name except through the by-name methods.
         */
        PREF_KEY(String key, Class<?> clazz) {
            this.version = 530;
            this.prefName = null;
            this.key = key;
            typeName = clazz.getCanonicalName();
        }

        // The version argument is not stored; legacy keys keep version 0.
        PREF_KEY(int version, String prefName,
            String key, Class<?> clazz) {
            this.prefName = prefName;
            this.key = key;
            typeName = clazz.getCanonicalName();
        }

        /**
         * Builds a JSON library instance by reflection and calls fromJson(String, Class) to turn
         * the stored string into an object of the given class; any failure is swallowed and yields
         * null.
         */
        private Object fromGson(String source, Class<?> clazz) {
            try {
                Class<?> gsonClass = Class.forName("com.google.ngson.Gson");
                Constructor<?>[] constructors = gsonClass.getDeclaredConstructors();
                Constructor<?> constructor = null;

                // Keeps the first zero-parameter constructor; if none exists the variable ends on
                // the last constructor tried, whose newInstance then throws and leads to null, and
                // an empty array leaves it null, which also ends in null.
                for (int i = 0; i < constructors.length; ++i) {
                    constructor = constructors[i];
                    if (constructor.getGenericParameterTypes().length
                        == 0) {
                        break;
                    }
                }

                Object gsonObj = constructor.newInstance();
                Method fromJsonMethod = gsonClass.getMethod("fromJson", String.class, Class.class);
                return fromJsonMethod != null ? fromJsonMethod.invoke(gsonObj, source, clazz) : null;
            } catch (Exception e) {
                if (LoginDefine.DEVELOPER_VERSION) {
                    e.printStackTrace();
                }

                return null;
            }
        }

        /**
         * Deletes only this constant's key from the given file and reports whether commit
         * succeeded; a null file or editor, an exception or a failed commit all give false.
         */
        private boolean removePref(SharedPreferences sp) {
            if (sp == null) {
                return false;
            } else {
                SharedPreferences.Editor edit = sp.edit();
                if (edit == null) {
                    return false;
                } else {
                    try {
                        edit.remove(key);
                        // commit writes synchronously and returns its success, so a false here
                        // falls through to the false below.
                        if (edit.commit()) {
                            return true;
                        }
                    } catch (Exception e) {
                        Logger.error("LoginDefaultPreferenceManager", "Prefernce del() fail, key:" + key + ", mType:" + typeName + "e:" + e.getMessage());
                    }

                    return false;
                }
            }
        }

        /**
         * Writes object under this key using the putter chosen by typeName and returns the commit
         * result; the caller must pass a value of the matching type, since a mismatched cast
         * throws and yields false.
         */
        private boolean writePref(SharedPreferences sp, Object object) {
            if (sp == null) {
                return false;
            } else {
                SharedPreferences.Editor edit = sp.edit();
                if (edit == null) {
                    return false;
                } else {
                    try {
                        String value;
                        // A null object for int, long or boolean fails on unboxing; the exception
                        // is caught below and false returned.
                        if (typeName.equals(Integer.TYPE.getCanonicalName())) {
                            edit.putInt(key, (Integer) object);
                        } else if (typeName.equals(Long.TYPE.getCanonicalName())) {
                            edit.putLong(key, (Long) object);
                        } else if (typeName.equals(String.class.getCanonicalName())) {
                            edit.putString(key, (String) object);
                        } else if (typeName.equals(Boolean.TYPE.getCanonicalName())) {
                            edit.putBoolean(key, (Boolean) object);
                        } else if (typeName.equals(LoginType.class.getCanonicalName())) {
                            // Enum-like types are stored as their getValue string and rebuilt in
                            // readPref through fromString or fromValue.
                            edit.putString(key, ((LoginType) object).getValue());
                        } else if (typeName.equals(LoginFailType.class.getCanonicalName())) {
                            edit.putString(key, ((LoginFailType) object).getValue());
                        } else if (typeName.equals(LoginResult.AccountInfo.class.getCanonicalName())) {
                            // A null object is stored as "", which readPref treats as empty and
                            // turns into a default AccountInfo on the next read.
                            if (key.startsWith("WITHOUT_GSON_")) {
                                if (object != null) {
                                    value = ((LoginResult.AccountInfo) object).toStringForSerialization();
                                } else {
                                    value = "";
                                }

                                if (LoginDefine.DEVELOPER_VERSION) {
                                    Logger.info("LoginDefaultPreferenceManager", "set() no gson : accountInfo : " + value);
                                }
                            } else {
                                Logger.error("LoginDefaultPreferenceManager", "set() with gson : accountInfo : " + (LoginResult.AccountInfo) object);
                                value = toGson((LoginResult.AccountInfo) object);
                            }

                            edit.putString(key, value);
                        } else if (typeName.equals(LoginResult.LoginResultInfo.class.getCanonicalName())) {
                            if (key.startsWith("WITHOUT_GSON_")) {
                                if (object != null) {
                                    value = ((LoginResult.LoginResultInfo) object).toStringForSerialization();
                                } else {
                                    value = "";
                                }

                                if (LoginDefine.DEVELOPER_VERSION) {
                                    Logger.info("LoginDefaultPreferenceManager", "set() no gson : loginResult : " + value);
                                }
                            } else {
                                Logger.error("LoginDefaultPreferenceManager", "set() with gson : LoginResultInfo : " + (LoginResult.LoginResultInfo) object);
                                value = toGson((LoginResult.LoginResultInfo) object);
                            }

                            edit.putString(key, value);
                        } else if (typeName.equals(OneTimeLoginNumber.class.getCanonicalName())) {
                            // Unlike the two result types, the one-time number is always stored
                            // through its own string form, with "" for null, whatever the key
                            // prefix.
                            value = "";
                            if (object != null) {
                                value = ((OneTimeLoginNumber) object).toStringForSerialization();
                            }

                            if (LoginDefine.DEVELOPER_VERSION) {
                                Logger.info("LoginDefaultPreferenceManager", "no gson : otn : " + value);
                            }

                            edit.putString(key, value);
                        }

                        // A typeName matched by none of the branches puts nothing, yet the commit
                        // still runs and its result is returned.
                        return edit.commit();
                    } catch (Exception e) {
                        Logger.error("LoginDefaultPreferenceManager", "Prefernce Set() fail,exception :" + e.getMessage() + ", key:" + key + ", mType:" + typeName);
                        return false;
                    } catch (Error e) {
                        Logger.error("LoginDefaultPreferenceManager", "Prefernce Set() fail,error:" + e.getMessage() + ", key:" + key + ", mType:" + typeName);
                        return false;
                    }
                }
            }
        }

        /**
         * Reads this key from sp with the getter chosen by typeName; absent numbers read as 0,
         * absent strings as "", absent booleans as null, and absent or empty object strings as
         * default objects. Any failure is logged and null returned.
         */
        private Object readPref(SharedPreferences sp) {
            boolean defValue = false;
            Object returnObj = null;

            try {
                if (typeName.equals(Integer.TYPE.getCanonicalName())) {
                    // Because absent numeric keys read as 0 rather than null, removeIfSet and
                    // clearPref treat them as present.
                    returnObj = sp.getInt(key, 0);
                } else if (typeName.equals(Long.TYPE.getCanonicalName())) {
                    returnObj = sp.getLong(key, 0L);
                } else if (typeName.equals(String.class.getCanonicalName())) {
                    returnObj = sp.getString(key, "");
                } else {
                    boolean ret;
                    boolean withFalseDefault;
                    if (typeName.equals(Boolean.TYPE.getCanonicalName())) {
                        // Worked cases for the two probes: stored false gives ret false, returning
                        // false; stored true gives both true, returning true; absent gives true
                        // and false, returning null.
                        defValue = true;
                        ret = sp.getBoolean(key, true);
                        withFalseDefault = sp.getBoolean(key, false);
                        // Both defaults come back unchanged only when the key is absent; then null is returned.
                        if (true != ret || withFalseDefault) {
                            returnObj = sp.getBoolean(key, defValue);
                        }
                    } else {
                        String str;
                        if (typeName.equals(LoginType.class.getCanonicalName())) {
                            // A missing entry passes null to fromString and fromValue, so their
                            // own handling of null decides the result.
                            str = sp.getString(key, (String) null);
                            returnObj = LoginType.fromString(str);
                        } else if (typeName.equals(LoginFailType.class.getCanonicalName())) {
                            str = sp.getString(key, (String) null);
                            returnObj = LoginFailType.fromValue(str);
                        } else if (typeName.equals(LoginResult.AccountInfo.class.getCanonicalName())) {
                            str = sp.getString(key, (String) null);
                            // Both a missing entry and "" take this branch and return a freshly
                            // built default rather than null.
                            if (TextUtils.isEmpty(str)) {
                                Logger.info("LoginDefaultPreferenceManager", "getSub() : AccountInfo empty : " + str);
                                LoginResult tmpAccountInfo = new LoginResult();
                                returnObj = tmpAccountInfo.mAccountInfo;
                            } else if (key.startsWith("WITHOUT_GSON_")) {
                                if (LoginDefine.DEVELOPER_VERSION) {
                                    Logger.info("LoginDefaultPreferenceManager", "getSub() : AccountInfo : " + str);
                                }

                                // A fresh LoginResult is the outer instance for the AccountInfo
                                // built from the stored string.
                                returnObj = new LoginResult.AccountInfo(Objects.requireNonNull(new LoginResult()), str);
                            } else {
                                if (LoginDefine.DEVELOPER_VERSION) {
                                    Logger.info("LoginDefaultPreferenceManager", "getSub() with gson : AccountInfo Str : " + str);
                                }

                                // fromGson returns null on any reflective failure, so returnObj
                                // can be null here even though the stored string was non-empty.
                                returnObj = this.fromGson(str, LoginResult.AccountInfo.class);
                                if (LoginDefine.DEVELOPER_VERSION) {
                                    Logger.info("LoginDefaultPreferenceManager", "getSub() with gson : AccountInfo : " + (LoginResult.AccountInfo) returnObj);
                                }
                            }
                        } else if (typeName.equals(LoginResult.LoginResultInfo.class.getCanonicalName())) {
                            str = sp.getString(key, (String) null);
                            if (TextUtils.isEmpty(str)) {
                                Logger.info("LoginDefaultPreferenceManager", "getSub() : LoginResultInfo empty : " + str);
                                LoginResult tmpLoginResult = new LoginResult();
                                returnObj = tmpLoginResult.mLoginResultInfo;
                            } else if (key.startsWith("WITHOUT_GSON_")) {
                                if (LoginDefine.DEVELOPER_VERSION) {
                                    Logger.info("LoginDefaultPreferenceManager", "getSub()  : LoginResultInfo : " + str);
                                }

                                returnObj = new LoginResult.LoginResultInfo(Objects.requireNonNull(new LoginResult()), str);
                            } else {
                                if (LoginDefine.DEVELOPER_VERSION) {
                                    Logger.info("LoginDefaultPreferenceManager", "getSub() with gson : LoginResultInfo Str : " + str);
                                }

                                returnObj = this.fromGson(str, LoginResult.LoginResultInfo.class);
                                if (LoginDefine.DEVELOPER_VERSION) {
                                    Logger.info("LoginDefaultPreferenceManager", "getSub() with gson : LoginResultInfo : " + (LoginResult.LoginResultInfo) returnObj);
                                }
                            }
                        } else if (typeName.equals(OneTimeLoginNumber.class.getCanonicalName())) {
                            str = sp.getString(key, (String) null);
                            if (TextUtils.isEmpty(str)) {
                                // An empty or missing entry yields a default OneTimeLoginNumber,
                                // never null.
                                returnObj = new OneTimeLoginNumber();
                            } else {
                                if (LoginDefine.DEVELOPER_VERSION) {
                                    Logger.info("LoginDefaultPreferenceManager", "getSub() : OneTimeLoginNumber : " + str);
                                }

                                returnObj = new OneTimeLoginNumber(str);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Logger.error(
                    "LoginDefaultPreferenceManager",
                    "get(), key:" + key + ", pref:"
                        + (sp == null ? "null" : "ok"));
                Logger.logException(e);
            } catch (Error e) {
                Logger.error("LoginDefaultPreferenceManager", "get(), error msg : " + e.getMessage() + ", key:" + key + ", pref:" + (sp == null ? "null" : "ok"));
            }

            return returnObj;
        }

        /**
         * Mirror of fromGson: the same constructor choice, then toJson(Object); every failure
         * yields "", which readPref later maps to a default object.
         */
        private String toGson(Object source) {
            try {
                Class<?> gsonClass = Class.forName("com.google.ngson.Gson");
                Constructor<?>[] constructors = gsonClass.getDeclaredConstructors();
                Constructor<?> constructor = null;

                for (int i = 0; i < constructors.length; ++i) {
                    constructor = constructors[i];
                    if (constructor.getGenericParameterTypes().length
                        == 0) {
                        break;
                    }
                }

                Object gsonObj = constructor.newInstance();
                Method toJsonMethod = gsonClass.getMethod("toJson", Object.class);
                return toJsonMethod != null ? (String) toJsonMethod.invoke(gsonObj, source) : "";
            } catch (Exception e) {
                if (LoginDefine.DEVELOPER_VERSION) {
                    e.printStackTrace();
                }

                return "";
            }
        }

        /**
         * Wipes the whole legacy file holding this key, but only when the key currently holds a
         * non-empty value; current-layout keys are never cleared here.
         */
        public void clearPref() {
            if (LoginDefine.DEVELOPER_VERSION) {
                Logger.error("LoginDefaultPreferenceManager", "Prefernce clear(), key:" + key + ", mType:" + typeName);
            }

            // Only legacy keys qualify, as their value lives in a separate file that can be wiped
            // entirely.
            if (version == 0) {
                SharedPreferences sp = LoginDefaultPreferenceManager.context.getSharedPreferences(prefName, Context.MODE_PRIVATE);

                Object prefObj = this.readPref(sp);
                if (prefObj == null) {
                    return;
                }

                // An empty string counts as unset, as in removeIfSet; numeric keys read 0 when
                // absent and so still trigger the clear.
                if (prefObj instanceof String && TextUtils.isEmpty((String) prefObj)) {
                    return;
                }

                SharedPreferences.Editor edit = sp.edit();
                // clear removes every entry in that file, not just this key.
                edit.clear();
                edit.commit();
            }
        }

        /**
         * Writes the value to this key's file and retries on failure; returns whether any attempt
         * committed.
         */
        public boolean setValue(Object object) {
            SharedPreferences sp = null;
            if (version == 0) {
                sp = LoginDefaultPreferenceManager.context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            } else {
                sp = LoginDefaultPreferenceManager.sharedPreferences;
            }

            boolean result = false;

            // At most three attempts; for example fail, fail, succeed logs counts 1 and 2 and
            // sleeps about 100 ms in total before returning true.
            for (int i = 0; !result && i < 3; ++i) {
                if (i > 0) {
                    Logger.error("LoginDefaultPreferenceManager", "preference set() fail (cnt:" + i + ") (mPrefName:[" + prefName + "])");

                    try {
                        // Pauses 50 ms before each retry after the first attempt.
                        Thread.sleep(50L);
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }

                result = this.writePref(sp, object);
            }

            return result;
        }

        /**
         * Removes this key from the file named by filling prefName's %s with keyname, but only if
         * it reads as non-null and non-empty.
         */
        public boolean removeByName(String keyname) {
            // With a prefName lacking %s, the extra argument is ignored and the file name is
            // prefName itself.
            String name = String.format(prefName, keyname);
            SharedPreferences sp = LoginDefaultPreferenceManager.context.getSharedPreferences(name, Context.MODE_PRIVATE);
            Object prefObj = this.readPref(sp);

            if (prefObj == null) {
                return false;
            } else if (prefObj instanceof String && ((String) prefObj).length() == 0) {
                return false;
            } else {
                return removePref(sp);
            }
        }

        /**
         * Reads this key from the file named by filling prefName's %s with keyname, for legacy
         * keys whose file name varies per account or entry.
         */
        public Object getByName(String keyname) {
            String name = String.format(prefName, keyname);
            SharedPreferences sp = LoginDefaultPreferenceManager.context.getSharedPreferences(name, Context.MODE_PRIVATE);
            return this.readPref(sp);
        }

        /**
         * Removes this key only when a value is present; null and "" count as absent, but numeric
         * keys read as 0 when absent, so FIDO_REG_CNT with no entry still reaches removePref,
         * whose commit reports true.
         */
        public boolean removeIfSet() {
            SharedPreferences sp = null;
            if (version == 0) {
                sp = LoginDefaultPreferenceManager.context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            } else {
                sp = LoginDefaultPreferenceManager.sharedPreferences;
            }

            Object prefObj = this.readPref(sp);

            if (prefObj == null) {
                return false;
            } else if (prefObj instanceof String && ((String) prefObj).length() == 0) {
                return false;
            } else {
                return removePref(sp);
            }
        }

        /**
         * Reads this key from its file, the shared one for version 530 and the prefName file
         * otherwise, returning null on failure.
         */
        public Object getValue() {
            try {
                SharedPreferences sp = null;
                if (version == 530) {
                    sp = LoginDefaultPreferenceManager.sharedPreferences;
                } else {
                    sp = LoginDefaultPreferenceManager.context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
                }

                // readPref catches its own failures; the surrounding catch covers
                // getSharedPreferences on a null static context for legacy keys.
                return this.readPref(sp);
            } catch (Exception e) {
                Logger.error(
                    "LoginDefaultPreferenceManager",
                    "get() fail, e:" + e.getMessage());
                return null;
            }
        }
    }
}
