/*
 * Keeps a set of string keys as HashMap keys, each mapped to one shared PRESENT object. The map is
 * created on the first addKey, so getKeys returns null before then.
 */
package com.nhn.android.music.model.database;

import java.util.HashMap;

/**
 * Key Set 항목을 관리하는 기본 클래스
 */
public abstract class KeySetBase {

	private static final Object PRESENT = new Object();
	private HashMap<String, Object> keys;

	public HashMap<String, Object> getKeys() {
		return keys;
	}

	public void addKey(String key) {
		if (keys == null) {
			keys = new HashMap<String, Object>();
		}
		keys.put(key, PRESENT);
	}

	public void clearKeys() {
		if (keys == null) {
			return;
		}
		keys.clear();
	}
}
