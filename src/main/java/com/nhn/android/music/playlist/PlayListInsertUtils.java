/*
 * Filters a track list before it is added to the play list and reports the outcome as an
 * InsertResult. createInsertResult runs getTrackBlockFlags on each track, keeps the unblocked ones
 * and ORs the block flags together. When the duplicate-prevention preference is on, it also drops
 * repeated tracks and looks up existing play list items whose track key matches. The block checks
 * read shared singletons: the downloaded track list and the login helper's adult status.
 */
package com.nhn.android.music.playlist;

import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.download.DownloadedTrackList;
import com.nhn.android.music.league.MusicianLeagueTrack;
import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.utils.TrackUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 트랙 리스트의 차단 대상 필터링 및 중복 처리
 */
public class PlayListInsertUtils {

    /**
     * A track is available only when none of the block checks fires.
     */
    public static boolean isAvailable(Track track) {
        return getTrackBlockFlags(track) == 0;
    }

    /**
     * Requires a non-null tracks list, and null elements are skipped. The result is 0 when
     * everything passed, -1 when no track passed, and 1 when some tracks were blocked or
     * duplicates were removed.
     */
    public static InsertResult createInsertResult(List<Track> tracks, InsertOption options) {
        List<Track> validTracks = new ArrayList<Track>();

        int flag = 0;
        int result = 0;

        for (Track track : tracks) {
            if (track == null) {
                continue;
            }

            final int blockFlag = getTrackBlockFlags(track);

            if (blockFlag != 0) {
                flag |= blockFlag;
            } else {
                validTracks.add(track);
            }
        }

        // Counted before deduplication so that the number of removed duplicates can be derived
        // below.
        int validTrackCount = validTracks.size();
        // 재생 가능한 곡이 1곡도 없는 경우
        if (validTrackCount == 0) {
            result = -1;
        }
        // 일부 곡이 차단된 경우
        else if (flag != 0) {
            result = 1;
        }

        List<PlayListItem> playListItems = new ArrayList<PlayListItem>();
        if (PreferenceHelper.getInstance().isPreventDuplicatePlaylist()) {
            // LinkedHashSet keeps the first occurrence of each track in input order, using Track
            // equality. Example: five tracks, one blocked with flag 4 and one repeated, give 4
            // valid tracks and then 3 after this step. So the flag becomes 4 | 0x80 and the result
            // becomes 1.
            Set<Track> uniqueTrackSet = new LinkedHashSet<Track>(validTracks);
            validTracks = new ArrayList<Track>(uniqueTrackSet);

            int duplicatedTrackCount = validTrackCount - validTracks.size();
            if (duplicatedTrackCount > 0 ) {
                flag |= 0x80;
                result = 1;
            }
            // Existing items are indexed by track key, and when two items share a key the later
            // one wins.
            List<PlayListItem> orderedPlayListItems = PlayListManager.getOrderedPlayListItems();
            Map<String, PlayListItem> playListItemMap = new LinkedHashMap<String, PlayListItem>();
            if (orderedPlayListItems != null) {
                for (PlayListItem item : orderedPlayListItems) {
                    playListItemMap.put(TrackUtils.buildTrackKey(item.getTrack()), item);
                }
            }

            // playListItems stays empty when the preference is off. Otherwise it lists the
            // existing items for valid tracks already in the play list.
            for (Track item : validTracks) {
                PlayListItem findItem = playListItemMap.get(TrackUtils.buildTrackKey(item));
                if (findItem != null) {
                    playListItems.add(findItem);
                }
            }
        }

        return new InsertResultBuilder(result)
                .setOption(options)
                .setFlags(flag)
                .setTracks(tracks)
                .setValidTracks(validTracks)
                .setPlayListItems(playListItems)
                .build();
    }

    /**
     * The checks run in order and the first match returns, so each call yields one flag value or
     * 0. A track that cannot stream and is not downloaded returns 4 even if it is also adult
     * content. An adult track whose status matches none of the four listed falls through to the
     * next check. The cast requires any track reporting isLegacyMusicianLeague to be a
     * MusicianLeagueTrack.
     */
    public static int getTrackBlockFlags(Track track) {
        DownloadTrack downloadTrack = DownloadedTrackList.getInstance().findTrackByStorageKey(track);

        // 1. 스트리밍 가능한지 판별, 다운로드가 되어있는 곡이면 패스
        if (track.isStreamingAvailable() == false && (downloadTrack == null || (downloadTrack != null && downloadTrack.isDownloaded() == false))) {
            return 4;
        }

        // 2. 성인 컨텐츠라면...
        if (track.isAdult()) {
            LogInHelper.AdultStatus flag = LogInHelper.getInstance().getAdultStatus();
            if (flag == LogInHelper.AdultStatus.UNKNOWN_NEED_LOGIN) {
                return 16;
            }
            // 2-1. 셀프인증이 안된 성인 전용 컨텐츠
            else if (flag == LogInHelper.AdultStatus.ADULT_BUT_UNTIL_SELF_AUTH) {
                return 32;
            }
            // 2-2. 미성년자의 성인 컨텐츠 접근
            else if (flag == LogInHelper.AdultStatus.YOUTH) {
                return 8;
            }
            // 2-3. 그룹아이디인 경우
            else if (flag == LogInHelper.AdultStatus.GROUP_ID) {
                return 64;
            }
        }

        // 뮤지션리그 동영상 처리
        if (track.isLegacyMusicianLeague() && ((MusicianLeagueTrack) track).isVideo()) {
            return 256;
        }

        return 0;
    }
}
