/*
 * Turns a protected file or parsed header into a readable DCFInputStream or DCFRandomAccessFile by
 * getting its license and the keys the license names. Each method builds a LicenseManager from the
 * header or file plus the mProp, mAuthToken, mDeviceInfo and mExtData fields inherited from
 * ContentManager. It then either runs lManager.doProcess() or takes the stored license from
 * getLicense(). The license's Base64 subject key IDs select the private key and license
 * certificate through KeyStoreManager. These go to the reader with the license data, user ID,
 * device secret and optional offline password.
 */
package com.dalrinex.m.dcf;

import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.content.ContentManager;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.http.HttpRequestFailException;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.http.NullQueryValueException;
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
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;

public class DCFManager extends ContentManager {
	
	/**
	 * Stores nothing itself; the fields the methods below read are inherited from ContentManager.
	 */
	public DCFManager(PropertyManager prop, AuthenticatedToken token,
			Device deviceInfo, String userAgent) {
		super(prop, token, deviceInfo, userAgent);
	}

	/**
	 * get DCFInputStream instance from DCFFile
	 * @param t = DCFFile instance
	 * @param doProcess = if true, license process start
	 * @return DCFInputStream for the file
	 * @throws NoSuchAlgorithmException
	 * @throws FileNotFoundException
	 * @throws FileNotExistsException
	 * @throws NotDRMFileException
	 * @throws LicenseXmlException
	 * @throws DCFFileInitializeException
	 * @throws IOException
	 * @throws InvalidLicenseException
	 * @throws ExpiredLicenseException
	 * @throws HttpRequestFailException
	 * @throws HttpResponseFailException
	 * @throws NullQueryValueException
	 * @throws NotStartedLicenseException
	 */
	public DCFInputStream getDCFInputStream(DCFFile t, boolean doProcess)
			throws NoSuchAlgorithmException, 
			FileInitializeException,
			FileNotExistsException, 
			NotDRMFileException, 
			LicenseXmlException,
			DCFFileInitializeException, 
			IOException, 
			InvalidLicenseException,
			ExpiredLicenseException,
			HttpRequestFailException, 
			HttpResponseFailException, 
			NullQueryValueException, 
			NotStartedLicenseException{
		
		LicenseManager lManager = null;
		License license = null;
		// The token is checked first because the user ID and offline password are read from it
		// further down.
		if(mAuthToken == null){
			throw new NullQueryValueException("AuthToken null");
		}

		// A NoDomainMapException is printed and not rethrown.
		try {
			lManager = new LicenseManager(t, mProp, mAuthToken, mDeviceInfo, mExtData);
		} catch (NoDomainMapException e) {
			e.printStackTrace();
		}

		// With doProcess false, only an already stored license is used; a missing one is reported
		// as FileNotFoundException, which callers receive as an IOException.
		if(doProcess){
			license = lManager.doProcess();
		}else{
			license = lManager.getLicense();
			if(license == null){
				throw new FileNotFoundException("no license(getDCFInputStream-file)");
			}	
		}
		
		// The crypto subject key ID selects the private key and the signature subject key ID
		// selects the license certificate in the key store; both arrive Base64-encoded in the
		// license.
		byte[] subjectKeyId = Base64.decode(license.getCryptoSubjectKeyId());
		byte[] subjectKeyId2 = Base64.decode(license.getSignatureSubjectKeyId());

		DCFInputStream dcfInputStream = null;
		KeyStoreManager k = new KeyStoreManager(mProp);
		
		String strOfflinePassword = mAuthToken.getOfflinePassword();
		// The string is turned into bytes with the platform default charset; a token with no
		// offline password passes null.
		byte[] offlinePassword = strOfflinePassword == null ? null : strOfflinePassword.getBytes();
		
		// The stream is opened by the file's absolute name, and the device secret is also passed
		// as default-charset bytes.
		dcfInputStream = new DCFInputStream(t.getAbsoluteFileName(), license.getEncodedData(),
						                    license.getTbsLicense().getBytes(),
						                    k.loadPrivateKey(subjectKeyId), k.loadLicenseCertificate(subjectKeyId2),
						                    mAuthToken.getUserId(), mDeviceInfo.getDeviceSecret().getBytes(),offlinePassword);

		return dcfInputStream;
	}
	
