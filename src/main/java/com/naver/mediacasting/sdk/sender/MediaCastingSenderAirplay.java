/*
 * Wraps native casting code behind the MediaCastingSender contract: connection, playback, volume,
 * seek, search and query calls are passed straight to private native methods. Native int statuses
 * are mapped so that 0 becomes RESULT.SUCCESS and any other value, such as -1 or 2, becomes
 * RESULT.FAILURE. Boolean, String, list and int query results are returned unchanged. Initialize
 * stores the listener in the inherited m_pListener field and hands that same object to
 * nativeInitialize. IsDeviceExist, Next, Previous and RequestMediaTime answer locally with fixed
 * values and never reach native code.
 */
package com.naver.mediacasting.sdk.sender;

import com.naver.mediacasting.sdk.MediaCastingModuleListener;
import com.naver.mediacasting.sdk.config.MediaCastingUtil;
import com.naver.mediacasting.sdk.constdata.MediaCastingDefine;
import com.naver.mediacasting.sdk.constdata.MediaCastingDefine.RESULT;
import com.naver.mediacasting.sdk.data.MediaCastingMediaData;
import com.naver.mediacasting.sdk.data.RendererDeviceData;

import java.util.ArrayList;

/**
 * Declares no fields; the only inherited field it writes is m_pListener, and only in Initialize.
 */
public class MediaCastingSenderAirplay extends MediaCastingSender {

    public MediaCastingSenderAirplay() {}

    @Override
    public MediaCastingDefine.RESULT Initialize(MediaCastingModuleListener pListener, String strData, String strData2, String strData3) {
        MediaCastingUtil.Log.d(MediaCastingDefine.LOG_TAG, "sdk java MediaCastingSenderAirplay:Initialize");
        // Assigning the field first and then passing m_pListener keeps the Java-side listener and
        // the one given to native code the same object.
        this.m_pListener = pListener;
        // Only a native status of 0 from nativeInitialize counts as success.
        return nativeInitialize(m_pListener) == 0 ? MediaCastingDefine.RESULT.SUCCESS : MediaCastingDefine.RESULT.FAILURE;
    }


    @Override
    public ArrayList<RendererDeviceData> EnumerateDevices() {
        // The native list is returned as-is, with no copy and no null check, so whatever the
        // native side yields, null included, reaches the caller.
        return nativeEnumerateDevices();
    }


    @Override
    public boolean IsDeviceExist(String strUUID) {
        // Answers true for any UUID, null or empty included, without consulting native code or the
        // enumerated devices.
        return true;
    }

    @Override
    public RESULT ConnectDevice(String strUUID) {
        return nativeConnectDevice(strUUID) == 0 ? MediaCastingDefine.RESULT.SUCCESS : MediaCastingDefine.RESULT.FAILURE;
    }

    @Override
    public RESULT DisconnectDevice() {
        return nativeDisconnectDevice() == 0 ? MediaCastingDefine.RESULT.SUCCESS : MediaCastingDefine.RESULT.FAILURE;
    }

    @Override
    public String GetCurrentConnectedDeviceUUID() {
        // The UUID is logged under its own tag and then returned unchanged; string concatenation
        // logs a null result as the text null.
        String ret = nativeGetCurrentConnectedDeviceUUID();
        MediaCastingUtil.Log.d("yjauyx", "air play java cur uid " + ret);
        return ret;
    }

    @Override
    public MediaCastingDefine.RESULT Play(MediaCastingMediaData pmediaData) {
        return nativePlay(pmediaData) == 0 ? MediaCastingDefine.RESULT.SUCCESS : MediaCastingDefine.RESULT.FAILURE;
    }

    @Override
    public MediaCastingDefine.RESULT Pause() {
        return nativePause() == 0 ? MediaCastingDefine.RESULT.SUCCESS : MediaCastingDefine.RESULT.FAILURE;
    }

    @Override
    public MediaCastingDefine.RESULT Stop() {
        return nativeStop() == 0 ? MediaCastingDefine.RESULT.SUCCESS : MediaCastingDefine.RESULT.FAILURE;
    }

    @Override
    public MediaCastingDefine.RESULT Reset(boolean playing) {
        return nativeReset(playing) == 0 ? MediaCastingDefine.RESULT.SUCCESS : MediaCastingDefine.RESULT.FAILURE;
    }

