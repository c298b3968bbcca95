/*
 * Coordinates license handling for one protected content header. The constructor resolves the
 * license server URL and fixes the store key, made of the content id, the header digest and the
 * token's user id, which every LicenseStore call uses. A license arrives either through doProcess,
 * which asks the server when needed, or through getHttpLicenseRequest and setHttpLicenseResponse
 * when the caller sends the request itself; both paths check the response before storing it.
 * getLicense reloads the stored license, checks its period, and binds native rights using the
 * matching certificate and the device secret.
 */
package com.dalrinex.m.license;

import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.dcf.DCFFile;
import com.dalrinex.m.dcf.DCFHeader;
import com.dalrinex.m.dcf.FileInitializeException;
import com.dalrinex.m.dcf.FileNotExistsException;
import com.dalrinex.m.dcf.NotDRMFileException;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.drm.DRMFile;
import com.dalrinex.m.drm.DRMFileInitializeException;
import com.dalrinex.m.drm.DRMHeader;
import com.dalrinex.m.drm.RevokedDRMFileException;
import com.dalrinex.m.http.HttpData;
import com.dalrinex.m.http.HttpRequestFailException;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.http.NullQueryValueException;
import com.dalrinex.m.keystore.KeyStoreManager;
import com.dalrinex.m.properties.NoDomainMapException;
import com.dalrinex.m.properties.PropertyManager;
import com.dalrinex.m.util.Base64;
import com.dalrinex.m.util.FmgLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

public class LicenseManager
{
	/**
	 * Purpose codes for doProcess(int); PURPOSE_DECRYPT forces a fresh server request on every
	 * call.
	 */
	public static final int PURPOSE_READ = 2;
	public static final int PURPOSE_DECRYPT = 3;

	/**
	 * Either a DRMHeader or a DCFHeader; any object that is not a DRMHeader is cast to DCFHeader.
	 */
	private Object mHeader = null;
	private LicenseHttp mLicHttp = null;
	private LicenseStore mLicStore = null;
	private PropertyManager mProp = null;
	private AuthenticatedToken mAuthToken = null;
	private Device mDevice = null;
	private String mUrl = null;
	private byte[] mContentId = null;
	private String mExtData = null;
	/**
	 * Message digest of a DRM header and part of the store key; null for DCF headers.
	 */
	private byte[] mDigestHeader = null;
	/**
	 * Zero until doProcess(int) sets it, and it stays set for later calls to plain doProcess.
	 */
	private int mPurpose = 0;

	public LicenseManager(DCFFile dcfFile, PropertyManager prop, AuthenticatedToken authToken, Device device, final String extensionData) throws MalformedURLException, NoDomainMapException, FileInitializeException, FileNotExistsException, IOException, NotDRMFileException
	{
		this(dcfFile.getDCFHeader(), prop, authToken, device, extensionData);
	}

	public LicenseManager(DRMFile drmFile, PropertyManager prop, AuthenticatedToken authToken, Device device, final String extensionData) throws MalformedURLException, NoDomainMapException, DRMFileInitializeException, NotDRMFileException, IOException, RevokedDRMFileException
	{
		this(drmFile.getDRMHeader(), prop, authToken, device, extensionData);
	}

	/**
	 * How the URL is chosen: a DRM header looks up the server by its domain code and must find
	 * one, otherwise NoDomainMapException is thrown. A DCF header asks for the default URL and
	 * falls back to the issuer URL in its own header.
	 */
	public LicenseManager(Object obj, PropertyManager prop, AuthenticatedToken authToken, Device device, final String extensionData) throws MalformedURLException, NoDomainMapException
	{
		boolean drmFlag = (obj instanceof DRMHeader);

		String actionUrl = null;

		mHeader = obj;

		mProp = prop;
		mAuthToken = authToken;
		mDevice = device;
		mExtData = extensionData;

		if (drmFlag)
		{
			byte[] domainCode = ((DRMHeader) mHeader).getDomainCode();
			// new String(domainCode) decodes the bytes with the platform default charset.
			actionUrl = mProp.getLicenseUrl(new String(domainCode));
		}
		else
			actionUrl = mProp.getLicenseUrl(null);

		if (actionUrl != null)
			mUrl = actionUrl;
		else
		{
			if (drmFlag)
				throw new NoDomainMapException("Can not get domain map to set license server URL.");
			else
				mUrl = ((DCFHeader) mHeader).getLicenseIssuerURL();
		}

		// Only DRM headers supply a digest; the content id comes from whichever header type was
		// passed.
		mDigestHeader = !(mHeader instanceof DCFHeader) ? ((DRMHeader)mHeader).getMessageDigest() : null;
		mContentId = (mHeader instanceof DCFHeader) ? ((DCFHeader)mHeader).getContentId() : ((DRMHeader) mHeader).getContentId();

		// The HTTP helper and the store are built once here and reused by most methods.
		mLicHttp = new LicenseHttp(mUrl, mProp);
		mLicStore = new LicenseStore(mProp);
	}

