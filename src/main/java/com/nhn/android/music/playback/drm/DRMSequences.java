/*
 * Manages DRM setup and licensing for downloaded tracks through one shared instance.
 * initDrmSequence seeds a preference file from assets, binds propertyManager, builds the Device
 * and a BootstrapManager, and caches status 1 in drmStatus once a key store exists. Several
 * license, certificate and stream calls return early while those fields are null. Certificates and
 * per-file licenses are fetched by posting manager-built queries through postRequest, and
 * ensureLicense chains re-bootstrap, certificate download and license renewal. A recovery flow
 * started from a dialog runs on a background HandlerThread: it re-syncs the device hash, refetches
 * certificates and re-licenses tracks whose streams fail to open.
 */
package com.nhn.android.music.playback.drm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;


import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.bootstrap.BootstrapManager;
import com.dalrinex.m.crypto.certificate.CertificateDecodeException;
import com.dalrinex.m.crypto.certificate.CertificateNotYetValidException;
import com.dalrinex.m.dcf.DCFFile;
import com.dalrinex.m.dcf.DCFManager;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.device.DeviceIdNullException;
import com.dalrinex.m.http.HttpData;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.io.DCFFileInitializeException;
import com.dalrinex.m.license.InvalidLicenseException;
import com.dalrinex.m.license.LicenseManager;
import com.dalrinex.m.properties.NotSupportArtModeException;
import com.dalrinex.m.properties.PropertyManager;
import com.nhn.android.music.ActivityTrackerFacade;
import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.api.NaverApiConstants;
import com.nhn.android.music.api.ServerApiConstants;
import com.nhn.android.music.api.ServerApiHelper;
import com.nhn.android.music.api.WorkApiHelper;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.RequestHeaderHelper;
import com.nhn.android.music.download.DownloadedTrackList;
import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.DefaultRequestListener;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.request.template.manager.ParallelRequestManager;
import com.nhn.android.music.settings.Response.DeviceIdInfo;
import com.nhn.android.music.settings.Response.DeviceIdInfoResponse;
import com.nhn.android.music.settings.api.DeviceApi;
import com.nhn.android.music.utils.IoUtils;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.NetworkStater;
import com.nhn.android.music.utils.UrlUtils;
import com.nhn.android.music.utils.diagnostics.MessageBuilder;
import com.nhn.android.music.utils.diagnostics.PlaybackLog;
import com.nhn.android.music.view.component.DialogFactory;
import com.nhncorp.nelo2.android.NeloLog;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 * Holds the managers and status shared by all DRM calls. initDrmSequence, openDcfInputStream and
 * updateEnvironmentSetting are synchronized on this instance; ensureLicense and the other helpers
 * are not.
 */
public class DRMSequences {

    private static final String TAG = "[DRMSequences]";

    /**
     * Step codes for the recovery Handler in startRecovery. MSG_SHOW_CHECK_DEVICE starts the chain
     * and each step posts the next. The chain ends in COMPLETED or FAILED, and both of those
     * dismiss the progress dialog and report the outcome.
     */
    private static final int MSG_SHOW_CHECK_DEVICE = 1;
    private static final int MSG_UPDATE_PROGRESS_RECOVERY = 3;
    private static final int MSG_UPDATE_PROGRESS_REFETCH = 4;
    private static final int MSG_UPDATE_PROGRESS_COMPLETED = 5;
    private static final int MSG_UPDATE_PROGRESS_FAILED = 6;

    /**
     * Incremented by countFailure. Nothing in this class lowers it, so once it passes 3, every
     * later countFailure call posts the recovery dialog.
     */
    public int retryCount = 0;

    /**
     * Created lazily by getInstance on the first call and reused afterwards.
     */
    private static volatile DRMSequences instance;
    /**
     * Holds the initial sentinel until initDrmSequence gets 1, then keeps 1 so later calls return
     * at once. resetDrmStatus restores the sentinel. ensureLicense overwrites it with
     * initBootstrap's code after a failed license download.
     */
    private int drmStatus = -65281;

    private BootstrapManager bootstrapManager;
    private Device device;
    private PropertyManager propertyManager;
    /**
     * Application context, used for the package name, bundled assets, SharedPreferences and
     * TelephonyManager, so no Activity is held.
     */
    private final Context context = MusicApplication.getAppContext();
    private final AuthenticatedToken authenticatedToken = AuthenticatedToken
            .getInstance();

    private DRMSequences() {
    }

    public static DRMSequences getInstance() {
        if (instance == null) {
        	instance = new DRMSequences();
        }
        return instance;
    }

    /**
     * True once drmStatus differs from its initial value. initDrmSequence writes only 1 here, but
     * ensureLicense can store any initBootstrap code.
     */
    public boolean isDrmReady() {
    	return drmStatus != -65281;
    }

    /**
     * Derives the preference base name from the server environment: STAGE appends "_stage", DEV
     * appends "_dev", and any other type keeps the bare name. The same name selects both the
     * bundled asset and the shared_prefs file, so the two must match per environment.
     */
    private String getPrefFileName() {
        String prefName = "dalrinexMobileDRMPref";
        ServerApiConstants.ServerEnvType environmentType = ServerApiHelper.getInstance()
                .getEnvType();
        switch (environmentType) {
            case STAGE:
                prefName += "_stage";
                break;
            case DEV:
                prefName += "_dev";
                break;
        }

        return prefName;
    }

