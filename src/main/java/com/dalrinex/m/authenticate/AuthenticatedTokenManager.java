/*
 * Logs a user in against the bootstrap server and turns the returned query string into an
 * AuthenticatedToken. Each doProcess builds an AuthenticatedTokenHttp request from the id, the
 * password, a server type and the optional device, client type and extra query held in fields. It
 * sends the request and hands the reply to setDomainMap, so the PropertyManager receives the root
 * domain, URL and subdomains before any token field is read. Fields that depend on the reply's
 * protocol version (login time from 1.2, user type from 1.4) are read only when that version is
 * high enough.
 */
package com.dalrinex.m.authenticate;

import android.util.Log;

import com.dalrinex.m.device.Device;
import com.dalrinex.m.http.HttpManager;
import com.dalrinex.m.http.HttpRequestFailException;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.http.NullQueryValueException;
import com.dalrinex.m.properties.PropertyManager;
import com.dalrinex.m.util.FmgLog;

import java.io.IOException;
import java.net.MalformedURLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.StringTokenizer;

public class AuthenticatedTokenManager {
    
    /**
     * Supplies the bootstrap and agent-token URLs and receives the domain map; it is set once in
     * the constructor.
     */
    private PropertyManager mProp = null;    
    /**
     * Stays null until the four-argument doProcess sets it; when non-null it is sent with the
     * query and attached to the returned token.
     */
    private Device mDevice = null;
	/**
	 * Optional request extras; each is applied to the request only when non-null.
	 */
	private HashMap<String, String> mExtraQuery;
	private String mClientType;
	/**
	 * Stays null until the int-serverType doProcess has completed a request; the urlType overload
	 * never sets it.
	 */
	private String mCert;

	public final static String CLIENT_DALRINEX_EXPLORE = "B";
	public final static String CLIENT_DALRINEX_VIEW = "V";
	public final static String CLIENT_DALRINEX_VIEW_PLUS = "E";
	/**
	 * When false, setDomainMap skips the unsupported-domain check; only the urlType overload
	 * clears it, around its own call.
	 */
	private boolean isCheckSupprotedDomain = true;

	/* 속성 관리자를 설정한다. */
    public AuthenticatedTokenManager(PropertyManager prop){
    	isCheckSupprotedDomain = true;
        this.mProp = prop;
    }
    
    
    /**
     * 로그인 처리 <br>
     * @deprecated AuthenticatedToken doProcess(String id, String Password, int PropertyManager.ServerType) 사용 권장 
     */
    @Deprecated
    public AuthenticatedToken doProcess(String id, String password) throws MalformedURLException, HttpRequestFailException, HttpResponseFailException, PasswordEncryptFailException, IOException, NullQueryValueException {
    	// Delegates with server type 1 to the int overload, so this path uses the default
    	// bootstrap URL, not a sub URL.
    	return this.doProcess(id, password, 1);
    }
    
