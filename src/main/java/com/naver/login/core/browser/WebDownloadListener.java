/*
 * Hands a web-view download to another app as an ACTION_VIEW intent carrying the URL and MIME
 * type. When suppressIntent is true, the listener only logs and launches nothing.
 */
package com.naver.login.core.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.nhn.android.login.LoginDefine;
import com.nhn.android.login.logger.Logger;

public class WebDownloadListener implements DownloadListener {

	private static final String TAG = "a";

	private Context context = null;
	private boolean suppressIntent = false;

	public WebDownloadListener(Context context, boolean suppressIntent) {
		this.context = context;
		this.suppressIntent = suppressIntent;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri downloadUri = Uri.parse(url);
		intent.setDataAndType(downloadUri, mimetype);

		if (LoginDefine.DEVELOPER_VERSION) {
			Logger.debug(TAG, "CAPTCHA maybe!!! url:" + url + ", mimetype:" + mimetype);
		}

		if (!suppressIntent) {
			try {
				((Activity)context).startActivity(intent);
			} catch (Throwable e) {
				e.printStackTrace();
				// The retry uses setData, which drops the MIME type, so any app that views the
				// bare URL can take it; a second failure is ignored.
				try {
					intent.setData(Uri.parse(url));
					((Activity)context).startActivity(intent);
				} catch (Exception e1) {
				}
			}
		}
	}
}
