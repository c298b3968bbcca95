package com.dalrinex.m.properties;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;

import com.dalrinex.m.util.FmgLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

/**
 * This class takes character of accessing XML file to get or set shared preference.
 *
 */
public class PropertyManager {
    private static String version = "1.7.17";

    public static final String FILE_NAME = "dalrinexMobileDRMPref";
    private static final String IS_DOMAIN_MAP = "isDomainMap";
    private static final String KEY_STORAGE = "key.storage";
    private static final String EXTERNAL_KEY_STORAGE = "external.key.storage";
    private static final String LICENSE_STORAGE = "license.storage";
    private static final String STORAGE = "storage";
    private static final String APP_PACKAGE = "app.package";
    private static final String DOMAIN = "domain";
    private static final String ROOT_DOMAIN = DOMAIN + ".root";
    private static final String BOOTSTRAP_SUB_URL = "bootstrap.sub.url";
    private static final String USERINFO_SUB_URL = "userinfo.sub.url";
    private static final String USAGELOG_SUB_URL = "usageLog.sub.url";
    private static final String LICENSE_SUB_URL = "license.sub.url";
    private static final String POLICY_SUB_URL = "policy.sub.url";
    private static final String WATERMARK_PATH = "watermark.path";
    private static final String LATEST_CHECK_TIME = "latest.checktime";

    private static PropertyManager _instance = null;
    private static Context mContext = null;
    private static SharedPreferences mPref = null;
    private static Editor mEditor = null;
    private static String mCurrentRootDomain = null;
    private static String mDocDomain = null;
    private static String mCurrentRootUrl = null;
    private static String mCurrentServerName = null;

    private String mUserInfoSubUrl = "drmone/mobile/fs/gateway/userinfo.do";
    private String mUsageLogSubUrl = "drmone/mobile/fs/gateway/usage.do";
    private final String mAuthSubUrl = "drmone/mobile/gateway/auth.do";
    private final String SUB_URL_WEB_AUTH = "drmone/mobile/gateway/webauth.do";
    private final String SUB_URL_REGISTER = "drmone/mobile/gateway/external_signin.do";
    private final String SUB_URL_CHANGE_PASSWORD = "drmone/mobile/gateway/external_change_pass.do";
    private final String SUB_URL_DEVICE_REGISTER = "drmone/mobile/gateway/external_device_auth.do";
    private final String SUB_URL_RE_AUTH = "drmone/mobile/gateway/external_reauth.do";

    /**
     * Constructor to make PropertyManager from Shared preference
     */
    @Deprecated
    public PropertyManager(SharedPreferences pref) throws NotSupportArtModeException {
        // All fields are static, so every construction overwrites the shared preferences and
        // editor used by the singleton and any other instance.
        this.mPref = pref;
        mEditor = mPref.edit();

        // This resets the cached root, so lookups after construction resolve again from
        // preferences.
        mCurrentRootDomain = null;
        mCurrentRootUrl = null;

        // Does not support ART mode
        if (this.getIsNotSupportArtMode())
            throw new NotSupportArtModeException();
    }

    /**
     * Constructor to make PropertyManager from Context
     *
     * @param context
     */
    @Deprecated
    public PropertyManager(Context context) throws NotSupportArtModeException {
        mContext = context.getApplicationContext();
        mPref = mContext.getSharedPreferences(FILE_NAME, 0);
        mEditor = mPref.edit();

        mCurrentRootDomain = null;
        mCurrentRootUrl = null;

        // Does not support ART mode
        if (this.getIsNotSupportArtMode())
            throw new NotSupportArtModeException();
    }

    /**
     * Create instance of PropertyManager if it is null
     *
     * @param pref
     * @return PropertyManager
     * @throws NotSupportArtModeException
     */
    @Deprecated
    public synchronized static PropertyManager getInstance(SharedPreferences pref)
            throws NotSupportArtModeException {
        // The first caller's preferences win, and later arguments are ignored while the instance
        // exists.
        if (_instance == null) {
            _instance = new PropertyManager(pref);
        }

        return _instance;
    }

