/*
 * Normalises a radio type string to one of "track", "artist", "genre" or "daily", or to "" for
 * anything else including null, and maps the result to a numeric code.
 */
package com.nhn.android.music.model.entry;

public class RadioType {
	private String type;

	public RadioType(String type) {
		if (type == null || type.length() == 0) {
			this.type = "";
		}
		if ("track".equals(type)) {
			this.type = "track";
		} else if ("artist".equals(type)) {
			this.type = "artist";
		} else if ("genre".equals(type)) {
			this.type = "genre";
		} else if ("daily".equals(type)) {
			this.type = "daily";
		} else {
			this.type = "";
		}
	}

	/**
	 * False for a null argument; otherwise an exact, case-sensitive match.
	 */
	public boolean matches(String type) {
		return type != null && this.type != null && this.type.equals(type);
	}

	public String getType() {
		return type;
	}

	@Override
	public String toString() {
		return type;
	}

	/**
	 * Codes are track 0, artist 1, genre 2, daily 3; "" gives -1.
	 */
	public int getTypeCode() {
		if (type.equals("artist")) {
			return 1;
		} else if (type.equals("track")) {
			return 0;
		} else if (type.equals("genre")) {
			return 2;
		} else if (type.equals("daily")) {
			return 3;
		}
		return -1;
	}
}
