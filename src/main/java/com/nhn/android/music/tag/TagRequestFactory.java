/*
 * Builds ready-to-run service requests for tag and search operations, one static method per
 * endpoint. Each returns an anonymous ServiceRequest that pairs an API type and Retrofit interface
 * with a requestWith body. Nothing is sent when the method returns, only when the request
 * framework later calls requestWith and the Retrofit call is enqueued. Arguments are captured as
 * finals and read at that time, and results reach the handler through a callback wrapper.
 */
package com.nhn.android.music.tag;

import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.request.template.RawRetrofitCallback;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.search.SearchApi;
import com.nhn.android.music.search.SearchTrackResponse;
import com.nhn.android.music.tag.api.TagApi;
import com.nhn.android.music.tag.api.TagContentsApi;
import com.nhn.android.music.tag.parameter.SearchTypeParameter;
import com.nhn.android.music.tag.parameter.TagContentsParameter;
import com.nhn.android.music.tag.parameter.TagCreateParameter;
import com.nhn.android.music.tag.parameter.TagSearchParameter;
import com.nhn.android.music.tag.parameter.TagVerifyParameter;
import com.nhn.android.music.tag.response.AcResultsResponse;
import com.nhn.android.music.tag.response.TagAddTrackResponse;
import com.nhn.android.music.tag.response.TagListResponse;
import com.nhn.android.music.tag.response.TagResponse;
import com.nhn.android.music.tag.response.TagVerificationResponse;

public class TagRequestFactory {
    /**
     * Same call as tagListRequest, but built with the TAG_V2 API type, so only the service target
     * chosen by that type differs.
     */
    public static ServiceRequest tagListV2Request(final TagSearchParameter parameter) {
        return new ServiceRequest<TagListResponse, TagApi>(
                RestfulApiType.TAG_V2, TagApi.class) {
            @Override
            protected void requestWith(TagApi api, RequestResultHandler handler) {
                // The parameter object is read here, when the request runs, so changes made to it
                // after the factory call but before execution are the ones sent.
                api.getTags(parameter).enqueue(
                        new RetrofitCallback(handler));
            }
        };
    }

    public static ServiceRequest tagListRequest(final TagSearchParameter parameter) {
        return new ServiceRequest<TagListResponse, TagApi>(
                RestfulApiType.TAG, TagApi.class) {
            @Override
            protected void requestWith(TagApi api, RequestResultHandler handler) {
                api.getTags(parameter).enqueue(
                        new RetrofitCallback(handler));
            }
        };
    }

    /**
     * Calls getNewTags rather than getTags with the same parameter type, so choosing between this
     * and tagListRequest decides which endpoint answers.
     */
    public static ServiceRequest newTagListRequest(final TagSearchParameter parameter) {
        return new ServiceRequest<TagListResponse, TagApi>(
                RestfulApiType.TAG, TagApi.class) {
            @Override
            protected void requestWith(TagApi api, RequestResultHandler handler) {
                api.getNewTags(parameter).enqueue(
                        new RetrofitCallback(handler));
            }
        };
    }

    /**
     * The track ids travel as one string beside the create parameter, so any joining of several
     * ids is left to the caller.
     */
    public static ServiceRequest createTagRequest(final TagCreateParameter parameter, final String trackIds) {
        return new ServiceRequest<TagResponse, TagApi>(
                RestfulApiType.TAG, TagApi.class) {
            @Override
            protected void requestWith(TagApi api, RequestResultHandler handler) {
                api.createTag(parameter, trackIds).enqueue(
                        new RetrofitCallback(handler));
            }
        };
    }

    /**
     * The two verify requests share TagVerifyParameter and TagVerificationResponse and differ only
     * in the TagApi method called: verifyTagName here, verifyTagging below.
     */
    public static ServiceRequest verifyTagNameRequest(final TagVerifyParameter parameter) {
        return new ServiceRequest<TagVerificationResponse, TagApi>(
                RestfulApiType.TAG, TagApi.class) {
            @Override
            protected void requestWith(TagApi api, RequestResultHandler handler) {
                api.verifyTagName(parameter).enqueue(
                        new RetrofitCallback(handler));
            }
        };
    }

    public static ServiceRequest verifyTaggingRequest(final TagVerifyParameter parameter) {
        return new ServiceRequest<TagVerificationResponse, TagApi>(
                RestfulApiType.TAG, TagApi.class) {
            @Override
            protected void requestWith(TagApi api, RequestResultHandler handler) {
                api.verifyTagging(parameter).enqueue(
                        new RetrofitCallback(handler));
            }
        };
    }

    /**
     * Unpacks the parameter into tag id and content ids for addTrackToTag, and goes through
     * TagContentsApi rather than TagApi.
     */
    public static ServiceRequest addTrackToTagRequest(final TagContentsParameter parameter) {
        return new ServiceRequest<TagAddTrackResponse, TagContentsApi>(
                RestfulApiType.TAG, TagContentsApi.class) {
            @Override
            protected void requestWith(TagContentsApi api, RequestResultHandler handler) {
                api.addTrackToTag(parameter.getTagId(),parameter.getContentsIds()).enqueue(
                        new RetrofitCallback(handler));
            }
        };
    }

    /**
     * Unlike every other request here, the call is wrapped in RawRetrofitCallback instead of
     * RetrofitCallback.
     */
    public static ServiceRequest deleteTrackFromTagRequest(final String tagId, final String trackId) {
        return new ServiceRequest<TagResponse, TagContentsApi>(
                RestfulApiType.TAG, TagContentsApi.class) {
            @Override
            protected void requestWith(TagContentsApi api, RequestResultHandler handler) {
                api.deleteTrackFromTag(tagId, trackId).enqueue(
                        new RawRetrofitCallback(handler));
            }
        };
    }

    /**
     * This and searchAcRequest go to the SEARCH API type through SearchApi, both taking a
     * SearchTypeParameter; they differ in endpoint and response type, track results versus
     * AcResultsResponse.
     */
    public static ServiceRequest searchTrackRequest(final SearchTypeParameter parameter) {
        return new ServiceRequest<SearchTrackResponse, SearchApi>(
                RestfulApiType.SEARCH, SearchApi.class) {
            @Override
            protected void requestWith(SearchApi api, RequestResultHandler handler) {
                api.searchTrack(parameter).enqueue(
                        new RetrofitCallback(handler));
            }
        };
    }

    public static ServiceRequest searchAcRequest(final SearchTypeParameter parameter) {
        return new ServiceRequest<AcResultsResponse, SearchApi>(
                RestfulApiType.SEARCH, SearchApi.class) {
            @Override
            protected void requestWith(SearchApi api, RequestResultHandler handler) {
                api.searchAc(parameter).enqueue(
                        new RetrofitCallback(handler));
            }
        };
    }

    /**
     * Passes the recommend url and date strings straight to putTagCommand, with no checks on
     * either.
     */
    public static ServiceRequest putTagCommandRequest(final String recommendUrl, final String date) {
        return new ServiceRequest<TagResponse, TagApi>(
                RestfulApiType.TAG, TagApi.class) {
            @Override
            protected void requestWith(TagApi api, RequestResultHandler handler) {
                api.putTagCommand(recommendUrl, date).enqueue(
                        new RetrofitCallback(handler));
            }
        };
    }
}
