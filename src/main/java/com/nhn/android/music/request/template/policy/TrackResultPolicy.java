/*
 * Enriches the tracks of download and radio search responses in place through TrackEnricher when a
 * call succeeds. check returns true in both branches, so this policy never rejects a result, and
 * apply does nothing.
 */
package com.nhn.android.music.request.template.policy;

import android.support.annotation.NonNull;

import com.nhn.android.music.api.parser.TrackEnricher;
import com.nhn.android.music.controller.DownloadTrackRestApiMessage;
import com.nhn.android.music.controller.MRDownloadTrackRestApiMessage;
import com.nhn.android.music.radio.response.RadioSearchResultListResponse;
import com.nhn.android.music.request.template.RequestTemplate;
import com.nhn.android.music.request.template.TemplateResult;

/**
 * Track 결과를 처리한다.
 */
public class TrackResultPolicy implements RequestPolicy {
	@Override
	public boolean check(boolean success, TemplateResult result) {
		if (success) {

			// A null result or a value of any other type is left untouched.
			Object value = (result != null) ? result.getValue() : null;
			if (value instanceof DownloadTrackRestApiMessage) {
				DownloadTrackRestApiMessage message = (DownloadTrackRestApiMessage) value;

				if (message.getResultData() != null) {
					TrackEnricher.enrichTrack(message.getResultData().getTrack());
				}
			} else if (value instanceof MRDownloadTrackRestApiMessage) {
				MRDownloadTrackRestApiMessage message = (MRDownloadTrackRestApiMessage) value;

				if (message.getResultData() != null) {
					TrackEnricher.enrichTrack(message.getResultData().getTrack());
				}
			} else if (value instanceof RadioSearchResultListResponse) {
				RadioSearchResultListResponse message = (RadioSearchResultListResponse) value;

				if (message.getSearchResult() != null) {
					// Radio search results enrich the whole track list, while the download
					// messages enrich a single track.
					TrackEnricher.enrichTracks(message.getSearchResult().getTrackList());
				}
			}

			return true;
		} else {
			return true;
		}
	}

	@Override
	public void apply(@NonNull RequestTemplate result, TemplateResult sourceResult) {
	}
}
