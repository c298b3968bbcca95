package com.dalrinex.m.policy;

import com.dalrinex.m.Native;
import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.http.HttpData;
import com.dalrinex.m.http.HttpRequestFailException;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.http.NullQueryValueException;
import com.dalrinex.m.keystore.KeyStoreManager;
import com.dalrinex.m.properties.NoDomainMapException;
import com.dalrinex.m.properties.PropertyManager;
import com.dalrinex.m.util.Base64;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Handle policy
 * */
public class PolicyManager {
	private PolicyHttp 			mPolHttp = null;
	private PolicyStore			mPolStore = null;
	private Policy				mPol = null;
	private PropertyManager 	mProp = null;
	private AuthenticatedToken	mAuthToken = null;
	private Device 				mDevice = null;
	private String 				mUrl = null;
	
	private boolean mIsVerify = false;
	
	public PolicyManager( PropertyManager propertyManager, AuthenticatedToken authToken, Device device )
																	throws NoDomainMapException, MalformedURLException {
		mProp = propertyManager;
		mAuthToken = authToken;
		mDevice = device;
		mUrl = mProp.getPolicyUrl(null);
		
		if ((mUrl == null) || (mUrl.length() == 0)) {
			throw new NoDomainMapException("Can not get domain map to set policy server URL.");
		}
		
		// The policy file name is built from this user id, so each user keeps a separate stored
		// policy under the same root domain.
		mPolStore = new PolicyStore( mProp, authToken.getUserId() );
		mPolHttp = new PolicyHttp( mUrl, mProp );
	}
	
	/**
	 * Client should call this method only when you what to show the policy to user.
	 * */
	public Policy getPolicy() {
		return mPol;
	}
	
	public boolean hasPolicy() {
		return mPolStore.hasPolicy();
	}
	
	private void loadPolicy() throws PolicyXmlException, IOException {
		mPol = mPolStore.getPolicy();
		if (mPol == null) {
			throw new FileNotFoundException();
		}
	}

	public void loadPolicyWithVerifying() throws PolicyXmlException, IOException, 
																				PolicySignatureException {
		// Verification runs once per instance; after a successful check, later calls skip both the
		// reload and the native check, even if the stored file has changed since.
		if (!mIsVerify) {
			KeyStoreManager kms = new KeyStoreManager(mProp);
			
			loadPolicy();

			// The signature id is decoded here only to pick the license certificate; the native
			// call still receives the undecoded string.
			byte[] sigId = Base64.decode( mPol.getSignatureId() );
			
			Native.verifyPolicy( mPol.getTbsPolicyDigest(), mPol.getSignatureId(), mPol.getSignatureVal(), 
					kms.loadLicenseCertificate( sigId ),
					mDevice.getDeviceSecret().getBytes() ); 
			
			// Error code 1 deletes the stored policy so the next request fetches a new one; a
			// signature failure (401) keeps the file. Any other code is treated as success.
			if ( Native.getErrorCode() == 1) {
				// Invalid Argument
				mPolStore.deletePolicy();
				throw new IOException("Invalid Argument.");
			} else if ( Native.getErrorCode() == 401) {
				// Signature Fail
				throw new PolicySignatureException();
			}
			mIsVerify = true;
		}
	}
	
	/**
	 * Client should call this method only when you what to send the policy request to the policy server.
	 * */
	public HttpData getHttpPolicyRequest() throws NullQueryValueException {
		String query = mPolHttp.getPolicyRequestQuery(mAuthToken, mDevice);
		return new HttpData( mUrl, query );
	}

	/**
	 * Client should call this method only when you what to save policy data received from 
	 * the policy server.
	 * */
	public void setHttpPolicyResponse(String policyXml) throws 
			HttpResponseFailException, IOException, PolicyXmlException {
		if (policyXml == null) {
			// if packet is null
			throw new HttpResponseFailException();
		} else if (policyXml.startsWith("null")) {
			// if server sends content="null"
			throw new HttpResponseFailException();
		} else if (policyXml.startsWith("resultCode")) {
			String returnCode = policyXml.substring( policyXml.indexOf("=")+1 );
			throw new HttpResponseFailException("server error returned", returnCode);
		}
		// The response is saved whether or not a policy is already loaded in memory, so the first
		// policy can come from here.
		if (mPolStore != null) {
			mPolStore.setPolicy(policyXml.getBytes());
			// Reloading from the file just written means mPol reflects the new policy, and a parse
			// failure surfaces as PolicyXmlException.
			loadPolicy();
			// This is an exact float comparison, so only a version equal to 1.0 stores the
			// watermark image.
			if (mPol.getVersion() == 1.0) {
				// only version 1.0 policies carry a watermark image to store
				mPolStore.setWatermarkImageFile(mPol);
			}
		}
	}
	
