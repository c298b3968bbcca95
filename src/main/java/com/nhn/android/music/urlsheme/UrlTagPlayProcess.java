/*
 * Plays a tag's popular content from a link in two network steps. isValidParam reads tagId, which
 * is required, along with tagName and trackType. requestTagContents then asks TagApi for the tag's
 * content ids sorted by POPULAR, and on success loadTagTracks posts those ids to TagContentsApi.
 * When the second response yields at least one track, the main holder activity is opened and
 * PlayListManager plays the list from its first track under a source built from the tag. An empty
 * id string or an empty track list ends the flow with nothing shown, and a failed or cancelled
 * second request shows a toast.
 */
package com.nhn.android.music.urlsheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.R;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.playlist.PlayListSource;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.NetworkServiceRequest;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.DefaultRequestListener;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.request.template.manager.ParallelRequestManager;
import com.nhn.android.music.tag.TagContent;
import com.nhn.android.music.tag.api.TagApi;
import com.nhn.android.music.tag.api.TagContentsApi;
import com.nhn.android.music.tag.parameter.TagSearchParameter;
import com.nhn.android.music.tag.response.TagContentIdsResponse;
import com.nhn.android.music.tag.response.TagContentsResponse;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * method에 따른 연결된 액션 처리를 담당합니다.
 */
public class UrlTagPlayProcess extends UrlSchemeBaseProcess {
    private static final String LOG_TAG = "UrlTagEndProcess";

    private final Context context;
    private final Uri uri;
    /**
     * Created once per instance in the constructor and reused by each requestTagContents call.
     */
    private ParallelRequestManager requestManager;
    /**
     * Reused across calls; the tag id and sort are set on it just before each id request.
     */
    TagSearchParameter tagSearchParameter;
    /**
     * Built in requestTagContents and read later in the track response callback, so it must be set
     * before the asynchronous chain reaches that callback.
     */
    PlayListSource playListSource;

    String tagId = "";
    private String tagName = "";
    private Track.Type trackType;

    public UrlTagPlayProcess(Context context, Uri data) {
        this.context = context;
        this.uri = data;

        requestManager = ParallelRequestManager.create();
        tagSearchParameter = TagSearchParameter.newInstance();
    }

    @Override
    public void doProcess() throws Exception {

        Logger2.debug(LOG_TAG, ">> doProcess()");

        if (!isValidParam(uri)) {
            Logger2.error(LOG_TAG, "++ !isValidParam(mParam)");
            throw new Exception();
        }

        requestTagContents();
    }

    private void requestTagContents() {
        tagSearchParameter.setTagId(tagId);
        tagSearchParameter.setSortForContents("POPULAR");

        playListSource = PlayListSource.create("JAMM", tagId, tagName);

        // The id request is added and the listener set before execute is called, so the response
        // reaches onContentIdsResponse.
        requestManager.cancel(true);
        requestManager.add(new ServiceRequest<TagContentIdsResponse, TagApi>(
                RestfulApiType.TAG, TagApi.class) {

            @Override
            protected void requestWith(TagApi service, RequestResultHandler resultHandler) {
                // The result is not returned here. It arrives through RetrofitCallback into the
                // result handler that the manager supplies.
                service.getTagContentIds(tagSearchParameter.getTagId(), tagSearchParameter)
                        .enqueue(new RetrofitCallback(resultHandler));
            }
        });

        requestManager.setListener(new DefaultRequestListener() {

            @Override
            public void onRequestSuccess(Object response) {
                onContentIdsResponse((TagContentIdsResponse)response);
            }

            public void onContentIdsResponse(TagContentIdsResponse response) {
                String contentIds = response.getPayload().getContentIds();

                // A null or empty id string stops the flow here without a message, so nothing
                // opens and nothing plays.
                if (TextUtils.isEmpty(contentIds)) {
                    return;
                }

                loadTagTracks(contentIds);
            }
        });

        requestManager.execute();
    }

    private void loadTagTracks(String contentIds) {
        final String contentIdsParam = contentIds;

        new NetworkServiceRequest(RestfulApiType.TAG, TagContentsApi.class) {

            @Override
            protected void requestWith(Object api, RequestResultHandler resultHandler) {
                sendTagContentsRequest((TagContentsApi) api, resultHandler);
            }

            @Override
            public void onRequestSuccess(Object responseObject) {
                onTagContentsResponse((TagContentsResponse)responseObject);
            }

            protected void sendTagContentsRequest(TagContentsApi service, RequestResultHandler resultHandler) {
                // Sends the tagId field as it stands when the request goes out, together with the
                // id string exactly as the first call returned it.
                service.getTagContentsPost(tagId, contentIdsParam)
                        .enqueue(new RetrofitCallback(resultHandler));
            }

            public void onTagContentsResponse(TagContentsResponse response) {
                List<Track> tracks = new ArrayList<>();
                // The parameter is already typed as TagContentsResponse, so this test is false
                // only for null, and a null response leaves the list empty.
                if (response instanceof TagContentsResponse) {
                    tracks.addAll(extractTracks(response));
                }

                // Index 0 starts playback at the first track. With no tracks, neither the activity
                // nor playback is started.
                if (tracks.size() > 0) {
                    openMainActivity();
                    PlayListManager.listenPlayList(playListSource, tracks, 0, null, null);
                }
            }

            @Override
            public void onRequestError(RequestError requestError) {
                // Only this second request shows toasts: one for a request error and one for
                // cancellation.
                ToastUtils.showResToast(R.string.error_cause_internal_server_error);
            }

            @Override
            public void onCancel() {
                ToastUtils.showResToast(R.string.error_cause_network_unavailable);
            }
        }.execute();
    }

    /**
     * Uses the same launch split as the other processes: the passed context with REORDER_TO_FRONT,
     * or the application context with CLEAR_TOP, SINGLE_TOP and NEW_TASK. No extras are added,
     * because the tracks go to PlayListManager instead.
     */
    final void openMainActivity() {
        // intent 준비
        Intent intent = new Intent(context.getApplicationContext(), MainHolderActivity.class);

        if (pageStackMaintain) {
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(intent);
        }
    }

    public boolean isValidParam(Uri uri) {

        Logger2.debug(LOG_TAG, ">> isValidParam()");

        // Example: "?tagId=12&tagName=rock" passes, while "?tagName=rock" fails at tagId. tagName
        // is not checked, so it may be null and is then passed as null into PlayListSource.create.
        if (uri.toString().indexOf("?") < 0) {
            Logger2.error(LOG_TAG, "parameter error!!!!");
            return false;
        }

        this.tagId = uri.getQueryParameter("tagId");
        if (TextUtils.isEmpty(this.tagId)) {
            Logger2.error(LOG_TAG, "tagId is empty!!!!");
            return false;
        }

        this.tagName = uri.getQueryParameter("tagName");

        String type = uri.getQueryParameter("trackType");
        if (!TextUtils.isEmpty(type)) {
            trackType = Track.Type.find(type);
        }

        return true;
    }

    private List<Track> extractTracks(TagContentsResponse response) {

        // Each TagContent contributes the track of its content item, in response order. A null
        // content list gives an empty result.
        List<TagContent> tagContents = response.getPayload().getTagContents();

        List<Track> tracks = new ArrayList<>();
        if ( tagContents != null ) {
            for (TagContent tagContent : tagContents) {
                tracks.add(tagContent.getTagContentItem().getTrack());
            }
        }

        return tracks;
    }
}
