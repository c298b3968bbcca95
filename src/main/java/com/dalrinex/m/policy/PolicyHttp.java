/*
 * Builds the policy request query on the inherited HttpManager state and sends it.
 * getPolicyRequestQuery sets request type 5, the version, device, user, token, an optional
 * revision and the license key id, then returns the full query. requestForBytes calls it only for
 * these side effects before super.request(false).
 */
package com.dalrinex.m.policy;

import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.crypto.certificate.CertificateDecodeException;
import com.dalrinex.m.crypto.certificate.X509Certificate;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.http.HttpManager;
import com.dalrinex.m.http.HttpRequestFailException;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.http.NullQueryValueException;
import com.dalrinex.m.keystore.KeyStoreManager;
import com.dalrinex.m.properties.PropertyManager;
import com.dalrinex.m.util.DataConvert;

import java.net.MalformedURLException;
import java.util.Locale;

/**
 * Requests the policy from the server.
 */
public class PolicyHttp extends HttpManager {
	
	protected static final String LIC_KEY_ID_NAME = "licKeyId";
	
  private PropertyManager mProp = null;
  
	public PolicyHttp(String httpUrl, PropertyManager propManager) throws MalformedURLException {
		super(httpUrl);  
		mProp = propManager;
	}

	public byte[] requestForBytes(AuthenticatedToken authenticatedToken, Device device) throws HttpRequestFailException, HttpResponseFailException, NullQueryValueException { 	  
		this.getPolicyRequestQuery(authenticatedToken, device);
		return super.request(false);
	}
	
	
	public String getPolicyRequestQuery(AuthenticatedToken authenticatedToken, Device device) throws NullQueryValueException {
		setRequestType(5); // policy request
		
		float version =  authenticatedToken.getVersion();
		// Tokens at 1.4 or above add userType and are capped: 1.6 is sent as "1.4", 1.3 as "1.3";
		// Locale.US keeps a dot as the decimal mark.
		if(version >= 1.4f) {
			this.addQuery("userType", authenticatedToken.getUserType());
			version = 1.4f;
		} 		
		this.setVersion(String.format(Locale.US, "%.1f", version));
		
		setDeviceId(device.getDeviceId());
		setUserId(authenticatedToken.getUserId());
		setAuthToken(authenticatedToken.getAuthToken());
		
		long rev = authenticatedToken.getPolicyRevision();
		// A revision of 0 or less sends no revision.
		if (rev > 0)
			this.setRevision(rev); 
		
		byte[] subjectKeyId = null;
		X509Certificate certificate = null;
		// The license certificate is opened with the device secret to read its subject key id; a
		// decode failure becomes NullQueryValueException.
		try {
      KeyStoreManager ksMgr = new KeyStoreManager(mProp);
      certificate = new X509Certificate(ksMgr.loadLicenseCertificate(), device.getDeviceSecret().getBytes());
      subjectKeyId = certificate.getSubjectKeyId();
      certificate.release();
    } catch (CertificateDecodeException e) {
      e.printStackTrace();
      throw new NullQueryValueException();
    }
    
		// The id is added as hex only when present and non-empty.
		if(subjectKeyId != null && subjectKeyId.length > 0) {
	    this.addQuery(LIC_KEY_ID_NAME, DataConvert.byteToHexString(subjectKeyId));
	  }
		return super.getFullQuery();
	}
}
