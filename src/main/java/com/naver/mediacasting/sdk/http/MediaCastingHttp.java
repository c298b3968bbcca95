package com.naver.mediacasting.sdk.http;

public class MediaCastingHttp {


    /**
     * Returns whatever string the native side produces for the published file; this class adds no
     * checks or conversion of its own.
     */
    public String PublishFile(String strFullPath, String strReqPath) {
        return nativePublishFile(strFullPath, strReqPath);
    }

    public void ReleaseServer() {
        nativeReleaseServer();
    }

    private native void nativeReleaseServer();

    private native String nativePublishFile(String strFullPath, String strReqPath);
}