    @SuppressLint("SdCardPath")
    private boolean loadPropertyFile() {
        String prefName = getPrefFileName();
        boolean ret = false;
        try {
            // The path is built by hand because Android keeps SharedPreferences as
            // shared_prefs/<name>.xml under the app data directory. Seeding this file before
            // getSharedPreferences lets the bundled defaults be read as preferences.
            String prefPath = "/data/data/" + context.getPackageName()
                    + "/shared_prefs/";
            File prefFile = new File(prefPath + prefName + ".xml");
            if (!prefFile.exists()) {
                File prefFolder = prefFile.getParentFile();

                if (!prefFolder.exists()) {
                    prefFolder.mkdirs();
                }
                InputStream is = context.getResources().getAssets()
                        .open(prefName + ".xml",
                                AssetManager.ACCESS_STREAMING);
                DataOutputStream fos = new DataOutputStream(
                        new BufferedOutputStream(new FileOutputStream(prefFile)));
                // Streams the asset in 64 KiB chunks, writing only the bytes each read returned,
                // until read reports -1 at end of stream.
                byte[] buffer = new byte[1024 * 64];
                int readedByte;
                while ((readedByte = is.read(buffer, 0, buffer.length)) != -1) {
                    fos.write(buffer, 0, readedByte);
                }
                fos.close();
                is.close();
            }
            ret = true;
            propertyManager = PropertyManager.getInstance(context
                    .getSharedPreferences(prefName, 0));

            PlaybackLog.info(TAG, "Property File Load.");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NotSupportArtModeException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns -9 when the property file cannot be loaded and the sentinel for an empty device
     * hash. Otherwise it builds the Device, stores the credentials and returns initBootstrap's
     * code: 1 with a key store, -12 without one, -9 on failure.
     */
    private int initDrmWithCredentials(String userId,
                                       String authToken, String hashedDeviceID) {
        if (!loadPropertyFile())
            return -9;

        if (TextUtils.isEmpty(hashedDeviceID)) {
            return -65281;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = hashedDeviceID;

        try {
            // If Device construction throws DeviceIdNullException or the native library cannot be
            // linked, the error is only logged and setup continues. device then keeps its previous
            // value, which is null on a first run.
            device = new Device(telephonyManager, deviceId, false, propertyManager);
        } catch (DeviceIdNullException | UnsatisfiedLinkError e) {
            NeloLog.error("DRM_INIT_ERROR", Log.getStackTraceString(e));
        }

        // Credentials go onto the shared AuthenticatedToken held in authenticatedToken, which
        // every LicenseManager, DCFManager and BootstrapManager built in this class receives.
        authenticatedToken.setUserId(userId);
        authenticatedToken.setAuthToken(authToken);

        return initBootstrap();
    }

    /**
     * Builds the DRM state for the current user and device hash and returns
     * initDrmWithCredentials' code. Only a result of 1 is cached.
     */
    public synchronized int initDrmSequence() {
        PlaybackLog.debug(TAG, "initDrmSequence");
        // A cached ready status returns at once, without reloading preferences or rebuilding the
        // managers. Only resetDrmStatus forces a full rerun.
        if (drmStatus == 1) {
            return drmStatus;
        }
        String hashedDeviceID = LogInHelper.getInstance().getHashedDeviceId();

        String loginId;

        // A logged-out user is identified by the device fingerprint instead of a login id, so DRM
        // setup can still run without signing in.
        if (!LogInHelper.getInstance().isLoggedIn()) {
            PlaybackLog.debug(TAG, "initDrmSequence - loginState == false");

            loginId = LogInHelper.getInstance().getDeviceFingerprint();
        } else {
            PlaybackLog.debug(TAG, "initDrmSequence - isLoginState == true");

            loginId = LogInHelper.getInstance().getLoginId();
        }

        // 로그인 정보가 없을 경우 DRM 초기화 실패로 변경
        if (TextUtils.isEmpty(loginId) || TextUtils.isEmpty(hashedDeviceID)) {
            return -65281;
        }

        PlaybackLog.debug(TAG, "loginId : " + loginId);
        PlaybackLog.debug(TAG, "deviceHash : " + hashedDeviceID);

        // Example: a logged-out device whose key store has not been bootstrapped gets -12 from
        // initBootstrap. drmStatus keeps its initial value, so the next call runs the whole setup
        // again.
        int result = initDrmWithCredentials(loginId, "1234",
                hashedDeviceID);
        PlaybackLog.debug(TAG, "result : " + result);

        // ready 상태일 경우에만 가지고 있음.
        if (result == 1) {
            drmStatus = result;
        }

        return result;
    }

    public int getDrmStatus() {
        return drmStatus;
    }

    /**
     * Silently skipped when the path is null or no property file has been bound. Any exception
     * from LicenseManager is swallowed and logged at verbose level, so callers cannot tell whether
     * a license was removed.
     */
    public void deleteLicense(String filePath) {
        if (filePath == null || this.propertyManager == null) {
            return;
        }

        DCFFile dcfFile = new DCFFile(filePath);
        try {
            LicenseManager lm = new LicenseManager(dcfFile,
                    this.propertyManager, authenticatedToken,
                    device, null);
            lm.deleteLicenseByContentId();
        } catch (Exception e) {
            PlaybackLog.verbose(TAG, e.getMessage());
        }
    }

    /**
     * Returns a stream from DCFManager for the file, or null on any failure it catches. Callers
     * treat null as an unusable license and must close any non-null stream themselves.
     */
    public synchronized InputStream openDcfInputStream(String filePath) {
        DCFManager oDCFManager = new DCFManager(this.propertyManager, authenticatedToken,
                device,
                null);
        InputStream ret = null;

        try {
            ret = oDCFManager.getDCFInputStream(new DCFFile(filePath), false);
        } catch (DCFFileInitializeException dcf1) {
            // The tags "1" to "4" tell which catch branch fired. The exception class name fills
            // the slot buildErrorMessage labels deviceIdInfo. Only this branch passes the
            // exception, so only here is a stack trace appended.
            String msg = buildErrorMessage(filePath, dcf1.getClass().getSimpleName(), dcf1.getMessage(), "1", dcf1);
            NeloLog.error("DRM", msg);
        } catch (Exception e) {
            String msg = buildErrorMessage(filePath, e.getClass().getSimpleName(), e.getMessage(), "2", null);
            NeloLog.error("DRM", msg);
        } catch (ExceptionInInitializerError ex2) {
            // ExceptionInInitializerError and UnsatisfiedLinkError are Errors, not Exceptions, so
            // the Exception branch does not catch them. They arise when a static initializer or
            // the link to a native method fails.
            String msg = buildErrorMessage(filePath, ex2.getClass().getSimpleName(), ex2.getMessage(), "3", null);
            NeloLog.error("DRM", msg);

        } catch (UnsatisfiedLinkError ex3) {
            String msg = buildErrorMessage(filePath, ex3.getClass().getSimpleName(), ex3.getMessage(), "4", null);
            NeloLog.error("DRM", msg);
        }

        return ret;
    }

    /**
     * Returns -9 when no property file is bound or when construction or the key-store check
     * throws. Otherwise it returns 1 if a key store exists and -12 if not.
     */
    public int initBootstrap() {
        int ret = -9;
        
        if(propertyManager == null) {
        	return -9;
        }

        try {
            // The new BootstrapManager replaces the field before hasKeyStore runs, so
            // downloadCertificate and checkKeyStore can use it even when the result is -12.
            bootstrapManager = new BootstrapManager(this.propertyManager,
                    authenticatedToken, device);
            ret = bootstrapManager.hasKeyStore() ? 1 : -12;
        } catch (Exception e) {
            PlaybackLog.verbose(TAG, e.getMessage());
        }

        return ret;
    }

    /**
     * Maps the license state of one file to a code. 1 means a license exists and passes
     * checkLicense, -9 means it exists but fails, -12 means no license or FileNotFoundException,
     * and -20 covers any other exception, including one thrown while building the LicenseManager.
     */
    public int checkLicenseStatus(String filePath) {
        DCFFile dcfFile = new DCFFile(filePath);
        try {
            LicenseManager lm = new LicenseManager(dcfFile,
                    this.propertyManager, authenticatedToken,
                    device, null);

            try {
                if (lm.hasLicense()) {
                    if (lm.checkLicense()) {
                        return 1;
                    } else {
                        return -9;
                    }
                } else {
                    return -12;
                }
            } catch (FileNotFoundException e1) {
                return -12;
            }
        } catch (Exception e) {
            return -20;
        }
    }

    /**
     * Reads the expiry through a fresh LicenseManager. It returns null when the file has no
     * license and on any exception, so null does not tell "no license" apart from "error".
     */
    private Date getLicenseExpireDate(String filePath) {
        try {
            DCFFile dcfFile = new DCFFile(filePath);
            LicenseManager lm = new LicenseManager(dcfFile,
                    this.propertyManager, authenticatedToken,
                    device, null);

            if (lm.hasLicense()) {
                return lm.getLicenseExpireDate();
            } else {
                return null;
            }
        } catch (Exception e) {
            PlaybackLog.verbose(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * Fetches the bootstrap key store. It returns 0 on success, or at once when a store already
     * exists and forceUpdate is false. It returns -1 when the store is still missing after the
     * exchange or on most exceptions, and -9 when either manager is unset.
     */
    private int downloadCertificate(boolean forceUpdate) {
        PlaybackLog.debug(TAG, "---startDownloadCertificate---");
        int result = -9;
        if (this.propertyManager == null || this.bootstrapManager == null) {
            sendLog(
                    "APP_DOWNLOAD_CIRTIFICATE_ERROR",
                    this.propertyManager == null ? "mPropertyManager == null"
                            : "mBootstrap == null");
            return -9;
        }
        
        // Starts empty so the error log carries the key response only if the failure came after it
        // was received.
        String response = "";

        try {
            // Network calls run only when no key store exists or forceUpdate is set. With a store
            // present and no force, no request is made.
            if (!bootstrapManager.hasKeyStore() || forceUpdate) {
                // init request를 위한 query 생성
                HttpData initHttpData = bootstrapManager.getHttpInitQuery();
                String strInitUrl = initHttpData.getUrl();
                PlaybackLog.debug(TAG, "url : " + strInitUrl);
                String strInitReq = initHttpData.getRequest();
                PlaybackLog.debug(TAG, "strInitReq : " + strInitReq);

                // init response getting
                String strInitRes = postRequest(strInitUrl, strInitReq);
                PlaybackLog.debug(TAG, "strInitRes : " + strInitRes);

                // key request를 위한 query 생성
                HttpData keyHttpData = bootstrapManager
                        .getHttpKeyRequestQuery(strInitRes);
                String strKeyUrl = keyHttpData.getUrl();
                PlaybackLog.debug(TAG, "strKeyReq : " + strKeyUrl);
                String strKeyReq = keyHttpData.getRequest();
                PlaybackLog.debug(TAG, "strKeyReq : " + strKeyReq);

                // key response getting
                response = postRequest(strKeyUrl, strKeyReq);
                PlaybackLog.debug(TAG, "strKeyRes : " + response);

                // Whatever came back is handed to the BootstrapManager. Success is then judged by
                // hasKeyStore, not by the response text, and a still-missing store is logged with
                // the raw response.
                bootstrapManager.setHttpKeyResponse(response);

                if (bootstrapManager.hasKeyStore()) {
                    PlaybackLog.debug(TAG, "keyStore success");
                    result = 0;
                } else {
                    PlaybackLog.debug(TAG, "keyStore failed");
                    result = -1;
                    sendCertificateErrorLog("Response=" + response);
                }
            } else {
                result = 0;
            }
        } catch (MalformedURLException e) {
            sendCertificateErrorLog("Response=" + response
                    + "&exception=" + e.getMessage());
        } catch (Exception e) {
            sendCertificateErrorLog("Response=" + response
                    + "&exception=" + e.getMessage());
            result = -1;
        }

        return result;
    }

    /**
     * Reports certificate failures with the network state and device hash. Messages containing
     * resultCode=USER_AUTH_FAIL are dropped, and any Exception raised while building the message
     * is caught and logged locally.
     */
    public static void sendCertificateErrorLog(String addInfo) {
        try {
            // USER_AUTH_FAIL 응답은 로그에서 제외
            if (addInfo.contains("resultCode=USER_AUTH_FAIL")) {
                return;
            }
            NeloLog.debug("SERVER_DOWNLOAD_CIRTIFICATE_ERROR", "ErrorCode="
                    + "SERVER_DOWNLOAD_CIRTIFICATE_ERROR" + "\n"
                    + "Network="
                    + NetworkStater.getInstance().getNetworkState().toString()
                    + "\n" + "DeviceHash="
                    + LogInHelper.getInstance().getHashedDeviceId() + "\n"
                    + "ErrorMessage=" + addInfo);
        } catch (Exception e) {
            Logger2.error(TAG, "sendLog exception : "
                    + e.getMessage());
        }
    }

    /**
     * Fetches and stores the license for one downloaded file. It returns 0 only when a license
     * exists and passes checkLicense. -1 means a null item or track, or a failed check. -9 means
     * no property file, MalformedURLException or any unlisted Exception. IOException gives -3,
     * HttpResponseFailException gives -4 and InvalidLicenseException gives -2.
     */
    private int downloadLicense(DownloadTrack item) {
        PlaybackLog.debug(TAG, "---startDownlaodLicense---");
        int result = -9;
        if (item == null || item.getTrack() == null) {
            sendLog("APP_DOWNLOAD_LICENSE_ERROR",
                    "DownloadTrack is null");
            return -1;
        }

        if (this.propertyManager == null) {
            sendTrackLog("APP_DOWNLOAD_LICENSE_ERROR",
                    item.getTrack(),
                    "mPropertyManager is null");
            return -9;
        }

        String licenseRsc = "";
        String exceptionMsg = "";
        String filePath = item.getFilePath();
        MessageBuilder mb = MessageBuilder.create();

        try {

            DCFFile dcfFile = new DCFFile(filePath);
            LicenseManager licenseManager = new LicenseManager(dcfFile,
                    this.propertyManager, authenticatedToken,
                    device, null);

            HttpData licenseHttpData = licenseManager.getHttpLicenseRequest();
            String strLicenseUrl = licenseHttpData.getUrl();
            String strLicenseReqContent = licenseHttpData.getRequest();

            mb.appendKeyValue("licenseRequestData", licenseHttpData);
            mb.appendKeyValue("licenseManager.getUrl()", strLicenseUrl);
            mb.appendKeyValue("licenseManager.getRequest()",
                    strLicenseReqContent);

            // A failed POST is not fatal here. The response becomes empty and
            // setHttpLicenseResponse decides what that means, so the POST's exception text
            // survives only in the MessageBuilder trail.
            try {
                licenseRsc = postRequest(strLicenseUrl, strLicenseReqContent);
            } catch (Exception ex) {
                mb.appendKeyValue("getPostResult exception",
                        ex.getLocalizedMessage());
                licenseRsc = "";
            }
            mb.appendKeyValue("licenseResource : ", licenseRsc);

            licenseManager.setHttpLicenseResponse(licenseRsc);

            // The expiry is read after the response has been applied, through a second
            // LicenseManager on the same file. It is stored on the item even when the check below
            // fails, and it is null when no license exists.
            Date expireDate = getLicenseExpireDate(filePath);
            item.setLicenseExpiry(expireDate);

            Logger2.debug(TAG, "contentPath : "
                    + filePath);
            if (licenseManager.hasLicense() && licenseManager.checkLicense()) {
                result = 0;
            } else {
                result = -1;
            }

        } catch (MalformedURLException e) {
            exceptionMsg = e.getMessage();
        } catch (IOException e) {
            exceptionMsg = e.getMessage();
            result = -3;
        } catch (HttpResponseFailException e) {
            exceptionMsg = e.getMessage();
            mb.appendKeyValue("httpResponseFailException ErrorReason : ",
                    e.getErrorReason());
            result = -4;
        } catch (InvalidLicenseException e) {
            exceptionMsg = e.getMessage();
            result = -2;
        } catch (Exception e) {
            exceptionMsg = e.getMessage();
        }

        // Each non-zero result from this point is reported with the track id, the raw response and
        // the MessageBuilder trail. The earlier -1 and -9 returns send their own shorter logs
        // instead.
        if (result != 0) {
            mb.appendKeyValue("httpResponseFailException ErrorReason : ",
                    exceptionMsg);
            sendTrackLog("SERVER_DOWNLOAD_LICENSE_ERROR",
                    item.getTrack(),
                    "Result=" + result + "&Response=" + licenseRsc
                            + "&Error Detail=" + mb.toString());
        }

        return result;
    }

    /**
     * Sends one HTTP request with 15-second connect and read timeouts and returns the whole body
     * as a string. Exceptions propagate to the caller, and the input stream is closed quietly in
     * every case.
     */
    private String postRequest(String strUrl, String stringParam)
            throws Exception {
        InputStream is = null;

        try {
            URLConnection conn = null;
            URL url;

            url = new URL(strUrl);
            conn = url.openConnection();

            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(15 * 1000);

            // Cookie headers are added only when the helper returns a map; the User-Agent header
            // is always set.
            Map<String, String> commonHeaderMap = RequestHeaderHelper.getCookieHeaders();
            if (commonHeaderMap != null) {
                for (Map.Entry<String, String> entry : commonHeaderMap.entrySet()) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            conn.setRequestProperty(NaverApiConstants.NaverRelatedHttpHeaderValuesAndNames.UserAgent.getName(),
                    RequestHeaderHelper.getUserAgent());

            byte[] stringParamData = UrlUtils.getUtf8Bytes(stringParam);

            // 요청 본문이 있을 때만 출력 스트림에 기록
            if (stringParamData.length > 0) {
                conn.setDoOutput(true);
                OutputStream output = conn.getOutputStream();
                output.write(stringParamData);
                output.flush();
            }

            conn.connect();
            is = conn.getInputStream();

            byte[] buffer = new byte[64 * 1024];
            int readCount = -1;
            StringBuffer sbResult = new StringBuffer("");
            String charset = "utf-8";

            // read returns -1 at end of stream, so a zero-length read keeps looping. Each chunk is
            // decoded as UTF-8 and appended in order.
            while ((readCount = is.read(buffer)) >= 0) {
                sbResult.append(new String(buffer, 0, readCount, charset));
            }

            return sbResult.toString();
        } finally {
            IoUtils.closeQuietly(is);
        }
    }

    /**
     * Makes the next initDrmSequence run the full setup instead of returning the cached ready
     * status.
     */
    public void resetDrmStatus() {
        drmStatus = -65281;
    }

    /**
     * Assembles a multi-line diagnostic in this order: error tag, model, masked hash, file
     * details, the second argument (callers pass an exception class name), the message and stack
     * frames. Sections whose inputs are null or empty are left out.
     */
    private String buildErrorMessage(String filePath, String deviceIdInfo,
                                     String message, String paramInfo, Exception ex) {
        StringBuilder sb = new StringBuilder();
        sb.append("Error : ");
        sb.append(paramInfo);
        sb.append("\n");
        sb.append("Model : ");
        sb.append(Build.MODEL);

        String hashDeviceId = LogInHelper.getInstance().getHashedDeviceId();
        // Only the last six characters of the hash are logged, and only when it is longer than
        // six. Example: "abcdef123456" becomes "123456"; a six-character hash is omitted.
        if (!TextUtils.isEmpty(hashDeviceId) && hashDeviceId.length() > 6)  {
            sb.append("\n");
            sb.append("Hash : ");
            sb.append(hashDeviceId.substring( hashDeviceId.length() - 6, hashDeviceId.length()));
        }
        
        // With a path, this also calls getLicenseExpireDate and checkLicenseStatus. Each builds
        // its own LicenseManager, so the report itself touches the license store.
        if (filePath != null) {
            Date date = getLicenseExpireDate(filePath);
            int checkLicenseStatus = checkLicenseStatus(filePath);
            sb.append("\n");
            sb.append("FilePath : ");
            sb.append(filePath);
            sb.append("\n");
            sb.append("File Exists : ");
            sb.append(new File(filePath).exists());
            sb.append("\n");
            sb.append("Expire date : ");
            sb.append(date);
            sb.append("\n");
            sb.append("License Result : ");
            sb.append(checkLicenseStatus);
        }
        
        if (!TextUtils.isEmpty(deviceIdInfo)) {
            sb.append("\n");
            sb.append(deviceIdInfo);
        }
        if (!TextUtils.isEmpty(message)) {
            sb.append("\n");
            sb.append("Message : ");
            sb.append(message);
        }

        StringBuilder sbException = new StringBuilder();
        if (ex != null) {
            StackTraceElement stackTrace[] = ex.getStackTrace();
            // Starts at index 1, so the top frame (index 0) is not included.
            for (int nIndex = 1; nIndex < stackTrace.length; nIndex++) {
                sbException.append(stackTrace[nIndex].toString());
                sbException.append("\n");
            }
            sb.append("\n");
            sb.append("stackTrace : ");
            sb.append(sbException.toString());
        }
        return sb.toString();
    }

    // bootstrap이 없다면 초기화한 뒤 key store를 확인
    public boolean checkKeyStore() throws CertificateDecodeException,
            CertificateNotYetValidException {
        if (bootstrapManager == null)
            initBootstrap();
        
        // If initBootstrap could not build a manager, the result is false. Certificate exceptions
        // thrown by checkKeyStore itself reach the caller.
        return bootstrapManager != null && bootstrapManager.checkKeyStore();
    }

    /**
     * Deletes the seeded preference file so the next loadPropertyFile copies a fresh one from
     * assets. Stored certificates are then deleted through the current propertyManager, but only
     * if one has been bound.
     */
    public void clearCertificates() {
        deletePrefFile();
        if (propertyManager != null) {
            BootstrapManager.deleteAllCertificates(propertyManager);
        }
    }

    @SuppressLint("SdCardPath")
    private void deletePrefFile() {
        String prefName = getPrefFileName();
        String prefPath = "/data/data/" + context.getPackageName()
                + "/shared_prefs/";
        File prefFile = new File(prefPath + prefName + ".xml");
        if (prefFile.exists()) {
            prefFile.delete();
        }
    }

    /**
     * Refreshes the license expiry of every downloaded NCF track. It returns before any DRM work
     * when there are no downloads or none are NCF.
     */
    public synchronized void updateEnvironmentSetting(boolean clearCirtificate) {
        PlaybackLog.debug(TAG, "updateDRMEnvironmentSetting");
        ArrayList<DownloadTrack> downloadTracks = DownloadedTrackList
                .getInstance().getTrackList(null);
        ArrayList<DownloadTrack> drmTracks = new ArrayList<DownloadTrack>();

        // downloadTracks가 null인 경우 방어
        if (downloadTracks == null || downloadTracks.size() <= 0) {
            PlaybackLog.debug(TAG,
                    "updateDRMEnvironmentSetting - downloadTracks empty");
            return;
        }

        // Null entries and non-NCF tracks are skipped, so only NCF tracks get expiry updates.
        for (DownloadTrack track : downloadTracks) {
            if (track == null) {
                continue;
            }

            if (track.isNcf() == false) {
                continue;
            }
            drmTracks.add(track);
        }

        if (drmTracks.size() <= 0) {
            PlaybackLog.debug(TAG, "updateDRMEnvironmentSetting - drmTrack empty");
            return;
        }

        // 기존 download받은 Track이 있을 경우에만 DRM을 초기화한다.
        int ret = initDrmSequence();

        if (ret != 1) {
            NeloLog.warn("DRM",
                    "Existing downloaded NCF Tracks but drm initialze error");
            PlaybackLog.verbose(TAG,
                    "Existing downloaded NCF Tracks but drm initialze error");
        }

        // When DRM setup did not reach 1, each NCF track's expiry is cleared to null rather than
        // left stale. Otherwise it is reread from that track's license.
        for (DownloadTrack track : drmTracks) {
            if (ret != 1) {
                track.setLicenseExpiry(null);
                continue;
            }

            Date expire = getLicenseExpireDate(track.getFilePath());
            track.setLicenseExpiry(expire);
        }
        PlaybackLog.debug(TAG, "completed -- updateDRMEnvironmentSetting");
    }

    /**
     * Makes sure a downloaded file has a fresh license and returns whether that worked. It blocks
     * on network calls, so it throws IllegalStateException on the main thread. It returns false
     * for a null item, an empty path or a file that does not exist.
     */
    public boolean ensureLicense(DownloadTrack item) {
    	if (Looper.getMainLooper() != null) {
			if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
				throw new IllegalStateException("WrongThreadException"
						+ " - " + "네트워크 통신은 uiThread에서 이루어지면 안됨");
			}
		}
    	
        if (item == null || TextUtils.isEmpty(item.getFilePath())
                || (new File(item.getFilePath())).exists() == false) {
            return false;
        }

        int result = this.initDrmSequence();

        if (result != 1) {
            // 인증키가 없을 경우 인증서를 다시 받는다.
            PlaybackLog.debug(TAG, "BOOTSTRAP_HAS_NOT_KEY_STORE");
            // Recovery order matters. clearCertificates removes the old store and the preference
            // file. initDrmSequence reseeds the file and builds a BootstrapManager, without which
            // downloadCertificate returns -9. downloadCertificate(false) then fetches only because
            // the store is now missing, and a final initDrmSequence must return 1.
            this.clearCertificates();
            this.initDrmSequence();
            result = downloadCertificate(false);
            if (result != 0
                    || this.initDrmSequence() != 1) {
                NeloLog.warn("SERVER_DOWNLOAD_CIRTIFICATE_ERROR",
                        "DownLoadCertificate error:"
                                + result
                                + "\ndeviceId:"
                                + LogInHelper.getInstance().getHashedDeviceId()
                                + "\ndownloadTrack:" + item.getTrack().toString()
                                + "\n");
                return false;
            }
        }

        String filePath = item.getFilePath();

        // An existing license, whether valid (1) or failing its check (-9), is deleted before a
        // new one is downloaded. Codes -12 and -20 go straight to the download.
        result = checkLicenseStatus(filePath);
        if (result == 1
                || result == -9) {
            deleteLicense(filePath);
        }

        result = downloadLicense(item);
        if (result != 0) {
            NeloLog.warn("SERVER_DOWNLOAD_LICENSE_ERROR",
                    "DownLoadLicense error:"
                            + result
                            + "\ndeviceId:"
                            + LogInHelper.getInstance().getHashedDeviceId()
                            + "\ndownloadTrack:" + item.getTrack().toString()
                            + "\n");
            // After a failed download, drmStatus takes initBootstrap's code (1, -12 or -9), so the
            // cached state matches the current key store.
            drmStatus = initBootstrap();
            return false;
        }

        return true;
    }

    
    /**
     * Does nothing unless Logger2 is enabled. Otherwise it forces a certificate download and, on
     * success (0), reruns initDrmSequence.
     */
    public void requestCertificate() {
        if (!Logger2.isEnabled()) {
            Exception ex = new IllegalStateException(
                    "requestCertificate 호출은 디버그 모드에서만 가능");
            return;
        }

        int certificateCode = downloadCertificate(true);
        if (certificateCode == 0) {
            initDrmSequence();
        }
    }

    /**
     * Counts failures and shows recovery on the fourth and each later call. Example: calls 1 to 3
     * leave retryCount at 1, 2 and 3 and return; call 4 makes it 4 and posts the dialog.
     */
    public void countFailure() {
        if (retryCount <= 0) {
            retryCount = 1;
        } else {
            retryCount++;
        }

        if (retryCount <= 3) {
            return;
        }

        // Posting to the main looper lets this be called from any thread, since the dialog must be
        // built on the UI thread. The Activity is looked up when the Runnable runs, not when it is
        // posted.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
			public void run() {
                showRecoveryDialog(ActivityTrackerFacade.getTopActivity());
            }
        });
    }

    /**
     * Offers recovery in a non-cancelable dialog. Only the positive button starts recovery;
     * neutral and any other choice are just logged, with "Later" or "Cancelled".
     */
    public void showRecoveryDialog(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        MaterialDialog.SingleButtonCallback onDialogInteraction = (dialog, which) -> {
            switch (which) {
                case POSITIVE:
                    startRecovery(activity);
                    break;
                case NEUTRAL:
                    NeloLog.debug("DRM_RECOVERY", Build.MODEL + "\n" + "Later");
                    break;
                default:
                    NeloLog.debug("DRM_RECOVERY", Build.MODEL + "\n" + "Cancelled");
                    break;
            }
        };
        DialogFactory.createDialog(activity)
                .content(R.string.error_drm_invalid_argument)
                .positiveText(activity.getString(R.string.btn_ok))
                .neutralText(activity.getString(R.string.btn_delete_later))
                .negativeText(activity.getString(R.string.btn_cancel))
                .onAny(onDialogInteraction)
                .cancelable(false)
                .show();
    }

    /**
     * Checks network and login before recovering. Each prompt calls this method again on confirm,
     * so the checks repeat until both pass or the user cancels. Once both pass, it shows a
     * progress dialog and runs the recovery steps on a new HandlerThread.
     */
    private void startRecovery(final Activity activity) {
        if (!NetworkStater.getInstance().isNetworkConnected()) {
            DialogFactory.createDialog(activity)
                    .title(activity.getString(R.string.error_drm_title))
                    .content(activity.getString(R.string.no_list_failed_sub))
                    .positiveText(activity.getString(R.string.btn_ok))
                    .onPositive((dialog, which) -> startRecovery(activity))
                    .negativeText(activity.getString(R.string.btn_cancel))
                    .show();
            return;
        }

        if (!LogInHelper.getInstance().isLoggedIn()) {
            PopupDialogHelper.showLoginDialog(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startRecovery(activity);
                }
            });
            return;
        }

        MaterialDialog.Builder builder = DialogFactory.createDialog(activity);
        builder.cancelable(false);
        builder.customView(R.layout.dialog_view_drm_auto_recovery, true);
        builder.title(R.string.error_drm_title);

        MaterialDialog dialog = builder.show();

        View dialogView = dialog.getCustomView();

        // Without the custom layout there is no progress bar to drive, so the dialog is closed and
        // recovery does not start.
        if (null == dialogView) {
            dialog.dismiss();
            return;
        }

        final ProgressBar progressBar = (ProgressBar) dialogView.findViewById(R.id.progress);
        progressBar.setMax(100);
        progressBar.setProgress(0);

        // All recovery steps run serially on this thread's looper, which keeps the blocking DRM
        // and network calls off the main thread. The thread is created fresh for each recovery
        // run.
        HandlerThread threadForDrm = new HandlerThread("DrmRecoveryThread");
        threadForDrm.start();

        // userMessage and errorMessage carry the outcome from the working steps to COMPLETED or
        // FAILED. log collects a trace that is sent once and then cleared.
        Handler handler = new Handler(threadForDrm.getLooper()) {
            private StringBuilder log = new StringBuilder();

            String userMessage;
            String errorMessage;

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Asks the server for this device's id info through a parallel request. Each
                    // callback then queues the next step with sendEmptyMessage, which always lands
                    // on the recovery thread, whatever thread the callback runs on.
                    case MSG_SHOW_CHECK_DEVICE: {
                        log.append(Build.MODEL).append('\n');
                        progressBar.setProgress(5);
                        ParallelRequestManager manager = ParallelRequestManager.create();
                        manager.add(new ServiceRequest<DeviceIdInfoResponse, DeviceApi>(RestfulApiType.DEVICE,
                                DeviceApi.class) {
                            @Override
                            protected void requestWith(DeviceApi settingsApi, RequestResultHandler resultHandler) {
                                settingsApi.getDeviceIdInfo(WorkApiHelper.getDeviceId(MusicApplication.getAppContext()))
                                        .enqueue(new RetrofitCallback(resultHandler));
                            }
                        });

                        manager.setListener(new DefaultRequestListener() {
                            @Override
                            public void onRequestError(RequestError requestError) {
                                errorMessage = activity.getString(R.string.error_drm_dialog_recovery_error_message) + "(Code:2)";
                                sendEmptyMessage(MSG_UPDATE_PROGRESS_FAILED);
                            }

                            @Override
                            public void onCancel() {
                                errorMessage = activity.getString(R.string.error_drm_dialog_recovery_error_message) + "(Code:3)";
                                sendEmptyMessage(MSG_UPDATE_PROGRESS_FAILED);
                            }

                            @Override
                            public void onRequestSuccess(Object requestObject) {
                                onDeviceIdInfoReceived((DeviceIdInfoResponse) requestObject);
                            }

                            public void onDeviceIdInfoReceived(DeviceIdInfoResponse response) {
                                DeviceIdInfo deviceIdInfo = response.getResult().getDeviceIdInfo();
                                if (deviceIdInfo == null) {
                                    Logger2.error(TAG, "DeviceIdInfo == null");
                                    return;
                                }

                                String serverDeviceHash = deviceIdInfo.getDeviceId();
                                // When the server's id differs from the stored hash, the local
                                // hash is replaced and drmStatus reset. The following
                                // initDrmSequence then rebuilds the Device and bootstrap with the
                                // server's value.
                                if (serverDeviceHash.compareTo(LogInHelper.getInstance().getHashedDeviceId()) != 0) {
                                    LogInHelper.getInstance().updateDeviceHash(serverDeviceHash);
                                    resetDrmStatus();
                                    sendEmptyMessage(MSG_UPDATE_PROGRESS_RECOVERY);
                                }

                                sendEmptyMessage(MSG_UPDATE_PROGRESS_RECOVERY);
                            }
                        });
                        manager.execute();

                        break;
                    }
                    // Rebuilds the DRM state from scratch. Certificate failure ends with Code:3
                    // and a setup result other than 1 ends with Code:4; otherwise it moves on to
                    // refetch.
                    case MSG_UPDATE_PROGRESS_RECOVERY: {
                        progressBar.setProgress(30);

                        // This call binds propertyManager and builds bootstrapManager.
                        // clearCertificates needs the former to reach stored certificates, and
                        // downloadCertificate needs the latter to avoid returning -9. The result
                        // itself is not checked.
                        initDrmSequence();
                        progressBar.setProgress(35);

                        clearCertificates();
                        progressBar.setProgress(40);

                        int certificateCode = downloadCertificate(true);
                        if (certificateCode != 0) {
                            errorMessage = activity.getString(R.string.error_drm_dialog_recovery_error_message) + "(Code:3)";
                            sendEmptyMessage(MSG_UPDATE_PROGRESS_FAILED);

                            return;
                        }

                        // drmStatus may still hold a cached 1 from earlier, which would make
                        // initDrmSequence skip rebuilding the managers for the new certificates.
                        // Resetting forces the full path.
                        resetDrmStatus();

                        int drmCode = initDrmSequence();
                        if (drmCode != 1) {
                            errorMessage = activity.getString(R.string.error_drm_dialog_recovery_error_message) + "(Code:4)";
                            sendEmptyMessage(MSG_UPDATE_PROGRESS_FAILED);

                            return;
                        }

                        progressBar.setProgress(45);
                        updateEnvironmentSetting(false);

                        sendEmptyMessage(MSG_UPDATE_PROGRESS_REFETCH);

                        break;
                    }
                    // Finds NCF downloads marked VALID whose stream will not open, and re-licenses
                    // them. If there are no downloads at all, it goes straight to COMPLETED with
                    // the full-success message.
                    case MSG_UPDATE_PROGRESS_REFETCH: {
                        progressBar.setProgress(50);

                        ArrayList<DownloadTrack> allDownloadTrack = DownloadedTrackList.getInstance()
                                .getTrackList(null);

                        if (null == allDownloadTrack || allDownloadTrack.size() <= 0) {
                            if (null == allDownloadTrack) {
                                log.append("allDownloadTrack:null").append('\n');
                            }
                            sendEmptyMessage(MSG_UPDATE_PROGRESS_COMPLETED);

                            return;
                        }

                        log.append("allDownloadTrack:").append(allDownloadTrack.size()).append('\n');

                        progressBar.setProgress(55);
                        ArrayList<DownloadTrack> needCheckTrack = new ArrayList<DownloadTrack>();
                        for (DownloadTrack downloadTrack : allDownloadTrack) {
                            if (downloadTrack == null || downloadTrack.isNcf() == false) {
                                continue;
                            }

                            if (downloadTrack.getNcfLicenseType() != DownloadTrack.NCFLicenseType.VALID) {
                                continue;
                            }

                            needCheckTrack.add(downloadTrack);
                        }
                        progressBar.setProgress(60);

                        // With downloads present but none NCF and VALID, the run still completes,
                        // but with the partial-completion message.
                        if (needCheckTrack.size() == 0) {
                            log.append("needCheckTrack:null").append('\n');

                            userMessage = activity.getString(R.string.error_drm_dialog_recovery_partial_completed);
                            sendEmptyMessage(MSG_UPDATE_PROGRESS_COMPLETED);

                            return;
                        }

                        log.append("needCheckTrack:").append(needCheckTrack.size()).append('\n');
                        progressBar.setProgress(70);

                        ArrayList<DownloadTrack> errorLicenseTrack = new ArrayList<DownloadTrack>();
                        for (DownloadTrack drmTrack : needCheckTrack) {
                            // A null stream marks the track as broken, which covers any exception
                            // or error openDcfInputStream caught. Streams that do open are closed
                            // at once, since only openability is being tested.
                            InputStream stream = openDcfInputStream(drmTrack.getFilePath());
                            if (null == stream) {
                                errorLicenseTrack.add(drmTrack);
                                continue;
                            }

                            try {
                                stream.close();
                            } catch (IOException e) {
                                // 닫기 실패는 무시
                            }
                        }
                        log.append("errorLicenseTrack:").append(errorLicenseTrack.size()).append('\n');
                        progressBar.setProgress(80);

                        int failedCount = 0;
                        for (DownloadTrack drmTrack : errorLicenseTrack) {
                            // ensureLicense may block on network calls here, which it allows
                            // because this handler runs on the HandlerThread, not the main thread.
                            if (!ensureLicense(drmTrack)) {
                                failedCount++;
                            }
                        }

                        progressBar.setProgress(90);

                        log.append("failedCount:").append(failedCount).append('\n');
                        // Example: 4 VALID NCF tracks, 1 fails to open and its ensureLicense
                        // returns false. failedCount becomes 1 and the user sees the
                        // partial-completion message instead of the full-success one.
                        if (failedCount > 0) {
                            userMessage = activity.getString(R.string.error_drm_dialog_recovery_partial_completed);
                        }

                        sendEmptyMessage(MSG_UPDATE_PROGRESS_COMPLETED);

                        break;
                    }
                    // userMessage is empty only when every step fully succeeded, so the standard
                    // completion dialog shows. Any partial result shows its message instead.
                    case MSG_UPDATE_PROGRESS_COMPLETED:
                        dialog.dismiss();

                        if (TextUtils.isEmpty(userMessage)) {
                            PopupDialogHelper
                                    .showDialog(R.string.error_drm_dialog_recovery_completed);
                        } else {
                            PopupDialogHelper.showMessageDialog(userMessage);
                        }

                        log.append("SUCCESSED - userMessage:").append(userMessage).append('\n');

                        NeloLog.warn("DRM_RECOVERY",
                                log.toString());
                        log.setLength(0);

                        break;
                    // The user sees the step-specific errorMessage, including its Code suffix,
                    // followed by the generic failure text. The same text goes into the uploaded
                    // trace.
                    case MSG_UPDATE_PROGRESS_FAILED:
                        dialog.dismiss();

                        PopupDialogHelper
                                .showMessageDialog(errorMessage
                                        + activity.getString(R.string.error_drm_dialog_recovery_failed));

                        log.append("FAILED - errorMessage:").append(errorMessage).append('\n');

                        NeloLog.warn("DRM_RECOVERY",
                                log.toString());
                        log.setLength(0);

                        break;
                }
            }
        };

        // Playback is stopped before the background steps start. The recovery sequence then runs
        // with the dialog already shown.
        PlaybackControl.stopPlayback();
        // Only this first step is sent from the caller's thread; every later step is posted from
        // handleMessage or a request callback.
        handler.sendEmptyMessage(MSG_SHOW_CHECK_DEVICE);
    }

    /**
     * Formats a key=value report with the network state and device hash under the given error
     * code. Any Exception raised while building it is caught and logged locally, so callers are
     * never interrupted.
     */
    private static void sendLog(String errorCode, String addInfo) {
        try {
            NeloLog.debug(errorCode, "ErrorCode=" + errorCode.toString()
                    + "\n" + "Network="
                    + NetworkStater.getInstance().getNetworkState().toString()
                    + "\n" + "DeviceHash="
                    + LogInHelper.getInstance().getHashedDeviceId() + "\n"
                    + "ErrorMessage=" + addInfo);
        } catch (Exception e) {
            Logger2.error(TAG, "sendLog exception : "
                    + e.getMessage());
        }
    }

    /**
     * Appends the track id line only when a track is given, then delegates to sendLog.
     */
    private static void sendTrackLog(String errorCode, Track track,
                                     String addInfo) {
        if (track != null) {
            addInfo += "\n" + "TrackId=" + track.getId();
        }
        sendLog(errorCode, addInfo);
    }
}
