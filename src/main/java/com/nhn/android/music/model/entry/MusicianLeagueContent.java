/*
 * Models one musician-league content item read from a "leagueContent" XML element by Simple XML,
 * and carries it between Android components as a Parcelable. Musician details arrive either as a
 * nested Musician element or as flat musician fields. The musician getters prefer the nested
 * object when it is present and fall back to the flat values otherwise. Rank data is also
 * optional, and the rank getters return fixed values when it is missing. The same id serves as
 * both item id and like id, so likes and track containers address the content by one number.
 */
package com.nhn.android.music.model.entry;

import android.os.Parcel;
import android.os.Parcelable;

import com.nhn.android.music.like.LikeActionType;
import com.nhn.android.music.like.data.LikeActionable;
import com.nhn.android.music.utils.DateTimeUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Every element is optional, so an element absent from the XML leaves its field at the Java
 * default: 0, false or null.
 */
@Root(name = "leagueContent")
public class MusicianLeagueContent implements Parcelable, LikeActionable, TrackContainer {
    /**
     * 음원 콘텐츠 구분값
     */
    public final static String TRACK_CONTENT = "TRACK";

    /**
     * 비디오 콘텐츠 구분값
     */
    public final static String VIDEO_CONTENT = "VIDEO";

    /**
     * 콘텐츠 ID
     */
    @Element(name = "contentId", required = false)
    public int id;

    /**
     * 콘텐츠 제목
     */
    @Element(required = false)
    public String title;

    @Element(required = false)
    public String division;

    /**
     * 콘텐츠 타입
     */
    @Element(required = false)
    public String type;

    /**
     * 앨범 이미지
     */
    @Element(required = false)
    public String albumImageUrl;

    /**
     * 콘텐츠 이미지
     */
    @Element(name = "imageUrl", required = false)
    public String thumbnailUrl;

    /**
     * 플레이 카운트
     */
    @Element(required = false)
    public int playCount;

    /**
     * 장르 아이디
     */
    @Element(required = false)
    public String genreId;

    /**
     *  장르 이름
     */
    @Element(required = false)
    public String genreName;

    /**
     *  등록 일시
     */
    @Element(required = false)
    public String registYmdt;

    /**
     * 콘텐츠 URL
     */
    @Element(required = false)
    public String contentUrl;

    /**
     * 콘텐츠 플레이 시간
     */
    @Element(required = false)
    public String playTime;

    /**
     *  좋아요 count
     */
    @Element(required = false)
    public long likeCount;

    /**
     * 좋아요 상태
     */
    public boolean liked;

    /**
     * 뮤지션 정보
     */
    @Element(required = false)
    private Musician musician;

    /**
     * 뮤지션 아이디
     */
    @Element(required = false)
    public int musicianId;

    /**
     * 뮤지션명
     */
    @Element(required = false)
    public String musicianName;

    /**
     * 뮤지션 이미지 Url
     */
    @Element(required = false)
    public String musicianImageUrl;

    /**
     *  뮤지션 URL
     */
    @Element(required = false)
    public String musicianUrl;

    /**
     * 랭킹 정보
     */
    @Element(required = false)
    private Rank rank;

    /**
     * The private flags here and below are filled from XML and can be read only through their
     * is-prefixed getters.
     */
    @Element(required = false)
    private boolean isDownload;

    @Element(required = false)
    private boolean isAdult;

    @Element(required = false)
    private boolean isGiftable;

    @Element(required = false)
    private boolean isStreaming;

    /**
     * Returns the numeric id as text, e.g. id 1234 gives "1234"; getLikeId returns the same id as
     * an int.
     */
    public String getItemId() {
        return String.valueOf(id);
    }

    /**
     * Simple XML creates instances through this no-argument constructor before it injects the
     * annotated fields.
     */
    public MusicianLeagueContent() {
    }

