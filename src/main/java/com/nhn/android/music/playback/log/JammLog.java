/*
 * Playback log that adds origin type, origin id and content id to the base playable type and id,
 * plus a one-minute flag read back through isPrePlay. All instances share one static
 * ContentPlayLogSender.
 */
package com.nhn.android.music.playback.log;

import com.nhn.android.music.playback.multitracker.PlayableType;

/**
 * Play log of a track played from a tag (JAMM) list: it names the origin (type and id) and the
 * content key, and whether the play was a one-minute preview. Sent on playback start by one
 * shared ContentPlayLogSender.
 */
public class JammLog extends PlaybackLog {

    /**
     * One sender for every JammLog, created when the class loads.
     */
    private static ContentPlayLogSender sender = new ContentPlayLogSender();
    private final String originType;
    private final String originId;
    private final String contentId;
    /**
     * Starts false, so isPrePlay returns false unless setOneMinuteLimited(true) is called.
     */
    private boolean oneMinuteLimited;

    public JammLog(PlayableType type, String playableId, String originType, String originId, String contentId) {
        super(type, playableId);
        this.originType = originType;
        this.originId = originId;
        this.contentId = contentId;
    }

    public String getOriginType() {
        return originType;
    }

    public String getOriginId() {
        return originId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setOneMinuteLimited(boolean oneMinuteLimited) {
        this.oneMinuteLimited = oneMinuteLimited;
    }

    public boolean isPrePlay() {
        return oneMinuteLimited;
    }

    @Override
    public LogSender getSender() {
        return sender;
    }

    @Override
    protected int getLogType() {
        return 1;
    }
}
