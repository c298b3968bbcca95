/*
 * Holds the latest playback status for a cast session, alongside a requested media URL, protocol,
 * auth flag and a MediaCastingMediaData. Callers read everything through getters. The status
 * fields that have no public setter are written through InnerSet, which assigns the
 * package-private fields of one instance directly.
 */
package com.naver.mediacasting.sdk;

import com.naver.mediacasting.sdk.constdata.MediaCastingDefine;
import com.naver.mediacasting.sdk.constdata.MediaCastingDefine.PLAYSTATE;
import com.naver.mediacasting.sdk.constdata.MediaCastingDefine.PROTOCOL;
import com.naver.mediacasting.sdk.data.MediaCastingMediaData;

/**
 * @brief : 시청 데이터와 관련 해서 선언한 클래스
 */

public class MediaCastingNotificationData {

    // 속성들의 데이터입니다.
    int m_duration = 1;

    int m_position = 0;

    boolean m_mute = false;

    private boolean m_AuthState = false;

    int m_volume = 0;

    MediaCastingDefine.PLAYSTATE m_playstate = MediaCastingDefine.PLAYSTATE.STOPPED;

    String m_rMediaUrl = "";

    private String m_mediaUrl = "";

    /**
     * Starts as null, but resetAll sets it to MEDIACAST_PROTOCOL_NONE, so getProtocol can return
     * either value before setProtocol is called.
     */
    private MediaCastingDefine.PROTOCOL m_Protocol = null;

    private MediaCastingMediaData m_mediaData = new MediaCastingMediaData();

    public int getDuration() {
        return m_duration;
    }

    public int getPosition() {
        return m_position;
    }

    public boolean getMute() {
        return m_mute;
    }

    public MediaCastingDefine.PLAYSTATE getPlayState() {
        return m_playstate;
    }

    public int getVolume() {
        return m_volume;
    }

    public String getRecvMediaUrl() {
        return m_rMediaUrl;
    }

    public MediaCastingDefine.PROTOCOL getProtocol() {
        return m_Protocol;
    }

    public MediaCastingMediaData getMediaCastingMediaData() {
        return m_mediaData;
    }

    /**
     * Stores the given reference, so a later resetAll resets that same object in place.
     */
    public void setMediaCastingMediaData(MediaCastingMediaData mediaData) {
        m_mediaData = mediaData;
    }

    /**
     * Clears position, mute, volume, received URL, play state and protocol, and resets the held
     * media data in place. Duration, the URL from setMediaURL and the auth state keep their
     * values, so duration stays at its last reported value rather than the initial 1.
     */
    public void resetAll(){
        m_position = 0;
        m_mute = false;
        m_volume = 0;
        m_rMediaUrl = "";
        m_playstate = MediaCastingDefine.PLAYSTATE.STOPPED;
        m_Protocol = MediaCastingDefine.PROTOCOL.MEDIACAST_PROTOCOL_NONE;
        m_mediaData.resetAll();
    }

    public String getMediaURL() {
        return m_mediaUrl;
    }

    public void setMediaURL(String url) {
        m_mediaUrl = url;
    }

    public boolean getAuthState() {return m_AuthState;}

    public void setAuthState(boolean state) {
        m_AuthState = state;
    }

    public void setProtocol(MediaCastingDefine.PROTOCOL protocol) {
        m_Protocol = protocol;
    }

    /**
     * Each setter writes straight into the wrapped instance, so the change shows at once through
     * that instance's getters.
     */
    public static class InnerSet {
        final MediaCastingNotificationData notificationData;

        public InnerSet(MediaCastingNotificationData data) {
            notificationData = data;
        }

        public void setPosition(int position) {
            notificationData.m_position = position;
        }

        public void setDuration(int duration) {
            notificationData.m_duration = duration;
        }

        public void setMute(boolean m) {
            notificationData.m_mute = m;
        }

        public void setPlayState(MediaCastingDefine.PLAYSTATE ps) {
            notificationData.m_playstate = ps;
        }

        public void setVolume(int volume) {
            notificationData.m_volume = volume ;
        }

        public void setRecvMediaUrl(String mediaUrl) {
            notificationData.m_rMediaUrl = mediaUrl;
        }

    }
}
