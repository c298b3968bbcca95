/*
 * Maps numeric playable type ids to constants and groups the constants into remote and local sets,
 * queried through EnumUtils.containsEnum.
 */
package com.nhn.android.music.playback.multitracker;

import com.nhn.android.music.utils.EnumUtils;

public enum PlayableType {
    UNSPECIFIED(0),
    NAVER_MUSIC_STREAMING(1),
    NCF(2),
    NAVER_MUSIC_MP3(3),
    MUSICIAN_LEAGUE(4),
    NDRIVE_STREAMING(5),
    NDRIVE_DOWNLOAD(6),
    ETC_LOCAL_MUSIC(7),
    NAVER_MUSIC_VIDEO(8),
    NEW_MUSICIAN_LEAGUE(9),
    MUSICIAN_LEAGUE_DOWNLOAD(10);

    /**
     * UNSPECIFIED and NAVER_MUSIC_VIDEO are in neither list, so isRemoteType and isLocalType both
     * return false for them.
     */
    public static PlayableType[] REMOTE = {
            PlayableType.NAVER_MUSIC_STREAMING,
            PlayableType.MUSICIAN_LEAGUE,
            PlayableType.NDRIVE_STREAMING,
            PlayableType.NEW_MUSICIAN_LEAGUE
    };
    public static PlayableType[] LOCAL = {
            PlayableType.NCF,
            PlayableType.NAVER_MUSIC_MP3,
            PlayableType.NDRIVE_DOWNLOAD,
            PlayableType.ETC_LOCAL_MUSIC,
            PlayableType.MUSICIAN_LEAGUE_DOWNLOAD,
    };

    private final int id;

    private PlayableType(int id) {
        this.id = id;
    }

    /**
     * Searches linearly by id, so find(7) returns ETC_LOCAL_MUSIC. An unknown id such as 11
     * returns null, so callers must handle null.
     */
    public static PlayableType find(int type) {
        for (PlayableType playableType : values()) {
            if (type == playableType.id) {
                return playableType;
            }
        }
        return null;
    }

    public static boolean isNaverStreamingType(PlayableType type) {
        // Covers only NAVER_MUSIC_STREAMING and NEW_MUSICIAN_LEAGUE; MUSICIAN_LEAGUE and
        // NDRIVE_STREAMING are remote but not included.
        return EnumUtils.containsEnum(type, new PlayableType[]{NAVER_MUSIC_STREAMING, NEW_MUSICIAN_LEAGUE});
    }

    public static boolean isRemoteType(PlayableType type) {
        return EnumUtils.containsEnum(type, REMOTE);
    }

    public static boolean isLocalType(PlayableType type) {
        return EnumUtils.containsEnum(type, LOCAL);
    }

    public int getId() {
        return id;
    }
}
