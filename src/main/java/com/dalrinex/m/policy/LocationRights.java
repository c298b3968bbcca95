/*
 * Mutable holder of five flags, all false until set, with one setter per flag. One setter and
 * getter pair differs in name: setRightsSave writes the flag that isRightsDecrypt reads.
 */
package com.dalrinex.m.policy;

/**
 * The rights a location policy grants (ALLOW/DENY per right). The SAVE element gives the decrypt
 * right, as Location.getRights maps SAVE to decrypt.
 */
public class LocationRights {
	private boolean mRightsView;
	private boolean mRightsEdit;
	/**
	 * Written only by setRightsSave.
	 */
	private boolean mRightsDecrypt;
	private boolean mRightsExtract;
	private boolean mRightsSecureExtract;

	public boolean isRightsView() {
		return mRightsView;
	}

	public void setRightsView(boolean allowed) {
		mRightsView = allowed;
	}

	public boolean isRightsEdit() {
		return mRightsEdit;
	}

	public void setRightsEdit(boolean allowed) {
		mRightsEdit = allowed;
	}

	public boolean isRightsDecrypt() {
		return mRightsDecrypt;
	}

	public void setRightsSave(boolean allowed) {
		mRightsDecrypt = allowed;
	}

	public boolean isRightsExtract() {
		return mRightsExtract;
	}

	public void setRightsExtract(boolean allowed) {
		mRightsExtract = allowed;
	}

	public boolean isRightsSecureExtract() {
		return mRightsSecureExtract;
	}

	public void setRightsSecureExtract(boolean allowed) {
		mRightsSecureExtract = allowed;
	}
}
