/*
 * Single callback through which the Chromecast consumer reports a MESSAGE, an integer value, a
 * string and an optional device.
 */
package com.naver.mediacasting.sdk.sender;

import com.naver.mediacasting.sdk.constdata.MediaCastingDefine.MESSAGE;
import com.naver.mediacasting.sdk.data.RendererDeviceData;

public abstract interface MediaCastingChromecastListener
{
  public abstract void ChromeCastNotify(MESSAGE paramMESSAGE, int paramInt, String paramString, RendererDeviceData paramRendererDeviceData);
}
