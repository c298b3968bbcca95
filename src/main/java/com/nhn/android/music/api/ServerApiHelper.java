/*
 * Builds request URLs for server endpoints from string resources, picking the resource variant for
 * a server environment. A shared singleton holds the environment. buildUri joins three parts: an
 * optional http or https prefix, the authority string found under an environment-prefixed resource
 * name, and an optional path resource. It then parses the result. getUrl wraps that Uri in an
 * ApiUrlBuilder and adds a serviceId parameter for LIKE endpoints, while getUrlString returns
 * plain text. Lookup failures are logged and give a null Uri instead of an exception.
 */
package com.nhn.android.music.api;

import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.net.Uri;
import android.text.TextUtils;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.api.ServerApiConstants;
import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.utils.Logger2;

/**
 * server specific api uri
 */
public class ServerApiHelper {
    /**
     * Created eagerly. envType below is process-wide, so setEnvType changes every URL built
     * afterwards by any caller.
     */
    private static ServerApiHelper instance = new ServerApiHelper();

    public static ServerApiHelper getInstance() {
        return instance;
    }

    private ServerApiHelper() {
    }

    private ServerApiConstants.ServerEnvType envType = ServerApiConstants.ServerEnvType.REAL;

    /**
     * Not checked for null. A stored null makes the switch in getResourceName throw, and buildUri
     * turns that into a null Uri.
     */
    public void setEnvType(ServerApiConstants.ServerEnvType mode) {
        this.envType = mode;
    }

    /**
     * The environment setEnvType stored (REAL until set); HTTPS and the default resource name
     * follow it.
     */
    public ServerApiConstants.ServerEnvType getEnvType() {
        return envType;
    }

    private Resources getResources() {
        return MusicApplication.getAppContext().getResources();
    }

    /**
     * envType 에 맞는 리소스 이름 (stage_, dev_ 접두어)
     */
    private String getResourceName(int stringId, ServerApiConstants.ServerEnvType envType) throws NotFoundException {
        StringBuilder sbResourceName = new StringBuilder();

        // Only STAGE and DEV add a prefix; any other value, REAL included, keeps the base name.
        // Example: entry name x_host becomes dev_x_host under DEV and stays x_host under REAL.
        switch (envType) {
            case STAGE:
                sbResourceName.append("stage_");
                break;
            case DEV:
                sbResourceName.append("dev_");
                break;
        }
        sbResourceName.append(getResources().getResourceEntryName(stringId));
        return sbResourceName.toString();
    }

    /**
     * getResourceId
     */
    private int getStringResId(String resourceName) throws NotFoundException {
        // getIdentifier gives 0 when no string has that name, so a missing stage_ or dev_ variant
        // fails in the later getString with NotFoundException.
        return getResources().getIdentifier(resourceName, "string", "com.nhn.android.music");
    }

    /**
     * HTTPS 를 지원하는 authority 는 real 서버에서만 HTTPS 통신을 수행한다.
     */
    private boolean useHttps(ServerApiAuthority serverApiAuthority) {
        if (!serverApiAuthority.isHttpsSupported()) {
            return false;
        }

        // Checks the stored environment, not an envType passed to getUrl, so passing REAL while
        // DEV is stored still yields http.
        return getEnvType() == ServerApiConstants.ServerEnvType.REAL;
    }

    /**
     * 서비스 구분
     */
    private void applyServiceId(ApiEndpointType apiEndpoint, ApiUrlBuilder uriBuilder) {
        // No default branch: only LIKE authorities get serviceId=MUSIC, and all others pass
        // through unchanged.
        switch (apiEndpoint.getAuthority()) {
            case LIKE:
                uriBuilder.appendParam("serviceId", "MUSIC");
                break;
        }
    }

