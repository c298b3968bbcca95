/*
 * Defines the contract each receiver type implements: initialize with a listener and UUID, report
 * state, set action results, give its UUID and release. Each implementation decides how these map
 * onto its own backend.
 */
package com.naver.mediacasting.sdk.receiver;

import com.naver.mediacasting.sdk.MediaCastingModuleListener;
import com.naver.mediacasting.sdk.constdata.MediaCastingDefine;

public abstract class MediaCastingReceiver {

    private MediaCastingModuleListener m_pListener;

    public MediaCastingDefine.RESULT Initialize(MediaCastingModuleListener pListener, final String strUUID){
        // The short form passes null for the port, password and company name, so every
        // implementation must accept nulls there.
        return Initialize(pListener, strUUID, null, null,null);
    }

    public abstract MediaCastingDefine.RESULT Initialize(MediaCastingModuleListener pListener, final String strUUID, String strIcellMgrPort, String strSenderPassword, String strComapnyName);

    public abstract MediaCastingDefine.RESULT Release();

    public abstract MediaCastingDefine.RESULT StateReport(MediaCastingDefine.MESSAGE mType, int nErrorCode, String strMessage);

    public abstract boolean SetActionResult(MediaCastingDefine.MESSAGE aciton, int nCode, int deviceId);

    public abstract String GetUuid();
}