    /**
     * 로그인 처리 <br>
     * @deprecated
     */
    @Deprecated
    public AuthenticatedToken doProcess(String id, String password, String urlType) throws MalformedURLException, HttpRequestFailException, HttpResponseFailException, PasswordEncryptFailException, IOException, NullQueryValueException{         
    	// The URL comes from the sub-URL lookup keyed by urlType, while the server type sent in
    	// the query is fixed at 1.
    	String reqUrl = mProp.getBootstrapSubUrl(urlType);
    	AuthenticatedTokenHttp autoken = new AuthenticatedTokenHttp(reqUrl);
    	
    	FmgLog.d("FMDRM::" + this.toString(), "Init SSO Login with URL, " + urlType);
    	
    	// Picks the setQuery overload that also sends device details when a device has been set.
    	if(mDevice == null) {
    		autoken.setQuery(id, password, 1);
    	} else {
    		autoken.setQuery(id, password, 1, mDevice);
    	}
    	if(mClientType != null)
    		autoken.setClientType(mClientType);
    	if(mExtraQuery != null)
    		autoken.setExtraQuery(mExtraQuery);
    	
    	HttpManager.QueryString query = null;
    	query = autoken.request();
		// Turning the check off lets a reply whose domain differs from the configured documents
		// domain still update the domain map instead of throwing UNSUPPORTED_DOMAIN_CODE; the flag
		// is set back to true afterwards.
		isCheckSupprotedDomain = false;
		setDomainMap(mProp, query);
		isCheckSupprotedDomain = true;
    	
    	String authToken = query.getValue("authToken");
    	String revisionStr = query.getValue("revision");
    	int revision = 0;
    	// An absent or empty revision leaves 0; a non-numeric value makes parseInt throw
    	// NumberFormatException.
    	if(revisionStr != null && revisionStr.length() != 0) {
    		revision = Integer.parseInt(revisionStr);
    	}
	    String userId = query.getValue("userId");
	   	// Falls back to the id the caller passed when the reply carries no userId.
	   	if(userId == null){
	   		userId = id;
	   	}
	    
	   	String verStr = query.getValue("version");
		float version;
		
		// A missing version defaults to 1.0, which skips both the login-time and userType reads
		// below.
		if (verStr != null) {
			version = Float.parseFloat(verStr);
		} else {
			version = 1.0f;
		}
		
		Date serverLoginTime = null;
		
		// For example, version "1.3" gets the server login time read, but userType stays "I"
		// because it is below 1.4.
		if (version >= 1.2) {
			String time = java.net.URLDecoder.decode(query.getValue("time"),
					"UTF-8");
			// The pattern expects year through seconds as 14 digits followed by an RFC 822 zone
			// offset; a value that fails to parse is only logged and leaves serverLoginTime null.
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyyMMddHHmmssZ");
			
			try {
				serverLoginTime = formatter.parse(time);
			} catch (ParseException e) {
				FmgLog.d("login","Invaild values for login time");
			}
		}
		
		// Default user type, kept for versions below 1.4 or when the reply omits userType.
		String userType = "I";
		if (version >= 1.4f) {
			String tempType = query.getValue("userType");
			if( tempType != null ) {
				userType = tempType;
			}
		}
		
		
		AuthenticatedToken authenticatedToken = 
		new AuthenticatedToken(
				version, 
				userId, 
				authToken, 
				revision,
				userType);
		
		if(mDevice != null) {
			authenticatedToken.setDevice(mDevice);
		}
	
		if (serverLoginTime != null)
			authenticatedToken.setServerLoginTime(serverLoginTime);
		
		// Any docProcess value other than "del" (case ignored) sets the flag false; an absent
		// value leaves the token's default.
		String docProcess = query.getValue("docProcess");
		if (docProcess != null) {
			authenticatedToken.setIsDeleteDownloadFile(docProcess
					.equalsIgnoreCase("del"));
		}
		String userEmail = query.getValue("userEmail");
		if(userEmail != null )
		{
			authenticatedToken.setUserEmail(userEmail);
		}
		
		// In this overload, MDM checking is turned on only when needCheckMDM is exactly "1";
		// otherwise the token's default stands.
		String checkMDMStr = query.getValue("needCheckMDM");
		if (checkMDMStr != null && checkMDMStr.equals("1"))
      {
         authenticatedToken.setCheckMDM(true);
      }

    	return authenticatedToken;
    }
    
    /**
     * Main login path: it always uses the default bootstrap URL and passes serverType through into
     * the query.
     */
    public AuthenticatedToken doProcess(String id, String password, final int serverType) throws MalformedURLException, HttpRequestFailException, HttpResponseFailException, PasswordEncryptFailException, IOException, NullQueryValueException{         
    	String reqUrl = mProp.getBootstrapUrl(null);
    	AuthenticatedTokenHttp autoken = new AuthenticatedTokenHttp(reqUrl);
    	
    	FmgLog.d("FMDRM::" + this.toString(), "Init SSO Login with URL, " + reqUrl);
    	
    	if(mDevice == null) {
    		autoken.setQuery(id, password, serverType);
    	} else {
    		autoken.setQuery(id, password, serverType, mDevice);
    	}
    	if(mClientType != null)
    		autoken.setClientType(mClientType);
    	if(mExtraQuery != null)
    		autoken.setExtraQuery(mExtraQuery);

    	HttpManager.QueryString query = autoken.request();
		// Read after request() so that it reflects the reply just received.
		mCert = autoken.getCertification();
    	// Here the domain check is active, so a reply for a domain the configuration does not
    	// support throws HttpResponseFailException before any token is built.
    	setDomainMap(mProp, query);
    	
    	String authToken = query.getValue("authToken");
    	String revisionStr = query.getValue("revision");
    	int revision = 0;
    	if(revisionStr != null && revisionStr.length() != 0) {
    		revision = Integer.parseInt(revisionStr);
    	}
	    String userId = query.getValue("userId");
	   	if(userId == null){
	   		userId = id;
	   	}
	    
	   	String verStr = query.getValue("version");
		float version;
		
		if (verStr != null) {
			version = Float.parseFloat(verStr);
		} else {
			version = 1.0f;
		}
		
		Date serverLoginTime = null;
		
		if (version >= 1.2) {
			String time = java.net.URLDecoder.decode(query.getValue("time"), "UTF-8");
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssZ");
			
			try {
				serverLoginTime = formatter.parse(time);
			} catch (ParseException e) {
				FmgLog.d("login","Invaild values for login time");
			}
		}
		
		String userType = "I";
		if (version >= 1.4f) {
			String tempType = query.getValue("userType");
			if( tempType!= null )
			{
				userType = tempType;
			}
		}
		
		AuthenticatedToken authenticatedToken = 
			new AuthenticatedToken(version, userId, authToken, revision, userType);
		
		if(mDevice != null) {
			authenticatedToken.setDevice(mDevice);
		}

		if (serverLoginTime != null)
			authenticatedToken.setServerLoginTime(serverLoginTime);
		
		String docProcess = query.getValue("docProcess");
		if (docProcess != null) {
			authenticatedToken.setIsDeleteDownloadFile(docProcess.equalsIgnoreCase("del"));
		}
		String userEmail = query.getValue("userEmail");
		if(userEmail != null ) {
			authenticatedToken.setUserEmail(userEmail);
		}
		
		String checkMDMStr = query.getValue("needCheckMDM");
		// This default is the opposite of the urlType overload: MDM checking stays on unless
		// needCheckMDM is exactly "0", so a missing value still means checking.
		authenticatedToken.setCheckMDM(true);	// 기본값은 true.
		if (checkMDMStr != null && "0".equals(checkMDMStr)) {
			authenticatedToken.setCheckMDM(false);
		}
    	return authenticatedToken;
    }
    
