/*
 * Static entry points for the radio feature: each request method turns an int radio type (0 track,
 * 1 artist, 2 genre, 3 daily) and a seed into a RadioParameter, picks a user id and executes one
 * ServiceRequest subclass against the MUSIC endpoint, with results going to the caller's
 * ResultListener. The methods differ in their guards: station, good and hate requests need a
 * logged-in user, while reset, next, played and skipped fall back to the hashed device id or the
 * literal "NotLoginUser". toTrack converts a server RadioTrack into the app's Track model.
 */
package com.nhn.android.music.radio;

import android.text.TextUtils;

import com.nhn.android.music.api.type.MusicApiType;
import com.nhn.android.music.callback.ResultListener;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.model.entry.AlbumBuilder;
import com.nhn.android.music.model.entry.Artist;
import com.nhn.android.music.model.entry.ArtistBuilder;
import com.nhn.android.music.model.entry.RadioArtist;
import com.nhn.android.music.model.entry.RadioTrack;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.model.entry.TrackBuilder;
import com.nhn.android.music.radio.api.RadioApi;
import com.nhn.android.music.radio.parameter.RadioParameter;
import com.nhn.android.music.utils.Logger2;

import java.util.ArrayList;

public class RadioTrackHelper {

	/**
	 * Returns null for null input; otherwise copies id, title, the four album fields and each
	 * artist's id and name. The remaining flags are constants, so a converted track always reports
	 * free, MP3 available, no service flag, zero likes and good-track set.
	 */
	public static Track toTrack(RadioTrack radioTrack) {
		if(radioTrack == null)
			return null;
		
		TrackBuilder tBuilder = new TrackBuilder();			
		tBuilder.setTrackId(radioTrack.trackId);
		tBuilder.setTitle(radioTrack.trackTitle);
		tBuilder.setDownloadable(radioTrack.isAdult());
		
		AlbumBuilder aBuilder = new AlbumBuilder();
		aBuilder.setAlbumId(radioTrack.getAlbum().getAlbumId());
		aBuilder.setImageUrl(radioTrack.getAlbum().getImageUrl());
		aBuilder.setReleaseDate(radioTrack.getAlbum().getReleaseDate());
		aBuilder.setAlbumTitle(radioTrack.getAlbum().getAlbumTitle());
		tBuilder.setAlbum(aBuilder.build());
		
		ArrayList<Artist> artists = new ArrayList<Artist>();
		
		// One Artist per RadioArtist, in the same order; the combined artist name is copied
		// separately below rather than built from this list.
		for(RadioArtist radioArtist : radioTrack.getArtists()) {
			ArtistBuilder arBuilder = new ArtistBuilder();
			arBuilder.setArtistId(radioArtist.getArtistId());
			arBuilder.setArtistName(radioArtist.getArtistName());
			artists.add(arBuilder.build());
		}
		
		tBuilder.setArtists(artists);
		tBuilder.setArtistName(radioTrack.getArtistName());
		tBuilder.setFree(true);
		tBuilder.setHasMp3(true);
		tBuilder.setHasServiceFlag(false);
		tBuilder.setLikeCount(0);
		tBuilder.setGoodTrack(true);
		return tBuilder.build();
	}
	
	/**
	 * Returns false without sending anything when the user is logged out, radioType is outside
	 * 0..3 or seed is 0. A true result only means the request was executed, not that it succeeded.
	 * Example: radioType 2, seed 15 sends type "genre" with seed 15 and the login id.
	 */
	public static boolean requestRadioStation(int radioType, int seed, ResultListener listener) {
		if(!LogInHelper.getInstance().isLoggedIn())
			return false;	
		
		if(radioType < 0 || radioType >= 4 || seed == 0)
			return false;
		
		RadioParameter param = RadioParameter.newInstance();
		
		String radioTypeStr = null;
		param.setUserId(LogInHelper.getInstance().getLoginId());
		
		// Numeric types map 0 track, 1 artist, 2 genre, 3 daily; the same table is repeated in
		// each request method below.
		if(radioType == 1) {
			radioTypeStr = "artist";
		} else if(radioType == 0) {
			radioTypeStr = "track";
		} else if(radioType == 2) {
			radioTypeStr = "genre";
		} else if(radioType == 3) {
			radioTypeStr = "daily";
		} else {
			return false;
		}
		
		param.setRadioType(radioTypeStr);
		
		param.setSeed(seed);
		
		RadioStationListRequest request = new RadioStationListRequest(MusicApiType.MUSIC, RadioApi.class, param, listener);
		request.execute();
		     
		return true;
	}
	
