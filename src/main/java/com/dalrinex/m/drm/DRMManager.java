/*
 * Builds decrypting readers for DRM-packaged content. Each getter gets a License from a
 * LicenseManager, fetched through doProcess when online or taken from getLicense when offline. It
 * then decodes the license's two Base64 key ids, loads the matching private key and license
 * certificate from KeyStoreManager, and passes them to a DCF input stream, random-access file or
 * byte-array cipher. The user id, device secret and optional offline password go in alongside the
 * keys. Any client type set through setClientType reaches the LicenseManager only in the two
 * DCFInputStream getters, and purpose 3 is refused offline before getLicense or doProcess is
 * called.
 */
package com.dalrinex.m.drm;

import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.content.ContentManager;
import com.dalrinex.m.dcf.FileInitializeException;
import com.dalrinex.m.dcf.FileNotExistsException;
import com.dalrinex.m.dcf.NotDRMFileException;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.http.HttpRequestFailException;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.http.NullQueryValueException;
import com.dalrinex.m.io.DCFByteArrayCipher;
import com.dalrinex.m.io.DCFFileInitializeException;
import com.dalrinex.m.io.DCFInputStream;
import com.dalrinex.m.io.DCFRandomAccessFile;
import com.dalrinex.m.keystore.KeyStoreManager;
import com.dalrinex.m.license.ExpiredLicenseException;
import com.dalrinex.m.license.InvalidLicenseException;
import com.dalrinex.m.license.License;
import com.dalrinex.m.license.LicenseManager;
import com.dalrinex.m.license.LicenseXmlException;
import com.dalrinex.m.license.NotStartedLicenseException;
import com.dalrinex.m.properties.NoDomainMapException;
import com.dalrinex.m.properties.PropertyManager;
import com.dalrinex.m.util.Base64;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.DigestException;
import java.security.NoSuchAlgorithmException;

public class DRMManager extends ContentManager {
	
	
	/**
	 * Stays null until setClientType is called, and while null the LicenseManager keeps its own
	 * client type.
	 */
	private String mClientType;
	private int mPurpose = 0;
	
	
	/**
	 * Everything goes to ContentManager, whose mProp, mAuthToken, mDeviceInfo and mExtData fields
	 * are read by every getter below.
	 */
	public DRMManager(PropertyManager propManager, AuthenticatedToken authToken, Device deviceInfo, String extData){
		
		super(propManager, authToken, deviceInfo, extData);
	}
	
	
	public DCFInputStream getDCFInputStream(DRMFile file, boolean online) 
			throws
				DRMFileInitializeException
				, NoSuchAlgorithmException
				, HttpRequestFailException
				, HttpResponseFailException
				, LicenseXmlException
				, InvalidLicenseException
				, ExpiredLicenseException
				, DCFFileInitializeException
				, IOException
				, FileInitializeException
				, FileNotExistsException
				, NotDRMFileException
				, NullQueryValueException
				, NotStartedLicenseException
				, NoDomainMapException
				, RevokedDRMFileException
	{
		// Delegates with purpose 2, which only affects the online path because the offline path
		// ignores the purpose.
		return getDCFInputStream(file,online,2);
	}
	

