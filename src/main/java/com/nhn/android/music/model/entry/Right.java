/*
 * Holds one usage right parsed from a "right" XML element: its id and name, quantity and limit
 * flags, usage and remaining counts, and start and end dates kept as unparsed text. Only
 * usageCount can be changed after parsing.
 */
package com.nhn.android.music.model.entry;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="right")
public class Right {
	@Element(required = false)
	private String rightId;

	@Element(required = false)
	private String rightName;

	@Element(required = false)
	private boolean isQuantityUnlimited;

	@Element(required = false)
	private boolean isLimited;

	@Element(required = false)
	private int usageCount;

	/**
	 * Starts at -1 and stays -1 unless the XML supplies a value, which keeps "not given" apart
	 * from a real count of 0.
	 */
	@Element(required = false)
	private int restCount = -1;

	@Element(required = false)
	private String possibleStartDate;

	@Element(required = false)
	private String possibleEndDate;

	public String getRightId() {
		return rightId;
	}

	public String getRightName() {
		return rightName;
	}

	public boolean isQuantityUnlimited() {
		return isQuantityUnlimited;
	}

	public boolean isLimited() {
		return isLimited;
	}

	public int getUsageCount() {
		return usageCount;
	}

	public void setUsageCount(int usageCount) {
		this.usageCount = usageCount;
	}

	public int getRestCount() {
		return restCount;
	}

	public String getPossibleStartDate() {
		return possibleStartDate;
	}

	public String getPossibleEndDate() {
		return possibleEndDate;
	}
}
