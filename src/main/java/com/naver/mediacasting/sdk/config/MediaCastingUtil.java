package com.naver.mediacasting.sdk.config;

public class MediaCastingUtil {

	public static native String nativeModifyURLAdaptToRender(String url, String render);

	private static native int nativeForceStop();

	/**
	 * Returns true regardless of what the native stop does.
	 */
	public static boolean ForceStop(){
		nativeForceStop();
		return true;
	}
	
	public static boolean IsUrl (String path) {
		// Lower-cased first so scheme matching ignores case; a null path throws here.
		path = path.toLowerCase();
		if (path.startsWith("http://") || path.startsWith("https://") || 
				path.startsWith("rtsp://") || path.startsWith("mms://"))
			return true;
		else 
			return false;
	}
	
	static native void nativeNaverLog(int severity, String message);
	static native void nativeInitializeNaverLinkLogger(String path, int logLevel);
	static native void nativeEnableLogger(boolean bEnable);
}
