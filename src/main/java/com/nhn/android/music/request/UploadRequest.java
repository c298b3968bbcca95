/*
 * Upload request whose only behaviour is cancel, which logs and then sets state 2.
 */
package com.nhn.android.music.request;

import com.nhn.android.music.utils.Logger2;

public class UploadRequest {
	// 2:canceled
	public int state;

	public void cancel() {
		Logger2.debug("UploadRequest", "I'm canceled : " + this);
		this.state = 2;
	}

}
