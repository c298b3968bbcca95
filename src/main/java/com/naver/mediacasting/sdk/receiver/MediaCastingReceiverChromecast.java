/*
 * Implements the receiver contract without calling any backend. Initialize returns null rather
 * than a RESULT. Release and StateReport return SUCCESS without doing any work. SetActionResult
 * returns false and GetUuid returns null.
 */
package com.naver.mediacasting.sdk.receiver;

import com.naver.mediacasting.sdk.MediaCastingModuleListener;
import com.naver.mediacasting.sdk.constdata.MediaCastingDefine;

public class MediaCastingReceiverChromecast extends MediaCastingReceiver {

    public MediaCastingDefine.RESULT Initialize(MediaCastingModuleListener pListener, final String strUUID, String strIcellMgrPort, String strSenderPassword, String strComapnyName) {
        // Callers that test this RESULT must handle null, because neither SUCCESS nor FAILURE is
        // returned.
        return null;
    }

    public MediaCastingDefine.RESULT Release() {
        MediaCastingDefine.RESULT result = MediaCastingDefine.RESULT.SUCCESS;

        return result;
    }

    public MediaCastingDefine.RESULT StateReport(MediaCastingDefine.MESSAGE mType, int nErrorCode, String strMessage){
        MediaCastingDefine.RESULT result = MediaCastingDefine.RESULT.SUCCESS;

        return result;
    }

    @Override
    public boolean SetActionResult(MediaCastingDefine.MESSAGE aciton, int nCode, int deviceId) {
        return false;
    }

    @Override
    public String GetUuid() {
        // Callers must handle a null UUID.
        return null;
    }


}
