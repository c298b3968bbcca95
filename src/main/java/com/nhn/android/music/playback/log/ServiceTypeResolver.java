/*
 * Maps playback types 2 and 3 to fixed service names; any other type depends on isRadio.
 */
package com.nhn.android.music.playback.log;

public class ServiceTypeResolver {

	public static String resolveServiceType(int playbackType, boolean isRadio) {
		switch (playbackType) {
			case 2:
				return "ANDROID_DLNA";
			case 3:
				return "ANDROID_CC";
			default:
				if (isRadio) {
					return "ANDROID_RADIO";
				} else {
					return "ANDROID";
				}
		}
	}
}
