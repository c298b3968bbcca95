/*
 * Holds one location rule from a policy: an area type, a centre given by latitude and longitude, a
 * radius and the rights that apply there. getRights(Rights) turns a license right into one of the
 * LocationRights flags.
 */
package com.dalrinex.m.policy;

import com.dalrinex.m.license.License.Rights;

public class Location {

	/**
	 * Intended values for mType; setType accepts any string.
	 */
	public static String TYPE_WHOLE_AREA = "whole-area";
	public static String TYPE_SPECIFIC_AREA = "specific-area";
	
	private double mLatitude;
	private double mLongitude;
	private int mRadius;
	private String mType;
	
	private LocationRights mRights;
	
	public void setType(String type) {
		mType = type;
	}
	
	public String getType() {
		return mType;
	}
	
	public void setLatitude(double latitude) {
		mLatitude = latitude;
	}
	
	public double getLatitude() {
		return mLatitude;
	}
	
	public void setLongitude(double longitude) {
		mLongitude = longitude;
	}
	
	public double getlongitude() {
		return mLongitude;
	}
	
	public int getRadius() {
		return mRadius;
	}
	
	public void setRadius(int radius) {
		mRadius = radius;
	}
	
	public void setRights(LocationRights rights) {
		mRights = rights;
	}
	
	public LocationRights getRights() {
		return mRights;
	}
	
	/**
	 * VIEW maps to the view flag, SECURE_SAVE to the edit flag and SAVE to the decrypt flag, and
	 * any other right returns false. setRights must be called first, or these three cases
	 * dereference a null mRights.
	 */
	public  boolean getRights(Rights rt) {
		if (rt == Rights.VIEW)
			return mRights.isRightsView();
		else if (rt == Rights.SECURE_SAVE)
			return mRights.isRightsEdit();
		else if (rt == Rights.SAVE)
			return mRights.isRightsDecrypt();
		else
			return false;
	}

}
