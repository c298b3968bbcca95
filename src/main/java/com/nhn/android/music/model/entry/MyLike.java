/*
 * Parses one group of liked items: a total count, a group code, and inline track, album, video,
 * artist and league-content elements nested under a contents element. Each kind of element is
 * collected into its own list. The group code is stored as text and turned into a MyLikeType on
 * each getType call. The object also travels as a Parcelable, writing and reading the five lists
 * in one fixed order.
 */
package com.nhn.android.music.model.entry;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "entry")
public class MyLike implements Parcelable {

	/**
	 * Taken from contentTotalCount in the XML, not computed from the list sizes.
	 */
	@Element(name = "contentTotalCount", required = false)
	private int count;
	
	@Element(name = "likeGroupCode", required = false)
	private String type;
	
	/**
	 * The lists start non-null, so a missing contents section yields empty lists and the Parcel
	 * constructor has lists to fill.
	 */
	@ElementList(inline = true, required = false, name = "track")
	@Path("contents")
	private ArrayList<Track> trackList = new ArrayList<>();

	@ElementList(inline = true, required = false, name = "album")
	@Path("contents")
	private ArrayList<Album> albumList = new ArrayList<>();

	@ElementList(inline = true, required = false, name = "video")
	@Path("contents")
	private ArrayList<Video> videoList = new ArrayList<>();

    @ElementList(inline = true, required = false, name = "artist")
    @Path("contents")
    private ArrayList<Artist> artistList = new ArrayList<Artist>();

	@ElementList(inline = true, required = false, name = "leagueContent")
	@Path("contents")
	private ArrayList<MusicianLeagueContent> leagueContentList = new ArrayList<MusicianLeagueContent>();
	
	public MyLike() {
	}

	/**
	 * readTypedList fills each existing list in place. The order here is track, album, artist,
	 * video, league, which differs from the field order, and it must match writeToParcel.
	 */
	protected MyLike(Parcel in) {
        count = in.readInt();
        type = in.readString();
        in.readTypedList(trackList, Track.CREATOR);
        in.readTypedList(albumList, Album.CREATOR);
        in.readTypedList(artistList, Artist.CREATOR);
        in.readTypedList(videoList, Video.CREATOR);
		in.readTypedList(leagueContentList, MusicianLeagueContent.CREATOR);
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        dest.writeString(type);
        dest.writeTypedList(trackList);
        dest.writeTypedList(albumList);
        dest.writeTypedList(artistList);
        dest.writeTypedList(videoList);
		dest.writeTypedList(leagueContentList);
	}

    public static final Parcelable.Creator<MyLike> CREATOR = new Parcelable.Creator<MyLike>() {
        @Override
        public MyLike createFromParcel(Parcel in) {
            return new MyLike(in);
        }

        @Override
        public MyLike[] newArray(int size) {
            return new MyLike[size];
        }
    };

	/**
	 * No constant covers videos, so find never maps a name to a video type.
	 */
	public enum MyLikeType {
		TRACK,
		ALBUM,
		ARTIST,
		MUSICIANLEAGUE_CONTENTS;

        /**
         * Matches constant names without regard to case, e.g. "track" gives TRACK; text that
         * matches no constant, or null, gives null.
         */
        public static MyLikeType find(String typeName) {
            for (MyLikeType type : values()) {
                if (type.name().equalsIgnoreCase(typeName)) {
                    return type;
                }
            }
            return null;
        }

		/**
		 * Ordinals at or past the constant count give null, e.g. 4 with these four constants.
		 */
		public static MyLikeType find(int ordinal) {
			if (ordinal >= values().length) {
				return null;
			}
			return values()[ordinal];
		}
	}
	
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Parses the stored code again on each call; returns null when the code matches no constant.
	 */
	public MyLikeType getType() {
		return MyLikeType.find(type);
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public ArrayList<MusicianLeagueContent> getLeagueContentList() {
		return leagueContentList;
	}

	public void setLeagueContentList(ArrayList<MusicianLeagueContent> leagueContentList) {
		this.leagueContentList = leagueContentList;
	}

	public ArrayList<Artist> getArtistList() {
		return artistList;
	}

	public void setArtistList(ArrayList<Artist> artistList) {
		this.artistList = artistList;
	}

	public ArrayList<Video> getVideoList() {
		return videoList;
	}

	public void setVideoList(ArrayList<Video> videoList) {
		this.videoList = videoList;
	}

	public ArrayList<Album> getAlbumList() {
		return albumList;
	}

	public void setAlbumList(ArrayList<Album> albumList) {
		this.albumList = albumList;
	}

	public ArrayList<Track> getTrackList() {
		return trackList;
	}

	public void setTrackList(ArrayList<Track> trackList) {
		this.trackList = trackList;
	}

	/**
	 * Returns the first item's image for the given type, or "" when that list is empty; e.g. ALBUM
	 * with two albums gives the first album's image URL. A null type throws NullPointerException
	 * at the switch, so check getType's result before passing it.
	 */
	public String getImageUrl(MyLikeType type) {
		String url = "";
		switch (type) {
		case TRACK:
			url = getTrackList().isEmpty() ? url : getTrackList().get(0).getAlbumImageUrl();
			break;
		case ALBUM:
			url = getAlbumList().isEmpty() ? url : getAlbumList().get(0).getImageUrl();
			break;
		case ARTIST:
			url = getArtistList().isEmpty() ? url : getArtistList().get(0).getImgLink();
			break;
		case MUSICIANLEAGUE_CONTENTS:
			// League content uses the musician's image rather than the content thumbnail.
			url = getLeagueContentList().isEmpty() ? url : getLeagueContentList().get(0).getMusicianImageUrl();
			break;
		}

		return url;
	}
}