    /**
     * Create instance of PropertyManager if it is null
     *
     * @param context
     * @return PropertyManager
     * @throws NotSupportArtModeException
     */
    public synchronized static PropertyManager getInstance(Context context)
            throws NotSupportArtModeException {
        if (_instance == null) {
            _instance = new PropertyManager(context);
        }

        return _instance;
    }

    /**
     * Return status of ART in case of using ART
     *
     * @return Boolean
     */
    private boolean getIsNotSupportArtMode() {
        // ART is detected by a java.vm.version starting with "2". It is rejected only on releases
        // below Lollipop, where ART was optional.
        if (getIsArtInUse() == true)
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;

        return false;
    }

    /**
     * Return status of ART
     *
     * @return Boolean
     */
    private boolean getIsArtInUse() {
        String version = System.getProperty("java.vm.version");
        return version != null && version.startsWith("2");
    }

    /**
     * Returns version of SDK
     *
     * @return String
     */
    public static String SDKVersion() {
        return version;
    }

    /**
     * Returns a root domain name
     *
     * @return String
     */
    public String getRootDomain() {
        if (isDomainMap())
            return mCurrentRootDomain;

        return mPref.getString(ROOT_DOMAIN, null);
    }

    /**
     * Returns a root domain name and sets current document domain name
     *
     * @param String, document domain name
     * @return String
     */
    public String getRootDomain(String fromDocDomain) {
        // A null argument keeps the previous document domain, but the map lookup below still
        // builds "domain.null".
        if (fromDocDomain != null)
            mDocDomain = fromDocDomain;

        if (!isDomainMap()) // != mapping
            return mPref.getString(ROOT_DOMAIN, null);

        // Domain mapping keeps keys of the form "domain.<name>". A value of "root" marks <name> as
        // a root. "domain.<sub>.root" holds the root for a sub domain, and "domain.<root>.url" and
        // "domain.<root>.name" hold its URL and server name.
        String tmpRootDomain = mPref.getString("domain." + fromDocDomain, null);

        // A "domain.<doc>" entry exists, so the document domain is itself a root entry. Any value
        // other than "root" returns null and leaves mCurrentRootDomain unchanged.
        if (tmpRootDomain != null) {
            // fromDocDomain is root
            FmgLog.d("FMDRM::" + this.toString(), fromDocDomain + " is root.");

            if (tmpRootDomain.equalsIgnoreCase("root")) {
                mCurrentRootDomain = fromDocDomain;
                FmgLog.d("FMDRM::" + this.toString(), "Current root domain is " + mCurrentRootDomain);
                return mCurrentRootDomain;
            } else
                return null;
        }

        // sub domain has a stored root, current root is null or reset mapping.
        String tmpSubRoot = mPref.getString("domain." + fromDocDomain + ".root", null);
        if (tmpSubRoot != null || mCurrentRootDomain == null || mCurrentRootDomain.equalsIgnoreCase("null"))
            mCurrentRootDomain = tmpSubRoot;

        FmgLog.d("FMDRM::" + this.toString(), "Current root domain is " + mCurrentRootDomain);

        return mCurrentRootDomain;
    }

    /**
     * Set current document domain name
     *
     * @param String, document domain name
     */
    @Deprecated
    public void setDocumentsDomain(String docDomain) {
        mDocDomain = docDomain;
    }

    /**
     * Returns current document domain name
     *
     * @return String
     */
    public String getDocumentsDomain() {
        return mDocDomain;
    }

