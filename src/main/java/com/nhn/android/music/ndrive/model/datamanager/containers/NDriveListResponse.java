/*
 * Holds the propstat entries of one list response, gathered one at a time through addPropstat.
 */
package com.nhn.android.music.ndrive.model.datamanager.containers;

import com.nhn.android.music.ndrive.model.parser.ItemType;

import java.util.ArrayList;
import java.util.List;

public class NDriveListResponse {

	/**
	 * Transient, starts empty and grows by appends. getPropstat returns the live list, not a copy.
	 */
	@ItemType(NDriveListPropstat.class)
	private transient List<NDriveListPropstat> propstat = new ArrayList<NDriveListPropstat>();

	public List<NDriveListPropstat> getPropstat() {
		return propstat;
	}

	public void addPropstat(NDriveListPropstat propstat) {
		this.propstat.add(propstat);
	}

}
