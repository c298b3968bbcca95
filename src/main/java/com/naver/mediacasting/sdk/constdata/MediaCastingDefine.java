/*
 * Pure constants and enums, with two lookups. mime_maplist is filled once when the class loads,
 * and PLAYSTATE maps the numeric state a module reports to an enum value. PROTOCOL also keys the
 * per-protocol sender map, where MEDIACAST_PROTOCOL_NONE means no protocol is active.
 */
package com.naver.mediacasting.sdk.constdata;

import java.util.HashMap;
import java.util.Map;

/**
 * Constants shared by the casting SDK: log tags, the module kind, the renderer protocols, the
 * command/notification names exchanged with the modules (by their names), results, play states
 * and media kinds.
 */
public class MediaCastingDefine {
	public static final String LOG_TAG = "MediaCasting";
	public static final String CMD_LOG_TAG = "MediaCastingCmd";
	public static final String LOG_FILE_PATH = "/sdcard/MediaCasting/";

	/** MIME type by file extension, for the media a renderer is sent. */
	public static final Map<String, String> mime_maplist = new HashMap<String, String>();

	static {
		// Keys are lowercase extensions without the dot, and map lookups are case-sensitive, so an
		// extension must be lowercased before lookup; "MP4" finds nothing.
		String[][] types = { { "mp3", "audio/mpeg" }, { "m4a", "audio/mp4" }, { "aac", "audio/aac" }, { "wav", "audio/wav" },
				{ "flac", "audio/flac" }, { "ogg", "audio/ogg" }, { "mp4", "video/mp4" }, { "m4v", "video/mp4" },
				{ "3gp", "video/3gpp" }, { "ts", "video/mp2t" }, { "m3u8", "application/x-mpegURL" }, { "jpg", "image/jpeg" },
				{ "jpeg", "image/jpeg" }, { "png", "image/png" }, { "gif", "image/gif" }, { "bmp", "image/bmp" } };
		for (String[] type : types) {
			// Two extensions may share one type, as m4v and mp4 both give video/mp4.
			mime_maplist.put(type[0], type[1]);
		}
	}

	public enum EModule {
		EMODULE_NONE, EMODULE_SENDER, EMODULE_RECEIVER, EMODULE_BOTH
	}

	/**
	 * MEDIACAST_PROTOCOL_NONE stands for no active protocol; the poll task ends its tick on it.
	 */
	public enum PROTOCOL {
		MEDIACAST_PROTOCOL_NONE, MEDIACAST_PROTOCOL_DLNA, MEDIACAST_PROTOCOL_CHROMECAST, MEDIACAST_PROTOCOL_AIRPLAY,
		MEDIACAST_PROTOCOL_ROKU
	}

	/** S_ are sender commands and notifications, R_ are requests a renderer receives. */
	public enum MESSAGE {
		S_CONNECT, S_DISCONNECT, S_RELEASE, S_CLOSE, S_DEVICEADD, S_DEVICEREMOVE, S_DEVICEUPDATE,
		S_OPENMEDIA, S_CONVERTMEDIA, S_PLAY, S_PAUSE, S_STOP, S_SEEK, S_FORWARD, S_REVERSE,
		S_GETTIME, S_GETVOLUME, S_SETVOLUME, S_GETMUTE, S_SETMUTE, S_TOTALVOLUME, S_SENDLOGO,
		S_PLAYSTATE, S_PROGRESSUPDATE, S_MEDIADURATION, S_VOLUMEUPDATE, S_MUTEUPDATE, S_AUTHUPDATE,
		R_OPENMEDIA, R_PLAY, R_PAUSE, R_STOP, R_SEEK, R_NEXT, R_PREVIOUS, R_GETTIME, R_GETVOLUME,
		R_SETVOLUME, R_GETMUTE, R_SETMUTE
	}

	public enum RESULT {
		SUCCESS, FAILURE
	}

	/** The int a module reports with S_PLAYSTATE is the state's code (1 stopped, 2 play, 3 paused, 4 buffering). */
	public enum PLAYSTATE {
		/**
		 * The codes are set explicitly rather than taken from declaration order, so reordering the
		 * constants keeps them.
		 */
		NO_MEDIA_PRESENT(0), STOPPED(1), PLAY(2), PAUSED(3), BUFFERING(4), IDLE(5);

		private final int code;

		PLAYSTATE(int code) {
			this.code = code;
		}

		/**
		 * Walks the values in order, e.g. 3 gives PAUSED. A code with no state, such as 9 or -1,
		 * gives NO_MEDIA_PRESENT rather than null.
		 */
		public static PLAYSTATE getPlaySatae(int code) {
			for (PLAYSTATE state : values()) {
				if (state.code == code) {
					return state;
				}
			}
			return NO_MEDIA_PRESENT;
		}
	}

	public enum MEDIACATEGORY {
		UNKOWN, AUDIO, VIDEO, IMAGE
	}
}
