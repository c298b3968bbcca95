/*
 * Implements the receiver by calling native methods. Each int status returned from native code is
 * turned into a RESULT: zero gives SUCCESS and any other value gives FAILURE. Message types are
 * passed to native code as their toString text. Of the Initialize arguments, only the listener and
 * UUID reach native code.
 */
package com.naver.mediacasting.sdk.receiver;

import com.naver.mediacasting.sdk.MediaCastingModuleListener;
import com.naver.mediacasting.sdk.constdata.MediaCastingDefine;

public class MediaCastingReceiverAirplay extends MediaCastingReceiver {

    @Override
    public MediaCastingDefine.RESULT Initialize(MediaCastingModuleListener pListener, final String strUUID, String strIcellMgrPort, String strSenderPassword, String strComapnyName) {
        MediaCastingDefine.RESULT result;

        // The port, password and company name arguments are ignored. For example, a native status
        // of 0 gives SUCCESS and -1 gives FAILURE.
        if( nativeInitialize(pListener, strUUID) == 0 ) {
            result = MediaCastingDefine.RESULT.SUCCESS;
        } else {
            result = MediaCastingDefine.RESULT.FAILURE;
        }

        return result;
    }

    @Override
    public MediaCastingDefine.RESULT Release() {
        MediaCastingDefine.RESULT result;

        if( nativeRelease() == 0 ) {
            result = MediaCastingDefine.RESULT.SUCCESS;
        } else {
            result = MediaCastingDefine.RESULT.FAILURE;
        }

        return result;
    }

    @Override
    public MediaCastingDefine.RESULT StateReport(MediaCastingDefine.MESSAGE mType, int nErrorCode, String strMessage){
        MediaCastingDefine.RESULT result;

        // A null mType throws NullPointerException here, before native code is reached.
        if( nativeStateReport(mType.toString(), nErrorCode, strMessage) == 0 ) {
            result = MediaCastingDefine.RESULT.SUCCESS;
        } else {
            result = MediaCastingDefine.RESULT.FAILURE;
        }

        return result;
    }

    @Override
    public boolean SetActionResult(MediaCastingDefine.MESSAGE aciton, int nCode, int deviceId) {
        // The native boolean is returned as is, with no RESULT mapping.
        return nativeSetActionResult(aciton.toString(),nCode, deviceId);
    }

    @Override
    public String GetUuid() {
        // The native UUID bytes are decoded with the platform default charset. A null array throws
        // NullPointerException.
        return new String(nativeGetRenderUuid());
    }

    private native int nativeInitialize(MediaCastingModuleListener pListener, final String strUUID);

    private native int nativeRelease();

    private native int nativeStateReport(String messageType, int errCode, String msg);

    private native boolean nativeSetActionResult(String aciton, int nCode, int deviceId);

    private native byte[] nativeGetRenderUuid();
}
