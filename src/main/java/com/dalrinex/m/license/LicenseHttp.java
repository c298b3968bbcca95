/*
 * Builds one license request on the shared query of its ParentLicenseHttp base and posts it.
 * getLicenseRequestQuery clears the query, adds the request type, version, user id, auth token and
 * the optional client type and purpose, then the content fields, and hands over to the base's
 * three-argument getLicenseRequestQuery to finish. requestForBytes runs that and then
 * request(true), so the query is empty again afterwards. Client type and purpose stay set across
 * requests until changed.
 */
package com.dalrinex.m.license;

import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.dcf.DCFHeader;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.drm.DRMHeader;
import com.dalrinex.m.http.HttpRequestFailException;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.http.NullQueryValueException;
import com.dalrinex.m.properties.PropertyManager;

import java.io.IOException;
import java.net.MalformedURLException;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Requests the license of one content (a DCFHeader or DRMHeader) from the license server. The
 * query holds the user, the content id and name, for a DCF header its encrypted key and SHA-1
 * header digest, for a DRM header its message digest, then what ParentLicenseHttp adds.
 */
public class LicenseHttp extends ParentLicenseHttp {
	/** Request type of a license request (1 init, 3 key, 5 policy are the others). */
	private static final int REQUEST_TYPE_LICENSE = 4;

	private String mClientType;
	private int mPurpose = 0;

	public LicenseHttp(String url, PropertyManager prop) throws MalformedURLException {
		super(url, prop);
	}

	public void setClientType(String clientType) {
		mClientType = clientType;
	}

	/**
	 * LicenseManager.PURPOSE_READ or PURPOSE_DECRYPT; 0 sends no purpose.
	 */
	public void setPurpose(int purpose) {
		mPurpose = purpose;
	}

	public String getLicenseRequestQuery(AuthenticatedToken authToken, Device device, Object header, String extData)
			throws NoSuchAlgorithmException, IOException, NullQueryValueException {
		clearQuery();
		setRequestType(REQUEST_TYPE_LICENSE);
		// Formatted with one decimal in the US locale so the decimal mark is always '.', for
		// example 1.0f gives "1.0" even where ',' is the local mark.
		setVersion(String.format(Locale.US, "%.1f", authToken.getVersion()));
		setUserId(authToken.getUserId());
		setAuthToken(authToken.getAuthToken());
		if (mClientType != null) {
			addQuery("clientType", mClientType);
		}
		// Zero or a negative value sends no purpose pair.
		if (mPurpose > 0) {
			addQuery("purpose", Integer.toString(mPurpose));
		}

		if (header instanceof DCFHeader) {
			DCFHeader dcf = (DCFHeader) header;
			// The content id bytes become text in the platform default charset.
			setContentId(new String(dcf.getContentId()));
			setContentName(dcf.getContentName());
			setEncryptedCek(dcf.getEncryptedKey());
			setDiestDcfHeader(dcf.getMessageDigest("SHA-1"));
		} else {
			DRMHeader drm = (DRMHeader) header;
			setContentId(new String(drm.getContentId()));
			setContentName(drm.getContentName());
			setDiestDcfHeader(drm.getMessageDigest());
		}
		return getLicenseRequestQuery(authToken, device, extData);
	}

	public byte[] requestForBytes(AuthenticatedToken authToken, Device device, Object header, String extData)
			throws NoSuchAlgorithmException, IOException, NullQueryValueException,
			HttpRequestFailException, HttpResponseFailException {
		// The returned query text is dropped; only the query state it leaves behind is sent.
		getLicenseRequestQuery(authToken, device, header, extData);
		return request(true);
	}
}