	/**
	 * Method that checks whether the header have license
	 *
	 * @return : If the header have the license, return true, or return else.
	 */
	public boolean hasLicense()
	{
		// On a miss, licenses waiting for migration are moved once, and then the lookup is
		// repeated. The finally block repeats it even when migration fails with an IOException.
		boolean bResult = mLicStore.hasLicense(new String(mContentId), mDigestHeader, mAuthToken.getUserId());

		if(bResult == false)
		{
			if(checkHasMigrationLicense())
			{
				try
				{
					migrateAllLicense();
				}
				catch (IOException e)
				{
					FmgLog.d("FMDRM::" + this.toString(), "no migration license.(hasLicense)");
				}
				finally
				{
					bResult = mLicStore.hasLicense(new String(mContentId), mDigestHeader, mAuthToken.getUserId());
				}
			}
		}

		return bResult;
	}

	/**
	 * Method that get a valid or invalid result of specific license.
	 * Can use the method to know the invalidity of license.
	 *
	 * @return : If current time exceeds the time of license end, return false, or return true.
	 *
	 * @throws FileNotFoundException
	 * @throws LicenseXmlException
	 * @throws IOException
	 */
	public boolean checkLicense() throws FileNotFoundException, LicenseXmlException, IOException
	{
		// A missing license is reported as FileNotFoundException, not false. A license that has
		// not started yet counts as valid here, and only an expired one gives false.
		if(!hasLicense())
			throw new FileNotFoundException("no license(checkLicense)");

		try
		{
			return mLicStore.checkLicense(new String(mContentId), mDigestHeader, mAuthToken.getUserId());
		}
		catch (NotStartedLicenseException e)
		{
			return true;
		}
		catch (ExpiredLicenseException e)
		{
			return false;
		}
	}

	/**
	 * Method that gets the license start date.
	 *
	 * @return : Return the license start date.
	 *
	 * @throws FileNotFoundException
	 * @throws LicenseXmlException
	 * @throws IOException
	 */
	public Date getLicenseStartDate() throws FileNotFoundException, LicenseXmlException, IOException
	{
		if(!hasLicense())
			throw new FileNotFoundException();

		// A fresh LicenseStore is built for this lookup. The result is null when the license has
		// no start time.
		LicenseStore licStore = new LicenseStore(mProp);
		License license = licStore.getLicense(new String(mContentId), mDigestHeader, mAuthToken.getUserId());

		if(license == null)
			throw new FileNotFoundException("error file not exist(Start Date)");

		Date date = license.getRightStartTime();
		FmgLog.d("FMDRM::" + this.toString(), "Start time after parsing -" + date);

		return date;
	}

	/**
	 * Method that gets the license end date.
	 *
	 * @return : Return the license end date. This method should be used to get the expire date of the content(file) which uses the license.
	 *
	 * @throws FileNotFoundException
	 * @throws LicenseXmlException
	 * @throws IOException
	 */
	public Date getLicenseExpireDate() throws FileNotFoundException, LicenseXmlException, IOException
	{
		if(!hasLicense())
			throw new FileNotFoundException();

		// The result is null when the license has no end time.
		LicenseStore licStore = new LicenseStore(mProp);
		License license = licStore.getLicense(new String(mContentId), mDigestHeader, mAuthToken.getUserId());

		if(license == null)
			throw new FileNotFoundException("error file not exist(ExpireDate)");

		Date date = license.getRightEndTime();
		FmgLog.d("FMDRM::" + this.toString(), "End time after parsing -" + date);

		return date;
	}

	/**
	 * Method that gets the arbitrary extended data in license.
	 *
	 * @return : Return the arbitrary extended data.
	 *
	 * @throws FileNotFoundException
	 * @throws LicenseXmlException
	 * @throws IOException
	 */
	public String getExtensionDataField() throws FileNotFoundException, LicenseXmlException, IOException
	{
		if(!hasLicense())
			throw new FileNotFoundException();

		LicenseStore licStore = new LicenseStore(mProp);
		License license = licStore.getLicense(new String(mContentId), mDigestHeader, mAuthToken.getUserId());

		if(license == null)
			throw new FileNotFoundException("error file not exist(Extension Data)");

		// Returns the text of the extension element, or null when the license has none.
		return license.getExtData();
	}

