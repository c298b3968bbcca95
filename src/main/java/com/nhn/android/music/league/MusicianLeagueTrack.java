/*
 * Extends Track with musician league fields (image URLs, artist and musician data, a content type
 * and a gift flag) and reports itself as MUSICIAN_LEAGUE type with a MusicianLeague like action.
 * It keeps the TrackBuilder it was made from, so toTrack, setLegacy and init can later call build
 * on it. The extra fields are written to a Parcel after the base Track data and read back in the
 * same order by the Parcel constructor that CREATOR uses.
 */
package com.nhn.android.music.league;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.nhn.android.music.like.LikeActionType;
import com.nhn.android.music.model.entry.StringSettings;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.model.entry.Track.Type;
import com.nhn.android.music.model.entry.TrackBuilder;

/**
 * 뮤지션 리그에서 사용되는 Track 클래스
 */
@Deprecated
public class MusicianLeagueTrack extends Track {

    private String albumImageUrl;

    private String thumbnailImageUrl;

    private String artistName;

    private int musicianId;

    // 뮤지션 이미지
    private String musicianImageUrl;

    /**
     * Set only by the builder constructor, so it is null for instances restored from a Parcel, and
     * toTrack then returns null.
     */
    private TrackBuilder entry;

    private String contentType;

    private boolean giftChecked;

    public MusicianLeagueTrack(TrackBuilder trackBuilder) {
        super(trackBuilder);
        entry = trackBuilder;
    }

    protected MusicianLeagueTrack(Parcel in) {
        super(in);
        // Read order must match writeToParcel exactly: albumImageUrl, thumbnailImageUrl,
        // artistName, musicianImageUrl, musicianId, contentType, giftChecked.
        albumImageUrl = in.readString();
        thumbnailImageUrl = in.readString();
        artistName = in.readString();
        musicianImageUrl = in.readString();
        musicianId = in.readInt();
        contentType = in.readString();
        // giftChecked travels as an int: 1 for true and 0 for false.
        giftChecked = (in.readInt() != 0);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(albumImageUrl);
        dest.writeString(thumbnailImageUrl);
        dest.writeString(artistName);
        dest.writeString(musicianImageUrl);
        dest.writeInt(musicianId);
        dest.writeString(contentType);
        dest.writeInt(giftChecked ? 1 : 0);
    }

    public void setAlbumImageUrl(String url) {
        albumImageUrl = url;
    }

    @Override
    public String getAlbumImageUrl() {
        // Falls back to the thumbnail URL when the album URL is null or empty; for example, album
        // "" and thumbnail "t.jpg" yields "t.jpg".
        if (TextUtils.isEmpty(albumImageUrl)) {
            return getThumbnailImageUrl();
        }

        return albumImageUrl;
    }

    @Override
    public String getAlbumImageUrl(boolean resize) {
        // The resize flag is ignored, so both overloads return the same URL.
        return getAlbumImageUrl();
    }

    public void setThumbnailImageUrl(String thumbnailImageUrl) {
        this.thumbnailImageUrl = thumbnailImageUrl;
    }

    @Override
    public String getThumbnailImageUrl() {
        return thumbnailImageUrl;
    }

    public Track toTrack() {
        // Returns this same instance after build runs on the stored builder, or null when there is
        // no builder.
        if(entry == null) {
            return null;
        }

        entry.build();
        return this;
    }

    /**
     * Same step as toTrack, under the name the download list uses for a legacy league row.
     */
    public void setLegacy() {
        toTrack();
    }

    /**
     * Same step as toTrack, under the name the channel playlist store uses.
     */
    public void init() {
        toTrack();
    }

    @Override
    public int getLikeId() {
        String id = getId();
        // An empty or non-numeric id maps to -1; for example, "123" gives 123 and "12a" gives -1.
        // A digits-only id beyond int range still reaches parseInt, which throws
        // NumberFormatException.
        if (TextUtils.isEmpty(id) || !TextUtils.isDigitsOnly(id)) {
            return -1;
        }
        return Integer.parseInt(id);
    }

    @Override
    public LikeActionType getLikeActionType() {
        return LikeActionType.MusicianLeague;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setMusicianId(int musicianId) {
        this.musicianId = musicianId;
    }

    public int getMusicianId() {
        return musicianId;
    }

    public void setMusicianImageUrl(String musicianImageUrl) {
        this.musicianImageUrl = musicianImageUrl;
    }

    public String getMusicianImageUrl() {
        return musicianImageUrl;
    }

    @Override
    public Track.Type getType() {
        return Track.Type.MUSICIAN_LEAGUE;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }


    public boolean isVideo() {
        // True only when contentType equals TYPE_VIDEO, so a null contentType gives false.
        return TextUtils.equals(contentType, LeagueContentParameter.TYPE_VIDEO);
    }

    public void setGiftChecked(boolean giftChecked) {
        this.giftChecked = giftChecked;
    }

    public void applyGift(boolean isGift) {
        // Sets the base Track gift flag, which is separate from giftChecked.
        setIsGift(isGift);
    }

    @Override
    public Object clone() {

        // Builds a fresh TrackBuilder from the base Track getters; getId must be a digits-only
        // value in int range, or parseInt throws here.
        TrackBuilder builder = new TrackBuilder()
                .setTrackId(Integer.parseInt(getId()))
                .setTitle(getTrackTitle())
                .setFree(hasLyric())
                .setArtists(getArtists())
                .setAlbum(getAlbum())
                .setArtistName(getArtistsName())
                .setQuality(getDownloadType().ordinal())
                .setOnlyStreaming(isGift())
                .setImageUrl(getRightExpireDate())
                .setSmallImageUrl(getInventoryRegistDate())
                .setLikeInfo(getLikeInfo())
                .setLogInfo(getLyric());

        MusicianLeagueTrack track = new MusicianLeagueTrack(builder);
        // League fields are copied after construction, because the builder carries only base Track
        // data.
        track.setMusicianId(musicianId);
        track.setAlbumImageUrl(albumImageUrl);
        track.setArtistName(artistName);
        track.setThumbnailImageUrl(thumbnailImageUrl);
        track.setMusicianImageUrl(musicianImageUrl);
        track.setContentType(contentType);
        track.setGiftChecked(giftChecked);
        track.applyGift(isGift());
        // The copy takes the result of mExtraProps.clone() rather than the same reference.
        track.mExtraProps = (StringSettings) mExtraProps.clone();
        return track;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR rebuilds instances through the Parcel constructor and sizes arrays as
     * MusicianLeagueTrack[].
     */
    public static final Parcelable.Creator<MusicianLeagueTrack> CREATOR = new LeagueTrackCreator();

    static final class LeagueTrackCreator implements Parcelable.Creator {
        @Override
        public Object createFromParcel(final Parcel parcel) {
            return createTrack(parcel);
        }

        @Override
        public Object[] newArray(final int n) {
            return newTrackArray(n);
        }

        public MusicianLeagueTrack createTrack(final Parcel parcel) {
            return new MusicianLeagueTrack(parcel);
        }

        public MusicianLeagueTrack[] newTrackArray(final int n) {
            return new MusicianLeagueTrack[n];
        }
    }
}