    /**
     * Returns current root domain URL and sets current document domain name
     *
     * @param String, document domain name
     * @return String
     */
    public String getRootUrl(String fromDocDomain) {
        // This also updates mDocDomain and may update the cached root domain as a side effect.
        String currentRootDomain = getRootDomain(fromDocDomain);

        if (currentRootDomain != null) {
            mCurrentRootUrl = mPref.getString("domain." + currentRootDomain + ".url", null);

            FmgLog.d("FMDRM::" + this.toString(), "Current root URL is " + mCurrentRootUrl);

            return mCurrentRootUrl;
        }

        // With no root domain resolved, the last URL from setRootUrl, setDomains or an earlier
        // lookup is returned, so callers may get a URL for a previous domain.
        if (mCurrentRootUrl != null)
            return mCurrentRootUrl;

        return null;
    }

    /**
     * Returns full URL for bootstrap
     *
     * @param String, document domain name
     * @return String
     */
    public String getBootstrapUrl(String fromDocDomain) {
        String rootUrl = getRootUrl(fromDocDomain);
        // There is no built-in default, so without a stored bootstrap sub URL this returns null.
        // User info and usage log URLs fall back to fixed paths instead.
        String subUrl = mPref.getString(BOOTSTRAP_SUB_URL, null);

        if (rootUrl != null && subUrl != null) {
            return rootUrl + "/" + subUrl;
        }

        return null;
    }

    /**
     * Returns full URL for FSE external register
     *
     * @param String, document domain name
     * @return String
     */
    public String getFSERegisterUrl(String fromDocDomain) {
        String rootUrl = getRootUrl(fromDocDomain);

        if (rootUrl != null)
            return rootUrl + "/" + SUB_URL_REGISTER;

        return null;
    }

    /**
     * Returns full URL for FSE external relogin
     *
     * @param String, document domain name
     * @return String
     */
    public String getFSEReAuthUrl(String fromDocDomain) {
        String rootUrl = getRootUrl(fromDocDomain);

        if (rootUrl != null)
            return rootUrl + "/" + SUB_URL_RE_AUTH;

        return null;
    }

    /**
     * Returns full URL for FSE external password change
     *
     * @param String, document domain name
     * @return String
     */
    public String getFSEChangePasswordUrl(String fromDocDomain) {
        String rootUrl = getRootUrl(fromDocDomain);

        if (rootUrl != null)
            return rootUrl + "/" + SUB_URL_CHANGE_PASSWORD;

        return null;
    }

    /**
     * Returns full URL for FSE external device register
     *
     * @param String, document domain name
     * @return String
     */
    public String getFSEDeviceRegisterUrl(String fromDocDomain) {
        String rootUrl = getRootUrl(fromDocDomain);

        if (rootUrl != null)
            return rootUrl + "/" + SUB_URL_DEVICE_REGISTER;

        return null;
    }

    /**
     * Returns full URL for user info
     *
     * @param String, document domain name
     * @return String
     */
    public String getUserInfoUrl(String fromDocDomain) {
        String rootUrl = getRootUrl(fromDocDomain);
        String subUrl = mPref.getString(USERINFO_SUB_URL, mUserInfoSubUrl);

        if (rootUrl != null && subUrl != null)
            return rootUrl + "/" + subUrl;

        return null;
    }

    /**
     * Returns full URL for usage log
     *
     * @param String, document domain name
     * @return String
     */
    public String getUsageLogUrl(String fromDocDomain) {
        String rootUrl = getRootUrl(fromDocDomain);
        String subUrl = mPref.getString(USAGELOG_SUB_URL, mUsageLogSubUrl);

        if (rootUrl != null && subUrl != null)
            return rootUrl + "/" + subUrl;

        return null;
    }

    /**
     * Returns full URL for token.
     *
     * @param String,
     *            The connection data of URL
     * @return String
     */
    public String getAgentTokenFullUrl(String baseUrl) {

        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }

        String subUrl = SUB_URL_WEB_AUTH;

        if (subUrl != null) {
            return baseUrl + subUrl;
        }

