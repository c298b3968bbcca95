/*
 * Keeps string key/value settings in one map guarded by a private lock, so concurrent put and get
 * calls see a consistent map. Values are converted to boolean or int when read. clone makes an
 * independent copy.
 */
package com.nhn.android.music.model.entry;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class StringSettings implements Cloneable {

	private Map<String, String> values = new HashMap<String, String>();
	private Object lock = new Object();
	
	public void put(String key, String value) {
		synchronized (lock) {
			values.put(key, value);
		}
	}

	/**
	 * A missing or empty value gives the default, which is true only for the key "drmMusic";
	 * otherwise Boolean.valueOf gives true only for "true", ignoring case.
	 */
	public boolean getBoolean(String key) {
		synchronized (lock) {
			boolean defaultValue = "drmMusic".equals(key);
			String boolString = values.get(key);
			if (TextUtils.isEmpty(boolString)) {
				return defaultValue;
			}
			return Boolean.valueOf(boolString);
		}
	}

	public String getString(String key) {
		synchronized (lock) {
			return values.get(key);
		}
	}

	public int getInt(String key) {
		synchronized (lock) {
			String intString = values.get(key);
			// A missing or empty value gives 0; non-numeric text makes parseInt throw
			// NumberFormatException.
			if (TextUtils.isEmpty(intString)) {
				return 0;
			}
			return Integer.parseInt(intString);
		}
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		synchronized (lock) {
			for (Map.Entry<String, String> e : values.entrySet()) {
				builder.append("[" + e.getKey() + " : " + e.getValue() + "]\n");
			}
		}
		return builder.toString();
	}

	@Override
	public Object clone() {
		// The copy gets its own lock and its own map, so later puts on either object do not affect
		// the other.
		StringSettings newValue = new StringSettings();
		newValue.values = new HashMap<String, String>(values);

		return newValue;
	}
}
