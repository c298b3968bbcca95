/*
 * Holds the outcome of a request to add tracks to the play list: a result code, OR-ed block flags,
 * the requested tracks, the tracks that passed filtering, and the matching existing play list
 * items. The constructor copies every value from an InsertResultBuilder, and only trimValidTracks
 * changes state afterwards.
 */
package com.nhn.android.music.playlist;

import com.nhn.android.music.model.entry.Track;

import java.util.List;

/**
 * 재생목록에 리스트 추가 요청 시 결과
 */
public class InsertResult {
    private InsertOption option;
    private int result;
    private int flags;
    private List<Track> tracks;
    private List<Track> validTracks;
    private List<PlayListItem> playListItems;

    InsertResult(InsertResultBuilder builder) {
        this.option = builder.option;
        this.result = builder.result;
        this.flags = builder.flags;
        this.tracks = builder.tracks;
        this.validTracks = builder.validTracks;
        this.playListItems = builder.playListItems;
    }

    /**
     * Result Option 반환
     */
    public InsertOption getOption() {
        return option;
    }

    public int getResult() {
        return result;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * 추가 요청된 곡 수를 반환
     */
    public int getTrackCount() {
        // A null list counts as zero here and in the other count methods, while the list getters
        // return null as is.
        return tracks != null ? tracks.size() : 0;
    }

    public List<Track> getValidTracks() {
        return validTracks;
    }

    public int getValidTrackCount() {
        return validTracks != null ? validTracks.size() : 0;
    }

    public List<PlayListItem> getPlayListItems() {
        return playListItems;
    }

    public int getPlayListItemCount() {
        return playListItems != null ? playListItems.size() : 0;
    }

    /**
     * Keeps only the last 1000 valid tracks. For example, with 1200 tracks, indices 200 to 1199
     * remain. A size of 1000 or less, including a null list, is left untouched.
     */
    public void trimValidTracks() {
        int size = getValidTrackCount();
        if (size > 1000) {
            validTracks = validTracks.subList(size - 1000, size);
        }
    }
}
