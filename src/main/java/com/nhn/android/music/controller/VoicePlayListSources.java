/*
 * Maps a voice action and its search result to a play list source.
 */
package com.nhn.android.music.controller;

import android.text.TextUtils;

import com.nhn.android.music.playlist.PlayListSource;

/**
 * 음성 검색을 통해 플레이 리스트를 생성할때 PlayListSource를 생성해주는 helper 클래스
 */
public class VoicePlayListSources {
    public static PlayListSource create(VoiceActionParameter param, VoiceSearchResult result) {
        // Artist searches use the artist id held in totalCount and the artist name from query.
        // Otherwise a non-empty title gives a SEARCH source that uses the title twice, and
        // anything else is unspecified.
        if (param.getType() == VoiceActionParameter.Type.ARTIST) {
            return PlayListSource.of("ARTIST",
                    result.getTotalCount(),
                    result.getQuery());
        } else if (!TextUtils.isEmpty(param.getTitle())) {
            return PlayListSource.of("SEARCH",
                    param.getTitle(), param.getTitle());
        } else {
            return PlayListSource.unspecified();
        }
    }
}
