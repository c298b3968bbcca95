/*
 * Album record that can be filled three ways: by Simple XML from elements such as albumId and
 * artists, from a Parcel, or from an AlbumBuilder. It can also be written back to a Parcel or
 * serialized. The getters substitute fixed placeholder text when the title or artist names are
 * missing. getArtistName joins every artist's name with " & ". The like feature identifies an
 * album by its numeric id.
 */
package com.nhn.android.music.model.entry;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.like.LikeActionType;
import com.nhn.android.music.like.data.LikeActionable;

import java.io.Serializable;
import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class Album implements Parcelable, LikeActionable, TrackContainer, Serializable {

    /**
     * Keeps serialized albums readable across builds; it must change only if the field layout
     * changes incompatibly.
     */
    private static final long serialVersionUID = 2650411228090570270L;
    
    public static final Parcelable.Creator<Album> CREATOR = new AlbumCreator();

    /**
     * The only required XML element, so parsing fails when albumId is absent.
     */
    @Element(name = "albumId")
    int id;

    @Element(name = "albumTitle", required = false)
    String title;

    @Element(name = "imageUrl", required = false)
    String imageUrl;

    @Element(name = "releaseDate", required = false)
    String releaseDate;

    @Element(name = "isHqs", required = false)
    boolean isHqs;

    @Element(name = "isPlug", required = false)
    boolean isPlugAlbum;

    @Element(name = "isAlbumAODD", required = false)
    boolean isAlbumAODD;

    @Element(name = "artistTotalCount", required = false)
    int artistTotalCount;

    @Element(name = "trackTotalCount", required = false)
    int trackTotalCount;

    @Element(name = "serviceStatusMsg", required = false)
    String serviceStatusMsg;

    @Element(name = "albumImg", required = false)
    String albumImg;

    @Element(name = "albumReleaseDate", required = false)
    String albumReleaseDate;

    @Element(name = "isAdult", required = false)
    boolean isAdult;

    @Element(name = "genreNameList", required = false)
    String genreNameList;

    @Element(name = "albumGenres", required = false)
    String genreName;

    /**
     * Starts as an empty list so the Parcel constructor can read into it. It can still become null
     * if a builder supplies null.
     */
    @ElementList(name = "artists", required = false)
    private ArrayList<Artist> artists = new ArrayList<>();

    private static final String DOWNLOAD_TYPE_PRDD_AODD = "PRDD_AODD";
    private static final String DOWNLOAD_TYPE_AODD = "AODD";

    public Album() {
        super();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Booleans arrive as ints, where
     * any non-zero value is true. Changing one side without the other shifts every later field.
     */
    Album(final Parcel in) {
        id = in.readInt();
        title = in.readString();
        imageUrl = in.readString();
        releaseDate = in.readString();
        in.readTypedList(artists, Artist.CREATOR);
        isHqs = in.readInt() != 0;
        isPlugAlbum = in.readInt() != 0;
        isAlbumAODD = in.readInt() != 0;
        artistTotalCount = in.readInt();
        trackTotalCount = in.readInt();
        serviceStatusMsg = in.readString();
        albumImg = in.readString();
        albumReleaseDate = in.readString();
        isAdult = in.readInt() != 0;
        genreNameList = in.readString();
        genreName = in.readString();
    }

    Album(final AlbumBuilder builder) {
        id = builder.id;
        title = builder.title;
        imageUrl = builder.imageUrl;
        releaseDate = builder.releaseDate;
        artists = builder.artists;
        isHqs = builder.isHqs;
        isPlugAlbum = builder.isPlugAlbum;
        artistTotalCount = builder.artistTotalCount;
        trackTotalCount = builder.trackTotalCount;
        isAlbumAODD = builder.isAlbumAODD;
        serviceStatusMsg = builder.serviceStatusMsg;
        genreName = builder.genreName;
        albumImg = builder.albumImg;
        albumReleaseDate = builder.albumReleaseDate;
        isAdult = builder.isAdult;
        genreNameList = builder.genreNameList;
    }

    /**
     * The numeric id rendered as text, e.g. 123 becomes "123".
     */
    public String getItemId() {
        return String.valueOf(id);
    }

    @Deprecated
    public String getAlbumImg() {
        return albumImg;
    }

    @Deprecated
    public String getGenreNameList() {
        return genreNameList;
    }

    @Deprecated
    public String getAlbumReleaseDate() {
        return albumReleaseDate;
    }

    public AlbumBuilder buildUpon() {
        return new AlbumBuilder(this);
    }

    /**
     * Debug dump of the main fields. albumImg, albumReleaseDate, genre fields and isAdult's
     * neighbours beyond those listed are not included.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("+++++++++++++ album +++++++++++++");

        sb.append("\n id=").append(id);

        sb.append("\n title='").append(title).append('\'');

        sb.append("\n imageUrl='").append(imageUrl).append('\'');

        sb.append("\n releaseDate='").append(releaseDate).append('\'');

        sb.append("\n isAdult=").append(isAdult);

        sb.append("\n isHqs=").append(isHqs);

        sb.append("\n isPlugAlbum=").append(isPlugAlbum);

        sb.append("\n artistTotalCount=").append(artistTotalCount);

        sb.append("\n trackTotalCount=").append(trackTotalCount);

        sb.append("\n isAlbumAODD=").append(isAlbumAODD);

        sb.append("\n serviceStatusMsg='").append(serviceStatusMsg).append('\'');

        if (artists != null) {
            for (Artist artist : artists) {
                sb.append("\n" + artist);
            }
        }

        return sb.toString();
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    // getter
    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }
    
    public void setImageUrl(final String imageUrl) {
        this.imageUrl = imageUrl;
    }
    
    public boolean isHqs() {
        return isHqs;
    }

    public boolean isPlugAlbum() {
        return isPlugAlbum;
    }

    /**
     * A null or empty title is replaced by a fixed placeholder string, so callers never receive
     * null here.
     */
    public String getTitle() {
        if (TextUtils.isEmpty(title)) {
            return "알 수 없는 앨범";
        }

        return title;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public ArrayList<Artist> getArtists() {
        return artists;
    }

    /**
     * Passes 0, which selects the built-in placeholder text instead of a string resource when no
     * artist name is available.
     */
    public String getArtistName() {
        return getArtistName(0);
    }

    //아티스트 정보가 없을 경우 파라미터 resId적용
    private String getUnknownArtistName(@StringRes int resId) {
        // A non-zero resId is looked up through the application context's resources.
        return resId == 0 ? "알 수 없는 아티스트" : MusicApplication.getAppContext().getResources().getString(resId);
    }

    /**
     * Joins artist names with " & ", so artists named "A" and "B" give "A & B". An empty or null
     * list gives the placeholder, and so does a result that ends up empty.
     */
    public String getArtistName(@StringRes int resId) {
        if (artists == null || artists.isEmpty()) {
            return getUnknownArtistName(resId);
        }

        final StringBuilder builder = new StringBuilder();

        for (Artist artist : artists) {
            if (builder.length() > 0) {
                builder.append(" & ");
            }

            if (!TextUtils.isEmpty(artist.getName())) {
                builder.append(artist.getName());
            }
        }

        if (builder.length() == 0) {
            return getUnknownArtistName(resId);
        }

        return builder.toString();
    }

    public boolean isAdult() {
        return isAdult;
    }

    public int getArtistTotalCount() {
        return artistTotalCount;
    }

    public int getTrackTotalCount() {
        return trackTotalCount;
    }

    public boolean isAlbumAODD() {
        return isAlbumAODD;
    }

    public String getServiceStatusMsg() {
        return serviceStatusMsg;
    }

    /**
     * True when the album is flagged AODD, or when the status message is exactly "AODD" or
     * "PRDD_AODD". Any other message, including null, does not count.
     */
    public boolean hasServiceStatusMessage() {
        return isAlbumAODD || TextUtils.equals(serviceStatusMsg, DOWNLOAD_TYPE_AODD) ||
                TextUtils.equals(serviceStatusMsg, DOWNLOAD_TYPE_PRDD_AODD);
    }

    public String getGenreName() {
        return genreName;
    }

    /**
     * Returns the first artist, or null when there are none.
     */
    public Artist getArtist() {
        if (artists != null && artists.size() > 0) {
            return artists.get(0);
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans are written as 1 or 0. The order must stay identical to the Parcel constructor.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(imageUrl);
        dest.writeString(releaseDate);
        dest.writeTypedList(artists);
        dest.writeInt(isHqs ? 1 : 0);
        dest.writeInt(isPlugAlbum ? 1 : 0);
        dest.writeInt(isAlbumAODD ? 1 : 0);
        dest.writeInt(artistTotalCount);
        dest.writeInt(trackTotalCount);
        dest.writeString(serviceStatusMsg);
        dest.writeString(albumImg);
        dest.writeString(albumReleaseDate);
        dest.writeInt(isAdult ? 1 : 0);
        dest.writeString(genreNameList);
        dest.writeString(genreName);
    }

    /**
     * Likes are keyed by the same numeric id that getItemId returns as text.
     */
    @Override
    public int getLikeId() {
        return id;
    }

    @Override
    public LikeActionType getLikeActionType() {
        return LikeActionType.Album;
    }

    public boolean canLike() {
        return true;
    }
}
