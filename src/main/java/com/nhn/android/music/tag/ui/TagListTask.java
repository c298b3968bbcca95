/*
 * Fetches one page of tags related to a track on a background thread and feeds it to the
 * fragment's relevant-tag list. fetchTags calls the tag API synchronously and returns null on any
 * failure. applyResponse runs on the main thread through onPostExecute; it resets the adapter on
 * the first page and tells the list whether more pages remain.
 */
package com.nhn.android.music.tag.ui;

import android.os.AsyncTask;
import android.util.Log;

import com.nhn.android.music.api.ServerApiHelper;
import com.nhn.android.music.api.rest.RestClientFactory;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.tag.Tag;
import com.nhn.android.music.tag.TrackTagUtils;
import com.nhn.android.music.tag.api.RelationTagApi;
import com.nhn.android.music.tag.parameter.TagSearchParameter;
import com.nhn.android.music.tag.response.TagListResponse;
import com.nhn.android.music.utils.Logger2;

import java.util.ArrayList;

/**
 * 검색, 태그목록 조회.
 *
 */
class TagListTask extends AsyncTask {

    final AbsAttachTagFragment fragment;

    TagListTask(AbsAttachTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchTags(params);
    }


    @Override
    protected void onPostExecute(Object result) {
        applyResponse((TagListResponse) result);
    }

    /**
     * Expects params[0] to be a Track and params[1] an Integer start index; a wrong type is caught
     * below and yields null.
     */
    protected TagListResponse fetchTags(Object... params) {
        try {
            Track track = (Track) params[0];
            int start = (Integer) params[1];

            // A track that cannot be streamed gets no request and no tags.
            if (!TrackTagUtils.canStream(track)) {
                return null;
            }

            RelationTagApi tagApi = RestClientFactory.createRetrofit(RestfulApiType.TAG,
                    ServerApiHelper.getInstance().getUrl(RestfulApiType.TAG)).create(RelationTagApi.class);

            TagSearchParameter parameter = TagSearchParameter.newInstance();
            parameter.setSort("DATE");
            parameter.setStart(start);
            // Each request asks for 20 tags sorted by DATE.
            parameter.setDisplay(20);

            return tagApi.getRelationTags(TrackTagUtils.getTrackKey(track), parameter).execute().body();
        } catch (Exception e) {
            Logger2.error(AbsAttachTagFragment.TAG, Log.getStackTraceString(e));
        }

        return null;
    }

    protected void applyResponse(TagListResponse response) {
        // A null response, from a failed or skipped fetch, leaves the list unchanged.
        if (response == null) {
            return;
        }

        TagListResponse.Result result = response.getPayload();

        // A start of 1 marks the first page, so earlier tags are cleared and the total is taken
        // from this response.
        if (result.getStart() == 1) {
            fragment.relevantTagAdapter.clearTags();
            fragment.relevantTagAdapter.setTotalCount(result.getTagTotalCount());
        }

        ArrayList<Tag> newTags = result.getTags();

        if (fragment.relevantTagAdapter.getCount() < fragment.relevantTagAdapter.getTotalCount()) {
            // Example: with a total of 45, 20 shown and 20 new make 40, which is under 45, so more
            // pages remain. With 40 shown and 5 new, the sum reaches 45 and loading stops.
            if (fragment.relevantTagAdapter.getCount() + newTags.size() < fragment.relevantTagAdapter.getTotalCount()) {
                fragment.relevantTagList.onItemsLoaded(true, newTags);
            } else {
                fragment.relevantTagList.onItemsLoaded(false, newTags);
            }
        } else {
            // Once the adapter already holds the total, the new tags are not passed on.
            fragment.relevantTagList.onItemsLoaded(false, null);
        }

    }
}
