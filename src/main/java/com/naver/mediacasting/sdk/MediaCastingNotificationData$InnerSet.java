package com.naver.mediacasting.sdk;

import com.naver.mediacasting.sdk.constdata.MediaCastingDefine;
import com.naver.mediacasting.sdk.constdata.MediaCastingDefine.PLAYSTATE;

/**
 * Writes the package-private fields directly, so these setters exist only here and the outer class
 * exposes getters for them.
 */
public class MediaCastingNotificationData$InnerSet {
    /**
     * Fixed at construction; every setter changes this one shared instance, not a copy.
     */
    final MediaCastingNotificationData notificationData;

    public MediaCastingNotificationData$InnerSet(MediaCastingNotificationData data) {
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
