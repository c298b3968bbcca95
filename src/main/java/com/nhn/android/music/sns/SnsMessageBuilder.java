/*
 * Turns a domain object (track, album, musician home, league track, video, new video or tag) into
 * a ShareData for sharing. The builder holds one ShareData for its whole life: create sets it
 * enabled and stamps the message type, then fromObject picks a converter by runtime type that
 * fills title, subtitle, images, like key and share URL on that same instance. For the player,
 * album-end and artist-end message types, track, album and musician-home conversions also set a
 * target id and type. Unknown or null input, and tracks that are ndrive or local music, come back
 * with enabled set to false.
 */
package com.nhn.android.music.sns;

import com.nhn.android.music.api.ApiUrlBuilder;
import com.nhn.android.music.api.ServerApiHelper;
import com.nhn.android.music.api.type.RadioShareApiType;
import com.nhn.android.music.api.type.UrlApiType;
import com.nhn.android.music.league.MusicianLeagueTrack;
import com.nhn.android.music.like.LikeActionType;
import com.nhn.android.music.like.LikeKeys;
import com.nhn.android.music.model.entry.Album;
import com.nhn.android.music.model.entry.MusicianHome;
import com.nhn.android.music.model.entry.NewVideo;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.model.entry.Video;
import com.nhn.android.music.tag.Tag;

public class SnsMessageBuilder {

    /**
     * Kept so isEndMessageType can decide whether conversions add the target id and type.
     */
    private SnsMessageType type;

    /**
     * The single result object every converter mutates and returns. A second fromObject call on
     * the same builder overwrites only the fields its converter sets and keeps the rest, so a new
     * builder per object avoids mixed fields.
     */
    private ShareData message = new ShareData();

    /**
     * The message starts enabled; only disabled() turns it off later.
     */
    private SnsMessageBuilder(SnsMessageType type) {
        message.setEnabled(true);
        message.setMessageType(type);
        this.type = type;
    }

    public static SnsMessageBuilder create(SnsMessageType type) {
        return new SnsMessageBuilder(type);
    }

    /**
     * Branches are tested in this order and the first instanceof match wins. If one listed type
     * extends another listed later, the earlier branch handles it. A null or unlisted object fails
     * every test and ends in disabled().
     */
    public ShareData fromObject(Object object){
        if (object instanceof MusicianLeagueTrack) {
            return fromLeagueTrack((MusicianLeagueTrack) object);
        } else if (object instanceof Album) {
            return fromAlbum((Album) object);
        } else if (object instanceof MusicianHome) {
            return fromMusicianHome((MusicianHome) object);
        } else if (object instanceof Track) {
            return fromTrack((Track) object);
        } else if (object instanceof Video) {
            return fromVideo((Video) object);
        } else if (object instanceof NewVideo) {
            return fromNewVideo((NewVideo) object);
        } else if (object instanceof Tag) {
            return fromTag((Tag) object);
        }
        return disabled();
    }

    private ShareData fromTrack(Track track) {
        // Tracks that are ndrive or local music tracks get no share content; the message is only
        // marked disabled.
        if (track == null || track.isNdriveTrack() || track.isLocalMusicTrack()) {
            return disabled();
        }

        String likeKey = LikeKeys.toKey(track);
        // The share URL is the radio-share track endpoint with the track id appended under the key
        // "trackId".
        String shareUrl = buildShareUrl(RadioShareApiType.RADIO_SHARE_TRACK, "trackId", track.getId());

        message.setTitle(track.getTrackTitle());
        message.setSubTitle(track.getArtistsName());
        message.setContentId(track.getId());

        // Album image, album id and the album target are each set only when the track has an
        // album, so a track without one shares with no image URL and no target.
        if (track.getAlbum() != null) {
            message.setImageUrl(track.getAlbum().getImageUrl());
        }
        message.setLikeKey(likeKey);
        message.setThumbnailUrl(track.getThumbnailImageUrl());
        message.setShareUrl(shareUrl);

        if(track.getAlbum() != null) {
            message.setAlbumId(track.getAlbum().getId());
        }
        // For an end-type message a track shares as its album, so the target id is the album's id
        // and the target type is "album", not the track.
        if (isEndMessageType() && track.getAlbum() != null) {
            message.setTargetId(String.valueOf(track.getAlbum().getId()));
            message.setTargetType("album");
        }

        return message;
    }

    /**
     * Album conversion sets the same fields as a track except the thumbnail, using the album's own
     * id for content, album and target.
     */
    private ShareData fromAlbum(Album album) {
        if (album == null) {
            return disabled();
        }

        String likeKey = LikeKeys.toKey(album);
        // The album id is turned into a string because buildShareUrl only takes string values.
        String shareUrl = buildShareUrl(RadioShareApiType.RADIO_SHARE_ALBUM, "albumId", String.valueOf(album.getId()));

        message.setTitle(album.getTitle());
        message.setSubTitle(album.getArtistName());
        message.setContentId(album.getId());

        message.setAlbumId(album.getId());
        message.setImageUrl(album.getImageUrl());
        message.setLikeKey(likeKey);
        message.setShareUrl(shareUrl);

        if (isEndMessageType()) {
            message.setTargetId(String.valueOf(album.getId()));
            message.setTargetType("album");
        }

        return message;
    }

