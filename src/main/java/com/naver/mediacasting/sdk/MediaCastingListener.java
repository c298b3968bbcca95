/*
 * Declares the app-facing callback that receives each event type with an integer result and text
 * info and returns a boolean.
 */
package com.naver.mediacasting.sdk;

import com.naver.mediacasting.sdk.constdata.MediaCastingDefine;
import com.naver.mediacasting.sdk.constdata.MediaCastingDefine.MESSAGE;

// MediaCasting 응답을 핸들링하기위한 Listener.
public interface MediaCastingListener {
    boolean	notify(MediaCastingDefine.MESSAGE eventType, int nResult, String pInfo);
}
