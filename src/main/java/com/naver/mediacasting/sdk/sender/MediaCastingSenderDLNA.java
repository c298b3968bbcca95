/*
 * Wraps native casting code behind the MediaCastingSender contract. Connection, playback, mute,
 * volume, search, media-type and playback-state calls are forwarded to private native methods, and
 * their int statuses are mapped so that 0 becomes RESULT.SUCCESS and any other value
 * RESULT.FAILURE. Initialize stores the listener in the inherited m_pListener field and passes it
 * with three caller strings to nativeInitialize. Some calls are answered locally with fixed
 * values: IsDeviceExist is always false, SetAuthCode always true, Next, Previous and
 * RequestMediaTime always SUCCESS, and Forward and Reverse always FAILURE. GetMediaTime reads the
 * position through nativeRequestMediaTime.
 */
package com.naver.mediacasting.sdk.sender;

import android.util.Log;

import com.naver.mediacasting.sdk.MediaCastingModuleListener;
import com.naver.mediacasting.sdk.config.MediaCastingUtil;
import com.naver.mediacasting.sdk.constdata.MediaCastingDefine;
import com.naver.mediacasting.sdk.constdata.MediaCastingDefine.RESULT;
import com.naver.mediacasting.sdk.data.MediaCastingMediaData;
import com.naver.mediacasting.sdk.data.RendererDeviceData;

import java.util.ArrayList;
import java.util.Timer;

public class MediaCastingSenderDLNA extends MediaCastingSender {

    /**
     * java.util.Timer starts its own background thread when constructed, so every instance owns
     * such a thread from the moment it is created.
     */
    private Timer timer = new Timer();

    public MediaCastingSenderDLNA() {}


    @Override
    public MediaCastingDefine.RESULT Initialize(MediaCastingModuleListener pListener,String strData, String strData2, String strData3) {

        // The listener is stored first. That same object and all three strings then go to
        // nativeInitialize, unchecked and unchanged, and native code decides what the strings
        // mean.
        this.m_pListener = pListener;

        MediaCastingUtil.Log.d(MediaCastingDefine.LOG_TAG, "sdk java MediaCastingSenderDLNA:Initialize");
        // Only a native status of 0 from nativeInitialize counts as success.
        return nativeInitialize(m_pListener, strData, strData2, strData3) == 0 ? MediaCastingDefine.RESULT.SUCCESS : MediaCastingDefine.RESULT.FAILURE;
    }

    @Override
    public ArrayList<RendererDeviceData> EnumerateDevices() {
        // The native list is returned without copying or null checks.
        return nativeEnumerateDevices();
    }

    @Override
    public boolean IsDeviceExist(String strUUID) {
        // Returns false for every UUID, null included, without calling native code or looking at
        // enumerated devices.
        return false;
    }

    @Override
    public MediaCastingDefine.RESULT ConnectDevice(String strUUID) {
        return nativeConnectDevice(strUUID) == 0 ? MediaCastingDefine.RESULT.SUCCESS : MediaCastingDefine.RESULT.FAILURE;
    }

    @Override
    public  MediaCastingDefine.RESULT DisconnectDevice() {
        return nativeDisconnectDevice() == 0 ? MediaCastingDefine.RESULT.SUCCESS : MediaCastingDefine.RESULT.FAILURE;
    }

    @Override
    public String GetCurrentConnectedDeviceUUID()
    {
        // Returns the native UUID unchanged, null included, with no logging.
        return nativeGetCurrentConnectedDeviceUUID();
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
    public MediaCastingDefine.RESULT  Stop() {
        return nativeStop() == 0 ? MediaCastingDefine.RESULT.SUCCESS : MediaCastingDefine.RESULT.FAILURE;
    }

    @Override
    public MediaCastingDefine.RESULT  Reset(boolean playing) {
        // The playing flag is passed through as given; native code decides how it changes the
        // reset.
        return nativeReset(playing) == 0 ? MediaCastingDefine.RESULT.SUCCESS : MediaCastingDefine.RESULT.FAILURE;
    }

    @Override
    public MediaCastingDefine.RESULT Seek(long timeToSeek) {
        // No range check: negative or past-the-end times reach nativeSeek as they are.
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
        // The volume int is forwarded without clamping.
        return nativeSetVolume(volume) == 0 ? MediaCastingDefine.RESULT.SUCCESS : MediaCastingDefine.RESULT.FAILURE;
    }

    @Override
    public int GetMute() {
        // Mute state comes back as a raw native int, not a boolean.
        return nativeGetMute();
    }

    @Override
    public int GetVolume() {
        return nativeGetVolume();
    }

    @Override
    public boolean SetAuthCode(String strCode)
    {
        // Returns true without any native call; the code string is ignored, and this class
        // declares no native auth method.
        return true;
    }


    @Override
    public MediaCastingDefine.RESULT  Release() {
        // The status is captured before the log line, so logging happens whatever native release
        // returns; the message carries no status value.
        int ret = nativeRelease();
        Log.d(MediaCastingDefine.LOG_TAG, "not force release return " );

        return ret == 0 ? MediaCastingDefine.RESULT.SUCCESS : MediaCastingDefine.RESULT.FAILURE;
    }

    /**
     * Returns SUCCESS with no native request; the position is fetched on each GetMediaTime call
     * instead.
     */
    @Override
    public RESULT RequestMediaTime() { return RESULT.SUCCESS; }


    private native int nativeInitialize(MediaCastingModuleListener pListener, String strData, String strData2, String strData3);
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
    private native int nativeGetMediaTypeByUrl(String strUrl);
    /**
     * Backs GetMediaTime, so each time read makes a fresh native call.
     */
    private native int nativeRequestMediaTime();

    @Override
    public boolean SearchDevices() {
        return nativeSearchDevices();
    }

    @Override
    public MediaCastingDefine.MEDIACATEGORY GetMediaTypeByUrl(String strUrl)
    {
        // The native integer category code is converted by the inherited convertMediaType.
        return convertMediaType(nativeGetMediaTypeByUrl(strUrl));
    }

    @Override
    public int GetMediaTime() {
        return nativeRequestMediaTime();
    }

    @Override
    public MediaCastingDefine.RESULT Forward() {
        // Always FAILURE; no native forward or reverse method is declared in this class, so the
        // request never reaches the device.
        return RESULT.FAILURE;
    }

    @Override
    public MediaCastingDefine.RESULT Reverse() {
        return RESULT.FAILURE;
    }


    private  native  boolean nativeGetPlaybackState();

    @Override
    public boolean SenderGetPlaybackState()
    {
        // Queried from native code on every call, with no Java-side caching.
        return nativeGetPlaybackState();
    }
}
