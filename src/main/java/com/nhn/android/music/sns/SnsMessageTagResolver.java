/*
 * Maps a share target and a message type to a click-tracking code, which ShareDialog sends through
 * NClickSender after a share starts. getSnsTag picks a per-service method. Each of those switches
 * over the same ten message types and builds a code from a message prefix and a service suffix.
 * PLAYER messages are the only case decided by app state: they consult the current fragment at
 * call time. Any combination without a case returns null.
 */
package com.nhn.android.music.sns;

import com.nhn.android.music.player.MusicPlayerFragment;
import com.nhn.android.music.utils.intent.IntentHelper;

class SnsMessageTagResolver {

    /**
     * PHOLAR has no case here and falls to default, so it always gets null even though ShareDialog
     * offers it.
     */
    static String getSnsTag(SnsType snsType, SnsMessageType messageType) {
        switch (snsType) {
            case BLOG:
                return getBlogTag(messageType);

            case CAFE:
                return getCafeTag(messageType);

            case KAKAOTALK:
                return getKakaoTag(messageType);

            case BAND:
                return getBandTag(messageType);

            case TWITTER:
                return getTwitterTag(messageType);

            case FACEBOOK:
                return getFacebookTag(messageType);

            case LINE:
                return getLineTag(messageType);

            default:
                return null;
        }
    }


    /**
     * Example: ALBUM_END returns "alb.blog"; message types without a case return null.
     */
    private static String getBlogTag(SnsMessageType musicBoxCode) {
        switch (musicBoxCode) {
            case ALBUM_END:
                return "alb.blog";

            case ARTIST_END:
                return "art.blog";

            case MUSICIAN_LEAGUE_AUDIO:
                return "mlg.sblog";

            case MUSICIAN_LEAGUE_VIDEO:
                return "mlg.vblog";

            case MYLIKE_MUSICIAN_LEAGUE_AUDIO:
                return "fvr.mlsblog";

            case MYLIKE_MUSICIAN_LEAGUE_VIDEO:
                return "fvr.mlvblog";

            case PLAYER:
                // Decided on every call, so sharing the same player item can yield "ply.blog"
                // while MusicPlayerFragment is current and "uni.blog" otherwise.
                return isPlayerPageActive() ? "ply.blog" : "uni.blog";

            case TRACK_IN_RADIO:
                return "rss.blog";

            case VIDEO:
                return "vun.blog";

            case TAG:
                return "tag.blog";

            default:
                return null;
        }
    }


    /**
     * Mirrors getBlogTag with the suffix "cafe"; the two Musician League pairs insert "s" for
     * audio and "v" for video before the suffix.
     */
    private static String getCafeTag(SnsMessageType musicBoxCode) {
        switch (musicBoxCode) {
            case ALBUM_END:
                return "alb.cafe";

            case ARTIST_END:
                return "art.cafe";

            case MUSICIAN_LEAGUE_AUDIO:
                return "mlg.scafe";

            case MUSICIAN_LEAGUE_VIDEO:
                return "mlg.vcafe";

            case MYLIKE_MUSICIAN_LEAGUE_AUDIO:
                return "fvr.mlscafe";

            case MYLIKE_MUSICIAN_LEAGUE_VIDEO:
                return "fvr.mlvcafe";

            case PLAYER:
                return isPlayerPageActive() ? "ply.cafe" : "uni.cafe";

            case TRACK_IN_RADIO:
                return "rss.cafe";

            case VIDEO:
                return "vun.cafe";

            case TAG:
                return "tag.cafe";

            default:
                return null;
        }
    }


    /**
     * Same mapping with suffix "kakao"; the default case breaks out and reaches the trailing
     * return null, giving the same result as the other methods' default.
     */
    private static String getKakaoTag(SnsMessageType musicBoxCode) {
        switch (musicBoxCode) {
            case ALBUM_END:
                return "alb.kakao";

            case ARTIST_END:
                return "art.kakao";

            case MUSICIAN_LEAGUE_AUDIO:
                return "mlg.skakao";

            case MUSICIAN_LEAGUE_VIDEO:
                return "mlg.vkakao";

            case MYLIKE_MUSICIAN_LEAGUE_AUDIO:
                return "fvr.mlskakao";

            case MYLIKE_MUSICIAN_LEAGUE_VIDEO:
                return "fvr.mlvkakao";

            case PLAYER:
                return isPlayerPageActive() ? "ply.kakao" : "uni.kakao";

            case TRACK_IN_RADIO:
                return "rss.kakao";

            case VIDEO:
                return "vun.kakao";

            case TAG:
                return "tag.kakao";

            default:
                break;
        }

        return null;
    }


