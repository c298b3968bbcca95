/*
 * Plays a tag's popular contents in two network steps. loadTagContents asks the tag service for
 * the tag's content ids sorted by "POPULAR". When the returned id string is non-empty, it passes
 * that string to playTagContents, which posts the ids back to fetch the full contents.
 * extractTracks turns each returned content into its track. A non-empty track list is handed to
 * PlayListManager, starting at index 0, with a play list source built from "JAMM", the tag id and
 * the tag name prefixed by "#". Only the second step shows toasts, on error or cancel. The first
 * step overrides only onSuccess.
 */
package com.nhn.android.music.home;

import android.text.TextUtils;

import com.nhn.android.music.R;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.playlist.PlayListSource;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.NetworkServiceRequest;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.tag.Tag;
import com.nhn.android.music.tag.TagContent;
import com.nhn.android.music.tag.api.TagApi;
import com.nhn.android.music.tag.api.TagContentsApi;
import com.nhn.android.music.tag.parameter.TagSearchParameter;
import com.nhn.android.music.tag.response.TagContentIdsResponse;
import com.nhn.android.music.tag.response.TagContentsResponse;
import com.nhn.android.music.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TagContentLoader {
   public static void loadTagContents(final Tag tag) {
        // A null tag sends no request.
        if (tag == null) {
            return;
        }

        final TagSearchParameter parameter = TagSearchParameter.newInstance();

        // Held in a final local so the anonymous request can read it when it builds the call.
        final String tagId = tag.getTagId();
        parameter.setTagId(tagId);
        parameter.setSortForContents("POPULAR");

        ServiceRequest<TagContentIdsResponse, TagApi> serviceRequest = new ServiceRequest<TagContentIdsResponse, TagApi>(RestfulApiType.TAG, TagApi.class) {
            @Override
            protected void requestWith(TagApi api, RequestResultHandler resultHandler) {
                api.getTagContentIds(tagId, parameter).enqueue(new RetrofitCallback(resultHandler));
            }

            @Override
            public void onSuccess(TagContentIdsResponse response) {
                // The ids arrive as one string and are passed on unchanged. A null or empty string
                // ends the chain with nothing played and no message.
                String idStrings = response.getPayload().getContentIds();
                if (TextUtils.isEmpty(idStrings)) {
                    return;
                }

                playTagContents(idStrings, tag);
            }
        };

        serviceRequest.execute();
    }

    static void playTagContents(final String values, final Tag tag) {
        NetworkServiceRequest serviceRequest = new NetworkServiceRequest(RestfulApiType.TAG, TagContentsApi.class) {
            @Override
            protected void requestWith(Object api, RequestResultHandler resultHandler) {
                requestTagContents((TagContentsApi) api, resultHandler);
            }

            @Override
            public void onRequestSuccess(Object response) {
                playTagResponse((TagContentsResponse) response);
            }

            protected void requestTagContents(TagContentsApi service, RequestResultHandler resultHandler) {
                // Posts the id string from the first response to fetch the matching contents for
                // this tag.
                service.getTagContentsPost(tag.getTagId(), values).enqueue(new RetrofitCallback(resultHandler));
            }

            public void playTagResponse(TagContentsResponse data) {
                List<Track> tagTracks = new ArrayList<>();
                // instanceof is false for a null response, so a null result yields an empty list
                // and nothing is played.
                if (data instanceof TagContentsResponse) {
                    tagTracks.addAll(extractTracks(data));
                }

                // An empty list leaves the current playback as it was.
                if (tagTracks.size() > 0) {
                    PlayListManager.listenPlayList(
                            PlayListSource.create("JAMM", tag.getTagId(), "#" + tag.getTagName()), tagTracks, 0, null, null);
                }
            }

            @Override
            public void onRequestError(RequestError error) {
                // Any request error shows the generic server-error toast, whatever its cause.
                ToastUtils.showResToast(R.string.error_cause_internal_server_error);
            }

            @Override
            public void onCancel() {
                // A cancelled request is reported to the user as the network being unavailable.
                ToastUtils.showResToast(R.string.error_cause_network_unavailable);
            }
        };

        serviceRequest.execute();
    }

    /**
     * A null contents list gives an empty result. Otherwise the result has one track per content,
     * in response order.
     */
    static List<Track> extractTracks(TagContentsResponse data) {
        List<TagContent> contents = data.getPayload().getTagContents();

        List<Track> tracks = new ArrayList<>();
        if (contents != null) {
            for (TagContent content : contents) {
                tracks.add(content.getTagContentItem().getTrack());
            }
        }
        return tracks;
    }
}
