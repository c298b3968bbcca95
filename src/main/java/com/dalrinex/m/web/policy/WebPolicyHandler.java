/*
 * SAX callback handler that builds a WebPolicy from web policy XML. Each start and end tag is
 * reported to a DomainPolicyXmlChecker, whose flags choose the branch. startElement reads
 * attributes and creates containers: the watermark map, watermark sets, the location list and the
 * current location. characters accumulates text. endElement stores that text in the object it
 * belongs to and attaches finished containers to the policy. Containers live in fields between
 * callbacks, so a child's end tag writes into the most recently created parent; getWebPolicy is
 * read once parsing finishes.
 */
package com.dalrinex.m.web.policy;

import android.util.Base64;
import android.util.Log;

import com.dalrinex.m.policy.Watermark;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class WebPolicyHandler extends DefaultHandler {

	/**
	 * One day in milliseconds, 86,400,000, which fits in int before being stored as long.
	 */
	private static final long ADAY = (1000 * 60 * 60 * 24);

	private final String TAG = "WebPolicyHandler";

	private WebPolicy mWebPolicy;
	private Watermarks mWatermarks;
	private Location mCurrentLocation;
	private ArrayList<Location> mLocations;
	/**
	 * Text of the element being closed; null between elements and reset after each endElement.
	 */
	private String value;

	private DomainPolicyXmlChecker mChecker;
	private HashMap<String, Watermarks> mWatermarksMap;

	@Override
	public void startDocument() throws SAXException {
		Log.i(TAG, "WebPolicy pasring start");
		mWebPolicy = new WebPolicy();
		mChecker = new DomainPolicyXmlChecker();
	}

	@Override
	public void endDocument() throws SAXException {
		Log.i(TAG, "WebPolicy pasring end");
	}

	// External entities are never loaded.
	@Override
	public InputSource resolveEntity(String publicId, String systemId) {
		return new InputSource(new StringReader(""));
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException{
		
		// Reported before the branches, so the checker's flags already include the element being
		// opened.
		mChecker.doProcessTag(localName,true);
		
		if (localName.equals("WebPolicy")) {
			/* Version */
			int version = attributes.getIndex("version");
			mWebPolicy.setVersion(attributes.getValue(version));

			/* Until */
			int until = attributes.getIndex("until");
			mWebPolicy.setUntil(attributes.getValue(until));
		} else if(localName.equals("LOGIN")) {
			// These attributes must be present: getIndex gives -1 for an absent name, getValue(-1)
			// returns null, and the parse or equals call that follows throws.
			String timeout = attributes.getValue(attributes.getIndex("timeout"));
			mWebPolicy.setTimeout(Integer.parseInt(timeout));
			
			String autoLogin = attributes.getValue(attributes.getIndex("isAllowAutoLogin"));
			mWebPolicy.setIsAllowAutoLogin(autoLogin.equals("true")? true:false);
			
			String autologinPeriod = attributes.getValue(attributes.getIndex("autoLoginPeriod"));
			// Days to milliseconds: "7" gives 7 * 86,400,000 = 604,800,000; multiplying by the
			// long constant promotes the int day count to long.
			mWebPolicy.setAutoLoginPeriod(Integer.parseInt(autologinPeriod)*ADAY);
		} else if(localName.equals("ROOTEDDEVICE")) {
			int val = attributes.getIndex("web-use-enable");
			// Only the exact lowercase "true" enables a flag; anything else, including "TRUE",
			// gives false.
			mWebPolicy.setIsAllowRootedPhone(attributes.getValue(val).equals("true"));
		} else if(localName.equals("USB")) {
			int val = attributes.getIndex("connect-enable");
			mWebPolicy.setIsAllowUSBConnected(attributes.getValue(val).equals("true"));
		} else if(localName.equals("WEB_ACCESS")) {
			int val = attributes.getIndex("accessable");
			mWebPolicy.setEnableWebAccess(attributes.getValue(val).equals("true"));
			
			int logVal = attributes.getIndex("access-log-enable");
			mWebPolicy.setIsAccessLog(attributes.getValue(logVal).equals("true"));
			
		} else if(localName.equals("SCREENCAPTURE")) {
			int prevent = attributes.getIndex("prevent");
			mWebPolicy.setCapturePrevent(attributes.getValue(prevent).equals("on"));
			
			int log = attributes.getIndex("usage-log-enable");
			mWebPolicy.setIsCaptureLog(attributes.getValue(log).equals("true"));
			
			int imageLoglog = attributes.getIndex("image-log-enable");
			mWebPolicy.setIsCaptureImageLog(attributes.getValue(imageLoglog).equals("true"));
		} else if (mChecker.isWATERMARK_GROUP) {

			if (mChecker.isWATERMARKS) {

				// Opening a watermark set: starts a new Watermarks keyed by its id attribute.
				if (!mChecker.isWATERMARK) {
					String key = attributes.getValue("id");
				
					mWatermarks = new Watermarks(key);

				} else if (mChecker.isDIGEST || mChecker.isALGORITHM|| mChecker.isIMAGEDATA){
					// do nothing
				} else {
					
					// A watermark element itself: unknown attributes are ignored, and transparency
					// and size must be integers or parseInt throws.
					Watermark watermark = new Watermark();
					
					for(int i=0; i< attributes.getLength(); i++){
						String key = attributes.getLocalName(i);
						String val = attributes.getValue(i);
						if("type".equals(key)){
							watermark.setType(val);
						}else if("position".equals(key)){
							watermark.setPosition(val);
						}else if("align".equals(key)){
							watermark.setAlign(val);
						}else if("transparency".equals(key)){
							watermark.setTransparency(Integer.parseInt(val));
						}else if("imagetype".equals(key)){
							watermark.setImageType(val);
						}else if("size".equals(key)){
							watermark.setSize(Integer.parseInt(val));
						}
					}
					// Appended last so endElement can fill it through getLastWatermark.
					mWatermarks.add(watermark);
				}

			} else {
				// Opening the group element itself replaces any earlier map.
				mWatermarksMap = new HashMap<String,Watermarks>();
			}

		} else if (mChecker.isLOCATION_BASED_POLICY) {
			if (mChecker.isLOCATION) {
				// Only the location element itself creates a Location; its child elements fill it
				// in endElement.
				if (!(mChecker.isWATERMARK || mChecker.isLAT || mChecker.isLNG ||mChecker.isRADIUS)) {
					mCurrentLocation = new Location();
					mCurrentLocation.setType(attributes.getValue("type"));
					mCurrentLocation.setIsAccessable(attributes.getValue("accessable").equals("true"));
				}
			} else {
				// Opening the location-based policy element starts a fresh list.
				mLocations = new ArrayList<Location>();
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		// The parser may split one text node across several calls; each piece is trimmed and
		// appended, so whitespace at piece boundaries is dropped.
		if (this.value == null) {
			this.value = new String(ch, start, length).trim();
		} else {
			this.value += new String(ch, start, length).trim();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException{

		// The checker hears about the end tag only after these branches, so its flags still
		// include the element being closed.
		if (mChecker.isWebPolicy && mChecker.isSTATUS) {
			if(mChecker.isCODE){
				mWebPolicy.setStatusCode(value);
			}else if(mChecker.isMESSAGE){
				mWebPolicy.setStatusMessage(value);
			}
		} else if (mChecker.isWEB_SECURITY_POLICY && mChecker.isWATERMARK && !mChecker.isLOCATION_BASED_POLICY) {
			mWebPolicy.setWatermarkId(this.value);
		} else if (mChecker.isWATERMARK_GROUP && mChecker.isWATERMARKS && mChecker.isWATERMARK) {
			Watermark watermark = mWatermarks.getLastWatermark();
			if (mChecker.isDIGEST && mChecker.isVALUE) {
				watermark.setDigestValue(Base64.decode(this.value,
						Base64.DEFAULT));
			}  else if(mChecker.isIMAGEDATA){
				watermark.setImageData(Base64.decode(this.value, Base64.DEFAULT));
			} else if (!(mChecker.isDIGEST || mChecker.isALGORITHM)) {
				// Text is Base64; the decoded bytes become a String in the platform default
				// charset.
				watermark.setWatermarkText(new String(Base64.decode(
						this.value, Base64.DEFAULT)));
			}
		} else if (mChecker.isWATERMARK_GROUP && mChecker.isWATERMARKS) {
			// A second set with the same id replaces the first in the map.
			mWatermarksMap.put(mWatermarks.getKey(), mWatermarks);

		} else if (mChecker.isWATERMARK_GROUP) {
			mWebPolicy.setWatermarks(mWatermarksMap);
		} 
		else if(mChecker.isSIGNATURE){
			if(mChecker.isID){
				mWebPolicy.setSignatureId(value);
			}else if (mChecker.isVALUE){
				mWebPolicy.setSignatureValue(value);
			}
		} 
		else if (mChecker.isLOCATION_BASED_POLICY) {
			Log.i("hello?", "" + this.value);
			if (mChecker.isLOCATION) {
				if (mChecker.isWATERMARK) {
					mCurrentLocation.setWatermarkId(value);
				} else if(mChecker.isLAT){
					// Number errors are rethrown as SAXException, which WebPolicyManager wraps in
					// PolicyXmlException.
					try {
						double lat = Double.parseDouble(value);
						mCurrentLocation.setLatitude(lat);
					} catch (NumberFormatException e) {
						throw new SAXException("Location latitude error");
					}
				} else if(mChecker.isLNG){
					try {
						double lng = Double.parseDouble(value);
						mCurrentLocation.setLongitude(lng);
					} catch (NumberFormatException e) {
						throw new SAXException("Location longitude error");
					}
				} else if(mChecker.isRADIUS){
					// For example a radius of "12.5" fails Integer.parseInt and ends the parse
					// with "Location radius error".
					try {
						int radius = Integer.parseInt(value);
						mCurrentLocation.setRadius(radius);
					} catch (NumberFormatException e) {
						throw new SAXException("Location radius error");
					}
				} else {
					// Closing the location itself: the finished Location joins the list and the
					// slot is cleared for the next one.
					mLocations.add(mCurrentLocation);
					mCurrentLocation = null;
				}
			} else {
				mWebPolicy.setLocations(mLocations);
			}
		}
		mChecker.doProcessTag(localName, false);
		// Cleared so text from one element is not prefixed to the next.
		value = null;
	}

	/**
	 * Null before the parser has called startDocument.
	 */
	public WebPolicy getWebPolicy() {
		return mWebPolicy;
	}

}