        return null;
    }


    /**
     * Returns full bootstrap URL built on the given base URL
     *
     * @param String,
     *            The connection data of URL
     * @return String
     */
    public String getBootstrapSubUrl(String baseUrl) {
        String subUrl = mPref.getString(BOOTSTRAP_SUB_URL, null);

        if (baseUrl != null && subUrl != null) {
            // Unlike getAgentTokenFullUrl, no trailing slash check is made, so a base ending in
            // "/" yields "//" before the sub URL.
            return baseUrl + "/" + subUrl;
        }

        return null;
    }

    /**
     * Returns full URL for license download
     *
     * @param String, document domain name
     * @return String
     */
    public String getLicenseUrl(String fromDocDomain) {
        String rootUrl = getRootUrl(fromDocDomain);
        String subUrl = mPref.getString(LICENSE_SUB_URL, null);

        if (rootUrl != null && subUrl != null) {
            return rootUrl + "/" + subUrl;
        }

        return null;
    }

    /**
     * Returns full URL for policy
     *
     * @param String, document domain name
     * @return String
     */
    public String getPolicyUrl(String fromDocDomain) {
        String rootUrl = getRootUrl(fromDocDomain);
        String subUrl = mPref.getString(POLICY_SUB_URL, null);

        if (rootUrl != null && subUrl != null) {
            return rootUrl + "/" + subUrl;
        }

        return null;
    }

    /**
     * Returns path of license storage
     *
     * @return String
     */
    public String getLicenseStoragePath() {

        String storage = mPref.getString(STORAGE, null);
        String licenseStorage = mPref.getString(LICENSE_STORAGE, null);

        // A missing storage falls back to the relative "./", giving for example "./" plus the
        // license storage name.
        if (storage == null)
            storage = new String("." + File.separator);

        if (!storage.endsWith(File.separator))
            storage += File.separator;

        if (licenseStorage != null)
            storage += licenseStorage;

        return storage;
    }

    /**
     * Stores server name
     * @param String
     */
    public void setServerName(String serverName){
        mCurrentServerName = serverName;
    }

    /**
     * Returns server name
     *
     * @return String
     */
    public String getServerName(String fromDocDomain){
        String rootDomain = getRootDomain(fromDocDomain);
        // The cached server name is always overwritten, and becomes null when the root has no
        // stored name. If the root domain is null, the key "domain.null.name" is read.
        mCurrentServerName = mPref.getString("domain." + rootDomain + ".name", null);

        return mCurrentServerName;
    }
    /**
     * Stores root url
     * @param String
     */
    public void setRootUrl(String serverUrl){
        mCurrentRootUrl = serverUrl;
    }

    /**
     * Stores latest check time
     * @return boolean
     */
    public boolean setChecktime() {
        Long time = new Date().getTime();

        mEditor.putLong(LATEST_CHECK_TIME, time);
        // commit writes synchronously and reports success. apply would not return a result.
        return mEditor.commit();
    }

    /**
     * Returns latest check time
     * @return Date
     */
    public Date getChecktime() {
        // With no stored time, the epoch (0 ms) is returned rather than null.
        Long time = mPref.getLong(LATEST_CHECK_TIME, 0);

        return new Date(time);
    }

    /**
     * Stores watermark image path
     * @param String
     * @return boolean
     */
    public boolean setWatermarkPath(String watermarkPath) {
        mEditor.putString(WATERMARK_PATH, watermarkPath);

        return mEditor.commit();
    }

    /**
     * Returns watermark image path
     * @return String
     */
    public String getWatermarkPath() {
        return mPref.getString(WATERMARK_PATH, null);
    }

    /**
     * Returns names of the stored root domains
     * @return ArrayList<String>
     */
    public ArrayList<String> getDomains() {
        ArrayList<String> domain = new ArrayList<String>();
        String key = null;
        Iterator iter = mPref.getAll().entrySet().iterator();
        Map.Entry mEntry = null;

        while (iter.hasNext()) {
            mEntry = (Map.Entry) iter.next();

            // Only entries whose value is "root" are root domain markers, so key "domain.example"
            // yields "example". The substring after the first '.' is taken, and a key with no dot
            // is returned whole because indexOf gives -1.
            if (mEntry.getValue().toString().trim().contentEquals("root")) {
                key = (String) mEntry.getKey();
                domain.add(key.substring(key.indexOf('.') + 1));
            }
        }

        return domain;
    }

    /**
     * Removes every stored entry whose key or value contains the server name
     *
     * @param String, server name
     */
    public void deleteServer(String serverName) {
        String key = null;
        String value = null;

        Iterator iter = mPref.getAll().entrySet().iterator();
        Map.Entry mEntry = null;

        while (iter.hasNext()) {
            mEntry = (Map.Entry) iter.next();
            value = mEntry.getValue().toString().trim();
            key = ((String) mEntry.getKey()).toString().trim();

            // This is a substring match on both key and value. A short server name can remove
            // unrelated entries, such as every key containing "domain". An empty name removes
            // everything.
            if (value.contains(serverName) || key.contains(serverName))
                mEditor.remove(key);
        }

        mEditor.commit();
    }

    /**
     * Stores domain mapping information
     *
     * @param String
     *            ,a root domain name
     * @param String
     *            ,a root domain URL
     * @param ArrayList<String>
     *            ,sub domain names
     * @return Boolean
     */
    public boolean setDomains(String domain, String url, ArrayList<String> subdomains) {

        // The map flag is set even when domain is null. Once committed, getRootDomain reads
        // mapping keys instead of ROOT_DOMAIN.
        mEditor.putBoolean(IS_DOMAIN_MAP, true);

        if (domain != null) {
            mEditor.putString("domain." + domain, "root");
            mCurrentRootDomain = domain;
            mEditor.putString("domain." + domain + ".url", url);
            mCurrentRootUrl = url;
        }

        for (String subdomain : subdomains) {
            if (subdomain != null) {
                // If domain is null, this stores null, which SharedPreferences treats as removing
                // the key. A null subdomains list throws NullPointerException before commit.
                mEditor.putString("domain." + subdomain + ".root", domain);
            }
        }

        // The name is written only after setServerName was called. An empty name falls back to the
        // root domain itself.
        if(mCurrentServerName != null) {
            if (mCurrentServerName.equals("")) {
                mCurrentServerName = domain;
            }

            mEditor.putString("domain." + domain + ".name", mCurrentServerName);
        }

        return mEditor.commit();
    }

    /**
     * Set current root domain name
     *
     * @param String,
     *            root domain name
     */
    public void setCurrentRootDomain(String rootDomain) {
        mCurrentRootDomain = rootDomain;
    }

    /**
     * Returns is using mapping domain information or not
     *
     * @return Boolean
     */
    public boolean isDomainMap() {
        if (mPref.getBoolean(IS_DOMAIN_MAP, false) == true)
            return true;

        return false;
    }

    /**
     * Returns app package name
     *
     * @return String
     */
    public String getAppPackageName() {
        return mPref.getString(APP_PACKAGE, null);
    }

    /**
     * Returns stored storage path
     *
     * @return String
     */
    public String getStorage() {
        return mPref.getString(STORAGE, null);
    }

    /**
     * Returns absolute path of application storage
     *
     * @return String
     */
    public String getAppDataAbsolutePath() {
        String appData = null;

        // The context exists only when built from a Context. The SharedPreferences constructor
        // leaves it null, and the path is then derived from the stored package name, without the
        // "files" subfolder.
        if (mContext != null) {
            appData = mContext.getFilesDir().toString();
        } else {
            String appPkg = getAppPackageName();
            if (appPkg != null)
                appData = "/data/data/" + appPkg;
        }

        return appData;
    }

    /**
     * Returns name of key storage
     *
     * @return String
     */
    public String getKeyStorageDirName() {
        return mPref.getString(KEY_STORAGE, null);
    }

    /**
     * Returns absolute path of key storage
     *
     * @return String
     */
    public String getKeyStorageAbsolutePath() {
        String appData = null;
        String externalKeyStorage = mPref.getString(EXTERNAL_KEY_STORAGE, null);

        // An external key storage takes precedence over app data. Its directories are created here
        // and the mkdirs result is ignored.
        if (externalKeyStorage != null) {
            if (!externalKeyStorage.endsWith(File.separator))
                externalKeyStorage += File.separator;

            new File(externalKeyStorage).mkdirs();
            return externalKeyStorage;
        }

        appData = getAppDataAbsolutePath();

        String keyStorage = getKeyStorageDirName();

        // The key storage name is read first but is only used when an app data path exists.
        if (appData == null)
            return null;

        if (!appData.endsWith(File.separator))
            appData += File.separator;

        if (keyStorage != null)
            appData += keyStorage;

        // The result always ends with a separator, for example "/data/data/pkg/" plus "keys"
        // becomes "/data/data/pkg/keys/".
        if (!appData.endsWith(File.separator))
            appData += File.separator;

        return appData;
    }

    /**
     * Returns name of license storage
     *
     * @return String
     */
    public String getLicenseStorageDirName() {
        return mPref.getString(LICENSE_STORAGE, null);
    }

    /**
     * Returns absolute path of license storage
     *
     * @return String
     */
    public String getLicenseStorageAbsolutePath() {

        String license = getStorage();

        // An explicit storage path replaces the app data base. The license directory name is
        // appended without a trailing separator.
        if (license == null) {
            license = getAppDataAbsolutePath();
        }

        if (license == null)
            return null;

        if (!license.endsWith(File.separator))
            license += File.separator;

        String licenseDirName = getLicenseStorageDirName();
        if (null != licenseDirName)
            license += licenseDirName;

        return license;
    }

    /**
     * Returns absolute path of the device key file
     *
     * @return String
     */
    public String getDeviceStorageAbsolutePath() {
        // If no app data path is known, this yields "null/device.key", because the concatenation
        // never fails.
        String ret = getAppDataAbsolutePath() + "/device.key";
        return ret;
    }

    /**
     * Returns absolute path of the MAC id file
     *
     * @return String
     */
    public String getMacAddressStorageAbsolutePath() {
        // As with the device key, a missing app data path gives "null/mac.id".
        String ret = getAppDataAbsolutePath() + "/mac.id";
        return ret;
    }

    /**
     * Returns application storage information
     *
     * @return String
     */
    @Deprecated
    public String getAppDataSpecificationPath() {
        String appData = null;

        String appPkg = getAppPackageName();

        if (appPkg == null)
            return null;

        appData = "/data/data/" + appPkg;

        return appData;
    }

    /**
     * Returns license storage information
     *
     * @return String
     */
    @Deprecated
    public String getLicenseStorageSpecificationPath() {
        String license = getStorage();

        if (license == null) {
            license = getAppDataSpecificationPath();
        }

        if (license == null)
            return null;

        if (!license.endsWith(File.separator))
            license += File.separator;

        String licenseDirName = getLicenseStorageDirName();
        if (null != licenseDirName)
            license += licenseDirName;

        return license;
    }

    /**
     * Returns key storage information.
     *
     * @return String
     */
    @Deprecated
    public String getKeyStorageSpecificationPath() {
        String appData = null;
        String externalKeyStorage = mPref.getString(EXTERNAL_KEY_STORAGE, null);

        if (externalKeyStorage != null) {
            if (!externalKeyStorage.endsWith(File.separator))
                externalKeyStorage += File.separator;

            new File(externalKeyStorage).mkdirs();
            return externalKeyStorage;
        }

        appData = getAppDataSpecificationPath();

        String keyStorage = getKeyStorageDirName();

        if (appData == null)
            return null;

        if (!appData.endsWith(File.separator))
            appData += File.separator;

        if (keyStorage != null)
            appData += keyStorage;

        if (!appData.endsWith(File.separator))
            appData += File.separator;

        return appData;
    }

}
