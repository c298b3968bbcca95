/*
 * Fetches policies over HTTP through PolicyHttp and turns the XML bytes into policy objects with
 * SAX. Each parse builds a new parser and handler, wraps parser setup and SAX errors in
 * PolicyXmlException, and stamps the result with the root URL given to the constructor. Domain
 * policies also receive the root domain id. getDigest passes the raw bytes and the position of the
 * last SIGNATURE tag to Native.sha1.
 */
package com.dalrinex.m.web.policy;

import com.dalrinex.m.Native;
import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.http.HttpRequestFailException;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.http.NullQueryValueException;
import com.dalrinex.m.policy.PolicyXmlException;
import com.dalrinex.m.properties.PropertyManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class WebPolicyManager {
	
	/**
	 * Server address passed to every PolicyHttp request.
	 */
	private String mFmgUrl;
	private String mRootUrl;
	private String mRootDomainId;
	
	public WebPolicyManager(String fmgUrl, String rootUrl, String rootDomianId){
		mFmgUrl = fmgUrl;
		mRootUrl = rootUrl;
		mRootDomainId = rootDomianId;
	}
	
	/**
	 * Requests the domain policy and parses it; HTTP and I/O exceptions propagate unchanged.
	 */
	public DomainPolicy domainPolicyProcess() throws HttpRequestFailException, HttpResponseFailException, NullQueryValueException, PolicyXmlException, IOException{

		PolicyHttp policyHttp = new PolicyHttp();
		byte[] domainPolicy = policyHttp.requestDomainPolicy(mFmgUrl, mRootUrl);
		return parseDomainPolicy(domainPolicy);
	}

	public WebPolicy requestWebPolicy(AuthenticatedToken authToken,
			Device device, PropertyManager propm)
			throws HttpRequestFailException, HttpResponseFailException,
			NullQueryValueException, PolicyXmlException, IOException {

		PolicyHttp policyHttp = new PolicyHttp();

		byte[] res = policyHttp.requestWebPolicy(mFmgUrl, mRootUrl, authToken,
				device, propm);
		return parseWebPolicy(res);
	}

	/**
	 * Parses a Web Policy XML response.
	 * 
	 * @param response
	 *            Web Policy XML bytes
	 * @return the parsed WebPolicy with the root URL set
	 * @throws PolicyXmlException
	 * @throws IOException
	 */
	public WebPolicy parseWebPolicy(byte[] response) throws PolicyXmlException,
			IOException {

		ByteArrayInputStream bis = new ByteArrayInputStream(response);

		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser parser = null;
		try {
			parser = factory.newSAXParser();

		

			WebPolicyHandler handler = new WebPolicyHandler();
			
			try {
				// Errors raised inside the handler, such as a bad location number, surface here as
				// SAXException.
				parser.parse(bis, handler);
			} catch (SAXException e) {
				throw new PolicyXmlException(e);
			}

			WebPolicy wp = handler.getWebPolicy();
			if(wp!=null){
				wp.setRootUrl(mRootUrl);
			}

			return wp;
		} catch (ParserConfigurationException e) {
			throw new PolicyXmlException(e);
		} catch (SAXException e) {
			throw new PolicyXmlException(e);
		}

	}

	public DomainPolicy parseDomainPolicy(byte[] policy) throws PolicyXmlException, IOException {
		ByteArrayInputStream bis = new ByteArrayInputStream(policy);

		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser parser = null;
		try {

			parser = factory.newSAXParser();

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			throw new PolicyXmlException(e);
		} catch (SAXException e) {
			e.printStackTrace();
			throw new PolicyXmlException(e);
		}

		DomainPolicyHandler handler = new DomainPolicyHandler();
		
		try {
			parser.parse(bis, handler);
		} catch (SAXException e) {
			e.printStackTrace();
			throw new PolicyXmlException(e);
		}

		DomainPolicy dp = handler.getDoamainPolicy();
		
		// Root URL and domain id come from this manager, not from the XML.
		dp.setRootUrl(mRootUrl);
		dp.setRootDomainId(mRootDomainId);
		
		return dp;
	}

	public byte[] getDigest(byte[] data){
		// Decoded with the default charset; lastIndexOf gives a character index, -1 when the tag
		// is absent, and that index is what Native.sha1 receives along with the raw bytes.
		String str = new String(data);
		int idx = str.lastIndexOf("<SIGNATURE>");
		byte[] digest = Native.sha1(data, idx);
		
		return digest;
	}
}
