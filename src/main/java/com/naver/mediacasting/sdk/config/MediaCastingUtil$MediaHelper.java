package com.naver.mediacasting.sdk.config;

import java.util.Set;

import com.naver.mediacasting.sdk.constdata.MediaCastingDefine;

public class MediaCastingUtil$MediaHelper {

	public static String getMimeType(String name){
		// With no dot, lastIndexOf gives -1 and the whole name is taken as the extension.
		String ret=name.substring(name.lastIndexOf(".")+1).trim();
		boolean bMatched = false;
		final Set<String> keys = MediaCastingDefine.mime_maplist.keySet();
		for (String key : keys) {
			if(key.equalsIgnoreCase(ret)){
				ret = MediaCastingDefine.mime_maplist.get(key);
				bMatched = true;
				break;
			}
		}
		if (bMatched == false){
			// Any unmatched extension, including an empty one, falls back to this type.
			ret = "video/mp4"; // 기본값으로 설정
		}
		return ret;
	}

	/**
	 * Returns 1 for null, video, application and unknown types, 4 for image, 3 for audio; video
	 * wins when several words appear, such as "video/image".
	 */
	public static int GetMediaCategory(String mimetype){
		int ret = 1; // default category, also used for video and application types

		if(mimetype==null)
			return ret;

		MediaCastingUtil$Log.d(MediaCastingDefine.LOG_TAG, "mime type = "+mimetype);

		if(mimetype.contains("video") || mimetype.contains("application"))
			ret = 1;
		else if(mimetype.contains("image"))
			ret = 4;
		else if(mimetype.contains("audio"))
			ret = 3;

		return ret;
	}

}
