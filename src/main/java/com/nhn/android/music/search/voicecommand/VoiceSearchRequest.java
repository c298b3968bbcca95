/*
 * Base for voice search requests that return a SpeechResponse from SearchApi; it keeps the
 * executeId given at creation so a response can be matched against the controller's current id.
 */
package com.nhn.android.music.search.voicecommand;

import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.request.template.base.NetworkServiceRequest;
import com.nhn.android.music.search.SearchApi;

abstract class VoiceSearchRequest extends NetworkServiceRequest<SpeechResponse, SearchApi>
{
	private String executeId;

	public VoiceSearchRequest(ApiEndpointType apiEndpoint, Class<SearchApi> clazz, final String executeId) {
		super(apiEndpoint, clazz);
		this.executeId = executeId;
	}

	public String getExecuteId() {
		return executeId;
	}
}