	public DCFInputStream getDCFInputStream(DRMFile file, boolean online, int ps) 
			throws
			DRMFileInitializeException
			, NoSuchAlgorithmException
			, HttpRequestFailException
			, HttpResponseFailException
			, LicenseXmlException
			, InvalidLicenseException
			, ExpiredLicenseException
			, DCFFileInitializeException
			, IOException
			, FileInitializeException
			, FileNotExistsException
			, NotDRMFileException
			, NullQueryValueException
			, NotStartedLicenseException
			, NoDomainMapException
			, RevokedDRMFileException
	{
		// Built from the DRMFile itself, while the random-access and cipher getters build it from
		// a DRMHeader.
		LicenseManager manager = new LicenseManager(file, mProp, mAuthToken, mDeviceInfo, mExtData);
		
		if( mClientType != null)
		{
			manager.setClientType(mClientType);
		}
		
		// purpose 3 (decrypt) needs an online license
		if( ps == 3 && !online )
		{
			// Offline callers get this even when a stored license exists, since the check runs
			// before getLicense.
			throw new InvalidLicenseException("License for DECRYPT cannot using offline mode");
		}

		License license = null;
		
		if (online){
			// Failures from doProcess propagate, and there is no fallback to a stored license.
			license = manager.doProcess(ps);	
		}
		else{
			license = manager.getLicense();
			// FileNotFoundException is an IOException, so callers catching IOException also see a
			// missing offline license here.
			if( license == null ) throw new FileNotFoundException("no license(getDCFInputStream-file)");	
		}		
		
		// The crypto id selects the private key and the signature id selects the license
		// certificate, as the constructor call below shows.
		byte[] vrsdid = Base64.decode(license.getCryptoSubjectKeyId());
		byte[] vssdid = Base64.decode(license.getSignatureSubjectKeyId());
		
		KeyStoreManager keyManager = new KeyStoreManager(mProp);
		
		// With no offline password, null is passed on; otherwise getBytes uses the platform
		// default charset.
		String password = mAuthToken.getOfflinePassword();
		byte[] passwordBytes = null;
		if( password != null )
			passwordBytes = password.getBytes();
		
		
		// Argument order matters: encoded license, TBS license bytes, private key, certificate,
		// user id, device secret, then password.
		return new DCFInputStream(file, license.getEncodedData(), license.getTbsLicense().getBytes(), keyManager.loadPrivateKey(vrsdid), keyManager.loadLicenseCertificate(vssdid), mAuthToken.getUserId(), mDeviceInfo.getDeviceSecret().getBytes(),  passwordBytes);
	}
	
	public DCFRandomAccessFile getDCFRandomAccessFile(DRMFile file, boolean online) 
			throws DRMFileInitializeException,
					NoSuchAlgorithmException,
					HttpRequestFailException,
					HttpResponseFailException,
					LicenseXmlException,
					InvalidLicenseException,
					ExpiredLicenseException,
					DCFFileInitializeException,
					IOException,
					NullQueryValueException,
					NotStartedLicenseException,
					NoDomainMapException,
					NotDRMFileException,
					RevokedDRMFileException{
		
 
		// Only the file's header is handed to LicenseManager.
		DRMHeader drmHeader = file.getDRMHeader();
		LicenseManager manager = new LicenseManager(drmHeader, mProp, mAuthToken, mDeviceInfo, mExtData);
		License license;
		
		if (online){
			// Unlike getDCFInputStream, no purpose is passed and mClientType is not forwarded to
			// the manager.
			license = manager.doProcess();	
		}
		else{
			license = manager.getLicense();
			if( license == null ) throw new FileNotFoundException("no license(getDCFRandomAccessFile-file)");
		}
		
		byte[] vrsdid = Base64.decode(license.getCryptoSubjectKeyId());
		byte[] vssdid = Base64.decode(license.getSignatureSubjectKeyId());
		
		KeyStoreManager keyManager = new KeyStoreManager(mProp);
		
		String password = mAuthToken.getOfflinePassword();
		byte[] passwordBytes = null;
		if( password != null )
			passwordBytes = password.getBytes();
		
		
		// The mode string "rb+" is handed to DCFRandomAccessFile together with the same key
		// material as the stream variant.
		return new DCFRandomAccessFile(file, license.getEncodedData(), license.getTbsLicense().getBytes(), keyManager.loadPrivateKey(vrsdid), keyManager.loadLicenseCertificate(vssdid), mAuthToken.getUserId(), mDeviceInfo.getDeviceSecret().getBytes(), passwordBytes, "rb+");
	}
	