    /**
     * Copies fields from a TrackMetadata, including its musician and rank objects; liked and
     * likeCount are not set here and keep their defaults.
     */
    private MusicianLeagueContent(TrackMetadata trackMetadata) {
        id = trackMetadata.id;
        title = trackMetadata.title;
        division = trackMetadata.artistName;
        genreId = trackMetadata.releaseDate;
        genreName =  trackMetadata.description;
        registYmdt = trackMetadata.lyricsUrl;
        type = trackMetadata.albumName;
        albumImageUrl = trackMetadata.imageUrl;
        thumbnailUrl = trackMetadata.genre;
        playCount = trackMetadata.duration;
        musician = trackMetadata.musician;
        contentUrl = trackMetadata.shareUrl;
        playTime = trackMetadata.thumbnail;
        musicianId = trackMetadata.trackNumber;
        musicianName = trackMetadata.subtitle;
        musicianImageUrl = trackMetadata.streamUrl;
        musicianUrl = trackMetadata.downloadUrl;
        rank = trackMetadata.rank;
        isDownload = trackMetadata.isTitle;
        isAdult = trackMetadata.isAdult;
        isGiftable = trackMetadata.isLive;
        isStreaming = trackMetadata.isExplicit;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field
     * means changing both methods together, or later values are read from the wrong positions.
     */
    protected MusicianLeagueContent(Parcel parcel) {
        id = parcel.readInt();
        title = parcel.readString();
        division = parcel.readString();
        type = parcel.readString();
        albumImageUrl = parcel.readString();
        thumbnailUrl = parcel.readString();
        playCount = parcel.readInt();
        genreId = parcel.readString();
        genreName = parcel.readString();
        registYmdt = parcel.readString();
        contentUrl = parcel.readString();
        playTime = parcel.readString();
        // liked is carried as a single byte while the four flags at the end use full ints, so each
        // read width must match its write width.
        liked = parcel.readByte() != 0;
        likeCount = parcel.readLong();
        // A null musician or rank is written with a null marker by writeParcelable, and
        // readParcelable gives null back.
        musician = parcel.readParcelable(Musician.class.getClassLoader());
        musicianId = parcel.readInt();
        musicianName = parcel.readString();
        musicianImageUrl = parcel.readString();
        musicianUrl = parcel.readString();
        rank = parcel.readParcelable(Rank.class.getClassLoader());
        // Any nonzero int reads as true, matching the 1 or 0 written by writeToParcel.
        isDownload = parcel.readInt() == 0 ? false : true;
        isAdult = parcel.readInt() == 0 ? false : true;
        isGiftable = parcel.readInt() == 0 ? false : true;
        isStreaming = parcel.readInt() == 0 ? false : true;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written to the parcel, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order mirrors the Parcel constructor field by field; liked has no XML element but
        // is written here, so a like state set in memory survives parceling.
        parcel.writeInt(id);
        parcel.writeString(title);
        parcel.writeString(division);
        parcel.writeString(type);
        parcel.writeString(albumImageUrl);
        parcel.writeString(thumbnailUrl);
        parcel.writeInt(playCount);
        parcel.writeString(genreId);
        parcel.writeString(genreName);
        parcel.writeString(registYmdt);
        parcel.writeString(contentUrl);
        parcel.writeString(playTime);
        parcel.writeByte((byte) (liked ? 1 : 0));
        parcel.writeLong(likeCount);
        // The incoming flags are passed on to the nested musician and rank.
        parcel.writeParcelable(musician, i);
        parcel.writeInt(musicianId);
        parcel.writeString(musicianName);
        parcel.writeString(musicianImageUrl);
        parcel.writeString(musicianUrl);
        parcel.writeParcelable(rank, i);
        parcel.writeInt(isDownload ? 1 : 0);
        parcel.writeInt(isAdult ? 1 : 0);
        parcel.writeInt(isGiftable ? 1 : 0);
        parcel.writeInt(isStreaming ? 1 : 0);
    }

    @Override
    public String toString() {
        // Debug text covering id, title, division, genre, type, image URL, play count,
        // registration time, content URL and play time; musician, rank, like and flag fields are
        // left out.
        StringBuilder builder = new StringBuilder();
        builder.append("+++++++++++++ Musician +++++++++++++");
        builder.append("\nid : " + String.valueOf(id));
        builder.append("\ntitle : " + title);
        builder.append("\ndivision : " + division);
        builder.append("\ngereId : " + genreId);
        builder.append("\ngenreName : " + genreName);
        builder.append("\ntype : " + type);
        builder.append("\nimageUrl : " + thumbnailUrl);
        builder.append("\nplayCount : " + playCount);
        builder.append("\nregistYmdt : " + registYmdt);
        builder.append("\ncontentUrl : " + contentUrl);
        builder.append("\nplayTime : " + playTime);
        return builder.toString();
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the nested musician's id when one was parsed, else the flat musicianId, which stays
     * 0 if neither was supplied; the next three getters follow the same rule.
     */
    public int getMusicianId() {
        if (musician != null) {
            return musician.getId();
        } else {
            return musicianId;
        }
    }

    public String getMusicianName() {
        if (musician != null) {
            return musician.getName();
        } else {
            return musicianName;
        }
    }

    public String getMusicianImageUrl() {
        if (musician != null) {
            return musician.getImageUrl();
        } else {
            return musicianImageUrl;
        }
    }

    public String getMusicianUrl() {
        if (musician != null) {
            return musician.getUrl();
        } else {
            return musicianUrl;
        }
    }

    public String getType() {
        return type;
    }

    @Override
    public int getLikeId() {
        return id;
    }

    @Override
    public LikeActionType getLikeActionType() {
        return LikeActionType.MusicianLeague;
    }

    public String getPlayTime() {
        return playTime;
    }

    public String getRegistYmdt() {
        // Parses the raw registration text and formats it again through DateTimeUtils, so callers
        // get display text; the raw string is reachable only through the public field.
        return DateTimeUtils.formatDate(DateTimeUtils.parseTime(registYmdt));
    }

    /**
     * Returns -1 when no rank element was parsed, otherwise the rank's current position.
     */
    public int getCurrentRank() {
        if (rank == null) {
            return -1;
        }
        return rank.getCurrentRank();
    }

    /**
     * Gives the same -1 result as getCurrentRank when rank is null.
     */
    public int getRankVariation() {
        if (rank == null) {
            return -1;
        }
        return rank.getRankVariation();
    }

    /**
     * Reports false when rank data is absent.
     */
    public boolean isNewTrack() {
        if (rank == null) {
            return false;
        }
        return rank.isNew();
    }

    /**
     * Returns true whatever the current liked state is.
     */
    public boolean canLike() {
        return true;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public boolean isAdult() {
        return isAdult;
    }

    public boolean isGiftable() {
        return isGiftable;
    }

    public boolean isStreaming() {
        return isStreaming;
    }

    /**
     * Android rebuilds instances through this creator, which calls the protected Parcel
     * constructor; newArray only allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<MusicianLeagueContent> CREATOR = new Parcelable.Creator<MusicianLeagueContent>() {
        @Override
        public MusicianLeagueContent createFromParcel(Parcel parcel) {
            return new MusicianLeagueContent(parcel);
        }

        @Override
        public MusicianLeagueContent[] newArray(int size) {
            return new MusicianLeagueContent[size];
        }
    };
}
