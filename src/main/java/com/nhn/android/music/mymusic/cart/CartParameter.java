/*
 * Paging request parameters for a cart action that carry only the track id string; validate
 * accepts any state.
 */
package com.nhn.android.music.mymusic.cart;

import android.text.TextUtils;

import com.nhn.android.music.api.rest.RestParamKey;
import com.nhn.android.music.api.rest.params.PagingParameter;

/**
 * 음악 담기 파라매터
 */
public class CartParameter extends PagingParameter {

	public static CartParameter newInstance() {
		return new CartParameter();
	}

	/**
	 * 담기 작업을 수행 할 트랙아이디 목록
	 * 
	 * @param trackIds
	 */
	public void setTrackIds(String trackIds) {
		// A null or empty string clears the key instead of storing it, so getTrackIds then returns
		// an empty string.
		if (TextUtils.isEmpty(trackIds)) {
			remove(RestParamKey.TRACK_IDS);
			return;
		}

		put(RestParamKey.TRACK_IDS, trackIds);
	}

	public String getTrackIds() {
		return contains(RestParamKey.TRACK_IDS) ? get(RestParamKey.TRACK_IDS) : "";
	}

	@Override
	protected boolean validate() {
		return true;
	}
}
