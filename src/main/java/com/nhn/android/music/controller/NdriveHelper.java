/*
 * Central helper for the cloud-drive music service, and a single lazily created instance. Its
 * public request methods build ServiceRequest subclasses and execute them. Those classes call back
 * into the package-private build methods here for their query maps. Each map carries auth "0", a
 * fixed svctype, the login id when present and, for folder and file calls, the useridx taken from
 * the user info cached in DataManager. UserInfoRequest fills that cache. Until it has, every
 * method that needs user info returns null. Other methods build CMS download and info URLs, add
 * user parameters to existing download URLs, and read the userid back out of a URL.
 */
package com.nhn.android.music.controller;

import android.net.Uri;
import android.text.TextUtils;

import com.nhn.android.music.api.NdriveApiConstants;
import com.nhn.android.music.api.type.NCloudApiType;
import com.nhn.android.music.ndrive.listener.INCloudListListener;
import com.nhn.android.music.ndrive.model.NCloudListCountResult;
import com.nhn.android.music.ndrive.model.NCloudListResult;
import com.nhn.android.music.ndrive.model.NCloudRegisterUserResult;
import com.nhn.android.music.ndrive.model.datamanager.DataManager;
import com.nhn.android.music.ndrive.service.NaverCloudService;
import com.nhn.android.music.utils.DataUtility;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.UrlUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class NdriveHelper {

    private static final String TAG = "NdriveHelper";

    private static NdriveHelper instance;

    /**
     * Creates the instance lazily on the first call, with no locking, and returns the same object
     * afterwards.
     */
    public static NdriveHelper getInstance() {
        if (instance == null) {
            instance = new NdriveHelper();
        }
        return instance;
    }

    private NdriveHelper() {
    }

    /**
     * Returns null instead of text when no user info is cached.
     */
    @Override
    public String toString() {
        Logger2.debug(TAG, "$$$$$$$$$$$$$$$$$$$ toString !!!!");
        NCloudRegisterUserResult.Response userInfoObj = DataManager.getInstance().getNCloudUserInfo();
        if (userInfoObj == null)
            return null;

        String mString = "userInfo : " + userInfoObj;
        mString += ("\tuseridx : " + userInfoObj.getUserid());

        return mString;
    }

    public void requestUserInfo(INCloudListListener<NCloudRegisterUserResult> listener) {
        Logger2.debug("QA_TEST", "NDRIVE requestUserInfo N드라이브 사용자 정보를 얻어 온다");

        new UserInfoRequest(this, NCloudApiType.DEFAULT, NaverCloudService.class, listener).execute();
    }

    /**
     * Returns null when nobody is logged in, so the user-info request then gets a null map. Unlike
     * the other builders, it needs no cached user info.
     */
    final Map<String, String> buildAuthParams() {
        String userId = LogInHelper.getInstance().getLoginId();
        if (userId == null) {
            return null;
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("auth", "0");
        map.put("svctype", "Android Music App ver");
        map.put("userid", DataUtility.convertCharset(userId, "UTF-8"));
        return map;
    }

    public void requestRegisterUser(INCloudListListener<NCloudRegisterUserResult> listener) {
        Logger2.debug("QA_TEST", "NDRIVE requestRegisterUserInfo N드라이브 미가입자가 약관동의를 거쳐서 가입");
        new RegisterUserRequest(this, NCloudApiType.DEFAULT, NaverCloudService.class, listener).execute();
    }

    /**
     * Never returns null. The userid entry is left out when there is no login id.
     */
    final Map<String, String> buildRegisterParams() {
        Map<String, String> map = new HashMap<String, String>();
        String userId = LogInHelper.getInstance().getLoginId();

        map.put("auth", "0");
        map.put("svctype", "Android Music App ver");

        if (userId != null) {
            map.put("userid", DataUtility.convertCharset(userId, "UTF-8"));
        }
        return map;
    }

    public void requestMusicListCount(String path, INCloudListListener<NCloudListCountResult> listener) {
        new ListCountRequest(this, NCloudApiType.DEFAULT, NaverCloudService.class, path, listener).execute();
    }

    public void requestMusicList(String path, INCloudListListener<NCloudListResult> listener, int startNum, int pagingRow, String sortType) {
        new ListRequest(this, NCloudApiType.DEFAULT, NaverCloudService.class, path, startNum, pagingRow, sortType, listener).execute();
    }

    /**
     * Needs the cached user info for useridx and returns null without it. orgresource is the
     * folder path, with null mapped to "/".
     */
    final Map<String, String> buildListParams(String path) {
        NCloudRegisterUserResult.Response userObj = DataManager.getInstance().getNCloudUserInfo();
        if (userObj == null) {
            Logger2.debug(TAG, "required ndrive userInfo!!!!");
            return null;
        }
        if (path == null)
            path = "/";

        Map<String, String> map = new HashMap<String, String>();
        String userId = LogInHelper.getInstance().getLoginId();
        map.put("auth", "0");
        map.put("svctype", "Android Music App ver");

        if (userId != null) {
            map.put("userid", DataUtility.convertCharset(userId, "UTF-8"));
        }

        map.put("useridx", userObj.getUseridx());
        map.put("orgresource", path);
        return map;
    }

    /**
     * Builds the same entries as buildListParams and then adds sort, order, startnum and
     * pagingrow.
     */
    final Map<String, String> buildMusicListParams(String path, int startNum, int pagingRow, String sortType) {
        NCloudRegisterUserResult.Response userObj = DataManager.getInstance().getNCloudUserInfo();
        if (userObj == null) {
            Logger2.debug(TAG, "required ndrive userInfo!!!!");
            return null;
        }
        if (path == null)
            path = "/";

        Map<String, String> map = new HashMap<String, String>();
        String userId = LogInHelper.getInstance().getLoginId();
        map.put("auth", "0");
        map.put("svctype", "Android Music App ver");

        if (userId != null) {
            map.put("userid", DataUtility.convertCharset(userId, "UTF-8"));
        }

        map.put("useridx", userObj.getUseridx());
        map.put("orgresource", path);

        // Only the exact string "date" picks DATE. Null, empty, "name" or anything else falls back
        // to NAME.
        String sortOrder = NdriveApiConstants.SortOrder.NAME.getSortValue();
        if (!TextUtils.isEmpty(sortType) && sortType.equals("date")) {
            sortOrder = NdriveApiConstants.SortOrder.DATE.getSortValue();
        }
        map.put("sort", sortOrder);

        // The order follows the chosen sort: DATE gives "desc" (newest first) and NAME gives
        // "asc".
        if (sortOrder.equals(NdriveApiConstants.SortOrder.DATE.getSortValue())) {
            map.put("order", "desc");
        } else {
            map.put("order", "asc");
        }
        // The ints are sent as plain decimal strings; for example, startNum 0 and pagingRow 30
        // give "0" and "30".
        map.put("startnum", "" + startNum);
        map.put("pagingrow", "" + pagingRow);

        return map;
    }

    /**
     * Return values mean different things. It returns null when no user info is cached, and ""
     * when the CMS domain or URL cannot be built. Otherwise it returns the DoDownload.ndrive URL
     * with the user parameters and ndrivePath as orgresource.
     */
    public String getDownloadUrl(String ndrivePath) {
        NCloudRegisterUserResult.Response userObj = DataManager.getInstance().getNCloudUserInfo();
        if (userObj == null) {
            Logger2.debug(TAG, "required ndrive userInfo!!!!");
            return null;
        }
        String userId = LogInHelper.getInstance().getLoginId();
        String cmsUrl = getCmsDomainUrl("DoDownload.ndrive");
        if (TextUtils.isEmpty(cmsUrl)) {
            return "";
        }
        Map<String, String> map = new HashMap<String, String>();

        map.put("auth", "0");
        map.put("svctype", "Android Music App ver");
        if (userId != null) {
            map.put("userid", DataUtility.convertCharset(userId, "UTF-8"));
        }
        map.put("useridx", userObj.getUseridx());
        map.put("orgresource", ndrivePath);

        String strPlusUrl = UrlUtils.buildUrlWithParams(cmsUrl, map);
        return strPlusUrl == null ? "" : strPlusUrl;
    }

    public String getCmsDomainUrl(String page) {
        NCloudRegisterUserResult.Response userObj = DataManager.getInstance().getNCloudUserInfo();
        if (userObj == null) {
            Logger2.debug(TAG, "required ndrive userInfo!!!!");
            return null;
        }

        String cmsdomain = userObj.getCmsdomain();
        if (TextUtils.isEmpty(page) || TextUtils.isEmpty(cmsdomain)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("http://");
        sb.append(cmsdomain);
        sb.append("/");
        sb.append(page);

        String strUrl = sb.toString();
        Logger2.debug("QA_TEST", "NDRIVE getCmsDomainUrl / strUrl : " + strUrl);

        return strUrl;
    }

    /**
     * For albumId "A1" the result is "/.thumbnail/A1_thumbnail.jpg". The 45 is only an initial
     * buffer size, not a length limit. Empty or null ids give null.
     */
    public String getThumbnailPath(String albumId) {
        if (TextUtils.isEmpty(albumId))
            return null;
        StringBuilder sb = new StringBuilder(45);
        sb.append("/.thumbnail/");
        sb.append(albumId);
        sb.append("_thumbnail.jpg");
        return sb.toString();
    }

    /**
     * Works like getDownloadUrl but targets GetMusicInfo.ndrive and names the file by resourceno.
     * It gives null for an empty resId or missing user info, and "" when the URL cannot be built.
     */
    public String getMusicInfoDownloadUrl(String resId) {
        if (TextUtils.isEmpty(resId)) {
            return null;
        }
        NCloudRegisterUserResult.Response userObj = DataManager.getInstance().getNCloudUserInfo();
        if (userObj == null) {
            Logger2.debug(TAG, "required ndrive userInfo!!!!");
            return null;
        }

        String userId = LogInHelper.getInstance().getLoginId();
        String cmsUrl = getCmsDomainUrl("GetMusicInfo.ndrive");
        if (TextUtils.isEmpty(cmsUrl)) {
            return "";
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("auth", "0");
        map.put("svctype", "Android Music App ver");
        if (userId != null) {
            map.put("userid", DataUtility.convertCharset(userId, "UTF-8"));
        }
        map.put("useridx", userObj.getUseridx());
        map.put("resourceno", resId);

        String strUrlAndParam = UrlUtils.buildUrlWithParams(cmsUrl, map);

        if (strUrlAndParam == null) {
            return "";
        }

        Logger2.debug("QA_TEST", "NDRIVE getMusicInfoDownloadUrl / strUrlAndParam : " + strUrlAndParam);

        return strUrlAndParam;
    }

    /**
     * Rebuilds the URL from scheme, authority and path, keeping every non-empty query parameter.
     * It then overwrites the auth, svctype, userid and useridx entries with the current user's
     * values. URLs whose path lacks DoDownload.ndrive come back unchanged before the user-info
     * check, so they need no cached info.
     */
    public String signDownloadUrl(String cmsUrl) {
        if (TextUtils.isEmpty(cmsUrl)) {
            return null;
        }

        Uri uri = Uri.parse(cmsUrl);
        StringBuilder sb = new StringBuilder();
        sb.append(uri.getScheme()).append("://").append(uri.getAuthority()).append(uri.getPath());
        String baseUrl = sb.toString();
        if (!uri.getPath().contains("DoDownload.ndrive")) {
            return cmsUrl;
        }

        NCloudRegisterUserResult.Response userObj = DataManager.getInstance().getNCloudUserInfo();
        if (userObj == null) {
            Logger2.debug(TAG, "required ndrive userInfo!!!!");
            return null;
        }

        Logger2.debug(TAG, "userInfoObj : " + userObj);

        String userId = LogInHelper.getInstance().getLoginId();

        Map<String, String> map = new HashMap<String, String>();
        // Parameters with empty values are dropped. For a repeated key, getQueryParameter returns
        // its first value, so only that value is kept.
        Set<String> queryParamterNames = uri.getQueryParameterNames();
        for (String queryKey : queryParamterNames) {
            if (!TextUtils.isEmpty(uri.getQueryParameter(queryKey))) {
                map.put(queryKey, uri.getQueryParameter(queryKey));
            }
        }
        // These entries are written after the copy, so they replace any same-named values already
        // in the incoming URL.
        map.put("auth", "0");
        map.put("svctype", "Android Music App ver");

        if (userId != null) {
            map.put("userid", DataUtility.convertCharset(userId, "UTF-8"));
        }
        map.put("useridx", userObj.getUseridx());
        return UrlUtils.buildUrlWithParams(baseUrl, map);
    }

    /**
     * Reads the userid query value. It returns null for empty input or when the text holds no
     * "userid" at all.
     */
    public String getUserIdFromUrl(String url) {

        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // This is only a substring pre-check. A URL carrying just "useridx=5" passes it, but
        // getQueryParameter("userid") then returns null because the key must match exactly.
        if (!url.contains("userid")) {
            return null;
        }
        Uri uri = Uri.parse(url);

        return uri.getQueryParameter("userid");
    }
}