    /**
     * Same mapping with suffix "band"; for example, MYLIKE_MUSICIAN_LEAGUE_VIDEO yields
     * "fvr.mlvband".
     */
    private static String getBandTag(SnsMessageType musicBoxCode) {
        switch (musicBoxCode) {
            case ALBUM_END:
                return "alb.band";

            case ARTIST_END:
                return "art.band";

            case MUSICIAN_LEAGUE_AUDIO:
                return "mlg.sband";

            case MUSICIAN_LEAGUE_VIDEO:
                return "mlg.vband";

            case MYLIKE_MUSICIAN_LEAGUE_AUDIO:
                return "fvr.mlsband";

            case MYLIKE_MUSICIAN_LEAGUE_VIDEO:
                return "fvr.mlvband";

            case PLAYER:
                return isPlayerPageActive() ? "ply.band" : "uni.band";

            case TRACK_IN_RADIO:
                return "rss.band";

            case VIDEO:
                return "vun.band";

            case TAG:
                return "tag.band";

            default:
                return null;
        }
    }


    /**
     * Uses the suffix "twt" for every message type except TRACK_IN_RADIO, whose code is
     * "rss.twit".
     */
    private static String getTwitterTag(SnsMessageType musicBoxCode) {
        switch (musicBoxCode) {
            case ALBUM_END:
                return "alb.twt";

            case ARTIST_END:
                return "art.twt";

            case MUSICIAN_LEAGUE_AUDIO:
                return "mlg.stwt";

            case MUSICIAN_LEAGUE_VIDEO:
                return "mlg.vtwt";

            case MYLIKE_MUSICIAN_LEAGUE_AUDIO:
                return "fvr.mlstwt";

            case MYLIKE_MUSICIAN_LEAGUE_VIDEO:
                return "fvr.mlvtwt";

            case PLAYER:
                return isPlayerPageActive() ? "ply.twt" : "uni.twt";

            case TRACK_IN_RADIO:
                return "rss.twit";

            case VIDEO:
                return "vun.twt";

            case TAG:
                return "tag.twt";

            default:
                return null;
        }
    }


    /**
     * Same mapping with suffix "fb"; it is reached for every Facebook tap, since ShareDialog
     * treats Facebook as installed without checking.
     */
    private static String getFacebookTag(SnsMessageType musicBoxCode) {
        switch (musicBoxCode) {
            case ALBUM_END:
                return "alb.fb";

            case ARTIST_END:
                return "art.fb";

            case MUSICIAN_LEAGUE_AUDIO:
                return "mlg.sfb";

            case MUSICIAN_LEAGUE_VIDEO:
                return "mlg.vfb";

            case MYLIKE_MUSICIAN_LEAGUE_AUDIO:
                return "fvr.mlsfb";

            case MYLIKE_MUSICIAN_LEAGUE_VIDEO:
                return "fvr.mlvfb";

            case PLAYER:
                return isPlayerPageActive() ? "ply.fb" : "uni.fb";

            case TRACK_IN_RADIO:
                return "rss.fb";

            case VIDEO:
                return "vun.fb";

            case TAG:
                return "tag.fb";

            default:
                return null;
        }
    }


    /**
     * Same mapping with suffix "line"; a null messageType throws NullPointerException at this
     * switch, as in the other per-service methods.
     */
    private static String getLineTag(SnsMessageType musicBoxCode) {
        switch (musicBoxCode) {
            case ALBUM_END:
                return "alb.line";

            case ARTIST_END:
                return "art.line";

            case MUSICIAN_LEAGUE_AUDIO:
                return "mlg.sline";

            case MUSICIAN_LEAGUE_VIDEO:
                return "mlg.vline";

            case MYLIKE_MUSICIAN_LEAGUE_AUDIO:
                return "fvr.mlsline";

            case MYLIKE_MUSICIAN_LEAGUE_VIDEO:
                return "fvr.mlvline";

            case PLAYER:
                return isPlayerPageActive() ? "ply.line" : "uni.line";

            case TRACK_IN_RADIO:
                return "rss.line";

            case VIDEO:
                return "vun.line";

            case TAG:
                return "tag.line";

            default:
                return null;
        }
    }

    /**
     * @return true: 재생목록 탭 실행중, false: 다른탭 실행중
     */
    private static boolean isPlayerPageActive() {
        // Queries the current fragment at call time, so tags computed at different moments for the
        // same message may differ.
        return IntentHelper.isCurrentFragmentOf(MusicPlayerFragment.class);
    }
}
