/*
 * Static helpers over Track objects: log and key strings, duplicate removal, identity checks at
 * three levels of strictness, and comma-joined id and sequence lists. Source checks classify a
 * track as local, remote, previewable or streamable. Each join takes an optional resolver that can
 * exclude tracks but never changes the value taken from them.
 */
package com.nhn.android.music.utils;

import android.text.TextUtils;

import com.nhn.android.music.a.a.Mapping;
import com.nhn.android.music.a.b.Transform;
import com.nhn.android.music.league.MusicianLeagueTrack;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playlist.PlayListInsertUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TrackUtils {

    public static String toLogString(Track track) {
        if (track == null) {
            return null;
        }
        // The format is [id:title], for example [123:Song]; a null track gives null, not a string.
        return "[" + track.getId() + ":" + track.getTrackTitle() + "]";
    }

    public static String buildTrackKey(Track track) {
        StringBuffer sb = new StringBuffer();
        // Keys take the form PREFIX|id, for example TRACK|123, so a legacy league track and a
        // regular track with the same id get different keys.
        if (track.isLegacyMusicianLeague()) {
            sb.append("MUSICIAN_LEAGUE_TRACK");
        } else {
            sb.append("TRACK");
        }

        sb.append("|");
        sb.append(track.getId());
        return sb.toString();
    }

    /**
     * Keeps first occurrences in input order, comparing with Track's equals and hashCode through a
     * HashSet. For example, [A, B, A, A] gives [A, B] with a count of 2.
     */
    public static TrackDedupResult removeDuplicates(final List<Track> list) {
        final ArrayList<Track> distinctList = new ArrayList<Track>();
        final Set<Track> contains = new HashSet<Track>();
        int duplicatedCount = 0;

        for (final Track track : list) {
            if (!contains.contains(track)) {
                distinctList.add(track);
                contains.add(track);
            } else {
                duplicatedCount++;
            }
        }

        return new TrackDedupResult(duplicatedCount, distinctList);
    }

    public static boolean isSameTrack(Track track1, Track track2) {
        if (track1 == null || track2 == null) {
            return false;
        }

        // Needs the same id and exactly the same runtime class, so a subclass instance with the
        // same id counts as a different track here, unlike isSameId.
        return TextUtils.equals(track1.getId(), track2.getId())
                && track1.getClass().equals(track2.getClass());
    }

    public static boolean isSameId(Track track1, Track track2) {
        if (track1 == null || track2 == null) {
            return false;
        }

        return TextUtils.equals(track1.getId(), track2.getId());
    }

    public static boolean isSameTrackKey(Track track1, Track track2) {
        if (track1 == null || track2 == null) {
            return false;
        }

        // Compares each track's own getTrackKey; two null keys count as equal under
        // TextUtils.equals.
        return TextUtils.equals(track1.getTrackKey(), track2.getTrackKey());
    }

    public static boolean hasRemoteTrack(List<Track> selectedTracks) {
        if (selectedTracks == null) {
            return false;
        }

        for (Track track : selectedTracks) {
            // A track is remote when it has no linked download file and is not a local file. The
            // first such track ends the scan.
            if (!track.hasLinkToDownloadFile() && !track.isLocalMusicTrack()) {
                return true;
            }
        }
        return false;
    }

    public static String joinTrackIds(List<Track> trackList) {
        return joinTrackIdsMapped(trackList, null);
    }

    public static String joinTrackIdsMapped(List<Track> trackList, Transform<Track, Track> resolver) {
        // Each track is mapped through toNumericId and the results are joined with commas; for
        // example, ids 12 and 34 give "12,34".
        return TextUtils.join(",", Mapping.map(track -> toNumericId(resolver, track), trackList));
    }

    private static Integer toNumericId(Transform<Track, Track> resolver, Track track) {
        // An id that is empty or not all digits gives null. Integer.parseInt throws for digit
        // strings beyond int range, such as 3000000000.
        if (TextUtils.isEmpty(track.getId()) || !TextUtils.isDigitsOnly(track.getId()))
            return null;

        // Only whether the resolver returns null matters; the id still comes from the original
        // track.
        if (resolver != null && resolver.accept(track) == null)
            return null;

        return Integer.parseInt(track.getId());
    }

    public static String joinTrackSeqs(List<Track> trackList) {
        return joinTrackSeqsMapped(trackList, null);
    }

    public static String joinTrackSeqsMapped(List<Track> trackList, Transform<Track, Track> resolver) {
        return TextUtils.join(",", Mapping.map(track -> toTrackSeq(resolver, track), trackList));
    }

    private static Integer toTrackSeq(Transform<Track, Track> resolver, Track track) {
        // An empty id passes isDigitsOnly, so unlike toNumericId it still gives the track's
        // sequence. The resolver is used as in toNumericId.
        if (!TextUtils.isDigitsOnly(track.getId()))
            return null;

        if (resolver != null && resolver.accept(track) == null)
            return null;

        return track.getTrackSeq();
    }
    /**
     * Starts from itemCount and subtracts one for each unavailable track among the first min(size,
     * itemCount). For example, itemCount 5 over 3 tracks with one unavailable gives 4; items past
     * the end of the list count as available.
     */
    public static int countAdjusted(int itemCount, List<Track> trackList) {
        int availableCount = Math.min(trackList.size(), itemCount);
        for (int i = 0; i < availableCount; i++) {
            if (!PlayListInsertUtils.isAvailable(trackList.get(i))) {
                itemCount--;
            }
        }
        return itemCount;
    }

    public static boolean isLocalOrNdrive(Track track) {
        // A null track is neither kind, so isStreamingTrack(null) returns true while canPreview
        // and needsStreaming return false.
        return track != null && (track.isLocalMusicTrack() || track.isNdriveTrack());
    }

    public static boolean isStreamingTrack(Track track) {
        return !isLocalOrNdrive(track);
    }

    /**
     * Only remote tracks have a preview on the server; local and nDrive files have none.
     */
    public static boolean canPreview(Track track) {
        return track != null && !isLocalOrNdrive(track);
    }

    public static boolean canBeLiked(Track track) {
        return track != null && track.canLike();
    }

    public static boolean needsStreaming(Track track) {
        if (track == null) {
            return false;
        } else {
            // A remote track needs streaming unless it is already downloaded and flagged to prefer
            // playing the download.
            return !isLocalOrNdrive(track) && (!track.isDownloadedTrack() || !track.isPreferredPlayExistingDownloadTrack());
        }
    }

    public static boolean isStreamable(Track track) {
        if (track == null) {
            return false;
        }

        // A league track is streamable only when it is not downloaded and has a musician image
        // URL; its local or isNdriveTrack state is not checked.
        if (track instanceof MusicianLeagueTrack) {
            MusicianLeagueTrack musicianLeagueTrack = (MusicianLeagueTrack) track;
            return !track.isDownloadedTrack() && !TextUtils.isEmpty(musicianLeagueTrack.getMusicianImageUrl());
        } else {
            return !isLocalOrNdrive(track);
        }
    }

    public static boolean isRegularRemote(Track track) {
        if (track == null) {
            return false;
        } else {
            // Excludes legacy league tracks as well as tracks that isLocalOrNdrive accepts.
            return !isLocalOrNdrive(track) && !track.isLegacyMusicianLeague();
        }
    }
}
