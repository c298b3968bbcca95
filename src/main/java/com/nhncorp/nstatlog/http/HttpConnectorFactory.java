/*
 * Chooses the HTTP stack by API level: HttpURLConnection from API 9 (Gingerbread) up, the Apache
 * client below.
 */
package com.nhncorp.nstatlog.http;

import android.os.Build;
import android.util.Log;

public class HttpConnectorFactory {
	
	private static final String TAG = "a";
	
	public static HttpConnector createConnector(ConnectionOptions options) {
		// Mutates the caller's options in place; below API 8 both flags get set, though on that
		// path only the two timeouts reach ApacheHttpConnector.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			options.setForceChunkStreamMode(true);
			options.setForceKeepAliveOff(true);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			
			Log.d(TAG, "JdkHttpUrlConnector created with options" + options);
			
			return new JdkHttpConnector(
					options.getConnectTimeout(),
					options.getReadTimeout(),
					options.isForceKeepAliveOff(),
					options.isForceChunkStreamMode());
		} else {
			Log.d(TAG, "ApacheHttpClientConnector created with options" + options);
			return new ApacheHttpConnector(options.getConnectTimeout(), options.getReadTimeout());
		}
	}
}