    @Override
    public MediaCastingDefine.RESULT Seek(long timeToSeek) {
        // timeToSeek is passed through as a long without range checks, so negative or out-of-range
        // positions are left to native code.
        return nativeSeek(timeToSeek) == 0 ? MediaCastingDefine.RESULT.SUCCESS : MediaCastingDefine.RESULT.FAILURE;
    }

    @Override
    public MediaCastingDefine.RESULT Next() {
        // Track navigation is not forwarded to the device.
        return MediaCastingDefine.RESULT.SUCCESS;
    }

    @Override
    public MediaCastingDefine.RESULT Previous() {
        return MediaCastingDefine.RESULT.SUCCESS;
    }

    @Override
    public MediaCastingDefine.RESULT SetMute(boolean mute) {
        return nativeSetMute(mute) == 0 ? MediaCastingDefine.RESULT.SUCCESS : MediaCastingDefine.RESULT.FAILURE;
    }

    @Override
    public MediaCastingDefine.RESULT SetVolume(int volume) {
        // No clamping is done here; any int, negative included, reaches nativeSetVolume.
        return nativeSetVolume(volume) == 0 ? MediaCastingDefine.RESULT.SUCCESS : MediaCastingDefine.RESULT.FAILURE;
    }

    @Override
    public int GetMute() {
        // Returns the raw native int rather than a boolean, so callers interpret the mute value
        // themselves.
        return nativeGetMute();
    }

    @Override
    public int GetVolume() {
        return nativeGetVolume();
    }

    @Override
    public MediaCastingDefine.RESULT Release() {
        return nativeRelease() == 0 ? MediaCastingDefine.RESULT.SUCCESS : MediaCastingDefine.RESULT.FAILURE;
    }

    /**
     * Reports SUCCESS without any native request; the position itself is read through
     * GetMediaTime.
     */
    @Override
    public RESULT RequestMediaTime() { return RESULT.SUCCESS; }

    @Override
    public boolean SearchDevices() {
        // Unlike the status-returning calls, the native boolean is returned directly with no
        // mapping.
        return nativeSearchDevices();
    }

    @Override
    public int GetMediaTime() {
        return nativeGetMediaTime();
    }

    /**
     * The code is forwarded unchecked and the native boolean is the result.
     */
    @Override
    public boolean SetAuthCode(String strCode) { return nativeSetAuthCode(strCode);}

    /**
     * Native entry points; the wrappers above read the int-returning command methods as 0 for
     * success and anything else for failure.
     */
    private native int nativeInitialize(MediaCastingModuleListener pListener);
    private native ArrayList<RendererDeviceData> nativeEnumerateDevices();
    private native boolean nativeIsDeviceExist(String strUUID);
    private native int nativeConnectDevice(String strUUID);
    private native int nativeDisconnectDevice();
    private native String nativeGetCurrentConnectedDeviceUUID();
    private native int nativePlay(MediaCastingMediaData pmediaData);
    private native int nativePause();
    private native int nativeStop();
    private native int nativeRelease();
    private native int nativeReset(boolean bPlaying);
    private native int nativeSeek(long timeToSeek);
    private native int nativeNext();
    private native int nativePrevious();
    private native int nativeSetMute(boolean mute);
    private native int nativeSetVolume(int volume);
    private native int nativeGetMute();
    private native int nativeGetVolume();
    private native boolean nativeSearchDevices();
    private native int nativeGetMediaTime();
    private native boolean nativeSetAuthCode(String strCode);


    @Override
    public MediaCastingDefine.MEDIACATEGORY GetMediaTypeByUrl(String strUrl)
    {
        // The native side yields an integer category code, which the inherited convertMediaType
        // turns into a MEDIACATEGORY.
        return convertMediaType(nativeGetMediaTypeByUrl(strUrl));
    }


    @Override
    public MediaCastingDefine.RESULT Forward() {
        return nativeForward() == 0 ? MediaCastingDefine.RESULT.SUCCESS : MediaCastingDefine.RESULT.FAILURE;
    }
    @Override
    public MediaCastingDefine.RESULT Reverse() {
        return nativeReverse() == 0 ? MediaCastingDefine.RESULT.SUCCESS : MediaCastingDefine.RESULT.FAILURE;
    }

    private native   int     nativeForward();
    private native   int     nativeReverse();
    private native   int     nativeGetMediaTypeByUrl(String strUrl);
    private native   boolean nativeGetPlaybackState();


    @Override
    public boolean SenderGetPlaybackState()
    {
        // The boolean comes straight from native code with no caching, so each call queries it
        // again.
        return nativeGetPlaybackState();
    }
}
