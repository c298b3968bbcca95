/*
 * Persists play channels and their playlist items through the music content provider and rebuilds
 * them at load time. Every write method builds a list of ContentProviderOperation objects and
 * hands it to BackgroundBatchWorker as one batch for the provider authority, most of them while
 * holding LOCK. loadChannelMap reads the channel table ordered by channel_index and the playlist
 * table ordered by ordering, then groups the playlist rows by channel id. It deletes orphaned and
 * excess channels, attaches a ChannelPlayList to each remaining channel and writes the channels
 * back.
 */
package com.nhn.android.music.playlist;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.league.MusicianLeagueTrack;
import com.nhn.android.music.model.database.ChannelColumns;
import com.nhn.android.music.model.database.ChannelTrackColumns;
import com.nhn.android.music.model.entry.AlbumBuilder;
import com.nhn.android.music.model.entry.Artist;
import com.nhn.android.music.model.entry.ArtistBuilder;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.model.entry.TrackBuilder;
import com.nhn.android.music.playback.multitracker.PlayableType;
import com.nhn.android.music.provider.BackgroundBatchWorker;
import com.nhn.android.music.provider.MusicContentProviderType;
import com.nhn.android.music.utils.StringUtils;
import com.nhncorp.nelo2.android.NeloLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChannelPlaylistStore {
	private static final String TAG = "b";
	/**
	 * Shared monitor, so only one thread at a time builds and posts a write batch.
	 */
	private static final Object LOCK = new Object();

	/**
	 * Writes one insert per channel with channel_index set to its list position, so
	 * channels.get(0) is read back first by queryChannels; an empty list still posts an empty
	 * batch.
	 */
	static void insertChannels(List<PlayListElement> channels) {
		synchronized (LOCK) {
			ArrayList<ContentProviderOperation> operations = new ArrayList<>();

			for (int i = 0; i < channels.size(); i++) {
				PlayListElement element = channels.get(i);
				ContentValues values = buildChannelValues(element, i);

				operations.add(ContentProviderOperation.newInsert(MusicContentProviderType.CHANNEL.getUri())
					.withValues(values)
					.build());
			}

			BackgroundBatchWorker.postBatch("com.nhn.android.music.provider.content", operations);
		}
	}

	/**
	 * Sets a single column on the channel row whose _id equals channel.getName(), the same value
	 * buildChannelValues stores as _id.
	 */
	static void updateChannelField(PlayListElement channel, String columnName, Object value) {
		synchronized (LOCK) {
			ArrayList<ContentProviderOperation> operations = new ArrayList<>();

			operations.add(ContentProviderOperation.newUpdate(MusicContentProviderType.CHANNEL.getUri())
				.withSelection("_id=?", new String[] {channel.getName()})
				.withValue(columnName, value).build());

			BackgroundBatchWorker.postBatch("com.nhn.android.music.provider.content", operations);
		}
	}

	/**
	 * A null or empty id returns before any batch is posted.
	 */
	static void deleteChannel(String id) {
		if (TextUtils.isEmpty(id)) {
			return;
		}
		synchronized (LOCK) {
			ArrayList<ContentProviderOperation> operations = new ArrayList<>();

			operations.add(ContentProviderOperation.newDelete(MusicContentProviderType.CHANNEL.getUri())
				.withSelection("_id=?", new String[] { id })
				.build());

			BackgroundBatchWorker.postBatch("com.nhn.android.music.provider.content", operations);
		}
	}

	/**
	 * Removes every playlist row of that channel; as in deleteChannel, a null or empty id posts
	 * nothing.
	 */
	static void deletePlaylistsByChannel(String id) {
		if (TextUtils.isEmpty(id)) {
			return;
		}
		synchronized (LOCK) {
			ArrayList<ContentProviderOperation> operations = new ArrayList<>();

			operations.add(ContentProviderOperation.newDelete(MusicContentProviderType.PLAYLIST.getUri())
				.withSelection("channel_id=?", new String[] { id })
				.build());

			BackgroundBatchWorker.postBatch("com.nhn.android.music.provider.content", operations);
		}
	}

	/**
	 * One insert per item in list order; the ordering column comes from each item's getOrder, not
	 * from its position in this list.
	 */
	static void insertPlaylistItems(List<PlayListItem> entries) {
		synchronized (LOCK) {
			ArrayList<ContentProviderOperation> operations = new ArrayList<>();

			for (PlayListItem item : entries) {
				ContentValues values = buildPlaylistValues(item);

				operations.add(ContentProviderOperation.newInsert(MusicContentProviderType.PLAYLIST.getUri())
					.withValues(values)
					.build());
			}

			BackgroundBatchWorker.postBatch("com.nhn.android.music.provider.content", operations);
		}
	}

	/**
	 * Column names and getters do not line up one to one (subtitle goes to title, key to
	 * source_id, the kept, deletable and offline flags to keep, modified and offline);
	 * queryChannels reads them back by position in the same order.
	 */
	private static ContentValues buildChannelValues(PlayListElement channel, int index) {
		ContentValues values = new ContentValues();

		values.put("_id", channel.getName());
		// channel_index is the only ordering key, because queryChannels sorts on it, so the list
		// position here decides load order.
		values.put("channel_index", index);
		values.put("title", channel.getSubtitle());
		values.put("source_id", channel.getKey());
		values.put("keep", channel.isKept());
		values.put("modified", channel.isDeletable());
		values.put("offline", channel.isOffline());

		return values;
	}

	private static ContentValues buildPlaylistValues(PlayListItem playListItem) {
		ContentValues values = new ContentValues();
		values.put("channel_id", playListItem.getChannel());
		values.put("playlist_id", playListItem.getItemId());
		values.put("ordering", playListItem.getOrder());
		values.put("group_id", playListItem.getGroup());
		values.put("group_name", playListItem.getTitle());
		// Stores the numeric id that readPlaylistItem turns back into a PlayableType with
		// PlayableType.find.
		values.put("playable_type", playListItem.getPlayableType().getId());

		Track track = playListItem.getTrack();
		values.put("track_id", track.getId());
		values.put("title", track.getTrackTitle());
		values.put("has_lyric", track.hasLyric());
		values.put("is_streaming", track.isStreamingAvailable());
		values.put("is_download", track.isMp3DownloadAvailable());
		values.put("is_adult", track.isAdult());
		// A track without an album is stored with album id 0 and an empty album title.
		values.put("album_id", track.getAlbum() != null ? track.getAlbum().getId() : 0);
		values.put("album_title", track.getAlbum() != null ? track.getAlbum().getTitle() : "");
		values.put("artist_name", track.getArtistsName());
		values.put("image_link", track.getThumbnailImageUrl());

		// Legacy musician-league tracks are cast to MusicianLeagueTrack and keep the musician id
		// in artist_id; artist_ids is not written for them and they get no -1 defaults.
		if (track.isLegacyMusicianLeague()) {
			values.put("big_image_url", track.getAlbumImageUrl());
			MusicianLeagueTrack musicianLeagueTrack = (MusicianLeagueTrack)track;
			values.put("musician_home_url", musicianLeagueTrack.getArtistName());
			values.put("artist_id", musicianLeagueTrack.getMusicianId());
		} else {
			// For two artists with ids 3 and 7, artist_id becomes 3 and artist_ids becomes "3,7",
			// which readPlaylistItem splits again.
			if (track.getArtistCount() > 0) {
				values.put("artist_id", track.getArtists().get(0).getId());
				Integer[] artistIds = track.getArtistIds();
				if (artistIds != null && artistIds.length > 0) {
					values.put("artist_ids", TextUtils.join(",", artistIds));
				}
			}
			// -1 marks a track with no artists; when readPlaylistItem sees artist_id -1, it builds
			// the track with a null artist list.
			if (!values.containsKey("artist_id")) {
				values.put("artist_id", -1);
			}
			if (!values.containsKey("artist_ids")) {
				values.put("artist_ids", -1);
			}
		}

		// track_key and key_thumbnail_id are only written for NDrive tracks, so other rows leave
		// those columns unset.
		boolean isNDriveTrack = track.getBooleanValue("isNdrive");

		if (isNDriveTrack) {
			values.put("track_key", track.getStringValue("downloadPath"));
			values.put("key_thumbnail_id", track.getStringValue("ndriveResourceNo"));
		}

		values.put("is_ndrive", isNDriveTrack);
		// These flags are stored explicitly as 1 or 0, while the other booleans are put as
		// ContentValues boolean values.
		values.put("is_drm_music", track.getBooleanValue("drmMusic") ? 1 : 0);
		values.put("download_type", track.getIntegerValue("purchaseMusicType"));
		values.put("is_mobiledownload", track.isMRDownloadAvailable() ? 1 : 0);
		values.put("is_preferred_play_download_track",
				track.getBooleanValue("preferredPlayExistingDownloadTrack") ? 1 : 0);
		values.put("is_localmusic", track.getBooleanValue("isLocalMusic") ? 1 : 0);
		values.put("key_localmusic_url", track.getStringValue("localMusicUrl"));
		values.put("video_id", track.getTrackVideoId());
		values.put("is_hqs", track.isHqs());
		values.put("is_plug_album", track.isPlugAlbum());

		return values;
	}

	/**
	 * Deletes by playlist_id with one operation per item; a null or empty list posts nothing.
	 */
	static void deletePlaylistItems(List<PlayListItem> entries) {
		if (entries == null || entries.size() == 0) {
			return;
		}
		ArrayList<ContentProviderOperation> operations = new ArrayList<>();

		for (PlayListItem playListEntry : entries) {
			int itemId = (int)playListEntry.getItemId();

			operations.add(ContentProviderOperation.newDelete(MusicContentProviderType.PLAYLIST.getUri())
				.withSelection("playlist_id=?", new String[] { String.valueOf(itemId) })
				.build());
		}

		BackgroundBatchWorker.postBatch("com.nhn.android.music.provider.content", operations);
	}

	/**
	 * Returns at most maxSize channels keyed by name in channel_index order, each with its
	 * ChannelPlayList loaded.
	 */
	static Map<String, PlayListElement> loadChannelMap(ContentResolver resolver, int maxSize) {
		List<PlayListElement> channels = queryChannels(resolver);
		Map<String, List<PlayListItem>> playLists = new LinkedHashMap<>();

		for (PlayListElement channel : channels) {
			// Every known channel gets an empty bucket first, so a channel with no playlist rows
			// still loads with an empty list and the later playLists.get never returns null for
			// it.
			playLists.put(channel.getName(), new ArrayList<PlayListItem>());
		}

		Cursor cursor = resolver.query(MusicContentProviderType.PLAYLIST.getUri(), ChannelTrackColumns.columns, null, null, "ordering ASC");
		// A null cursor aborts loading with IllegalStateException instead of returning an empty
		// map.
		if (cursor == null) {
			throw new IllegalStateException("error : playlist cursor is null");
		}

		Set<String> missingChannels = new HashSet<>();
		Set<String> deletingIds = new HashSet<>();
		try {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					PlayListItem item = readPlaylistItem(cursor);

					// Rows whose channel_id matches no stored channel are not loaded; their
					// channel id is queued for deletion and their track id is kept only for the
					// log line.
					if (playLists.containsKey(item.getChannel())) {
						playLists.get(item.getChannel()).add(item);
					} else {
						missingChannels.add(item.getChannel());
						deletingIds.add(item.getTrackId());
					}
				}
			}
		} finally {
			try {
				cursor.close();
			} catch (Exception ignore) {}
		}

		// Channels over the limit are dropped from the front of the list
		int count = channels.size();
		// With 5 stored channels and maxSize 3, diffCount is 2, so the first two channels by
		// channel_index are queued for deletion and channels becomes the view of positions 2 to 4.
		int diffCount = count - maxSize;
		if (diffCount > 0) {
			for (PlayListElement v : channels.subList(0, diffCount)) {
				missingChannels.add(v.getName());
			}
			channels = channels.subList(diffCount, count);
		}
		if (missingChannels.size() > 0) {
			// Both the channel row and all of its playlist rows are deleted, each as a separate
			// batch.
			for (String channelId : missingChannels) {
				deleteChannel(channelId);
				deletePlaylistsByChannel(channelId);
			}
			NeloLog.warn("CHANNEL_CLEAN", "[" + missingChannels.size() + "] " + missingChannels);
			NeloLog.warn("PLAYLIST_CLEAN", "[" + deletingIds.size() + "] " + deletingIds);
		}

		Map<String, PlayListElement> loadedMap = new LinkedHashMap<>();

		for (PlayListElement channel : channels) {
			String key = channel.getName();
			List<PlayListItem> items = playLists.get(key);
			ChannelPlayList playlist = new ChannelPlayList();
			// The shuffle flag and the playing item index come from global preferences, so every
			// channel gets the same values.
			boolean shuffled = PreferenceHelper.getInstance().isSequenceInfo();

			playlist.loadPlayList(items, PlaylistPrefs.getPlayingItemIndex());
			playlist.setShuffled(shuffled);

			channel.setType(playlist);

			loadedMap.put(key, channel);
			// Posts inserts for the channels loaded so far, rewriting channel_index from 0 in the
			// trimmed order.
			insertChannels(new ArrayList<>(loadedMap.values()));
		}

		return loadedMap;
	}

	/**
	 * A null or empty cursor yields an empty list, and rows with an empty id are skipped.
	 */
	private static List<PlayListElement> queryChannels(ContentResolver resolver) {
		List<PlayListElement> channels = new ArrayList<>();

		Cursor cursor = null;
		try {
			cursor = resolver.query(MusicContentProviderType.CHANNEL.getUri(), ChannelColumns.columns,
				null, null, "channel_index ASC");

			if (cursor == null || cursor.getCount() == 0) 
				return channels;

			while (cursor.moveToNext()) {
				// Columns are read by position, so these indexes must match the order of
				// ChannelColumns.columns; column 1 is not read, and a flag counts as true only
				// when it is stored as exactly 1.
				String id = cursor.getString(0);
				String name = cursor.getString(2);
				String subtitle = cursor.getString(3);
				boolean isKept = cursor.getInt(4) == 1;
				boolean isDeletable = cursor.getInt(5) == 1;
				boolean isOffline = cursor.getInt(6) == 1;

				if (!TextUtils.isEmpty(id)) {
					PlayListElement channel = new ChannelInfo(id, name, subtitle, isKept, isDeletable, isOffline);
					channels.add(channel);
				}
			}
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception ignore) {}
			}
		}

		return channels;
	}

	/**
	 * Rebuilds one PlayListItem from a playlist row by column position, so every index here is
	 * tied to the order of ChannelTrackColumns.columns.
	 */
	private static PlayListItem readPlaylistItem(Cursor cursor) {
		// Empty channel and group values fall back to placeholder constants, and an empty group
		// title falls back to a fixed default text.
		String channel = StringUtils.defaultIfEmpty(cursor.getString(1), "CHANNEL_UNSPECIFIED");
		String group = StringUtils.defaultIfEmpty(cursor.getString(26), "GROUP_UNSPECIFIED");
		String groupTitle = StringUtils.defaultIfEmpty(cursor.getString(27), "기타");
		// The item id is read as an int and widened to long.
		long itemId = cursor.getInt(25);
		int itemOrder = cursor.getInt(14);

		PlayableType playableType = PlayableType.find(cursor.getInt(28));
		TrackBuilder trackBuilder = new TrackBuilder();
		trackBuilder.setTrackId(cursor.getInt(2));
		trackBuilder.setTitle(cursor.getString(3));
		trackBuilder.setFree(cursor.getInt(4) > 0);
		trackBuilder.setHasMp3(cursor.getInt(5) > 0);
		trackBuilder.setHasServiceFlag(cursor.getInt(6) > 0);
		trackBuilder.setDownloadable(cursor.getInt(7) > 0);
		trackBuilder.setArtistName(cursor.getString(11));
		trackBuilder.setLikeCount(cursor.getInt(18));
		trackBuilder.setGoodTrack(cursor.getInt(21) > 0);
		trackBuilder.setHasLyrics(cursor.getInt(31) > 0);
		trackBuilder.setShortTrack(cursor.getInt(32) > 0);

		Track track;
		// MUSICIAN_LEAGUE rows become MusicianLeagueTrack objects that take their images, artist
		// name and musician id from their own columns and get no album.
		if (playableType == PlayableType.MUSICIAN_LEAGUE) {
			MusicianLeagueTrack leagueTrack = new MusicianLeagueTrack(trackBuilder);
			leagueTrack.init();
			leagueTrack.setThumbnailImageUrl(cursor.getString(13));
			leagueTrack.setAlbumImageUrl(cursor.getString(29));
			leagueTrack.setArtistName(cursor.getString(30));
			leagueTrack.setMusicianId(cursor.getInt(10));
			track = leagueTrack;
		} else {
			AlbumBuilder album = new AlbumBuilder();
			album.setId(cursor.getInt(8));
			album.setTitle(cursor.getString(9));
			album.setImageUrl(cursor.getString(13));
			trackBuilder.setAlbum(album.build());

			int artistId = cursor.getInt(10);
			String artists = cursor.getString(11);
			// -1 is the no-artist marker that buildPlaylistValues writes.
			if (artistId != -1) {
				String artistIds = cursor.getString(12);
				ArrayList<Artist> artistList = new ArrayList<>();

				// Multiple artists are stored as comma separated ids and " & " separated names
				if (!TextUtils.isEmpty(artistIds) && !TextUtils.isEmpty(artists)
						&& artistIds.contains(",") && artists.contains(" & ")) {
					String[] idArray = TextUtils.split(artistIds, ",");
					String[] nameArray = TextUtils.split(artists, " & ");

					// Ids "3,7" with names "A & B" give artists (3, A) and (7, B); when the counts
					// differ no pair is added, and pairs with a non-digit id or an empty name are
					// dropped.
					if (idArray.length == nameArray.length) {
						for (int i = 0; i < idArray.length; i++) {
							String id = idArray[i];
							String name = nameArray[i];

							if (TextUtils.isDigitsOnly(id) && !TextUtils.isEmpty(name)) {
								Artist artist = new ArtistBuilder().setId(Integer.parseInt(id)).setName(name).build();
								artistList.add(artist);
							}
						}
					}
				}
				// When no pair was parsed, including the single-artist case and a stored "-1" for
				// artist_ids, one artist is built from artist_id and the whole name string.
				if (artistList.size() == 0) {
					Artist artist = new ArtistBuilder().setId(artistId).setName(artists).build();
					artistList.add(artist);
				}
				trackBuilder.setArtists(artistList);
			} else {
				trackBuilder.setArtists((List<Artist>) null);
			}

			track = trackBuilder.build();
		}

		// NEW_MUSICIAN_LEAGUE only sets a flag on a normally built track.
		if (playableType == PlayableType.NEW_MUSICIAN_LEAGUE) {
			track.setMusicianLeague(true);
		}

		// Extras are kept as strings, for example "true" or "false", under the keys that
		// buildPlaylistValues reads back when the item is saved again; drmMusic is true only when
		// the column holds exactly 1.
		track.setValue("preferredPlayExistingDownloadTrack", String.valueOf(cursor.getInt(22) > 0));
		track.setValue("downloadPath", cursor.getString(15));
		track.setValue("ndriveResourceNo", cursor.getString(20));
		track.setValue("isNdrive", cursor.getInt(16) > 0 ? "true" : "false");
		track.setValue("drmMusic", String.valueOf(cursor.getInt(17) == 1));
		track.setValue("purchaseMusicType", String.valueOf(cursor.getInt(19)));
		track.setValue("isLocalMusic", cursor.getInt(23) > 0 ? "true" : "false");
		track.setValue("localMusicUrl", String.valueOf(cursor.getString(24)));

		return new PlayListItem(track, playableType, channel, group, groupTitle, itemId, itemOrder);
	}
}