	/**
	 * get wartermark image path from cach watermark image must be created
	 * */
	public String getWatermarkImagePath() throws IOException, PolicyXmlException, 
											PolicySignatureException, NoWatermarkFileException {
		loadPolicyWithVerifying();
		// Policies of version 1.2 and above return null instead of a path.
		if (mPol.getVersion() >= 1.2) return null;
		
		String path = mPolStore.getWatermarkImageFilePath( mPol );
		File file = new File( path );
		if (!file.exists()) {
			throw new NoWatermarkFileException();
		}
		
		return path;
	}
	
	/**
	 * Client call this method only when you want to get the timeout set in policy.xml
	 * */
	public long getPolicyTimeout() throws PolicyXmlException, IOException, PolicySignatureException {
		loadPolicyWithVerifying();
		return mPol.getLoginTimeout();
	}
	
	public String getExtFiles() throws PolicyXmlException, IOException, PolicySignatureException {
		loadPolicyWithVerifying();
		return mPol.getExtFiles();
	}
	
	/**
	 * Check rivision of policy.xml and download new one if rivision of new policy 
	 * higher than the old revision
	 * */
	public void doProcess ( long revision ) throws PolicyXmlException, IOException, 
											HttpRequestFailException, HttpResponseFailException, NullQueryValueException {
		// A revision of 0 means there is nothing to compare against, so no server request is made.
		if (revision == 0L) return;	// Do nothing if revision == 0

		if ((mPol != null) && (mPolStore != null)) {
			try {
				if ( ! mPolStore.hasPolicy() ) {
					// if policy dosen't exist, request to get policy from server  
					byte[] packet = mPolHttp.requestForBytes( mAuthToken, mDevice );
					setHttpPolicyResponse( new String( packet ) );
					return;
				}
				
				loadPolicy();
				// The server copy is fetched only when its revision is strictly newer, or when the
				// watermark image file is missing.
				if ( mPol.getRivision() < revision ) {
					// if local policy revision is lower than the requested one
					byte[] packet = mPolHttp.requestForBytes( mAuthToken, mDevice );
					setHttpPolicyResponse( new String( packet ) );
				} else if (!mPolStore.existWatermarkImageFile( mPol )) {
					// if local watermark dosen't exist, request to get policy from server
					byte[] packet = mPolHttp.requestForBytes( mAuthToken, mDevice );
					setHttpPolicyResponse( new String( packet ) );
				}
			} catch (PolicyXmlException pe) {
				// mPolStore has set.
				mPolStore.deletePolicy();
				throw pe;
			}
		}
	}
	
	/**
	 * Check rivision of policy.xml and download new one if rivision of new policy 
	 * higher than the old revision
	 * */
	public void doProcess ( long doc_rivision, boolean checkOpenFileSet ) throws PolicyXmlException, IOException, 
												HttpRequestFailException, HttpResponseFailException, NullQueryValueException {
			
		if ((mPol != null) && (mPolStore != null)) {
			try {
				
				if (checkOpenFileSet) {
					// With checkOpenFileSet, a local policy whose revision is at least
					// doc_rivision is kept; otherwise a new one is requested from the server.
					if (doc_rivision == 0L) return;	// Do nothing if revision == 0
					
					if ( mPolStore.hasPolicy() ) {
						loadPolicy();
						if ((mPolStore != null) && (mPol.getRivision() >= doc_rivision)) {
							// local policy rivision >= doc_rivision: keep the local policy
							if ( (mPol.getVersion() < 1.2) && 
																mPolStore.existWatermarkImageFile( mPol ) ) {
								return;
							}
							return;
						}
					}
					// no local policy, or policy rivision < doc_rivision
					// 해당 문서를 렌더링하기 위한 정책중에 서버에 등록된 해당 문서의 revision보다 낮을 경우
					byte[] packet = mPolHttp.requestForBytes( mAuthToken, mDevice );
					setHttpPolicyResponse( new String( packet ) );
				} else {
					// no open file set: only load the local policy, if any
					if ( mPolStore.hasPolicy() ) {
						loadPolicy();
						if ( (mPol.getVersion() < 1.2) && 
															mPolStore.existWatermarkImageFile( mPol ) ) {
							return;
						}
					}
				}
			} catch (PolicyXmlException pe) {
				// mPolStore has set.
				mPolStore.deletePolicy();
				throw pe;
			}
		}
	}
}
