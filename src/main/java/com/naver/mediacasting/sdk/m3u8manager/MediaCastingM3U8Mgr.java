/*
 * Gives Java callers access to a native component. Each public method passes its arguments to a
 * matching native method and returns the native result unchanged. The listener given to the
 * constructor is handed to native code on the init, StartConvert and startHttpProxy calls. Nothing
 * in Java enforces an order of calls, and no argument is checked.
 */
package com.naver.mediacasting.sdk.m3u8manager;

import com.naver.mediacasting.sdk.MediaCastingModuleListener;

public class MediaCastingM3U8Mgr {

    /**
     * This field is set only by the constructor, and a null listener is not rejected.
     */
    private MediaCastingModuleListener moduleListener;

    public MediaCastingM3U8Mgr(MediaCastingModuleListener moduleListener) {
        this.moduleListener = moduleListener;
    }

    public void StartConvert(String strUrl) {
        nativeStartConvert(moduleListener, strUrl);
    }

    public void CancelConvert() {
        nativeCancelConvert();
    }

    /**
     * The format value reaches native code through the parameter named bitrate, keyed by title.
     * The returned boolean comes straight from native code.
     */
    public boolean setHLSProxyDefaultFormat(String title, int format) {
        return nativeSetHLSProxyDefaultFormat(title, format);
    }

    public int getHLSProxyDefaultFormat(String title) {
        return nativeGetHLSProxyDefaultFormat(title);
    }

    public void setHLSProxyCurrentFormat(int format) {
        nativeSetHLSProxyCurrentFormat(format);
    }

    public void init() {
        nativeInit(moduleListener);
    }


    /**
     * The port is passed on as a string, without being parsed or range-checked here.
     */
    public void startHttpProxy(String httpProxyPort) {
        nativeStartHttpProxy(moduleListener, httpProxyPort);
    }

    public boolean SetCookie(String cookie) {
        return nativeSetCookie(cookie);
    }

    private native void nativeInit(MediaCastingModuleListener moduleListener);

    private native void nativeStartConvert(MediaCastingModuleListener moduleListener, String strUrl);

    private native void nativeCancelConvert();

    private native boolean nativeSetHLSProxyDefaultFormat(String title, int bitrate);

    private native void nativeSetHLSProxyCurrentFormat(int bitrate);

    private native int nativeGetHLSProxyDefaultFormat(String title);

    private native void nativeStartHttpProxy(MediaCastingModuleListener moduleListener, String httpProxyPort);

    private native boolean nativeSetCookie(String cookie);
}
