/*
 * Holds the My tab user state: login id, nickname, profile image and ticket details, filled in by
 * the profile and ticket requests. copy, and clone through it, make a shallow field-by-field copy
 * via Object.clone. Every field is a String or a boolean, so a copy shares no mutable state with
 * its source.
 */
package com.nhn.android.music.home.my;

import android.text.TextUtils;

public class MyTabData implements Cloneable {
	private String userId;
	private String nickname;
	private String profileImage;
	private String leftTicketName;
	private String rightAdditionalText;
	private boolean hasTicket;

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return copy();
	}

	public String getProfileImage() {
		return profileImage;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setProfileImage(String profileImage) {
		this.profileImage = profileImage;
	}

	public String getLeftTicketName() {
		return leftTicketName;
	}

	public void setLeftTicketName(String leftTicketName) {
		this.leftTicketName = leftTicketName;
	}

	public String getRightAdditionalText() {
		return rightAdditionalText;
	}

	public void setRightAdditionalText(String rightAdditionalText) {
		this.rightAdditionalText = rightAdditionalText;
	}

	public void setHasTicket(boolean hasTicket) {
		this.hasTicket = hasTicket;
	}

	public void clear() {
		userId = null;
		nickname = null;
		profileImage = null;
		leftTicketName = null;
		rightAdditionalText = null;
		hasTicket = false;
	}

	public boolean isTicketValid() {
		// A true hasTicket counts only while a user id is set, so data emptied by clear() or never
		// given a profile is never valid.
		return !TextUtils.isEmpty(userId) && hasTicket;
	}

	protected MyTabData copy() {
		MyTabData clone = null;
		try {
			// The class implements Cloneable, so super.clone does not throw here and copy does not
			// return null.
			clone = (MyTabData)super.clone();

		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return clone;
	}
}
