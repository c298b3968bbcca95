/*
 * Artist record filled by Simple XML, from a Parcel, or from an ArtistBuilder. It is written back
 * through writeToParcel, and Album lists carry it both in their XML and in their parcels. getName
 * substitutes fixed placeholder text when the name is empty. shareUrl and isSelected are not part
 * of the parcel, so an unparceled copy has them at their defaults.
 */
package com.nhn.android.music.model.entry;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class Artist implements Parcelable, TrackContainer, Serializable {

    private static final long serialVersionUID = -5562209149869228248L;

    public static final Parcelable.Creator<Artist> CREATOR = new ArtistCreator();

    /**
     * The same separator Album uses when joining artist names.
     */
    public static final String ARTIST_CONNECTION_STRING = " & ";

    /**
     * Required XML element; the other fields are optional and keep their Java defaults when
     * absent.
     */
    @Element(name = "artistId")
    int id;

    @Element(name = "artistName", required = false)
    String name;

    @Element(required = false)
    int trackCount;

    @Element(required = false)
    int albumCount;

    @Element(required = false)
    private int relationCount;
    
    @Element(required = false)
    String debutDate;

    @Element(required = false)
    String nationality;
    
    @Element(required = false)
    String gender;

    @Element(name = "isGroup", required = false)
    boolean isGroup;

    @Element(name = "shareUrl", required = false)
    private String shareUrl;
    
    /**
     * Not annotated for XML and initialized empty, so the Parcel constructor can read genre
     * strings into it.
     */
    ArrayList<String> genres = new ArrayList<String>();

    /**
     * Read from the XML element imageUrl even though the field is named imgLink.
     */
    @Element(name = "imageUrl", required = false)
    String imgLink;

    private boolean isSelected = false;

    public Artist() {
        super();
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; isGroup is stored as an int,
     * where non-zero means true.
     */
    Artist(final Parcel in) {
        id = in.readInt();
        name = in.readString();
        trackCount = in.readInt();
        albumCount = in.readInt();
        relationCount = in.readInt();
        debutDate = in.readString();
        nationality = in.readString();
        gender = in.readString();
        isGroup = in.readInt() != 0;
        in.readStringList(genres);
        imgLink = in.readString();
    }

    /**
     * Copies each builder field directly, including the genres list reference.
     */
    Artist(final ArtistBuilder builder) {
        id = builder.id;
        name = builder.name;
        trackCount = builder.trackCount;
        albumCount = builder.albumCount;
        relationCount = builder.relationCount;
        debutDate = builder.debutDate;
        nationality = builder.nationality;
        gender = builder.gender;
        isGroup = builder.isGroup;
        genres = builder.genres;
        imgLink = builder.imgLink;
    }

    public void setImgLink(String imgLink) {
        this.imgLink = imgLink;
    }

    public String getItemId() {
        return String.valueOf(id);
    }

    /**
     * A null or empty name becomes the placeholder, so joining names in Album always has text for
     * every artist.
     */
    public String getName() {
        if (TextUtils.isEmpty(name)) {
            return "알 수 없는 아티스트";
        }

        return name;
    }

    public int getId() {
        return id;
    }

    public int getTrackCount() {
        return trackCount;
    }

    public int getAlbumCount() {
        return albumCount;
    }

    public int getRelationCount() {
        return relationCount;
    }

    public String getDebutDate() {
        return debutDate;
    }

    public String getNationality() {
        return nationality;
    }
    
    public String getGender() {
        return gender;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public ArrayList<String> getGenres() {
        return genres;
    }

    public String getImgLink() {
        return imgLink;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * Debug dump; each genre gets its own line, and null genres are skipped.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("+++++++++++++ artist +++++++++++++");

        sb.append("\nid : ").append(id);

        sb.append("\nname : ").append(name);

        sb.append("\ntrackCount : ").append(trackCount);

        sb.append("\nalbumCount : ").append(albumCount);

        sb.append("\nrelationCount : ").append(relationCount);

        sb.append("\ndebutDate : ").append(debutDate);

        sb.append("\nnationality : ").append(nationality);
        
        sb.append("\ngender : ").append(gender);

        sb.append("\nisGroup : ").append(isGroup);

        if (genres != null) {
            for (String genre : genres) {
                sb.append("\ngenre : " + genre);
            }
        }

        sb.append("\nimageUrl : ").append(imgLink);

        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the contract with the Parcel constructor, and isGroup is written as
     * 1 or 0.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(trackCount);
        dest.writeInt(albumCount);
        dest.writeInt(relationCount);
        dest.writeString(debutDate);
        dest.writeString(nationality);
        dest.writeString(gender);
        dest.writeInt(isGroup ? 1 : 0);
        dest.writeStringList(genres);
        dest.writeString(imgLink);
    }

    //serializable id
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * Starts a builder seeded from this artist, so a modified copy can be made through the builder
     * constructor.
     */
    public ArtistBuilder buildUpon() {
        return new ArtistBuilder(this);

    }
}
