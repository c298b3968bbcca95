/*
 * Wraps native casting code behind the MediaCastingSender contract but forwards only part of it.
 * Enumerate, connect, disconnect, play, pause, stop, reset, forward, reverse, release, search,
 * media-type and playback-state calls reach private native methods, with int statuses mapped so 0
 * is RESULT.SUCCESS and any other value RESULT.FAILURE. Seek, Next, Previous, SetMute, SetVolume,
 * RequestMediaTime and SetAuthCode report success without a native call, and GetMute, GetVolume
 * and GetMediaTime always return 0. Initialize keeps the listener in the inherited m_pListener
 * field and passes it to nativeInitialize.
 */
package com.naver.mediacasting.sdk.sender;

import com.naver.mediacasting.sdk.MediaCastingModuleListener;
import com.naver.mediacasting.sdk.config.MediaCastingUtil;
import com.naver.mediacasting.sdk.constdata.MediaCastingDefine;
import com.naver.mediacasting.sdk.constdata.MediaCastingDefine.RESULT;
import com.naver.mediacasting.sdk.data.MediaCastingMediaData;
import com.naver.mediacasting.sdk.data.RendererDeviceData;

import java.util.ArrayList;

public class MediaCastingSenderRoku extends MediaCastingSender {

    @Override
    public RESULT Initialize(MediaCastingModuleListener pListener, String strData, String strData2, String strData3)
    {
        MediaCastingUtil.Log.d(MediaCastingDefine.LOG_TAG, "sdk java MediaCastingSenderAirplay:Initialize");
        // Stored before the native call, and the stored field is what nativeInitialize receives.
        this.m_pListener = pListener;

        // Only a native status of 0 from nativeInitialize counts as success.
        return nativeInitialize(m_pListener) == 0 ? RESULT.SUCCESS : RESULT.FAILURE;
    }

    @Override
    public ArrayList<RendererDeviceData> EnumerateDevices() {
        // Returned as the native side produced it, without copy or null check.
        return nativeEnumerateDevices();
    }

    @Override
    public boolean IsDeviceExist(String strUUID)
    {
        // True for any UUID without a native lookup.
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
        // Logged under its own tag and returned unchanged; a null UUID is logged as the text null.
        String ret = nativeGetCurrentConnectedDeviceUUID();
        MediaCastingUtil.Log.d("yjauyx", "air play java cur uid " + ret);
        return ret;
    }

    @Override
    public RESULT Play(MediaCastingMediaData pmediaData) {
        return nativePlay(pmediaData) == 0 ? MediaCastingDefine.RESULT.SUCCESS : MediaCastingDefine.RESULT.FAILURE;
    }

    @Override
    public RESULT Pause() {
        return nativePause() == 0 ? MediaCastingDefine.RESULT.SUCCESS : MediaCastingDefine.RESULT.FAILURE;
    }

    @Override
    public RESULT Stop() {
        return nativeStop() == 0 ? MediaCastingDefine.RESULT.SUCCESS : MediaCastingDefine.RESULT.FAILURE;
    }

    @Override
    public RESULT Reset(boolean playing) {
        return nativeReset(playing) == 0 ? MediaCastingDefine.RESULT.SUCCESS : MediaCastingDefine.RESULT.FAILURE;
    }

    @Override
    public RESULT Seek(long timeToSeek) {
        // Seeking is not supported by this sender.
        return RESULT.SUCCESS;
    }
    @Override
    public RESULT Forward() {
        // Forward and Reverse do reach native code here, unlike Seek, which returns without one.
        return nativeForward() == 0 ? MediaCastingDefine.RESULT.SUCCESS : MediaCastingDefine.RESULT.FAILURE;
    }

    @Override
    public RESULT Reverse() {
        return nativeReverse() == 0 ? MediaCastingDefine.RESULT.SUCCESS : MediaCastingDefine.RESULT.FAILURE;
    }
    @Override
    public RESULT Next() {
        // Next and Previous succeed without contacting the device.
        return RESULT.SUCCESS;
    }

    @Override
    public RESULT Previous() {
        return RESULT.SUCCESS;
    }

    /**
     * The mute flag is ignored and SUCCESS returned; no native mute or volume method is declared
     * in this class.
     */
    @Override
    public RESULT SetMute(boolean mute) { return RESULT.SUCCESS; }

    @Override
    public RESULT SetVolume(int volume) { return RESULT.SUCCESS; }

    /**
     * GetMute and GetVolume are fixed at 0 whatever the device state, since nothing here reads
     * mute or volume from native code.
     */
    @Override
    public int GetMute() {
        return 0;
    }

    @Override
    public int GetVolume() {
        return 0;
    }

    @Override
    public RESULT Release() {
        return nativeRelease() == 0 ? MediaCastingDefine.RESULT.SUCCESS : MediaCastingDefine.RESULT.FAILURE;
    }

    @Override
    public RESULT RequestMediaTime() { return RESULT.SUCCESS; }

    /**
     * The code is ignored and true returned without any native call.
     */
    @Override
    public boolean SetAuthCode(String strCode){return true;};

    /**
     * Native entry points; no native seek, mute, volume or media-time method is declared here, and
     * the int command results are read as 0 for success.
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
    private native int nativeNext();
    private native int nativePrevious();
    private native boolean nativeSearchDevices();
    private native int nativeGetMediaTypeByUrl(String strUrl);

    @Override
    public boolean SearchDevices() {
        // The native boolean is returned unchanged.
        return nativeSearchDevices();
    }

    @Override
    public MediaCastingDefine.MEDIACATEGORY GetMediaTypeByUrl(String strUrl) {
        // The native integer code is turned into a MEDIACATEGORY by the inherited
        // convertMediaType.
        return convertMediaType(nativeGetMediaTypeByUrl(strUrl));
    }

    @Override
    public int GetMediaTime() {
        // Always 0, whether or not anything is playing; no position is read from native code.
        return 0;
    }

    private native int nativeForward();

    private native int nativeReverse();

    private native boolean nativeGetPlaybackState();

    @Override
    public boolean SenderGetPlaybackState() {
        // Read from native code on every call, with nothing cached in Java.
        return nativeGetPlaybackState();
    }
}
