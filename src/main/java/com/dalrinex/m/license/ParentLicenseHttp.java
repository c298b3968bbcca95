/*
 * Builds the query string for license requests on top of HttpManager. getLicenseRequestQuery
 * records the device id, adds optional extra data in Base64, loads the device and license
 * certificates from the key store, and adds each certificate's subject key id as hex before
 * returning the full query. The public setters add content parameters to the same query.
 */
package com.dalrinex.m.license;

import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.crypto.certificate.CertificateDecodeException;
import com.dalrinex.m.crypto.certificate.X509Certificate;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.http.HttpManager;
import com.dalrinex.m.http.NullQueryValueException;
import com.dalrinex.m.keystore.KeyStoreManager;
import com.dalrinex.m.properties.PropertyManager;
import com.dalrinex.m.util.Base64;
import com.dalrinex.m.util.DataConvert;

import java.io.IOException;
import java.net.MalformedURLException;

public class ParentLicenseHttp extends HttpManager{
	protected static final String EXT_DATA_NAME = "extData";
	protected static final String CONTENT_ID_NAME = "contentId";
	protected static final String CONTENT_NAME_NAME = "contentName";
	protected static final String ENCRYPTED_CEK_NAME = "encryptedCek";
	protected static final String DIGESTED_DCF_HEADER_NAME = "digestedDcfHeader";
	protected static final String DEVICE_KEY_ID_NAME = "deviceKeyId";
	protected static final String LIC_KEY_ID_NAME = "licKeyId";
	
	private PropertyManager mProp = null;
	
	protected ParentLicenseHttp(String url, PropertyManager prop) throws MalformedURLException{
		super(url);
		mProp = prop;
		
	}
	
	/**
	 * The result is whatever getFullQuery returns after the device id, extData and key ids have
	 * been added. Missing certificates or a decode failure end in NullQueryValueException.
	 */
	protected String getLicenseRequestQuery(AuthenticatedToken authToken, Device device, String extData) throws NullQueryValueException{
		X509Certificate certificate = null;
		X509Certificate certificate2 = null;
		
		super.setDeviceId(device.getDeviceId());
		if(extData != null){
			// getBytes without a charset uses the platform default, so non-ASCII extData can
			// encode differently from one device to another.
			addQuery(EXT_DATA_NAME, Base64.encodeBytes(extData.getBytes()));
		}
		
		try{
			KeyStoreManager keyStoreManager = new KeyStoreManager(mProp);
			byte[] devCertData =  keyStoreManager.loadDevCertificate();
			byte[] licCertData =  keyStoreManager.loadLicenseCertificate();
			// Both certificates are required; if either is missing, no key id is added.
			if(devCertData ==null ||licCertData == null ) throw new NullQueryValueException("Certificate is not exist.");
			// Both certificates are decoded with the device secret bytes as the second argument.
			certificate = new X509Certificate(devCertData, device.getDeviceSecret().getBytes());
			byte[]  devKeyId = certificate.getSubjectKeyId();
			certificate2 = new X509Certificate(licCertData, device.getDeviceSecret().getBytes());
			byte[]  licKeyId = certificate2.getSubjectKeyId();
			
			
			certificate.release();
			certificate2.release();
			// already released, so the finally block must not release them again
			certificate = null;
			certificate2 = null;
			
			// A null or empty key id is left out of the query instead of being sent as an empty
			// value.
			if(devKeyId != null && devKeyId.length > 0){
				addQuery(DEVICE_KEY_ID_NAME, DataConvert.byteToHexString(devKeyId));
			}
			
			if(licKeyId != null && licKeyId.length > 0){
				addQuery(LIC_KEY_ID_NAME, DataConvert.byteToHexString(licKeyId));
			}
		}catch(CertificateDecodeException e){
			// The decode error is printed and replaced by a NullQueryValueException without a
			// message.
			e.printStackTrace();
			throw new NullQueryValueException();
		}finally{
			// These references are non-null only if an exception was thrown after decoding and
			// before the normal release, for example while decoding the second certificate.
			if(certificate != null){
				certificate.release();
			}
			if(certificate2 != null){
				certificate2.release();
			}
		}
		
		return super.getFullQuery();
	}
	public void setContentId(String contentId) throws NullQueryValueException{
		addQuery(CONTENT_ID_NAME, contentId);
	}
	
	/**
	 * The name is turned into bytes with the platform default charset and passed to the byte-array
	 * form of addQuery.
	 */
	public void setContentName(String contentName) throws NullQueryValueException, IOException{
		addQuery(CONTENT_NAME_NAME, contentName.getBytes());
	}
	
	public void setEncryptedCek(byte[] encryptedCek) throws NullQueryValueException, IOException{
		addQuery(ENCRYPTED_CEK_NAME, encryptedCek);
	}
	
	public void setDiestDcfHeader(byte[] digestedDcfHeader) throws NullQueryValueException, IOException{
		addQuery(DIGESTED_DCF_HEADER_NAME, digestedDcfHeader);
	}
}
