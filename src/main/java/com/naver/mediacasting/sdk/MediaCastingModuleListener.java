/*
 * Declares the callbacks the SDK's internal modules use to report events, media metadata (as
 * strings or as a media object), and conversion progress and completion back to the casting core.
 */
package com.naver.mediacasting.sdk;

import com.naver.mediacasting.sdk.data.MediaCastingMediaData;
import com.naver.mediacasting.sdk.data.RendererDeviceData;

// SDK내의 모듈들이 사용하는 Listener 
public interface MediaCastingModuleListener
{
	boolean	ModuleNotify(String cmd, int nResult, String pInfo, RendererDeviceData deviceData);
	boolean	SetMediaData(String strTitle, String strDuration, String strCurrType, String strCurrURL);
	void 	SetMediaData(MediaCastingMediaData mediaCastingMediaData);

	void OnNotifyProgress(int progress, String strURL);
	void OnConvertFinished(String strURL);
}