    /**
     * A musician home has no subtitle. Its like key is built directly as an Artist key from its
     * id, and its share URL comes from the object instead of from buildShareUrl.
     */
    private ShareData fromMusicianHome(MusicianHome musicianHome) {
        if (musicianHome == null) {
            return disabled();
        }

        String likeKey = LikeKeys.makeKey(LikeActionType.Artist, musicianHome.getId());

        message.setTitle(musicianHome.getName());
        message.setImageUrl(musicianHome.getImageUrl());

        message.setContentId(musicianHome.getId());

        message.setLikeKey(likeKey);

        // Target type "artist" is set below only for end-type messages.
        message.setShareUrl(musicianHome.getShareUrl());

        if (isEndMessageType()) {
            message.setTargetId(String.valueOf(musicianHome.getId()));
            message.setTargetType("artist");
        }

        return message;
    }

    /**
     * League tracks never get a content id, album id or target, whatever the message type.
     */
    private ShareData fromLeagueTrack(MusicianLeagueTrack musicianLeagueTrack) {
        if (musicianLeagueTrack == null) {
            return disabled();
        }

        String likeKey = LikeKeys.toKey(musicianLeagueTrack);

        message.setTitle(musicianLeagueTrack.getTrackTitle());
        message.setSubTitle(musicianLeagueTrack.getArtistsName());
        message.setImageUrl(musicianLeagueTrack.getAlbumImageUrl());
        message.setLikeKey(likeKey);
        message.setThumbnailUrl(musicianLeagueTrack.getThumbnailImageUrl());
        // The share URL is the league track's own description page, with the track id filled in.
        message.setShareUrl(String.format(ServerApiHelper.getInstance()
                .getUrlString(UrlApiType.LEAGUE_TRACK_DESCRIPTION), musicianLeagueTrack.getId()));
        return message;
    }

    /**
     * Video and new-video conversions only set title, subtitle, image, like key and share URL, all
     * taken from the object.
     */
    private ShareData fromVideo(Video video) {
        if (video == null) {
            return disabled();
        }

        String likeKey = LikeKeys.toKey(video);

        message.setTitle(video.title);
        message.setSubTitle(video.artistName);
        message.setImageUrl(video.getImgLink());
        message.setLikeKey(likeKey);
        message.setShareUrl(video.getShareUrl());

        return message;
    }

    private ShareData fromNewVideo(NewVideo newVideo){
        if(newVideo == null){
            return disabled();
        }

        String likeKey = LikeKeys.toKey(newVideo);

        message.setTitle(newVideo.getTitle());
        message.setSubTitle(newVideo.getArtistName());
        message.setImageUrl(newVideo.getImageUrl());
        message.setLikeKey(likeKey);
        message.setShareUrl(newVideo.getShareUrl());
        return message;
    }

    /**
     * Tag conversion sets no like key, content id or target. It carries the tag's tagger and open
     * ranges into the message instead.
     */
    private ShareData fromTag(Tag tag){
        if(tag == null){
            return disabled();
        }
        message.setTitle(tag.getTagName());
        message.setImageUrl(tag.getImageUrl());

        message.setTagRange(tag.getTaggerRange());
        message.setOpenRange(tag.getOpenRange());
        message.setShareUrl(tag.getShareUrl());
        // Subtitle is the registrant's nickname; a tag without a registrant leaves the subtitle
        // unset.
        if(tag.getRegistrant() != null){
            message.setSubTitle(tag.getRegistrant().getNickname());
        }
        return message;
    }

    /**
     * Only flips the flag and returns the shared message; every caller reaches it before setting
     * any fields.
     */
    private ShareData disabled() {
        message.setEnabled(false);
        return message;
    }

    /**
     * Starts from the server URL for the given radio-share API type and appends one parameter. For
     * example, an album with id 42 yields the album share URL with albumId set to "42".
     */
    private String buildShareUrl(RadioShareApiType apiType, String key, String value) {
        ApiUrlBuilder apiUrlBuilder = ServerApiHelper.getInstance().getUrl(apiType);
        apiUrlBuilder.appendParam(key, value);

        return apiUrlBuilder.toString();
    }

    /**
     * The end types are PLAYER, ALBUM_END and ARTIST_END; every other message type skips the
     * target id and type.
     */
    private boolean isEndMessageType() {
        return type == SnsMessageType.PLAYER || type == SnsMessageType.ALBUM_END || type == SnsMessageType.ARTIST_END;
    }
}