	/**
	 * Needs only a header, with no file or content bytes, so the cipher can be set up before the
	 * data it will process is available.
	 */
	public DCFByteArrayCipher getDCFByteArraryCipher(DRMHeader drmHeader, boolean online) throws DRMFileInitializeException, NoSuchAlgorithmException, HttpRequestFailException, HttpResponseFailException, LicenseXmlException, InvalidLicenseException, ExpiredLicenseException, DCFFileInitializeException, IOException, NullQueryValueException, NotStartedLicenseException, NoDomainMapException, NotDRMFileException, RevokedDRMFileException{
		
		License license;
		LicenseManager manager = new LicenseManager(drmHeader, mProp, mAuthToken, mDeviceInfo, mExtData);
		if (online){
			license = manager.doProcess();	
		}
		else{
			license = manager.getLicense();
			if( license == null ) throw new FileNotFoundException("no license(getDCFByteArraryCipher-header)");
		}
		
		
		byte[] vrsdid = Base64.decode(license.getCryptoSubjectKeyId());
		byte[] vssdid = Base64.decode(license.getSignatureSubjectKeyId());
		
		KeyStoreManager keyManager = new KeyStoreManager(mProp);
		
		String password = mAuthToken.getOfflinePassword();
		byte[] passwordBytes = null;
		if( password != null )
			passwordBytes = password.getBytes();
		
		return new DCFByteArrayCipher(drmHeader, license.getEncodedData(), license.getTbsLicense().getBytes(), keyManager.loadPrivateKey(vrsdid), keyManager.loadLicenseCertificate(vssdid), mAuthToken.getUserId(), mDeviceInfo.getDeviceSecret().getBytes(), passwordBytes);
	}
	
	
	public void setClientType(String clientType){
		mClientType = clientType; 
	}
	
	
	public void setPurpose(int ps)
	{
		mPurpose = ps;
	}
	
	/**
	 * In-memory variant: the header is parsed out of data instead of being read from a DRMFile.
	 */
	public DCFInputStream getDCFInputStream(byte[] data, boolean online, int ps)
			throws
			DCFFileInitializeException
			, IOException
			, NoDomainMapException
			, InvalidLicenseException
			, NoSuchAlgorithmException
			, HttpRequestFailException
			, HttpResponseFailException
			, LicenseXmlException
			, NullQueryValueException
			, ExpiredLicenseException
			, NotStartedLicenseException
			, DRMFileInitializeException
			, FileInitializeException
			, FileNotExistsException
			, NotDRMFileException
			, NoDomainMapException
			, RevokedDRMFileException
			, IllegalArgumentException
			, DigestException
	{		
		
		
		DRMHeader header = new DRMHeader();
		
		
		// Any nonzero result from decodeAvailable over the whole array counts as a failure, and
		// null data fails earlier on data.length.
		if( header.decodeAvailable(data, 0, data.length) != 0 ) throw new DRMFileInitializeException();
		
		
		LicenseManager manager = new LicenseManager(header, mProp, mAuthToken, mDeviceInfo, mExtData);
		
		if( mClientType != null)
		{
			manager.setClientType(mClientType);
		}
	
		// purpose 3 (decrypt) needs an online license
		if( ps == 3 && !online )
		{
			throw new InvalidLicenseException("License for DECRYPT cannot using offline mode");
		}
		
		License license = null;
		
		if (online){
			license = manager.doProcess(ps);	
		}
		else{
			
			license = manager.getLicense();
			if( license == null ) throw new FileNotFoundException("no license(getDCFInputStream-memory)");
		}

		
		byte[] vrsdid = Base64.decode(license.getCryptoSubjectKeyId());
		byte[] vssdid = Base64.decode(license.getSignatureSubjectKeyId());
		
		KeyStoreManager keyManager = new KeyStoreManager(mProp);
		
		String password = mAuthToken.getOfflinePassword();
		byte[] passwordBytes = null;
		if( password != null )
			passwordBytes = password.getBytes();
		
		// The full array, header bytes included, is passed to the stream.
		return new DCFInputStream(data, license.getEncodedData(), license.getTbsLicense().getBytes(), keyManager.loadPrivateKey(vrsdid), keyManager.loadLicenseCertificate(vssdid), mAuthToken.getUserId(), mDeviceInfo.getDeviceSecret().getBytes(),  passwordBytes);
	}
	
}
