/*
 * Turns tracks into playlist items and picks or filters playable ones, using the multi-mode
 * preference and PlayListManager's offline mode to decide what counts as playable.
 */
package com.nhn.android.music.playlist;

import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playback.multitracker.PlayableType;
import com.nhn.android.music.playlist.filter.AbsPlayListFilterItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PlayListItemUtils {
    /**
     * 다중재생이 설정되어 있는 경우에는 재생 가능한 첫 번째 음원을 찾는다.
     * 단일 재생이 설정되어 있는 경우에는 첫 번째 음악만을 가져온다.
     * 재생 가능한 음원이 없는 경우에 null 이 떨어진다.
     */
    public static PlayListItem findPlayableItem(String channelId, List<PlayListItem> playListItems) {
        PlayListItem playable = null;

        if (PreferenceHelper.getInstance().isPlaylistMultiMode()) {
            for (PlayListItem item : playListItems) {
                if (item.isNotFiltered() && (!PlayListManager.isOfflinePlayerMode(channelId) || item.isOfflineAvailable())) {
                    playable = item;
                    break;
                }
            }
        } else if (playListItems.size() > 0) {
            playable = playListItems.get(0);
        }

        return playable;
    }

    public static List<PlayListItem> toPlayListItems(List<Track> tracks, String channelId, PlayListSource source) {
        List<PlayListItem> items = new ArrayList<PlayListItem>();

        for (Track track : tracks) {
            PlayListItem item;
            // Each track yields one item in input order; musician league tracks get an explicit
            // playable type, legacy or new, while other tracks take the constructor's default.
            if (track.isMusicianLeagueTrack()) {
                PlayableType playableType;
                if (track.isLegacyMusicianLeague()) {
                    playableType = PlayableType.MUSICIAN_LEAGUE;
                } else {
                    playableType = PlayableType.NEW_MUSICIAN_LEAGUE;
                }

                item = new PlayListItem(track, playableType, channelId, source);
            } else {
                item = new PlayListItem(track, channelId, source);
            }

            items.add(item);
        }

        return items;
    }

    /**
     * 재생 가능한 항목만 남겨서 넘겨준다.
     */
    public static List<PlayListItem> filterPlayableItems(List<PlayListItem> playListItems) {
        // Removes entries from the given list in place and returns that same list, so the caller's
        // list changes; null entries are kept.
        if (playListItems == null) {
            return null;
        }

        Iterator<PlayListItem> iter = playListItems.iterator();

        while (iter.hasNext()) {
            PlayListItem item = iter.next();
            if (item == null) {
                continue;
            }
            Track track = item.getTrack();

            // 오프라인 재생 모드에서 다운로드 파일도 로컬 파일도 아닌 경우에는 목록에서 제외한다.
            if (PlayListManager.isOfflinePlayerMode() && !track.hasLinkToDownloadFile() && !track.isLocalMusicTrack()) {
                iter.remove();
            } else {
                if (item.getFilterState() == AbsPlayListFilterItem.FilterState.FILTERED) {
                    iter.remove();
                }
            }
        }

        return playListItems;
    }
}