    public AuthenticatedToken doProcess(String id, String password, final int serverType, Device device) throws MalformedURLException, HttpRequestFailException, HttpResponseFailException, PasswordEncryptFailException, IOException, NullQueryValueException{         
        // Stored in the field, so this device is also sent by every later doProcess call on this
        // manager.
        mDevice = device;
        
        return doProcess(id, password, serverType);
    }
    
    public String doAgentTokenProcess(String reqUrl, String id, String nonce) throws HttpRequestFailException, HttpResponseFailException, IOException, NullQueryValueException {
    	// Expands reqUrl into the full agent-token URL, then returns the token string from the
    	// web-auth request made with id and nonce.
    	String mdrmUrl = mProp.getAgentTokenFullUrl(reqUrl);
    	
    	AuthenticatedTokenHttp autoken = new AuthenticatedTokenHttp(mdrmUrl);
    	FmgLog.d("FMDRM::" + this.toString(), "Request Web Auth URL, " + mdrmUrl);
        Log.w("agent", "AgentToken request nonce: " + nonce);

    	return autoken.requestWebAuthToken(id, nonce);
    }
    
    /**
     * Reads securityDomainCode, url and the colon-separated mappingList from the reply and stores
     * them in the PropertyManager. When domain mapping is on and a documents domain is configured,
     * it rejects a reply whose root differs from that domain and whose mappingList does not
     * contain it as a substring.
     */
    private void setDomainMap(PropertyManager prop, HttpManager.QueryString query) throws HttpResponseFailException {
    	String root = query.getValue("securityDomainCode");
    	String url = query.getValue("url");
    	String mappingList = query.getValue("mappingList");
    	
    	String defaultDomain = prop.getDocumentsDomain();
    	if (prop.isDomainMap() && 
    			defaultDomain != null && 
    			!root.equals(defaultDomain) && 
    			!mappingList.contains(defaultDomain) &&
    			isCheckSupprotedDomain == true) {
			FmgLog.d("FMDRM::" + this.toString(), defaultDomain);
    		throw new HttpResponseFailException("server not support this domain", "UNSUPPORTED_DOMAIN_CODE");
		}
    	
    	// For example, "a:b:c" becomes [a, b, c]; StringTokenizer drops empty tokens, so "a::b"
    	// gives [a, b].
    	StringTokenizer st = new StringTokenizer(mappingList, ":");
    	ArrayList<String> subdomains = new ArrayList<String>();
    	
    	int i =0;
    	while(st.hasMoreTokens()) {
    		subdomains.add(i++, st.nextToken());
    	}
    	
    	// A failed setDomains is only logged, and login continues with the token.
    	if (prop.setDomains(root, url, subdomains)) {
    		FmgLog.d("FMDRM::" + this.toString(), "Set Domain map: root:" + root + " url:" + url);
        	for(String s : subdomains)
        		FmgLog.d("FMDRM::" + this.toString(), "Subdomains:" + s);
    	}
    	else
    		FmgLog.d("FMDRM::" + this.toString(), "Set Domain map: FAIL");
    }

	/**
	 * Read when a request is built, so it must be set before doProcess to take effect.
	 */
	public void setClientType(String clientType) {
		mClientType = clientType;
	}
	
	/**
	 * The map is kept by reference and applied to every later login request.
	 */
	public void setExtraQuery(HashMap<String, String> extraQuery) {
		mExtraQuery = extraQuery;
	}
	
	public String getCertification() {
		return mCert;
	}
}
