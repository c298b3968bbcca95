/*
 * Abstract base for a casting sender. Subclasses implement device search, connection, playback
 * control, volume, media time and release, each returning a RESULT or a queried value. Shared
 * helpers here supply null defaults for the shorter Initialize overloads and map integer media
 * types to MEDIACATEGORY.
 */
package com.naver.mediacasting.sdk.sender;

import com.naver.mediacasting.sdk.MediaCastingModuleListener;
import com.naver.mediacasting.sdk.constdata.MediaCastingDefine;
import com.naver.mediacasting.sdk.constdata.MediaCastingDefine.RESULT;
import com.naver.mediacasting.sdk.data.MediaCastingMediaData;
import com.naver.mediacasting.sdk.data.RendererDeviceData;

import java.util.ArrayList;

public abstract class MediaCastingSender
{
  MediaCastingModuleListener m_pListener;
  /**
   * Protected so subclasses can fill it; nothing in this class reads or writes it.
   */
  protected ArrayList<RendererDeviceData> m_AllRenderList;

  public abstract RESULT Initialize(MediaCastingModuleListener paramMediaCastingModuleListener, String paramString1, String paramString2, String paramString3);

  /**
   * Delegates to the four-argument Initialize, with both remaining strings null.
   */
  public RESULT Initialize(MediaCastingModuleListener listener, String category)
  {
    return Initialize(listener, category, null, null);
  }

  /**
   * Delegates with a null category and null strings, so every default comes from the subclass's
   * four-argument Initialize.
   */
  public RESULT Initialize(MediaCastingModuleListener listener)
  {
    return Initialize(listener, null, null, null);
  }

  public abstract boolean IsDeviceExist(String paramString);

  /**
   * 1 gives VIDEO, 2 gives AUDIO and 3 gives IMAGE. Any other value, including 0 or a negative
   * one, falls through to UNKOWN, e.g. 7 gives UNKOWN.
   */
  public MediaCastingDefine.MEDIACATEGORY convertMediaType(int type)
  {
    switch (type)
    {
    case 1:
      return MediaCastingDefine.MEDIACATEGORY.VIDEO;
    case 2:
      return MediaCastingDefine.MEDIACATEGORY.AUDIO;
    case 3:
      return MediaCastingDefine.MEDIACATEGORY.IMAGE;
    }
    return MediaCastingDefine.MEDIACATEGORY.UNKOWN;
  }

  public abstract RESULT DisconnectDevice();

  public abstract boolean SearchDevices();

  public abstract ArrayList<RendererDeviceData> EnumerateDevices();

  public abstract RESULT ConnectDevice(String paramString);

  public abstract RESULT Play(MediaCastingMediaData paramMediaCastingMediaData);

  public abstract MediaCastingDefine.MEDIACATEGORY GetMediaTypeByUrl(String paramString);

  public abstract boolean SetAuthCode(String paramString);

  public abstract RESULT Stop();

  public abstract RESULT Pause();

  public abstract RESULT Seek(long paramLong);

  public abstract RESULT SetVolume(int paramInt);

  public abstract RESULT SetMute(boolean paramBoolean);

  public abstract RESULT Forward();

  public abstract RESULT Reverse();

  public abstract RESULT Next();

  public abstract RESULT Previous();

  public abstract RESULT Reset(boolean paramBoolean);

  public abstract RESULT RequestMediaTime();

  public abstract int GetMediaTime();

  public abstract boolean SenderGetPlaybackState();

  public abstract int GetVolume();

  public abstract int GetMute();

  public abstract String GetCurrentConnectedDeviceUUID();

  public abstract RESULT Release();
}
