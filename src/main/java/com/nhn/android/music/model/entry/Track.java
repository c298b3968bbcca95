/*
 * Holds one music track: Simple XML fills its annotated fields, it is passed between Android
 * components as a Parcelable, and clone copies it through TrackBuilder. A string-keyed
 * extra-property map can mark the same object as a cloud (ndrive) file, a local file or a DRM
 * track. getId, getTrackKey, equals and the image and title getters check those flags first and
 * otherwise fall back to the numeric track id. Download state is not kept on the track; the
 * download checks look it up in the shared DownloadedTrackList singleton on every call.
 */
package com.nhn.android.music.model.entry;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.download.DownloadedTrackList;
import com.nhn.android.music.a.a.Mapping;
import com.nhn.android.music.like.LikeActionType;
import com.nhn.android.music.like.data.LikeActionable;
import com.nhn.android.music.like.data.LikeInfo;
import com.nhn.android.music.utils.AlbumArtUtils;
import com.nhn.android.music.utils.CollectionUtils;
import com.nhn.android.music.utils.FileUtils;
import com.nhn.android.music.utils.ImageSource;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class Track implements Parcelable, LikeActionable, TrackContainer, Cloneable {
	private static final long serialVersionUID = -8837668267689345796L;

	/**
	 * Every mapped element is optional (required = false), so a response that omits one leaves the
	 * field at its Java default or its declared initializer, for example 0 for ids and false for
	 * flags.
	 */
	@Element(name = "trackId", required = false)
	private int id;

	@Element(name = "trackTitle", required = false)
	private String title;

	@Element(name = "hasLyric", required = false)
	private boolean hasLyric;

	/**
	 * Several XML element names differ from the field names, as here where "isStreaming" fills
	 * isStreamingAvailable; a change to the response format must edit the name attribute, not the
	 * field.
	 */
	@Element(name = "isStreaming", required = false)
	private boolean isStreamingAvailable;

	@Element(name = "isDownload", required = false)
	private boolean isMp3DownloadAvailable;

	@Element(name = "isMobileDownload", required = false)
	private boolean isMRDownloadAvailable;

	@Element(name = "isAdult", required = false)
	private boolean isAdult;

	@Element(name = "isTopPopular", required = false)
	private boolean isTopPopular;

	@Element(name = "isHqs", required = false)
	private boolean isHqs;

	@Element(name = "isPlug", required = false)
	private boolean isPlugAlbum;

	@Element(name = "isTaggable", required = false)
	private boolean isTaggable;

	/**
	 * Has no XML mapping, so it is filled only through setLikeInfo, the parcel or the builder;
	 * isLikeItContentsYn treats null as not liked.
	 */
	protected LikeInfo likeInfo;

	@Element(name = "hasVideo", required = false)
	private boolean hasVideo;

	@Element(name = "trackSeq", required = false)
	private int trackSeq;

	@Element(name = "discNumber", required = false)
	private int discNumber;

	@Element(name = "videoId", required = false)
	private int videoId;

	@Element(name = "represent", required = false)
	private boolean isRepresent;

	@ElementList(name = "artists", required = false)
	private List<Artist> artists = new ArrayList<Artist>();

	@Element(name = "album", required = false)
	private Album album;

	/**
	 * Without a name attribute, Simple XML matches the element by the field name itself. Once set,
	 * getArtistsName returns this value instead of joining the artists list.
	 */
	@Element(required = false)
	private String artistsName;

	@Element(required = false)
	private boolean rightAlive;

	@Element(required = false)
	private int downloadType;

	@Element(name = "isGift", required = false)
	private boolean isGift = false;

	@Element(required = false)
	private MRInventory mrInventory;

	/**
	 * getCurrentRank reads the Rank object, not this field; this value is only carried through the
	 * parcel and clone.
	 */
	@Element(required = false)
	private int currentRank;

	@Element(required = false)
	private int preRank;

	@Element(required = false)
	public String rightExpireDate;

	@Element(required = false)
	private String inventoryRegistDate;

	@Element(name = "trackNumber", required = false)
	private int trackNo;

	@Element(required = false)
	private Rank rank;

	@Element(required = false)
	private boolean isMusicianLeague;

	@Element(required = false)
	private MusicianLeagueContent leagueContent;

	/**
	 * Is neither parcelled nor passed through the builder, so a parcelled or cloned track starts
	 * with an empty list here.
	 */
	@ElementList(name = "artistList", required = false)
	private List<LegacyArtist> artistList = new ArrayList<LegacyArtist>();

	@Element(required = false)
	private String lyric;

	public int getTrackNo() {
		return trackNo;
	}

	public void setTrackNo(int trackNo) {
		this.trackNo = trackNo;
	}

	public static final String UNKNOWN_ALBUM_NAME = "알 수 없는 앨범";
	public static final String UNKNOWN_ARTIST_NAME = "알 수 없는 아티스트";

	/**
	 * viewIndex and downloadTrackRank are plain public fields with -1 as their starting value;
	 * neither the parcel nor clone carries them.
	 */
	public int viewIndex = -1;

	/**
	 * Extra-property keys that the class reads: isNdrive, isLocalMusic, drmMusic,
	 * preferredPlayExistingDownloadTrack, downloadPath, localMusicUrl, displayName,
	 * ndriveResourceNo and purchaseMusicType. Changing any of these alters identity, equality and
	 * the image paths.
	 */
	public StringSettings mExtraProps = new StringSettings();
	
	public long downloadTrackRank = -1 ;
	public void setValue(String key, String value){
		mExtraProps.put(key, value);
	}
	
	/**
	 * Integers are stored as their decimal string, so setIntegerValue("purchaseMusicType", 2) puts
	 * "2" in the map and getIntegerValue converts it back.
	 */
	public void setIntegerValue(String key, int value){
		mExtraProps.put(key, String.valueOf(value));
	}
	
	public boolean getBooleanValue(String key){
		return mExtraProps.getBoolean(key);
	}

	public String getStringValue(String key){
		return mExtraProps.getString(key);
	}

	public int getIntegerValue(String key){
		return mExtraProps.getInt(key);
	}

	public String getLyric() {
        return lyric;
    }
	
    @Override
	public Object clone() {
        // The builder setters have names unrelated to the fields, but Track(TrackBuilder) reads
        // the same builder slots back into the same fields. For example, hasLyric goes through
        // setFree into builder.free and returns to hasLyric, so the values survive the round trip.
        // Any new field must be added on both sides in matching slots.
        TrackBuilder builder = new TrackBuilder();
        builder.setTrackId(id)
                .setTitle(title)
                .setFree(hasLyric)
                .setHasMp3(isStreamingAvailable)
                .setHasServiceFlag(isMp3DownloadAvailable)
                .setGoodTrack(isMRDownloadAvailable)
                .setDownloadable(isAdult)
                .setHasVideo(isTopPopular)
                .setHasLyrics(isHqs)
                .setShortTrack(isPlugAlbum)
                .setAdult(isTaggable)
                .setLikeButton(hasVideo)
                .setPlayTime(trackSeq)
                .setSortOrder(discNumber)
                .setLikeCount(videoId)
                .setAdultOnly(isRepresent)
                .setArtists(artists)
                .setAlbum(album)
                .setPosition(trackNo)
                .setArtistName(artistsName)
                .setExplicit(rightAlive)
                .setQuality(downloadType)
                .setOnlyStreaming(isGift)
                .setInventory(mrInventory)
                .setImageUrl(rightExpireDate)
                .setSmallImageUrl(inventoryRegistDate)
                .setDiscNumber(currentRank)
                .setGroupId(preRank)
                .setLikeInfo(likeInfo)
                .setRank(rank)
                .setMusicianLeagueContent(leagueContent)
                .setStreamable(isMusicianLeague)
                .setLogInfo(lyric);
        Track track = builder.build();
        // The builder does not carry the extra properties, so they are copied here. Without this,
        // the clone would lose its ndrive, local and DRM flags, and getId, equals and getTrackKey
        // would treat it as a plain catalogue track. artistId, viewIndex and downloadTrackRank are
        // not copied and keep their starting values in the clone.
        track.mExtraProps = (StringSettings)mExtraProps.clone();
        return track;
    }

    @Override
	public int getLikeId() {
		// For a catalogue track getId is the numeric id, so "123" gives 123. A local track's id is
		// its file URL, which fails isDigitsOnly and gives -1; so does an empty id.
		String id = getId();
		if (!TextUtils.isEmpty(id) && TextUtils.isDigitsOnly(id)) {
			return Integer.parseInt(id);
		} else {
			return -1;
		}
	}

	/**
	 * Leaves every field at its declared default: empty artist lists, isGift false, viewIndex and
	 * downloadTrackRank -1.
	 */
	public Track() {
	};
	
	public void setIsGift(boolean isGift){
		this.isGift = isGift;
	}

	@Override
	public LikeActionType getLikeActionType() {
		return LikeActionType.Track;
	}

	public String getItemId() {
		return getId();
	}

	/**
	 * Always NAVER_MUSIC here, which keeps isLegacyMusicianLeague false unless getType returns
	 * something else.
	 */
	public Type getType() {
		return Type.NAVER_MUSIC;
	}

	public String getTitle() {
		return title;
	}

	public boolean isHasLyric() {
		return hasLyric;
	}

	public boolean isHasVideo() {
		return hasVideo;
	}

	public int getVideoId() {
		return videoId;
	}

	public Rank getRank() {
		return rank;
	}

	/**
	 * Only catalogue tracks can be liked; cloud and local files have no numeric id for the like
	 * actions.
	 */
	public boolean canLike() {
		return !isLocalMusicTrack() && !isNdriveTrack();
	}

	public String getId() {
		// The ndrive flag is checked before the local flag, so a track carrying both is identified
		// by its downloadPath.
		if (isNdriveTrack())
			return getStringValue("downloadPath");
		else if (isLocalMusicTrack())
			return getStringValue("localMusicUrl");
		else
			return String.valueOf(id);
	}

	public String getContentId() {
		// For a musician league track with content attached, the content's item id wins; otherwise
		// the numeric id is used, whatever the ndrive or local flags say.
		if (isMusicianLeagueTrack() && getLeagueContent() != null)
			return getLeagueContent().getItemId();
		return String.valueOf(id);
	}

	public String getTrackTitle() {
		String trackTitle = title;
		// A missing title falls back to displayName for cloud files and to the file URL for local
		// files. The second check only acts if the title is still empty after the first.
		if (isNdriveTrack() && TextUtils.isEmpty(trackTitle)) {
			trackTitle = getStringValue("displayName");
		}

		if (isLocalMusicTrack() && TextUtils.isEmpty(trackTitle)) {
			trackTitle = getStringValue("localMusicUrl");
		}
		return trackTitle;
	}

	public boolean hasLyric() {
		return hasLyric;
	}

	public String getThumbnailImageUrl(){
		// Returns "" rather than null when there is no album, even for local files.
		if (album == null) {
			return "";
		}

		// For a local file, an album image path that exists on disk wins. Otherwise an album
		// thumbnail marker with a positive album id becomes the album-art URI, and failing both,
		// the track's own file URL is used.
		if (isLocalMusicTrack()){
			if (FileUtils.fileExists(album.getImageUrl())) {
	            return album.getImageUrl();
	        } else if (AlbumArtUtils.isAlbumThumbnail(album.getImageUrl()) && album.getId() > 0) {
	            return AlbumArtUtils.albumArtUri(album.getId()).toString();
	        }
			return getStringValue("localMusicUrl");
		}else{
			return album.getImageUrl();
		}
	}
	
	private boolean hasAlbumTitle() {
		return album != null && !TextUtils.isEmpty(album.getTitle());
	}

	public String getAlbumTitle() {
        return getAlbumTitle(0);
    }

    public String getAlbumTitle(@StringRes int emptyStringResId) {
        if (hasAlbumTitle()) {
            return album.getTitle();
        }
        
        // A resource id of 0 means no caller text, so the built-in unknown-album name is returned;
        // any other id is looked up through the application context.
        if (emptyStringResId == 0) {
        	return UNKNOWN_ALBUM_NAME;
        }
        
        return MusicApplication.getAppContext().getResources()
                .getString(emptyStringResId);
    }

	public boolean isDownloadable() {
        
		// A track that can already be played from a downloaded file, or a local file, is not
		// offered for download.
		if( hasLinkToDownloadFile()) {
			return false;
		}
		
        if (isLocalMusicTrack()) {
            return false;
        }

        // The track currently being downloaded is compared by id, so a second request for the same
        // track is refused while the first is in progress.
        DownloadTrack currentTrack = DownloadedTrackList.getInstance().getCurrentTrack();
        if (currentTrack != null) {
            String currentTrackId = currentTrack.getTrackId();
            if (getId().equals(currentTrackId)) {
                return false;
            }
        }

        // Musician league tracks follow the server's download flag; all other remaining tracks are
        // downloadable.
        if (isMusicianLeagueTrack()) {
            return isMp3DownloadAvailable;
        }

		return true;
	}

	/**
	 * Same choice as the local branch of getThumbnailImageUrl, except that a missing album gives
	 * the file URL instead of "".
	 */
	private String getLocalTrackAlbumImageUrl() {
		if (album == null)
			return getStringValue("localMusicUrl");

		if (FileUtils.fileExists(album.getImageUrl())) {
			return album.getImageUrl();
		} else if (AlbumArtUtils.isAlbumThumbnail(album.getImageUrl())
				&& album.getId() > 0) {
			return AlbumArtUtils.albumArtUri(album.getId()).toString();
		}

		return getStringValue("localMusicUrl");
	}

	private String getCloudTrackAlbumImageUrl() {
		// Cloud files with a resource number get a cloud album-art URI; without one, the album's
		// own image URL is used, or null when there is no album.
		String resourceNo = getStringValue("ndriveResourceNo");
		if (TextUtils.isEmpty(resourceNo)) {
			return album != null ? album.getImageUrl() : null;
		}

		return ImageSource.getCloudAlbumUri(resourceNo).toString();
	}

	public String getAlbumImageUrl() {
	    return getAlbumImageUrl(false);
	}
	
	/**
     * forceAlbumId가 true인 경우 albumImageUrl이 있더라도 albumId에 따른 이미지를 사용한다.
     * */
	public String getAlbumImageUrl(boolean forceAlbumId) {
	    // The order matters: local files, then a playable downloaded MP3 (whose file path is
	    // returned), then cloud files, and only then the catalogue album.
	    if (isLocalMusicTrack()) {
            return getLocalTrackAlbumImageUrl();
        }

        if (hasLinkToDownloadMp3File())  {
            DownloadTrack downloadTrack = DownloadedTrackList.getInstance().findTrackByStorageKey(this);
            if (downloadTrack != null) {
                return downloadTrack.getFilePath();
            }
        }

        if (isNdriveTrack()) {
            return getCloudTrackAlbumImageUrl();
        }

        if (album == null) {
            return null;
        }

        boolean hasAlbumImageUrl = !TextUtils.isEmpty(album.getImageUrl());

		// Both forceAlbumId and an empty album image URL lead to the URI built from the album id.
		// For example, album id 42 with no image URL gives getMusicAlbumUri(42) even when
		// forceAlbumId is false.
		if (forceAlbumId || !hasAlbumImageUrl) {
			return ImageSource.getMusicAlbumUri(album.getId()).toString();
		}

		return album.getImageUrl();
	}

	public boolean isAdult() {
		return isAdult;
	}

	public boolean isGift() {
		return isGift;
	}

	public boolean isTrackGiftable() {
        // Only tracks flagged as musician league that also carry league content can be giftable;
        // isGift is a separate flag and is not consulted.
        if (leagueContent != null && isMusicianLeague) {
            return getLeagueContent().isGiftable();
        }
		return false;
	}

	public boolean isTopPopular() {
		return isTopPopular;
	}

	public boolean isHqs() {
		return isHqs;
	}

	public boolean isPlugAlbum() {
		return isPlugAlbum;
	}

	public boolean isTaggable() {
		return isTaggable;
	}

	public void setLikeInfo(LikeInfo likeInfo) {
		this.likeInfo = likeInfo;
	}

	public LikeInfo getLikeInfo() {
		return likeInfo;
	}

	public boolean isLikeItContentsYn() {
		return likeInfo != null && likeInfo.isLikeItContentsYn();
	}

	public boolean hasVideo() {
		return hasVideo;
	}

	public int getTrackSeq() {
		return trackSeq;
	}

	public int getTrackVideoId() {
		// Treats 0 and negative ids as no video, so 0 gives -1 while 57 stays 57.
		return videoId <= 0 ? -1 : videoId;
	}

	public int setTrackVideoId(int videoId) {
		return this.videoId = videoId;
	}

	public void setIsRightAlive(boolean rightAlive) {
		this.rightAlive = rightAlive;
	}

	public boolean isRepresent() {
		return isRepresent;
	}

	/**
	 * Never returns null: a null list is replaced by a new empty list, which is not stored back on
	 * the track.
	 */
	public List<Artist> getArtists() {
		return artists != null ? artists : new ArrayList<Artist>();
	}

	public int getArtistCount() {
		// Counts only artists with a positive id, so [id 5, id 0, id 9] gives 2.
		if (artists == null || artists.size() == 0) {
			return 0;
		}

		int artistCount = 0;
		for (Artist artist : artists) {
			if (artist.getId() > 0) {
				artistCount++;
			}
		}

		return artistCount;
	}

	public void setArtists(List<Artist> artists) {
		this.artists = artists;
	}

	public Album getAlbum() {
		return album;
	}

	public void setAlbum(Album album) {
		this.album = album;
	}

	public int getDiscNumber() {
		return discNumber;
	}

	public int setDiscNumber(int discNumber) {
		return this.discNumber = discNumber;
	}

	public DownloadType getDownloadType() {
		// The raw code is mapped through DownloadType.find, so 2 gives MR and an unexpected 7
		// gives NONE.
		return DownloadType.find(downloadType);
	}

	public String getArtistsName() {
        // A stored name, from XML, the builder or setArtistsName, takes priority over joining the
        // artist list.
        if (!TextUtils.isEmpty(artistsName)) {
            return artistsName;
        }
        return getArtistsName(0);
	}
	
    private String getArtistsName(@StringRes int emptyStringResId) {
        // Joins names with " & " and caches the result in artistsName, so ["A", "B"] gives and
        // stores "A & B", and later calls return the cached string even if the list changes.
        if (artists != null && artists.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (Artist artist : artists) {
                if (sb.length() > 0) {
                    sb.append(" & ");
                }
                sb.append(artist.getName());
            }
            if (sb.length() > 0) {
                artistsName = sb.toString();
                return artistsName;
            }
        }

        // Reached when there are no artists; 0 again selects the built-in unknown-artist name.
        if (emptyStringResId == 0) {
        	return UNKNOWN_ARTIST_NAME;
        }
        
        return MusicApplication.getAppContext().getResources()
                .getString(emptyStringResId);
    }

    public List<LegacyArtist> getArtistList() {
        return artistList;
    }
    /**
     * " & "로 이어진 아티스트명 중 첫 번째 이름을 반환한다.
     */
	public String getMainArtistName() {
        // Reads the field directly, so it sees a joined name only after getArtistsName has cached
        // it or a name was set.
        if (TextUtils.isEmpty(artistsName)) {
            return UNKNOWN_ARTIST_NAME;
        }

        if (!artistsName.contains(" & ")) {
            return artistsName;
        }

        // "A & B" gives "A". " & B" splits to an empty first part, so the whole string is returned
        // instead.
        String[] tempArtistNames = artistsName.split(" & ");
        if (!TextUtils.isEmpty(tempArtistNames[0])) {
            return tempArtistNames[0];
        }

        return artistsName;
	}

	public void setArtistsName(String artistsName) {
		// Empty or null names are ignored, so this can never clear an existing name.
		if (!TextUtils.isEmpty(artistsName)) {
			this.artistsName = artistsName;
		}
	}

	public Integer[] getArtistIds() {
		// Returns the artists' ids as an Integer array, or null (not an empty array) when the list
		// is null or empty.
		if (artists != null && artists.size() > 0) {
			return Mapping.map(artist -> artist.getId(), artists).toArray(new Integer[0]);
		}
		return null;
	}

	public int getAlbumId() {
		// 0 stands for no album here.
		if (album != null) {
			return album.getId();
		}
		return 0;
	}

	/**
	 * An empty stored name never matches, even against an empty argument.
	 */
	public boolean compareArtistsName(String artistName) {
		return !TextUtils.isEmpty(artistsName)
                && artistsName.equals(artistName);
	}

	public boolean isMp3DownloadAvailable() {
		return isMp3DownloadAvailable;
	}

	public boolean isMRDownloadAvailable() {
		return isMRDownloadAvailable;
	}

	public boolean isRightAlive() {
		return this.rightAlive;
	}
	
	public boolean isStreamingAvailable(){
		return isStreamingAvailable;
	}

	public int getPreRank() {
		return preRank;
	}

	public int getCurrentRank() {
		// A missing Rank reads as rank 0, no variation and not new.
		if (rank == null) {
			return 0;
		}
		return rank.getCurrentRank();
	}

	public int getRankVariation() {
		if (rank == null) {
			return 0;
		}
		return rank.getRankVariation();
	}

	public boolean isNewTrack() {
		if (rank == null) {
			return false;
		}
        return rank.isNew();
	}

	public long getTrackScore() {
		// Unlike the methods above, the score, keepup and top-100 getters expect rank to be set; a
		// null rank throws NullPointerException.
		return rank.getScore();
	}

	public long getTrackPrevScore() {
		return rank.getPrevScore();
	}

	public String getTrackKeepup() {
		return rank.getKeepup();
	}

	public int getTop100Rank() {
		return rank.getTop100Rank();
	}

	public String getRightExpireDate() {
		return rightExpireDate;
	}

	private int artistId;

	public void setArtistId(int artistId) {
		this.artistId = artistId;
	}

	public int getArtistId() {
		// The first artist in the list wins. artistId from setArtistId is used only when the list
		// yields no artist, and a value of 0 or less then gives -1.
		Artist artist = CollectionUtils.first(artists);
		if (artist != null) 
			return artist.getId();
		
		if (artistId <= 0) {
			return -1;
		}
		return artistId;
	}

	public boolean isDownloadedTrack() {
		DownloadedTrackList downloadedTrackList = DownloadedTrackList.getInstance();
		DownloadTrack foundTrack = downloadedTrackList.findTrackByStorageKey(this);
		// Counts as downloaded only when the entry is fully downloaded and is either an MP3 or has
		// license expiry text.
		if (foundTrack != null && foundTrack.isDownloaded()) {
            if (foundTrack.isMp3()) {
                return true;
            } else if (foundTrack.getLicenseExpiryText() != null) {
                return true;
            }
        }
		return false;
	}

    public boolean hasNcfDownloadedTrack() {
        DownloadedTrackList downloadedTrackList = DownloadedTrackList.getInstance();
        // Always looks up the DRM key form, "123_MOBILE_DRM" for id 123, whether or not this track
        // has the drmMusic flag.
        DownloadTrack foundTrack = downloadedTrackList.getTrackByKey(getDrmTrackId());
        return foundTrack != null && foundTrack.isNcf();
    }

	public boolean hasLinkToDownloadFile(boolean anyDownloadTrack) {
		DownloadedTrackList downloadedTrackList = DownloadedTrackList.getInstance();
		
		// The second lookup with findDownloadedTrack runs only when isDownloadedTrack has already
		// confirmed a downloaded entry by storage key.
		DownloadTrack foundTrack = !isDownloadedTrack() ? null : downloadedTrackList.findDownloadedTrack(this);
		
		// MP3 and licensed files count only when the track prefers existing downloads or the
		// caller passes true. Cloud and musician league files count in either case.
		boolean isUsableDrmTrack = isPreferredPlayExistingDownloadTrack() || anyDownloadTrack;

		if (foundTrack != null && foundTrack.isDownloaded()) {			
			if (foundTrack.isMp3() && (isUsableDrmTrack)) {
				return true;
			} else if ((foundTrack.getLicenseExpiryText() != null) && isUsableDrmTrack) {
				return true;
			} else if (foundTrack.isNdrive()) {
				return true;
			} else if (foundTrack.isMusicianLeague()) {
				return true;
			}
		}
		return false;
	}
	
	public boolean hasLinkToDownloadFile() {
		return hasLinkToDownloadFile(false);
	}

	private boolean hasLinkToDownloadMp3File() {
        // Requires the preference flag, a stored MP3 entry and the file still on disk; a deleted
        // file makes this false even though the entry remains.
        if (!isPreferredPlayExistingDownloadTrack()) {
            return false;
        }

        DownloadedTrackList downloadedTrackList = DownloadedTrackList.getInstance();
        DownloadTrack foundTrack = downloadedTrackList.findTrackByStorageKey(this);

        if (foundTrack == null) {
            return false;
        }

        return foundTrack.isMp3() && FileUtils.fileExists(foundTrack.getFilePath());
    }

	public boolean isNdriveTrack() {
		return getBooleanValue("isNdrive");
	}

	public String getTrackKey(){
		// Keys look like "123" for a streaming track, "123_ML" for musician league,
		// "123_MOBILE_DRM" for DRM, and the downloadPath for cloud files. The ndrive check comes
		// first, so it wins over the others.
		String id = String.valueOf(this.id);
		if (getBooleanValue("isNdrive")) {
			return getStringValue("downloadPath");
		}else if (isMusicianLeagueTrack()){
			return id + "_ML";
		}else { //일반 스트리밍곡 또는 drm곡
			return getBooleanValue("drmMusic") ? id + "_MOBILE_DRM" : id;
		}
	}

	private String getDrmTrackId(){
		String id = String.valueOf(this.id);
		return id + "_MOBILE_DRM";
	}

	public boolean isDrm() {
		return getBooleanValue("drmMusic");
	}

	public boolean isLocalMusicTrack() {
		return getBooleanValue("isLocalMusic");
	}

	public MRInventory getMrInventory() {
		return mrInventory;
	}

	public String getInventoryRegistDate() {
		return inventoryRegistDate;
	}

	//MusicianLeague Track
    public MusicianLeagueContent getLeagueContent() {
        return leagueContent;
    }

	public void setMusicianLeague(boolean isMusicianLeague) {
		this.isMusicianLeague = isMusicianLeague;
	}

    public boolean isMusicianLeague() {
        return isMusicianLeague;
    }

    public boolean isLegacyMusicianLeague() {
        return getType() == Type.MUSICIAN_LEAGUE;
    }
    
    public boolean isMusicianLeagueTrack(){
    	// Covers both the legacy type-based marking and the isMusicianLeague flag from XML or
    	// setMusicianLeague.
    	return isLegacyMusicianLeague() || isMusicianLeague();
    }

    public String getInventoryRegistDateFormatYMD() {
		String dateWithTime = "";
		try{
			// Concatenation turns null into the text "null". Any value shorter than 8 characters,
			// including that one, makes substring throw; the exception is caught and "" is
			// returned. Longer values keep their first 8 characters.
			dateWithTime = inventoryRegistDate+"";
			return dateWithTime.substring(0, 8);
		}catch (Exception e) {
			e.printStackTrace();
			return "";
		}	

	}

	@Override
	public String toString() {
		// Debug dump only; the extra properties are appended at the end.
		StringBuilder sb = new StringBuilder();
		sb.append("+++++++++++++ track +++++++++++++");
		sb.append("\nid : " + id);
		sb.append("\ntitle : " + title);
		sb.append("\nlyric : " + hasLyric);
		sb.append("\nstreaming : " + isStreamingAvailable);
		sb.append("\ndownload : " + isMp3DownloadAvailable);
		sb.append("\nadult : " + isAdult);
		sb.append("\ntopPopular : " + isTopPopular);
		sb.append("\nhqs : " + isHqs);
		sb.append("\nplugAlbum : " + isPlugAlbum);
		sb.append("\nisTaggable : " + isTaggable);
		sb.append("\nlikeInfo : " + likeInfo);
		sb.append("\nhasVideo : " + hasVideo);
		sb.append("\nvideoId : " + videoId);

		sb.append("\ntrackNo : " + trackNo);
		sb.append("\ntrackSeq : " + trackSeq);
		sb.append("\ndiscNumber : " + discNumber);
		sb.append("\nisRepresent : " + isRepresent);

		if (artists != null) {
			for (Artist artist : artists) {
				sb.append("\n" + artist);
			}
		}

		sb.append("\nartist name : " + artistsName);

		if (album != null) {
			sb.append("\n" + album);
		}
		sb.append("\ndownloadType : " + downloadType);
		sb.append("\nrightAlive : " + rightAlive);
		sb.append("\nisGift : " + isGift);
		sb.append("\nisMusicianLeague : " + isMusicianLeague);
		if(leagueContent != null){
			sb.append(leagueContent.toString());
		}
		if(mExtraProps != null){
		    sb.append(mExtraProps.toString());
		}
		return sb.toString();
	}

	@Override
	public int hashCode() {
	    // Uses getId, so cloud and local tracks hash by their path or URL and catalogue tracks by
	    // the id text.
	    String id = getId();
	    if (id != null) {
            return id.hashCode();
        }
		return 0;
	}

	public boolean isPreferredPlayExistingDownloadTrack() {
		return getBooleanValue("preferredPlayExistingDownloadTrack");
	}

	@Override
	public boolean equals(Object object) {
		// Tracks differing in the prefer-existing-download flag are never equal. The remaining
		// checks branch on this track's flags, except the legacy league check, which looks at the
		// other track.
		if (object == null || (object instanceof Track == false)) {
			return false;
		}

		Track other = (Track) object;

        if (isPreferredPlayExistingDownloadTrack() != other.isPreferredPlayExistingDownloadTrack()) {
            return false;
        }

        if (getBooleanValue("isNdrive")) {
            String downloadPath = getStringValue("downloadPath");
            // A cloud track with an empty downloadPath is not equal to anything, including itself.
            if (TextUtils.isEmpty(downloadPath)) {
                return false;
            }

            return downloadPath.equals(other.getStringValue("downloadPath"));
		} else if (other.isLegacyMusicianLeague()) {
			return id == other.id;
		} else if (getBooleanValue("isLocalMusic")) {
            // Local files compare by URL. A local track with no stored URL gets null from
            // getStringValue, and calling equals on that null throws.
            return getStringValue("localMusicUrl").equals(other.getStringValue("localMusicUrl"));
        } else if (getBooleanValue("drmMusic")) {
            return id == other.id;
		} else if (id == other.id &&
				getIntegerValue("purchaseMusicType") == other.getIntegerValue("purchaseMusicType")) {
			return true;
		}
		
		return false;
	}

	/**
	 * Rebuilds tracks through the protected Parcel constructor, which must read fields in the
	 * order writeToParcel writes them.
	 */
	public static final Parcelable.Creator<Track> CREATOR = new Parcelable.Creator<Track>() {
		public Track createFromParcel(Parcel in) {
			return new Track(in);
		}

		public Track[] newArray(int size) {
			return new Track[size];
		}
	};
    
    @Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Booleans are written as 1/0 ints. The lyric, artistList, artistId and the extra-property
		// map are not written, so a track read back loses its ndrive, local and DRM flags and is
		// identified by its numeric id.
		dest.writeInt(id);
		dest.writeString(title);
		dest.writeInt(hasLyric ? 1 : 0);
		dest.writeInt(isStreamingAvailable ? 1 : 0);
		dest.writeInt(isMp3DownloadAvailable ? 1 : 0);
		dest.writeInt(isMRDownloadAvailable ? 1 : 0);
		dest.writeInt(isAdult ? 1 : 0);
		dest.writeInt(isTopPopular ? 1 : 0);
		dest.writeInt(isHqs ? 1 : 0);
		dest.writeInt(isPlugAlbum ? 1 : 0);
		dest.writeInt(isTaggable ? 1 : 0);
		dest.writeParcelable(likeInfo, 0);
		dest.writeInt(hasVideo ? 1 : 0);
		dest.writeInt(trackSeq);
		dest.writeInt(discNumber);
		dest.writeInt(videoId);
		dest.writeInt(isRepresent ? 1 : 0);
		dest.writeTypedList(artists);
		dest.writeParcelable(album, 0);
		dest.writeString(artistsName);
		dest.writeInt(rightAlive ? 1 : 0);
		dest.writeInt(downloadType);
		dest.writeInt(isGift ? 1 : 0);
		dest.writeParcelable(mrInventory, 0);
		dest.writeInt(currentRank);
		dest.writeInt(preRank);
		dest.writeString(rightExpireDate);
		dest.writeString(inventoryRegistDate);
		dest.writeInt(trackNo);
		dest.writeParcelable(rank, 0);
 		dest.writeInt(isMusicianLeague ? 1 : 0);
 		dest.writeParcelable(leagueContent, 0);
	}

	protected Track(Parcel in) {
		// Reads must follow writeToParcel exactly, field for field; adding, removing or reordering
		// on one side shifts every later value.
		id = in.readInt();
		title = in.readString();
		hasLyric = in.readInt() != 0;
		isStreamingAvailable = in.readInt() != 0;
		isMp3DownloadAvailable = in.readInt() != 0;
		isMRDownloadAvailable = in.readInt() != 0;
		isAdult = in.readInt() != 0;
		isTopPopular = in.readInt() != 0;
		isHqs = in.readInt() != 0;
		isPlugAlbum = in.readInt() != 0;
		isTaggable = in.readInt() != 0;
		likeInfo = in.readParcelable(LikeInfo.class.getClassLoader());
		hasVideo = in.readInt() != 0;
		trackSeq = in.readInt();
		discNumber = in.readInt();
		videoId = in.readInt();
		isRepresent = in.readInt() != 0;
		// Fills the list that the field initializer has already created.
		in.readTypedList(artists, Artist.CREATOR);
		album = in.readParcelable(Album.class.getClassLoader());
		artistsName = in.readString();
		rightAlive = in.readInt() != 0;
		downloadType = in.readInt();
		isGift = in.readInt() != 0;
		mrInventory = in.readParcelable(MRInventory.class.getClassLoader());
		currentRank = in.readInt();
		preRank = in.readInt();
		rightExpireDate = in.readString();
		inventoryRegistDate = in.readString();
		trackNo = in.readInt();
		rank = in.readParcelable(Rank.class.getClassLoader());
		isMusicianLeague = in.readInt() != 0;
 		leagueContent = in.readParcelable(MusicianLeagueContent.class.getClassLoader());
	}
	
	protected Track(TrackBuilder builder){
		// The inverse of clone: each field takes the builder slot that clone filled from it, for
		// example builder.free into hasLyric and builder.discNumber into currentRank.
		this.id = builder.trackId;
		this.title = builder.title;
		this.hasLyric = builder.free;
		this.isStreamingAvailable = builder.hasMp3;
		this.isMp3DownloadAvailable = builder.hasServiceFlag;
		this.isMRDownloadAvailable = builder.goodTrack;
		this.isAdult = builder.downloadable;
		this.isTopPopular = builder.hasVideo;
		this.isHqs = builder.hasLyrics;
		this.isPlugAlbum = builder.shortTrack;
		this.isTaggable = builder.adult;
		this.likeInfo = builder.likeInfo;
		this.hasVideo = builder.likeButton;
		this.trackSeq = builder.playTime;
		this.discNumber = builder.sortOrder;
		this.videoId = builder.likeCount;
		this.isRepresent = builder.adultOnly;
		this.artists = builder.artists;
		this.album = builder.album;
		// artistNames is never null in the builder, so this always yields a (possibly empty) name.
		this.artistsName = builder.artistNames.toString();
		this.downloadType = builder.quality;
		this.rightAlive = builder.explicit;
		this.isGift = builder.onlyStreaming;
		this.mrInventory = builder.inventory;
		this.currentRank = builder.discNumber;
		this.preRank = builder.groupId;
		this.rightExpireDate = builder.imageUrl;
		this.inventoryRegistDate = builder.smallImageUrl;
		this.trackNo = builder.position;
		this.rank = builder.rank;
		this.isMusicianLeague = builder.streamable;
		this.leagueContent = builder.musicianLeagueContent;
		this.lyric = builder.logInfo;
	}

	/**
	 * Kind of track: a regular music track, or a (legacy) musician league one. find maps a name
	 * such as "MUSICIAN_LEAGUE" (any case) to its type; an unknown name gives NAVER_MUSIC.
	 */
	public enum Type {
		NAVER_MUSIC, MUSICIAN_LEAGUE;

		public static Type find(String name) {
			for (Type type : values()) {
				// The match ignores case, so "musician_league" gives MUSICIAN_LEAGUE, and null or
				// any other text falls through to NAVER_MUSIC.
				if (type.name().equalsIgnoreCase(name)) {
					return type;
				}
			}
			return NAVER_MUSIC;
		}
	}

	/**
	 * The downloadType code of the API, by ordinal; an unknown code gives NONE.
	 */
	public enum DownloadType {
		NONE, MP3, MR, ALL;

		public static DownloadType find(int code) {
			// The code is used as the ordinal, so 1 gives MP3 and 3 gives ALL, while -1 or 4 give
			// NONE.
			return code >= 0 && code < values().length ? values()[code] : NONE;
		}
	}
}