	/**
	 * Method that gets the license.
	 *
	 * @return : Return the license.
	 *
	 * @throws FileNotFoundException
	 * @throws LicenseXmlException
	 * @throws IOException
	 * @throws ExpiredLicenseException
	 */
	public License getLicense() throws FileNotFoundException, LicenseXmlException, IOException, ExpiredLicenseException, NotStartedLicenseException
	{
		// Order matters here. The license must exist and pass its period check before the
		// certificate and device secret are used to load native rights, so the returned license is
		// ready for hasRights. checkLicense throws NotStartedLicenseException for a license that
		// has not started, and an on-line license past its end leads to ExpiredLicenseException.
		if(!hasLicense())
			throw new FileNotFoundException("no license");

		String contentId = new String(mContentId);
		String userId = mAuthToken.getUserId();

		License license = mLicStore.getLicense(contentId, mDigestHeader, userId);

		if(license == null)
			throw new FileNotFoundException("no license - load fail");

		if(!license.checkLicense())
			throw new ExpiredLicenseException();

		// The signature key id is stored Base64 encoded; its decoded bytes select the certificate
		// in the key store.
		byte[] subjectKeyIdentifier = Base64.decode(license.getSignatureSubjectKeyId());

		// Load the application certificate matching the license signature key id
		KeyStoreManager keyStoreMgr = new KeyStoreManager(mProp);
		byte[] certificate = keyStoreMgr.loadLicenseCertificate(subjectKeyIdentifier);

		if (certificate == null)
			throw new FileNotFoundException("not found application certification");

		// The device secret string is turned into bytes with the platform default charset.
		byte[] deviceSecret = mDevice.getDeviceSecret().getBytes();

		license.loadRights(certificate, deviceSecret);

		return license;
	}

	/**
	 * Method that deletes all the license.
	 *
	 * @param prop
	 */
	public static void deleteAllLicense(PropertyManager prop)
	{
		// Static, so it can clear every license without a header; it takes the PropertyManager
		// directly.
		LicenseStore lic = new LicenseStore(prop);
		lic.deleteAllLicense();
	}

	/**
	 * Method that deletes the license.
	 * In others words, it will delete the license of the Dc file that LM was created from.
	 */
	public void deleteLicense()
	{
		// Recomputes the content id from the header, which gives the same bytes as mContentId.
		byte[] contentId = (mHeader instanceof DCFHeader) ? ((DCFHeader)mHeader).getContentId() : ((DRMHeader) mHeader).getContentId();
		mLicStore.deleteLicense(new String(contentId), mDigestHeader, mAuthToken.getUserId());
	}

	/**
	 * deletes the license according to userId
	 */
	public void deleteLicenseByUserId()
	{
		mLicStore.deleteByUserId(mAuthToken.getUserId());
	}

	/**
	 * deletes the license according to contentId
	 */
	public void deleteLicenseByContentId()
	{
		// Passes the raw id bytes, while the other store calls use new String(mContentId).
		mLicStore.deleteByContentId(mContentId);
	}

	/**
	 * returns the license according to userId
	 */
	public File[] searchLicenseByUserId()
	{
		return mLicStore.searchByUserId(mAuthToken.getUserId());
	}

	/**
	 * returns the license according to contentId
	 */
	public File[] searchLicenseByContentId()
	{
		return mLicStore.searchByContentId(mContentId);
	}

	/**
	 * this should be used if the developer wants to directly transfer the license query.
	 * It returns the license server URL and the request query, so the request can be sent by other means
	 * and the response passed back to setHttpLicenseResponse.
	 */
	public HttpData getHttpLicenseRequest() throws  NoSuchAlgorithmException, IOException, NullQueryValueException
	{
		// Builds the query without sending it; the returned HttpData pairs the license URL with
		// the query so another channel can deliver it.
		String httpLicenseRequest  = mLicHttp.getLicenseRequestQuery(mAuthToken, mDevice, mHeader, mExtData);
		FmgLog.d("FMDRM::" + this.toString(), "getLicenseRequestQuery : " + httpLicenseRequest);
		return new HttpData(mUrl,httpLicenseRequest);
	}

