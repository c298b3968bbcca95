/*
 * Holds an ordered list of Watermark objects under one key; the parser creates one per set id,
 * appends entries, then fills the most recently added one from element text.
 */
package com.dalrinex.m.web.policy;

import com.dalrinex.m.policy.Watermark;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Watermarks implements Serializable {

	/**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = 1000L;

	private String mKey;
	private ArrayList<Watermark> mWatermarks;
	
	public Watermarks(String key) {
		mKey = key;
		mWatermarks = new ArrayList<Watermark>();
	}
	
	public String getKey() {
		return mKey;
	}
	
	public void add(Watermark watermark) {
		mWatermarks.add(watermark);
	}

	public List<Watermark> getWatermarkList(){
		return mWatermarks;
	}
	public Watermark getLastWatermark() {
		// Requires at least one added watermark; on an empty list get(-1) throws
		// IndexOutOfBoundsException.
		return mWatermarks.get(mWatermarks.size() - 1);
	}

	public String toString() {
		return "Watermarks [\nmWatermarks=" + mWatermarks + "\n]";
	}
	
}
