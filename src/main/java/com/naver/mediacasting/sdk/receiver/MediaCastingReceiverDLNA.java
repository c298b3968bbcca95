/*
 * Implements the receiver by calling native methods and passes all five Initialize arguments to
 * native code, including the port, password and company name. Each int status from native code is
 * turned into a RESULT, with zero giving SUCCESS and any other value giving FAILURE. Initialize
 * and StateReport also write a debug log line before they call native code.
 */
package com.naver.mediacasting.sdk.receiver;

import com.naver.mediacasting.sdk.MediaCastingModuleListener;
import com.naver.mediacasting.sdk.config.MediaCastingUtil;
import com.naver.mediacasting.sdk.constdata.MediaCastingDefine;

public class MediaCastingReceiverDLNA extends MediaCastingReceiver {

    @Override
    public MediaCastingDefine.RESULT Initialize(MediaCastingModuleListener pListener, final String strUUID, String strIcellMgrPort, String strSenderPassword, String strComapnyName) {
        MediaCastingUtil.Log.d(MediaCastingDefine.LOG_TAG, "sdk java MediaCastingReceiverDLNA");
        // Like Release and StateReport, the native status is mapped to a RESULT.
        return nativeInitialize(pListener, strUUID, strIcellMgrPort, strSenderPassword, strComapnyName) == 0
                ? MediaCastingDefine.RESULT.SUCCESS : MediaCastingDefine.RESULT.FAILURE;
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
        // The log line concatenates mType, so a null mType is logged as "null" before the toString
        // call below throws NullPointerException.
        MediaCastingUtil.Log.d(MediaCastingDefine.LOG_TAG, "sdk StateReport " + mType);
        MediaCastingDefine.RESULT result;

        if( nativeStateReport(mType.toString(), nErrorCode, strMessage) == 0 ) {
            result = MediaCastingDefine.RESULT.SUCCESS;
        } else {
            result = MediaCastingDefine.RESULT.FAILURE;
        }

        return result;
    }

    @Override
    public boolean SetActionResult(MediaCastingDefine.MESSAGE aciton, int nCode, int deviceId) {
        // The native boolean is returned as is. The action is passed as its toString text.
        return nativeSetActionResult(aciton.toString(), nCode, deviceId);
    }

    @Override
    public String GetUuid() {
        // The native UUID bytes are decoded with the platform default charset, and a null array
        // throws NullPointerException.
        return new String(nativeGetRenderUuid());
    }

    /**
     * When called through the short Initialize form, this receives null for the port, password and
     * company name.
     */
    private native int nativeInitialize(MediaCastingModuleListener pListener, final String strUUID, String strIcellMgrPort, String strSenderPassword, String strComapnyName);

    private native int nativeRelease();

    private native int nativeStateReport(String messageType, int errCode, String msg);

    private native boolean nativeSetActionResult(String aciton, int nCode, int deviceId);

    private native byte[] nativeGetRenderUuid();

}