	/**
	 * this method will set the http response to the license memory.
	 */
	public void setHttpLicenseResponse(String httpLicenseResponse) throws HttpResponseFailException, IOException, InvalidLicenseException
	{
		// Three kinds of response are rejected: null, text that begins with "null", and server
		// errors of the form resultCode=<value>. For the last, everything after the first '='
		// becomes the error detail, so "resultCode=E12" gives "E12".
		if(httpLicenseResponse == null)
			throw new HttpResponseFailException();

		if(httpLicenseResponse.startsWith("null"))
			throw new HttpResponseFailException();

		if(httpLicenseResponse.startsWith("resultCode"))
		{
			httpLicenseResponse = httpLicenseResponse.substring(httpLicenseResponse.indexOf("=")+1);
			throw new HttpResponseFailException("server error returned", httpLicenseResponse);
		}

		//need to parse the response to know whether server returns the succeful license, or not.
		try
		{
			// Parsing comes before storing, so a malformed response or one that reports failure is
			// never stored. A result other than success throws InvalidLicenseException with the
			// server's message and code.
			License l = new License(httpLicenseResponse.getBytes());
			if(l.getResult() == false)
			{
				final String code = l.getCode();
				final String msg = l.getMessage();

				throw new InvalidLicenseException(msg, code);
			}

			mLicStore.setLicense(httpLicenseResponse.getBytes(), new String(mContentId), mDigestHeader, mAuthToken.getUserId());
		}
		catch (LicenseXmlException e)
		{
			// XML parse errors are printed and replaced by HttpResponseFailException, so callers
			// get one exception type for unusable responses.
			e.printStackTrace();
			throw new HttpResponseFailException("server returned invalid license.");
		}
	}

	/**
	 * this method will get the license file
	 * before that, it will check whether we have the license file, or not.
	 * if we don't have, it will return the license file from server.
	 * if we have, we check whether the license is still valid, or not.
	 * if we have and the license is still valid, we will return that one.
	 */
	public License doProcess() throws NoSuchAlgorithmException, HttpRequestFailException, HttpResponseFailException, LicenseXmlException, InvalidLicenseException, IOException, NullQueryValueException
	{
		if(mAuthToken == null)
			throw new NullQueryValueException("AuthToken null");

		String contentId = null;
		String userId = null;

        LicenseStore lic = new LicenseStore(mProp);
        contentId = (mHeader instanceof DCFHeader) ? (new String(((DCFHeader)mHeader).getContentId())) : (new String(((DRMHeader) mHeader).getContentId()));
        userId = mAuthToken.getUserId();

        // The server is contacted when the purpose is decrypt, when no license is stored, or when
        // the stored on-line license is no longer valid. Because of short-circuiting, the validity
        // check runs only when a license exists.
        if(mPurpose == PURPOSE_DECRYPT || !hasLicense() || !lic.checkValidityOfOnlineLicense(contentId, mDigestHeader, userId))
		{
			byte[] response = mLicHttp.requestForBytes(mAuthToken, mDevice, mHeader, mExtData);
			setHttpLicenseResponse(new String(response));
		}

		// The license is read back from the store, so it includes one just saved by
		// setHttpLicenseResponse.
		return lic.getLicense(contentId, mDigestHeader, userId);
	}

	public void setClientType(final String type)  throws InvalidLicenseException
	{
		// Throws InvalidLicenseException when no HTTP helper exists, rather than failing on the
		// call below.
		if(mLicHttp == null)
			throw new InvalidLicenseException("license http manager is null");

		mLicHttp.setClientType(type);
	}

	public License doProcess(int purpose) throws NoSuchAlgorithmException, HttpRequestFailException, HttpResponseFailException, LicenseXmlException, InvalidLicenseException, IOException, NullQueryValueException
	{
		// The purpose is set on both the HTTP helper, for the request, and mPurpose, which
		// doProcess reads to decide whether to force a request.
		mLicHttp.setPurpose(purpose);
		mPurpose = purpose;
		return doProcess();
	}

	private void migrateAllLicense() throws IOException
	{
		LicenseStore lic = new LicenseStore(mProp);
		// Moves the stored licenses using the store's migration; an IOException goes to
		// hasLicense, which logs it.
		lic.migrateLicense(mProp);
	}

	private boolean checkHasMigrationLicense()
	{
		// True unless the store reports no licenses waiting for migration.
		boolean bRet = true;

		LicenseStore lic = new LicenseStore(mProp);
		if(lic.checkHasMigrationLicense(mProp) == false)
		{
			FmgLog.d("FMDRM::" + this.toString(), "no migration license.");
			bRet = false;
		}

		return bRet;
	}
}