	/**
	 * Unlike requestRadioStation, a logged-out user may reset; the type range and non-zero seed
	 * checks still apply.
	 */
	public static boolean requestResetPlayedTrack(int radioType, int seed, ResultListener listener) {
		if(radioType < 0 || radioType >= 4 || seed == 0)
			return false;	
		
		RadioParameter param = RadioParameter.newInstance();
		String radioTypeStr = null;
		
		// User id falls back from the login id to the hashed device id, and to the literal
		// "NotLoginUser" when that id is empty.
		if(!LogInHelper.getInstance().isLoggedIn()) {
			String deviceId = LogInHelper.getInstance().getHashedDeviceId();
			if(!TextUtils.isEmpty(deviceId))
				param.setUserId(deviceId);
			else
				param.setUserId("NotLoginUser");
		} else {
			param.setUserId(LogInHelper.getInstance().getLoginId());
		}
		
		if(radioType == 1) {
			radioTypeStr = "artist";
		} else if(radioType == 0) {
			radioTypeStr = "track";
		} else if(radioType == 2) {
			radioTypeStr = "genre";
		} else if(radioType == 3) {
			radioTypeStr = "daily";
		} else {
			return false;
		}
		
		param.setRadioType(radioTypeStr);
		
		param.setSeed(seed);
		
		Logger2.debug("RadioPlayerLog", "### RadioTrackHelper.requestResetPlayedTrack()");
		RadioResetPlayedTrackRequest request = new RadioResetPlayedTrackRequest(MusicApiType.MUSIC, RadioApi.class, param, listener);
		request.execute();
		     
		return true;
	}

	/**
	 * No range or seed check here and the method always returns true; a radioType outside 0..3
	 * leaves the type string null and the request is still sent.
	 */
	public static boolean requestNextTrack(int radioType, int seed, int beforeTrackId, boolean isFirst, ResultListener listener) {
		
		RadioParameter param = RadioParameter.newInstance();
		String radioTypeStr = null;

		if(!LogInHelper.getInstance().isLoggedIn()) {
			String deviceId = LogInHelper.getInstance().getHashedDeviceId();
			if(!TextUtils.isEmpty(deviceId))
				param.setUserId(deviceId);
			else
				param.setUserId("NotLoginUser");
		} else {
			param.setUserId(LogInHelper.getInstance().getLoginId());
		}
		
		if(radioType == 1) {
			radioTypeStr = "artist";
		} else if(radioType == 0) {
			radioTypeStr = "track";
		} else if(radioType == 2) {
			radioTypeStr = "genre";
		} else if(radioType == 3) {
			radioTypeStr = "daily";
		}
		
		param.setRadioType(radioTypeStr);
		
		param.setSeed(seed);
		
		param.setBeforePlayedTrackId(beforeTrackId);
		
		// Adult status and the first-request flag are sent as "Y" or "N" strings.
		param.setIsAdult(LogInHelper.getInstance().isAdult() ? "Y" : "N");
		param.setIsFirst(isFirst ? "Y" : "N");
		// radioType is passed to the request as well so its onSuccess can mark the first response
		// of a track radio (type 0).
		RadioNextTrackRequest request = new RadioNextTrackRequest(MusicApiType.MUSIC, RadioApi.class,
				param, listener, isFirst, radioType);
		request.execute();
		
		return true;
	}
	
	/**
	 * Needs a non-null track and a logged-in user, else returns false; unlike requestRadioStation
	 * it does not reject an out-of-range type or a zero seed.
	 */
	public static boolean requestInsertGoodTrack(int radioType, int seed, Track track, ResultListener listener) {
		if(track == null)
			return false;

		if(!LogInHelper.getInstance().isLoggedIn())
			return false;

		RadioParameter param = RadioParameter.newInstance();
		String radioTypeStr = null;

		param.setUserId(LogInHelper.getInstance().getLoginId());

		if(radioType == 1) {
			radioTypeStr = "artist";
		} else if(radioType == 0) {
			radioTypeStr = "track";
		} else if(radioType == 2) {
			radioTypeStr = "genre";
		} else if(radioType == 3) {
			radioTypeStr = "daily";
		}
		param.setTrackId(Integer.valueOf(track.getId()));
		param.setRadioType(radioTypeStr);
		param.setSeed(seed);
		
		RadioInsertGoodTrackRequest request = new RadioInsertGoodTrackRequest(MusicApiType.MUSIC, RadioApi.class,
				param, listener);
		request.execute();
		
		return true;
	}
	
