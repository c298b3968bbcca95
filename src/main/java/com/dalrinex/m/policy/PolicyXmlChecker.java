/*
 * Tracks which policy XML elements the parser is currently inside. It sets a flag true on a start
 * tag and false on the matching end tag. Some flags are only set when their parent flag is already
 * set, such as LAT inside LOCATION or VALUE inside WATERMARKS/WATERMARK/DIGEST, so the same tag
 * name can mean different fields. The getters let text handling ask which field the current text
 * belongs to.
 */
package com.dalrinex.m.policy;

public class PolicyXmlChecker {
	private boolean mLocation;
	private boolean mIsLat;
	private boolean mIsLng;
	private boolean mIsRadius;
	private boolean mRootedDevice;
	private boolean mIsWatermarks;
	private boolean mIsWatermark;
	private boolean mIsWmDigest;
	private boolean mIsWmDigestValue;
	private boolean mIsWmImageData;
	private boolean mIsSignature;
	private boolean mIsSignatureId;
	private boolean mIsSignatureVal;
	private boolean mIsExtFiles;
	private boolean mIsUsage;
	
	private boolean mIsApplicationType;
	
	public static final String WATERMARK = "WATERMARK";
	
	private static final String IMAGEDATA = "IMAGEDATA";
	private static final String VALUE = "VALUE";
	private static final String SIGNATURE = "SIGNATURE";
	private static final String ID = "ID";
	private static final String EXTFILES = "EXTFILES";
	private static final String USAGE = "USAGE";
	
	private static final String DIGEST = "DIGEST";
	
	public PolicyXmlChecker () {
		setAllFalse();
	}
	
	/**
	 * Tag names are compared with case ignored. isStartElem is true for an opening tag and false
	 * for a closing one, so each flag is on exactly between the two.
	 */
	public void doTagProcess (String tag, boolean isStartElem) {
		if ( tag.equalsIgnoreCase("LOCATION") ) {
			mLocation = isStartElem;
		} else if ( mLocation && tag.equalsIgnoreCase("LAT") ) {
			mIsLat = isStartElem;
		} else if ( mLocation && tag.equalsIgnoreCase("LNG") ) {
			mIsLng = isStartElem;
		} else if ( mLocation && tag.equalsIgnoreCase("RADIUS") ) {
			mIsRadius = isStartElem;
		}
		
		
		// This chain is separate from the LOCATION chain above, so every tag is tested against
		// both. A tag can match at most one branch in each chain.
		if (tag.equalsIgnoreCase("WATERMARKS")) {
			mIsWatermarks = isStartElem;
		} else if (mIsWatermarks && tag.equalsIgnoreCase(WATERMARK)) {
			mIsWatermark = isStartElem;
		} else if (mIsWatermarks && mIsWatermark && tag.equalsIgnoreCase(DIGEST)) {
			mIsWmDigest = isStartElem;
		} else if (mIsWatermarks && mIsWatermark && mIsWmDigest && tag.equalsIgnoreCase(VALUE)) {
			mIsWmDigestValue = isStartElem;
		} else if (mIsWatermarks && mIsWatermark && tag.equalsIgnoreCase(IMAGEDATA)) {
			mIsWmImageData = isStartElem;
		} else if (tag.equalsIgnoreCase(SIGNATURE)) {
			mIsSignature = isStartElem;
		} else if (mIsSignature && tag.equalsIgnoreCase(ID)) {
			mIsSignatureId = isStartElem;
		} else if (mIsSignature && tag.equalsIgnoreCase(VALUE)) {
			mIsSignatureVal = isStartElem;
		} else if (tag.equalsIgnoreCase(EXTFILES)) {
			mIsExtFiles = isStartElem;
		} else if (tag.equalsIgnoreCase(USAGE)) {
			mIsUsage = isStartElem;
		} else if (tag.equalsIgnoreCase("ROOTEDDEVICE")) {
			mRootedDevice = isStartElem;
		}
	}

	
	
	public boolean isApplicationType() {
		return mIsApplicationType;
	}

	public boolean isLocation() {
		return mLocation;
	}

	public boolean issLat() {
		return mIsLat;
	}
	
	public boolean isLng() {
		return mIsLng;
	}
	
	public boolean isRadius() {
		return mIsRadius;
	}
	
	public boolean isRootedDevice() {
		return mRootedDevice;
	}
	
	public boolean isWmDigestValue() {
		return mIsWmDigestValue;
	}

	public boolean isWmImageData() {
		return mIsWmImageData;
	}
	
	public boolean isSignatureId() {
		return mIsSignatureId;
	}
	
	public boolean isSignatureVal() {
		return mIsSignatureVal;
	}

	public boolean isExtFiles() {
		return mIsExtFiles;
	}

	public boolean isUsage() {
		return mIsUsage;
	}
	
	public boolean isWatermark() {
		return mIsWatermark;
	}

	/**
	 * Resets only these four flags; the others start false as field defaults.
	 */
	private void setAllFalse() {
		mIsExtFiles = false;
		mIsSignature = false;
		mIsWatermark = false;
		mIsWatermarks = false;
	}
}