    private String getProtocolPrefix(ServerApiAuthority serverApiAuthority) {
        // EMPTY_HOST and URL-type authorities get no scheme; their resource string is appended as
        // it is.
        if (serverApiAuthority == ServerApiAuthority.EMPTY_HOST) {
            return null;
        }

        if (serverApiAuthority.getApiType() == ServerApiAuthority.ApiType.URL) {
            return null;
        }

        if (serverApiAuthority.getApiType() == ServerApiAuthority.ApiType.API) {
            return useHttps(serverApiAuthority) ? "https://" : "http://";
        }

        // Reached for any ApiType other than URL or API; buildUri catches it and returns null.
        throw new IllegalArgumentException("unknown apiType");
    }

    private String getAuthorityValue(ServerApiAuthority serverApiAuthority, ServerApiConstants.ServerEnvType envType)
            throws NotFoundException {
        String resourceName = null;

        // A null envType falls back to getEnvType.
        if (envType != null) {
            resourceName = getResourceName(serverApiAuthority.getResId(), envType);
        } else {
            resourceName = getResourceName(serverApiAuthority.getResId(), getEnvType());
        }

        return getResources().getString(getStringResId(resourceName));
    }

    /**
     * make request url
     */
    private Uri buildUri(ServerApiAuthority serverApiAuthority, int pathResId) {
        return buildUri(serverApiAuthority, pathResId, null);
    }

    private Uri buildUri(ServerApiAuthority serverApiAuthority, int pathResId, ServerApiConstants.ServerEnvType envType) {

        try {
            StringBuilder sbUrl = new StringBuilder();

            String protocol = getProtocolPrefix(serverApiAuthority);
            if (!TextUtils.isEmpty(protocol)) {
                sbUrl.append(protocol);
            }

            String authorityValue = getAuthorityValue(serverApiAuthority, envType);
            sbUrl.append(authorityValue);

            // A value of 0, as the ServerApiAuthority overloads pass, gives an authority-only URL;
            // negative ids are skipped too.
            if (pathResId > 0) {
                String path = getResources().getString(pathResId);
                sbUrl.append(path);
            }

            String url = sbUrl.toString();

            Uri uri = Uri.parse(url);
            return uri;
        } catch (Exception e) {
            // Missing resources, an unknown apiType or a null stored environment all end here.
            // getUrl still wraps the null Uri in an ApiUrlBuilder.
            Logger2.error("ServerApiHelper", e.getLocalizedMessage());

            return null;
        }
    }

    private Uri buildUri(ApiEndpointType apiEndpointType) {
        return buildUri(apiEndpointType.getAuthority(), apiEndpointType.getPath());
    }

    public ApiUrlBuilder getUrl(ApiEndpointType apiEndpointType, ServerApiConstants.ServerEnvType envType) {
        Uri uri = buildUri(apiEndpointType.getAuthority(), apiEndpointType.getPath(), envType);
        ApiUrlBuilder apiUrlBuilder = new ApiUrlBuilder(uri);
        applyServiceId(apiEndpointType, apiUrlBuilder);
        return apiUrlBuilder;
    }

    public ApiUrlBuilder getUrl(ApiEndpointType apiEndpointType) {
        return getUrl(apiEndpointType, null);
    }

    public ApiUrlBuilder getUrl(ServerApiAuthority serverApiAuthority) {
        Uri uri = buildUri(serverApiAuthority, 0);
        ApiUrlBuilder apiUrlBuilder = new ApiUrlBuilder(uri);
        return apiUrlBuilder;
    }

    public String getUrlString(ApiEndpointType apiEndpoint) {
        // Unlike getUrl, this skips applyServiceId, so LIKE endpoints lack the serviceId parameter
        // here.
        Uri uri = buildUri(apiEndpoint);
        return (uri != null) ? uri.toString() : null;
    }

    public String getUrlString(ServerApiAuthority serverApiAuthority) {
        Uri uri = buildUri(serverApiAuthority, 0);
        return (uri != null) ? uri.toString() : null;
    }

}
