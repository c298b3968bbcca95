package com.naver.mediacasting.sdk;

import android.content.Context;
import android.os.Handler;

import com.naver.mediacasting.sdk.constdata.MediaCastingDefine;
import com.naver.mediacasting.sdk.sender.MediaCastingSender;
import com.naver.mediacasting.sdk.sender.MediaCastingSenderAirplay;
import com.naver.mediacasting.sdk.sender.MediaCastingSenderChromecast;
import com.naver.mediacasting.sdk.sender.MediaCastingSenderDLNA;
import com.naver.mediacasting.sdk.sender.MediaCastingSenderRoku;

/*
 * * 실제 실행되는 기기 클래스에 대한 element들의 Factory클래스
 * *
 * */
public class MediaCastingSenderFactory {

    /**
     * One cached sender per protocol for the whole process; repeated calls hand back the same
     * instance.
     */
    private static MediaCastingSenderDLNA m_DLNASender;
    private static MediaCastingSenderChromecast m_CHROMECASTSender;
    private static MediaCastingSenderAirplay m_AIRPLAYSender;
    private static MediaCastingSenderRoku m_RokuSender;

    /**
     * Sender의 선언을 위해 sender타입 설정후 create.
     *
     * @param proto sender의 프로토콜 설정 (필수로 설정해야함)
     * @param context Chromecast를 위해서 application의 context
     * @param receiver 핸들러 (null 설정 가능)
     * @return sender에대한 인터페이스
     */
    public static MediaCastingSender CreateMediaCastingSender(MediaCastingDefine.PROTOCOL proto, Context context, Handler receiver)
    {
        // A null proto throws NullPointerException on the switch before any case is reached.
        switch (proto) {
            //Package 타입이 설정되지 않았을 경우 null객체를 넘겨준다.
            case MEDIACAST_PROTOCOL_NONE:
                return null;
            case MEDIACAST_PROTOCOL_DLNA:
                // The check and assignment are not synchronized, so concurrent first calls may
                // each build a sender.
                return (m_DLNASender == null) ? (m_DLNASender = new MediaCastingSenderDLNA()) : m_DLNASender;
            case MEDIACAST_PROTOCOL_CHROMECAST:
                // The context is used only on the first Chromecast call; later calls return the
                // cached sender and ignore the context passed in.
                return (m_CHROMECASTSender == null) ? (m_CHROMECASTSender = new MediaCastingSenderChromecast(context)) : m_CHROMECASTSender;
            case MEDIACAST_PROTOCOL_AIRPLAY:
                return (m_AIRPLAYSender == null) ? (m_AIRPLAYSender = new MediaCastingSenderAirplay()) : m_AIRPLAYSender;
            case MEDIACAST_PROTOCOL_ROKU:
                return (m_RokuSender == null) ? (m_RokuSender = new MediaCastingSenderRoku()) : m_RokuSender;
            default:
                return null;
        }
    }

}
