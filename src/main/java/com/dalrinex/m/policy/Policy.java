/*
 * Holds one parsed policy document and answers rights checks against it. The constructor first
 * stores a digest from Native.sha1, computed over the XML bytes and the position of the last
 * <SIGNATURE> tag. Then decode runs a SAX parse whose handler writes straight into the
 * package-private fields below. hasRights starts from the document-wide rights and, when GPS rules
 * apply, lets each location whose circle contains the given position override them.
 */
package com.dalrinex.m.policy;

import android.util.Log;

import com.dalrinex.m.Native;
import com.dalrinex.m.license.License.Rights;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class Policy {
	private static final String VERSION = "version";
	private static final String RIVISION = "revision";
	private static final String TIMEOUT = "timeout";
	private static final String UNTIL = "until";
	private static final String AUTO_LOGIN = "isAllowAutoLogin";
	private static final String AUTO_LOGIN_PERIOD = "autoLoginPeriod";
	
  private static final String STRGMT = "GMT";
  private static final String WM_TYPE = "type";
  private static final String WM_POSITION = "position";
  private static final String WM_ALIGN = "align";
  private static final String WM_TRANSPARENCY = "transparency";
  private static final String WM_IMGTYPE = "imagetype";
  private static final String WM_SIZE = "size";
  private static final long ADAY = 1000 * 60 * 60 * 24;

	double mVersion;		// 정책 규격 버전
	long mRivision;     // 정책의 리비전
  long mLoginTimeout; // 라이선스 유효기간
  String mPolicyEndTime; //파일 유효기간
  ArrayList<Watermark> mWatermarks; // 워터마크
  String mSignatureId;   // 전자서명 ID
  String mSignatureVal;  // 전자서명 값
  String mExtFiles;
  
  String mUsageServerUrl = null;
  /**
   * Set from the required attribute of RIGHTSOFLOCATIONS; when true, hasRights refuses a position
   * of exactly 0,0.
   */
  boolean mRequiredRightofLocations = false;
  /**
   * The handler removes the whole-area entry from this list and sets it to null when nothing else
   * is left, which makes hasRights skip the location check.
   */
  ArrayList<Location> mLocations;
  boolean mScreenCapture = true;
  boolean mIsGPSEnable = false;
  boolean mIsUseLogging = false;
  boolean mIsAllowRootedPhone = false;
  
  /**
   * These five stay true unless a whole-area location overwrites them when parsing ends.
   */
  boolean mRightView = true;
  boolean mRightEdit = true;
  boolean mRightDecrypt = true;
  boolean mRightsExtract = true;
  boolean mRightsSecureExtract = true;
	
  boolean mAllowAutoLogin = false;
  long mAutoLoginPeriod = 0;
  
  
  private byte[] mTbsPolicyDigest = null;
  
	public Policy(byte[] aXml) throws PolicyXmlException, IOException {
	  // The character offset of the last <SIGNATURE> tag is passed with the raw bytes to
	  // Native.sha1, and the result is taken before any field is filled.
	  final String firstString = new String(aXml);
	  int pIdx = firstString.lastIndexOf("<SIGNATURE>");
	  mTbsPolicyDigest = Native.sha1(aXml, pIdx);
	  decode(aXml);
  }

	/**
	 * Configuration and SAX errors become PolicyXmlException, and an I/O failure becomes a new
	 * IOException; fields the XML does not mention keep their current values.
	 */
	public void decode(byte[] aXml) throws PolicyXmlException, IOException {
	  ByteArrayInputStream in = new ByteArrayInputStream(aXml);
    
		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser parser = null;

		try {
			parser = factory.newSAXParser();
		} catch (ParserConfigurationException e) {
			throw new PolicyXmlException(e);
		} catch (SAXException e) {
			throw new PolicyXmlException(e);
		}
		PolicySaxCustomHandler handler = new PolicySaxCustomHandler(this);
		
		try {
			parser.parse(in, handler);
		} catch (SAXException e) {
			throw new PolicyXmlException(e);
		} catch (IOException e) {
			throw new IOException();
		}
	}
	
	public double getVersion() {
	  return this.mVersion;
	}
	
	public long getRivision() {
	  return this.mRivision;
	}
	
  public long getLoginTimeout() {
    return this.mLoginTimeout;
  }
  
  public String getExtFiles() {
    return this.mExtFiles;
  }
  
  public boolean isScreenCapture() { return mScreenCapture; }
  public boolean isAllowRootedPhone() { return mIsAllowRootedPhone; }  
  public boolean isGPSEnable() { return mIsGPSEnable; }
  public boolean isUseLogging() { return mIsUseLogging; }
  
  public Date getPolicyEndTime() {
    // mPolicyEndTime is the until attribute with GMT appended, so the trailing z reads it as the
    // zone; with a ParsePosition, a mismatch returns null instead of throwing.
    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss yyyy-MM-ddz");
    ParsePosition pp = new ParsePosition(0);
    return sdf.parse(this.mPolicyEndTime, pp);
  }
  
  public ArrayList<Watermark> getWatermarks() {
    return this.mWatermarks;
  }
  
  /**
   * First watermark whose type equals "image" exactly, or null when there is none or no WATERMARKS
   * element was parsed.
   */
  public Watermark getImageWatermark() {
    if (mWatermarks != null) {
      for (Watermark wm : mWatermarks) {
        if (wm.getType().equals("image")) {
          return wm;
        }
      }
    }
    return null;
  }
  
  public String getSignatureId() {
    return this.mSignatureId;
  }
  
  public String getSignatureVal() {
    return this.mSignatureVal;
  }
  
  // 입력으로 들어온 정책까지의 SHA1 digest value;
  public byte[] getTbsPolicyDigest() {
    return this.mTbsPolicyDigest != null ? this.mTbsPolicyDigest.clone() : null; 
  }
  
  public boolean isAllowAutoLogin() {
    return mAllowAutoLogin;
  }
  
  public long getAutoLoginDuration() {
    return mAutoLoginPeriod;
  }
  
  public String getUsageServerUrl() {
    return mUsageServerUrl;
  }
  
  public ArrayList<Location> getSpecificLocations() {
    return this.mLocations;
  }
  
  public boolean hasRightsView() {
  	return mRightView;
  }
  
  public boolean hasRightsEdit() {
  	return mRightEdit;
  }
  
  public boolean hasRightsDecrypt() {
  	return mRightDecrypt;
  }
  
  /**
   * SECURE_SAVE maps to mRightEdit and SAVE to mRightDecrypt. Each location containing the point
   * replaces the result, and the first false ends the loop. Example: base true, A contains the
   * point and allows, B contains it and denies, so the result is false; if neither contains it,
   * the result stays true.
   */
  public boolean hasRights(Rights rights, double lati, double longi) {
  	
  	Log.i("hasRights", "hasRights: " + rights.toString() + String.format("  %f, %f", lati, longi));
  	
  	boolean hasRights = false;
  	
  	if (rights == Rights.VIEW) {
  		hasRights = mRightView;
  	}
  	else if (rights == Rights.SECURE_SAVE) {
  		hasRights = mRightEdit;
  	}
  	else if (rights == Rights.SAVE) {
  		hasRights = mRightDecrypt;
  	}
  	else if (rights == Rights.EXTRACT) {  		
  		hasRights = mRightsExtract;
  	}
  	else if (rights == Rights.SECURE_EXTRACT) {
  		hasRights = mRightsSecureExtract;
  	}
  	
  	if (mLocations == null || !mIsGPSEnable) {
  		// GPS not allowed
  		return hasRights;
  	}
  	
  	// An exact 0,0 position is refused outright when location rights are required.
  	if (lati == 0 && longi == 0 && mRequiredRightofLocations == true) { 
  	  return false;
  	}
  	
  	for (Location loc : mLocations) {
  		if (hasRightsInArea(loc.getRadius(), lati, longi, loc.getLatitude(), loc.getlongitude())) {
  			Log.i("Rights", "in-bound: " + loc.getRights(rights));
  			hasRights = loc.getRights(rights);
  			if (!hasRights) break;
  		} else {
  			Log.i("Rights", "out-bound: " + loc.getRights(rights));
  		}
  	}

  	return hasRights;
  }
  
  private boolean hasRightsInArea(int radius, double lati, double longi, double chkLat, double chkLongi) {
  	double distance = distance(lati, longi, chkLat, chkLongi);
  	// Adds 100 meters of tolerance: with radius 500, a point 580 m away still counts as inside.
  	if (distance <= radius + 100) 
  		return true;
  	else
  		return false;
  }
  
  /**
   * Spherical law of cosines: the central angle in degrees times 60 nautical miles, 1.1515 statute
   * miles, 1.609344 km and 1000, giving meters; one degree of arc is about 111,189 m.
   */
  private double distance(double lat1, double lng1, double lat2, double lng2) {
    
  	double theta = lng1 - lng2;
    double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
    dist = Math.acos(dist);
    dist = rad2deg(dist);
    dist = dist * 60 * 1.1515 * 1.609344 * 1000;
    return dist;
  }

  private double deg2rad(double deg) {
    return (deg * Math.PI / 180.0);
  }
   
  /* Radian 을 Degree 로 변환 */
  private double rad2deg(double rad) {
    return (rad / Math.PI * 180);
  }
}