	/**
	 * Same guards and parameters as requestInsertGoodTrack; only the request class and endpoint
	 * differ.
	 */
	public static boolean requestInsertHateTrack(int radioType, int seed, Track track, ResultListener listener) {
		if(track == null)
			return false;

		if(!LogInHelper.getInstance().isLoggedIn())
			return false;

		RadioParameter param = RadioParameter.newInstance();
		String radioTypeStr = null;

		param.setUserId(LogInHelper.getInstance().getLoginId());

		if(radioType == 1) {
			radioTypeStr = "artist";
		} else if(radioType == 0) {
			radioTypeStr = "track";
		} else if(radioType == 2) {
			radioTypeStr = "genre";
		} else if(radioType == 3) {
			radioTypeStr = "daily";
		}
		
		param.setRadioType(radioTypeStr);

		param.setSeed(seed);
		param.setTrackId(Integer.valueOf(track.getId()));
		
		RadioInsertHateTrackRequest request = new RadioInsertHateTrackRequest(MusicApiType.MUSIC, RadioApi.class,
				param, listener);
		request.execute();
		
		return true;
	}
	
	/**
	 * No guards and no return value, so every call sends a request, using the device-based or
	 * "NotLoginUser" id when logged out.
	 */
	public static void requestAddPlayedTrack(int radioType, int seed, int trackId, ResultListener listener) {
		RadioParameter param = RadioParameter.newInstance();
		String radioTypeStr = null;
		
		if(radioType == 1) {
			radioTypeStr = "artist";
		} else if(radioType == 0) {
			radioTypeStr = "track";
		} else if(radioType == 2) {
			radioTypeStr = "genre";
		} else if(radioType == 3) {
			radioTypeStr = "daily";
		}
		
		param.setRadioType(radioTypeStr);
		param.setSeed(seed);
		param.setTrackId(trackId);
		
		if(!LogInHelper.getInstance().isLoggedIn()) {
			String deviceId = LogInHelper.getInstance().getHashedDeviceId();
			if(!TextUtils.isEmpty(deviceId))
				param.setUserId(deviceId);
			else
				param.setUserId("NotLoginUser");
		} else {
			param.setUserId(LogInHelper.getInstance().getLoginId());
		}
		
		Logger2.debug("RadioPlayerLog", "### RadioTrackHelper.requestAddPlayedTrack()");
		RadioAddPlayedTrackRequest request = new RadioAddPlayedTrackRequest(MusicApiType.MUSIC, RadioApi.class,
				param, listener);
		request.execute();
	}
	
	/**
	 * Mirrors requestAddPlayedTrack field for field but sends through RadioSkipTrackRequest.
	 */
	public static void requestAddSkippedTrack(int radioType, int seed, int trackId, ResultListener listener) {
		RadioParameter param = RadioParameter.newInstance();
		String radioTypeStr = null;
		
		if(radioType == 1) {
			radioTypeStr = "artist";
		} else if(radioType == 0) {
			radioTypeStr = "track";
		} else if(radioType == 2) {
			radioTypeStr = "genre";
		} else if(radioType == 3) {
			radioTypeStr = "daily";
		}
		
		param.setRadioType(radioTypeStr);
		param.setSeed(seed);
		param.setTrackId(trackId);
		
		if(!LogInHelper.getInstance().isLoggedIn()) {
			String deviceId = LogInHelper.getInstance().getHashedDeviceId();
			if(!TextUtils.isEmpty(deviceId))
				param.setUserId(deviceId);
			else
				param.setUserId("NotLoginUser");
		} else {
			param.setUserId(LogInHelper.getInstance().getLoginId());
		}

		Logger2.debug("RadioPlayerLog", "### RadioTrackHelper.requestAddSkippedTrack()");
		RadioSkipTrackRequest request = new RadioSkipTrackRequest(MusicApiType.MUSIC, RadioApi.class, param, listener);
		request.execute();
	}
}