	/**
	 * get DCFInputStream instance from DCFHeader
	 * @param t = DCFHeader instance of the content
	 * @param is = stream of the content body
	 * @param doProcess = if true, license process start
	 * @return DCFInputStream for the content
	 * @throws NoSuchAlgorithmException
	 * @throws FileNotFoundException
	 * @throws LicenseXmlException
	 * @throws DCFFileInitializeException
	 * @throws IOException
	 * @throws InvalidLicenseException
	 * @throws ExpiredLicenseException
	 * @throws HttpRequestFailException
	 * @throws HttpResponseFailException
	 * @throws NullQueryValueException
	 * @throws NotStartedLicenseException
	 */
	public DCFInputStream getDCFInputStream(DCFHeader t, InputStream is, boolean doProcess)
			throws NoSuchAlgorithmException, 
			DCFFileInitializeException,
			LicenseXmlException,
			IOException, 
			InvalidLicenseException,
			ExpiredLicenseException,
			HttpRequestFailException, 
			HttpResponseFailException, 
			NullQueryValueException,
			NotStartedLicenseException{
		
		// Same flow as the file variant, except the license is looked up from an already parsed
		// header and the content body comes from the caller's stream.
		LicenseManager lManager = null;
		License license = null;
		
		try {
			lManager = new LicenseManager(t, mProp, mAuthToken, mDeviceInfo, mExtData);
		} catch (NoDomainMapException e) {
			e.printStackTrace();
		}

		if(doProcess){
			license = lManager.doProcess();
		}else{
			license = lManager.getLicense();
			if(license == null){
				throw new FileNotFoundException("no license(getDCFInputStream-header)");
			}	
		}
		
		byte[] subjectKeyId = Base64.decode(license.getCryptoSubjectKeyId());
		byte[] subjectKeyId2 = Base64.decode(license.getSignatureSubjectKeyId());

		DCFInputStream dcfInputStream = null;
		KeyStoreManager k = new KeyStoreManager(mProp);
		
		String strOfflinePassword = mAuthToken.getOfflinePassword();
		byte[] offlinePassword = strOfflinePassword == null ? null : strOfflinePassword.getBytes();
		
		// The header and the body stream are passed separately, and this method reads nothing from
		// the stream itself.
		dcfInputStream = new DCFInputStream(t, is, license.getEncodedData(),
						                    license.getTbsLicense().getBytes(),
						                    k.loadPrivateKey(subjectKeyId), k.loadLicenseCertificate(subjectKeyId2),
						                    mAuthToken.getUserId(), mDeviceInfo.getDeviceSecret().getBytes(),offlinePassword);
		return dcfInputStream;
	}
	
	/**
	 * get DCFRandomAccessFile instance from DCFFile
	 * @param file = DCFFile instance
	 * @param doProcess = if true, license process start
	 * @return DCFRandomAccessFile for the file
	 * @throws FileNotExistsException
	 */
	public DCFRandomAccessFile getDCFRandomAccessFile(DCFFile file, boolean doProcess)
			throws FileInitializeException,
			FileNotExistsException,
			IOException, 
			NotDRMFileException,
			NoSuchAlgorithmException, 
			HttpRequestFailException, 
			HttpResponseFailException,
			LicenseXmlException, 
			InvalidLicenseException, 
			ExpiredLicenseException, 
			DCFFileInitializeException, 
			NullQueryValueException, 
			NotStartedLicenseException {
		
		// The license lookup uses the file's parsed header, while the random-access reader below
		// is built from the file itself.
		DCFHeader header = file.getDCFHeader();
		
		LicenseManager lManager = null;
		License license = null;
		
		try {
			lManager = new LicenseManager(header, mProp, mAuthToken, mDeviceInfo, mExtData);
		} catch (NoDomainMapException e) {
			e.printStackTrace();
		}
		
		if(doProcess){
			license = lManager.doProcess();
		}else{
			license = lManager.getLicense();
			if(license == null){
				throw new FileNotFoundException("no license(getDCFRandomAccessFile)");
			}
		}
		
		byte[] subjectKeyId = Base64.decode(license.getCryptoSubjectKeyId());
		byte[] subjectKeyId2 = Base64.decode(license.getSignatureSubjectKeyId());

		DCFRandomAccessFile raf = null;
		KeyStoreManager k = new KeyStoreManager(mProp);
		
		String strOfflinePassword = mAuthToken.getOfflinePassword();
		byte[] offlinePassword = strOfflinePassword == null ? null : strOfflinePassword.getBytes();
		
		// Gets the same key material and credentials as the stream variants, so all three readers
		// receive identical license inputs for the same content.
		raf = new DCFRandomAccessFile(file, 
								      license.getEncodedData(), 
								      license.getTbsLicense().getBytes(),
								      k.loadPrivateKey(subjectKeyId), 
								      k.loadLicenseCertificate(subjectKeyId2),
							          mAuthToken.getUserId(), mDeviceInfo.getDeviceSecret().getBytes(),
							          offlinePassword);
		
		return raf;
	}
	
}
